/*
 * Implements the game-facing CommonSdk by forwarding most calls to one SdkController, while
 * handling a few requests itself: the exit dialog, the update check, the gift-code dialog and the
 * web pages for phone binding and the personal page. The constructor sets the process-wide product
 * flag for SdkApi and the context used by SecurityUtil before the controller exists. init must
 * come before exitView's confirmation, updateApk and postGiftCode, because it stores the config,
 * callback and activity they use. The stored activity is replaced by init, login, reLogin and
 * charge, and it is the one that onActivityResult and onNewIntent forward.
 */
package cn.welmefen.control;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import cn.callenia.common.api.HostFish;
import cn.fenririo.common.api.HostFenriRio;
import cn.welmefen.common.api.CommonSdk;
import cn.welmefen.common.api.ResultCallback;
import cn.welmefen.common.api.SdkCallback;
import cn.welmefen.common.entry.CommonBackLoginInfo;
import cn.welmefen.common.entry.ResultInfo;
import cn.welmefen.common.entry.SdkChargeInfo;
import cn.welmefen.common.entry.SdkExtendData;
import cn.welmefen.common.entry.SdkFlag;
import cn.welmefen.common.entry.SdkInitInfo;
import cn.welmefen.common.entry.SdkLoginInfo;
import cn.welmefen.common.util.DialogUtil;
import cn.welmefen.common.util.LogUtil;
import cn.welmefen.common.util.MetaDataUtil;
import cn.welmefen.common.util.SecurityUtil;
import cn.welmefen.control.net.SdkApi;
import cn.welmefen.control.util.ThreadManager;

import java.util.HashMap;

/**
 * CommonSdk的实现：每个调用交给SdkController
 */
public class CommonSdkImpl implements CommonSdk {
	private SdkFlag flag;
	private MetaDataUtil metaDataUtil = new MetaDataUtil();
	private SdkController controller;
	private SdkConfig config;
	private SdkCallback callback;
	/**
	 * Last activity given to init, login, reLogin or charge; it is null before the first of these,
	 * so onActivityResult, onNewIntent and postGiftCode depend on one of them having run.
	 */
	private Activity activity;
	private Dialog exitDialog;

	public CommonSdkImpl(Context context, SdkFlag flag) {
		this.flag = flag;
		// SdkApi keeps the flag in a static field, so the most recently constructed instance
		// decides which API client every caller gets.
		SdkApi.setSdkFlag(flag);
		SecurityUtil.init(context);
		controller = new SdkController(flag, metaDataUtil);
	}

	@Override
	public void attachBaseContext(Context context) {
		controller.attachContext(context);
	}

	@Override
	public void initPluginInApplication(Application application, Context context) {
		controller.attachApplicationContext(application, context);
	}

	@Override
	public void onApplicationCreate(Application application) {
		controller.initApplication(application);
	}

	@Override
	public void init(Activity activity, SdkInitInfo info, SdkCallback callback) {
		this.activity = activity;
		this.callback = callback;
		// A new SdkConfig is built on each init, so a host change saved in preferences takes
		// effect at the next init.
		config = new SdkConfig(activity, flag, metaDataUtil);
		info.setHost(config);
		info.setMetaDataUtil(metaDataUtil);
		controller.init(activity, info, callback, null);
	}

	@Override
	public void showWelcome(Activity activity, ResultCallback callback) {
		controller.onCreate(activity, callback);
	}

	@Override
	public void login(Activity activity, SdkLoginInfo info) {
		this.activity = activity;
		controller.login(activity, info);
	}

	@Override
	public void reLogin(Activity activity, SdkLoginInfo info) {
		this.activity = activity;
		controller.switchAccount(activity, info);
	}

	@Override
	public void charge(Activity activity, SdkChargeInfo chargeInfo) {
		this.activity = activity;
		controller.pay(activity, chargeInfo);
	}

	/**
	 * 渠道要求退出框时显示SDK的退出框，确定后通知游戏onExitFinish
	 */
	@Override
	public boolean exitView(Activity activity) {
		// Returning false tells the game that no SDK dialog was shown and that it should handle
		// exit itself.
		if (!controller.isExitEnabled()) {
			return false;
		}
		exitDialog = DialogUtil.createNoticeDialog(activity, null, "退出游戏", "确定退出游戏吗？",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener reads the exitDialog field when clicked, and by then that
						// field holds the dialog built here; callback is the one stored by init.
						exitDialog.dismiss();
						callback.onExitFinish("退出游戏", 0);
					}
				}, null, flag);
		exitDialog.setCancelable(true);
		exitDialog.show();
		return true;
	}

	@Override
	public boolean hasExitView(Context context) {
		return controller.isExitEnabled();
	}

	@Override
	public void controlFlowButton(Activity activity, boolean isShow) {
		controller.onFocusChanged(activity, isShow);
	}

	@Override
	public void roleEnter(Activity activity, SdkExtendData extendData) {
		controller.submitExtendData(activity, extendData);
	}

	@Override
	public void roleCreate(Activity activity, SdkExtendData extendData) {
		controller.createRole(activity, extendData);
	}

	@Override
	public void roleLevelUpdate(Activity activity, SdkExtendData extendData) {
		controller.updateRoleLevel(activity, extendData);
	}

	/**
	 * 向初始化接口查询(ac=update)最新版本，结果以Message(what=code, obj=data)交给handler
	 */
	@Override
	public void updateApk(final Context context, boolean landScape, final Handler handler) {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Sends the same init request with ac=update on a pool thread, so the network call
				// stays off the caller's thread and the result comes back only through handler.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("ac", "update");
				ResultInfo result = SdkApi.getInstance(context).sdkInit(config, params);
				// Message.what carries the result code and obj carries the data string, e.g. a
				// JSON text with a version field.
				handler.sendMessage(handler.obtainMessage(result.code, result.data));
			}
		});
	}

	@Override
	public void onStart(Activity activity) {
		controller.onStart(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		controller.onRestart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		controller.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		controller.onDestroy(activity);
	}

	@Override
	public void onWindowFocusChanged() {
		LogUtil.log("onWindowFocusChanged");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		controller.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		controller.onNewIntent(activity, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.log("onConfigurationChanged orientation=" + newConfig.orientation);
	}

	@Override
	public int getPlatformChannel(Context context) {
		return metaDataUtil.getChannelCode(context);
	}

	@Override
	public String getFishChannelId(Context context) {
		// Concatenating with an empty string turns the value into text, e.g. 7 becomes "7".
		return "" + metaDataUtil.getFromId(context);
	}

	@Override
	public String getChannelName() {
		return controller.getChannelName();
	}

	@Override
	public String getVersionName() {
		return controller.getSdkVersion();
	}

	@Override
	public String getCommonSdkVersionName() {
		// Any flag other than FENRIRIO reports the HostFish version.
		return flag == SdkFlag.FENRIRIO ? HostFenriRio.SDK_VERSION : HostFish.SDK_VERSION;
	}

	@Override
	public String getUserId(Activity activity) {
		return controller.getUserId();
	}

	@Override
	public void setUserId(String userId) {
		// Writes the shared login-info singleton, the same object that getUserAge and getVipGrade
		// read from.
		CommonBackLoginInfo.getInstance().userId = userId;
	}

	@Override
	public void postGiftCode(final String giftCode) {
		// Dialogs must be created on the UI thread, so the gift-code dialog is posted there; the
		// code becomes the dialog's message and no button listener is set.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.createNoticeDialog(activity, null, "礼包兑换码", giftCode, null,
						null, flag).show();
			}
		});
	}

	@Override
	public void openGM(Context context, Intent intent) {
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
		// otherwise Android rejects the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public int getUserAge() {
		return CommonBackLoginInfo.getInstance().age;
	}

	@Override
	public void getVipGrade(ResultCallback callback) {
		// Always answers with success, turning the stored VIP number into text, e.g. 3 becomes
		// "3".
		callback.onSuccess("" + CommonBackLoginInfo.getInstance().vip);
	}

	@Override
	public void checkPhone(ResultCallback callback) {
		controller.queryAuthStatus(callback);
	}

	/**
	 * 打开绑定手机页面，页面关闭后查询绑定状态交给callback
	 */
	@Override
	public void showPhoneView(final Context context, final ResultCallback callback,
			final Intent intent) {
		controller.queryGuidInfo(new ResultCallback() {
			@Override
			public void onSuccess(String url) {
				intent.putExtra("gm_url", url);
				// Set before the page starts so that WebActivity finds it when the page finishes;
				// the bind-status query then runs once.
				WebActivity.closeCallback = new Runnable() {
					@Override
					public void run() {
						controller.queryAuthStatus(callback);
					}
				};
				openGM(context, intent);
			}

			@Override
			public void onFailure(String info, int result) {
				callback.onFailure(info, result);
			}
		});
	}

	@Override
	public boolean showPersonView(final Activity activity) {
		controller.queryGuidInfo(new ResultCallback() {
			@Override
			public void onSuccess(String url) {
				Intent intent = new Intent(activity, WebActivity.class);
				intent.putExtra("sdkFlag", flag);
				intent.putExtra("gm_url", url);
				activity.startActivity(intent);
			}

			@Override
			public void onFailure(String info, int result) {
				LogUtil.log("showPersonView " + info);
			}
		});
		// Returns true at once; the page opens later only if the URL query succeeds, and a failure
		// is only logged.
		return true;
	}
}
