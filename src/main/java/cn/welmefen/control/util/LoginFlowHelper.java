/*
 * Static helpers that report login and charge results to the game through SdkCallback. Login state
 * lives in the CommonBackLoginInfo singleton, which every login helper here reads or writes.
 * saveLoginData fills it and the request map. verifyLoginAsync then sends that map on a new thread
 * and either fills in server fields and calls notifyLoginSuccess, or calls notifyLoginFailed. On
 * that path both notifications run on the worker thread, so the game's onLoginFinish is not called
 * on the UI thread.
 */
package cn.welmefen.control.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.welmefen.common.api.ChannelExtension;
import cn.welmefen.common.api.SdkCallback;
import cn.welmefen.common.api.SessionChannelExtension;
import cn.welmefen.common.entry.CommonBackChargeInfo;
import cn.welmefen.common.entry.CommonBackLoginInfo;
import cn.welmefen.common.entry.ResultInfo;
import cn.welmefen.common.util.LogUtil;
import cn.welmefen.common.util.ChargeUtil;
import cn.welmefen.common.util.ToastUtil;
import cn.welmefen.control.SdkConfig;
import cn.welmefen.control.net.SdkApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆流程处理辅助类.
 */
public class LoginFlowHelper {

	/**
	 * 账户登录成功后返回数据并通知游戏
	 *
	 * @param activity
	 * @param backInfo
	 * @param sdkCallback
	 */
	private static void notifyLoginSuccess(Activity activity,
			CommonBackLoginInfo backInfo, SdkCallback sdkCallback) {
		// The user id is recorded only when ChargeUtil.isShowEnabled is true. The game is told
		// before isLogined is set, so code inside onLoginFinish still sees its earlier value.
		LogUtil.log(backInfo.toString());
		boolean isShow = ChargeUtil.isShowEnabled(activity);
		if (isShow) {
			UserIdRecorder.record(backInfo.userId);
		}
		sdkCallback.onLoginFinish(backInfo.toString(), backInfo.statusCode);
		CommonBackLoginInfo.getInstance().isLogined = true;
	}

	/**
	 * 登陆失败的time和sign值为空，并通知游戏
	 *
	 * @param activity
	 * @param sdkCallback
	 * @param statusCode
	 */
	public static void notifyLoginFailed(Activity activity,
			final SdkCallback sdkCallback, int statusCode) {
		// Resets the shared login info to an empty failed state, using the current time in
		// milliseconds as the timestamp. userName, phone, age, vip and isLogined are not touched,
		// so they keep values from any earlier login.
		CommonBackLoginInfo commonBackLoginInfo = CommonBackLoginInfo
				.getInstance();
		commonBackLoginInfo.userId = "";
		commonBackLoginInfo.timestamp = System.currentTimeMillis() + "";
		commonBackLoginInfo.statusCode = statusCode;
		commonBackLoginInfo.guid = "";
		commonBackLoginInfo.cp_ext = "";
		commonBackLoginInfo.new_sign = "";
		commonBackLoginInfo.setSessionData(null);
		LogUtil.log("ShowLoginFail=" + commonBackLoginInfo.toString());
		sdkCallback.onLoginFinish(commonBackLoginInfo.toString(),
				commonBackLoginInfo.statusCode);
	}

	/**
	 * 保存登录数据，并把用户id和会话数据写入请求参数
	 *
	 * @param activity
	 * @param userId
	 * @param userName
	 * @param channel_uid
	 * @param dataObject
	 * @param dataMap
	 * @param platformChanleId
	 */
	public static void saveLoginData(Activity activity, String userId,
			String userName, String channel_uid, JSONObject dataObject,
			HashMap<String, String> dataMap, int platformChanleId) {

		// 保存用户id
		CommonBackLoginInfo.getInstance().userId = userId;
		// A null user name is stored as an empty string. hasCheck becomes true only when session
		// data is present, and dataMap must be non-null because user_id is always put.
		if (userName == null) {
			userName = "";
		}
		CommonBackLoginInfo.getInstance().userName = userName;
		CommonBackLoginInfo.getInstance().statusCode = 0;
		CommonBackLoginInfo.getInstance().hasCheck = false;
		CommonBackLoginInfo.getInstance().platformChanleId = platformChanleId;

		// 保存会话数据
		if (dataObject != null) {
			CommonBackLoginInfo.getInstance().setSessionData(dataObject);
			CommonBackLoginInfo.getInstance().hasCheck = true;
			dataMap.put("data", dataObject.toString());
		}
		dataMap.put("user_id", userId);
	}

	/**
	 * <p>
	 * 向服务器发送验证登录信息 <br>
	 * 成功后保存返回数据并通知游戏，失败时通知游戏并提示错误信息
	 * </p>
	 * @param dataMap
	 * @param extension
	 * @param config
	 */
	public static void verifyLoginAsync(final Activity activity,
			final String loginURL, final HashMap<String, String> dataMap,
			final Handler handler, final SdkCallback sdkCallback,
			final ChannelExtension extension, final SdkConfig config) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 子线程中弹出Toast需要Looper
				Looper.prepare();
				// 向服务器校验登录信息
				ResultInfo resultInfo = SdkApi.getInstance(activity).userLoginVerify(
						config, dataMap);
				// Success needs code 0 and non-empty data; anything else reports status -1 and
				// shows the server message as a toast.
				if (resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
					String ext = null;

					try {
						// optString and optInt give an empty string or 0 for missing keys.
						// getString throws on a missing user_id, guid, cp_ext, new_sign or
						// timestamp, which skips every assignment after it and leaves ext null;
						// success is still reported below.
						JSONObject args = new JSONObject(resultInfo.data);
						CommonBackLoginInfo.getInstance().phone = args.optString("phone");
						CommonBackLoginInfo.getInstance().is_bind_phone = args.optInt("is_bind_phone");
						CommonBackLoginInfo.getInstance().is_realname = args.optInt("is_realname");
						CommonBackLoginInfo.getInstance().age = args.optInt("age");
						CommonBackLoginInfo.getInstance().vip = args.optInt("vip");
						// 登陆服务器返回的user_id
						CommonBackLoginInfo.getInstance().userId = args
								.getString("user_id");
						CommonBackLoginInfo.getInstance().guid = args.getString("guid");
						CommonBackLoginInfo.getInstance().cp_ext = args
								.getString("cp_ext");
						CommonBackLoginInfo.getInstance().new_sign = args
								.getString("new_sign");
						CommonBackLoginInfo.getInstance().timestamp = args
								.getString("timestamp");
						// An ext value that is exactly the text "[]" counts as absent, so the
						// handler then gets an empty message.
						if (args.has("ext")
								&& !args.getString("ext").equals("[]")) {
							ext = args.getString("ext");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					notifyLoginSuccess(activity, CommonBackLoginInfo
							.getInstance(), sdkCallback);

					// Both branches send what 200; only a non-null ext adds a Bundle holding it
					// under key "data".
					if (handler != null) {
						if (null != ext) {
							Message message = new Message();
							message.what = 200;
							Bundle bundle = new Bundle();
							bundle.putString("data", ext);
							message.setData(bundle);
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(200);
						}
					}
					JSONObject rem_ext = null;
					// extension must be non-null, since getChannelData is called on it in every
					// case; only a SessionChannelExtension adds extra session data to the report.
					if (extension instanceof SessionChannelExtension) // 渠道扩展可提供额外的会话数据
						rem_ext = ((SessionChannelExtension) extension).getSessionData(
								activity, null);
					LoginReporter.reportLogin(activity, extension
									.getChannelData(), rem_ext, config);
				} else {
					Log.e("commonsdk", "login err " + resultInfo.msg);
					notifyLoginFailed(activity, sdkCallback, -1);
					ToastUtil.show(activity, resultInfo.msg);
				}
				// Keeps this thread's looper running until the toast prepared above has been shown
				// from this non-UI thread, then ends the thread.
				ToastUtil.quitLooperAfterToast();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * 充值流程结束通知游戏
	 *
	 * @param sdkCallback
	 */
	public static void notifyChargeFinish(SdkCallback sdkCallback,
			int resultCode) {
		CommonBackChargeInfo info = new CommonBackChargeInfo();
		// Any nonzero result maps to -2. For example, resultCode 1 gives status -2 with the
		// not-finished description. A null callback just skips the notice.
		if (resultCode == 0) {
			info.statusCode = 0;
			info.desc = "充值流程完成";
		} else {
			info.statusCode = -2;
			info.desc = "充值流程未完成";
		}
		if (sdkCallback != null)
			sdkCallback.onChargeFinish(info.toString(), info.statusCode);
	}
}
