/*
 * Wraps one shared CommonSdk handler for the game: each public method either copies the game's own
 * entry types (InitInfo, ChargeInfo, ExtendData) into the SDK's types or passes its arguments
 * straight through, and SDK results come back through the game's callback types. Only
 * applicationAttachBaseContext, initPluginInAppcation and initCommonSdk go through
 * obtainSdkHandler. Every other method uses sdkHandler directly, so one of those three must have
 * run first. The GM and phone screens check that FenriRioWebActivity is declared before handing an
 * intent to the SDK.
 */
package cn.fenririo.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import java.util.List;

import cn.welmefen.common.api.ResultCallback;
import cn.welmefen.common.api.CommonSdk;
import cn.welmefen.common.api.SdkCallback;
import cn.welmefen.common.util.LogUtil;
import cn.welmefen.common.util.ToastUtil;
import cn.welmefen.common.entry.SdkChargeInfo;
import cn.welmefen.common.entry.SdkExtendData;
import cn.welmefen.common.entry.SdkFlag;
import cn.welmefen.common.entry.SdkInitInfo;
import cn.fenririo.common.api.FenriRioCallback;
import cn.fenririo.common.api.SdkCallBack;
import cn.callenia.common.entry.ChargeInfo;
import cn.callenia.common.entry.ExtendData;
import cn.callenia.common.entry.InitInfo;

/**
 * Facade that copies game-side types into CommonSdk calls. The handler is static, so every
 * instance shares it.
 */
public class FenriRioSdkManger {

	/**
	 * Null until obtainSdkHandler gets a handler; if the factory returned null it stays null, and
	 * the next obtainSdkHandler call asks again.
	 */
	private static CommonSdk sdkHandler;
	private static FenriRioSdkManger instance = null;
	private SdkFlag sdkFlag;

	/**
	 * The flag is always FENRIRIO. Once a handler exists, later contexts are ignored. The factory
	 * also caches it and returns null if construction failed.
	 */
	private CommonSdk obtainSdkHandler(Context context) {
		sdkFlag = SdkFlag.FENRIRIO;
		if (sdkHandler == null) {
			sdkHandler = SdkHandlerFactory.getSdkHandler(context, sdkFlag);
		}
		return sdkHandler;
	}

	/**
	 * Uses sdkHandler without obtaining it, so applicationAttachBaseContext must have run first;
	 * Android calls attachBaseContext before Application.onCreate, which keeps that order when
	 * both are wired into the Application.
	 */
	public void applicationOnCreate(Application application) {
		sdkHandler.onApplicationCreate(application);

	}

	/**
	 * Usually the first call in the process, so the base context is the one the handler is built
	 * with.
	 */
	public void applicationAttachBaseContext(Context base) {
		obtainSdkHandler(base).attachBaseContext(base);
	}

	public void initPluginInAppcation(Application application, Context base) {
		obtainSdkHandler(base).initPluginInApplication(application, base);

	}

	/**
	 * 初始化sdk
	 **/
	public void initCommonSdk(final Activity activity, InitInfo initInfo,
			final SdkCallBack callback) {
		// Copies five fields from initInfo, which must not be null.
		SdkInitInfo sdkInitInfo = new SdkInitInfo();
		sdkInitInfo.setLandScape(initInfo.isLandScape());
		sdkInitInfo.setLocation(initInfo.getLocation());
		sdkInitInfo.setRate(initInfo.getRate());
		sdkInitInfo.setProductName(initInfo.getProductName());
		sdkInitInfo.setDebug(initInfo.isDebug());
		// The anonymous SdkCallback passes init, login, relogin, charge, exit and real-name
		// results to the game's callback, but drops logout and extra results. callback must be
		// non-null or the first forwarded result throws.
		obtainSdkHandler(activity).init(activity, sdkInitInfo,
				new SdkCallback() {

					@Override
					public void onRealNameFinish(int realNameFinishFlag) {
						callback.onRealNameFinish(realNameFinishFlag);
					}

					@Override
					public void onLogoutFinish(String info, int result) {
					}

					@Override
					public void onLoginFinish(String info, int result) {
						callback.onLoginFinish(info, result);
					}

					@Override
					public void onInitFinish(String info, int result) {
						callback.onInitFinish(info, result);
					}

					@Override
					public void onExtraResult(String info, int result) {

					}

					@Override
					public void onExitFinish(String info, int result) {
						callback.onExitFinish(info, result);
					}

					@Override
					public void onChargeFinish(String info, int result) {
						callback.onChargeFinish(info, result);
					}

					@Override
					public void onReloginFinish(String info, int result) {
						callback.onReloginFinish(info, result);
					}

				});
	}

	/**
	 * Synchronized so two threads making the first call at the same time cannot create two
	 * managers.
	 */
	public static synchronized FenriRioSdkManger getInstance() {
		if (instance == null) {
			instance = new FenriRioSdkManger();
		}
		return instance;
	}

	/**
	 * 游戏登录
	 * 
	 * activity sdk专用的activity
	 */
	public void login(Activity activity) {
		// Needs a handler already obtained by initCommonSdk or an application hook, because
		// sdkHandler is used without a null check.
		Log.i("commonsdk",
				"jcplay当前融合版本" + sdkHandler.getCommonSdkVersionName());
		Log.i("commonsdk", "当前sdk版本" + sdkHandler.getVersionName());
		sdkHandler.login(activity, null);
	}

	/**
	 * 充值
	 * 
	 * activity sdk专用的activity
	 * 
	 * ChargeInfo 充值信息
	 */
	public void charge(Activity activity, ChargeInfo chargeInfo) {
		// Copies sixteen values one field at a time; a value reaches the SDK only if it is copied
		// here.
		SdkChargeInfo sdkChargeInfo = new SdkChargeInfo();
		sdkChargeInfo.setAmount(chargeInfo.getAmount());
		sdkChargeInfo.setServerId(chargeInfo.getServerId());
		sdkChargeInfo.setRoleId(chargeInfo.getRoleId());
		sdkChargeInfo.setRoleName(chargeInfo.getRoleName());
		sdkChargeInfo.setRate(chargeInfo.getRate());
		sdkChargeInfo.setProductName(chargeInfo.getProductName());
		sdkChargeInfo.setDes(chargeInfo.getDes());
		sdkChargeInfo.setServerName(chargeInfo.getServerName());
		sdkChargeInfo.setCallBackInfo(chargeInfo.getCallBackInfo());
		sdkChargeInfo.setProductId(chargeInfo.getProductId());
		sdkChargeInfo.setCallbackURL(chargeInfo.getCallbackURL());
		sdkChargeInfo.setLastMoney(chargeInfo.getLastMoney());
		sdkChargeInfo.setRoleLevel(chargeInfo.getRoleLevel());
		sdkChargeInfo.setSociaty(chargeInfo.getSociaty());
		sdkChargeInfo.setVipLevel(chargeInfo.getVipLevel());
		sdkChargeInfo.setChargeMount(chargeInfo.getChargeMount());
		sdkHandler.charge(activity, sdkChargeInfo);
	}

	/**
	 * 退出游戏
	 * 
	 * activity activity
	 * 
	 */
	public boolean exitView(final Activity activity) {
		return sdkHandler.exitView(activity);
	}

	/**
	 * 
	 * 登出
	 * 
	 * activity activity
	 */
	public boolean logOut(Activity activity) {
		// Makes no SDK call and returns false every time.
		Log.i("commonsdk", "logOut 接口已废弃");
		return false;
	}

	/**
	 * 重新登录
	 * 
	 * activity activity
	 * 
	 */
	public void reLogin(Activity activity) {
		sdkHandler.reLogin(activity, null);
	}

	/**
	 * 
	 * 悬浮窗开关
	 * 
	 * activity activity
	 * 
	 * flag true(显示悬浮）false（不显示悬浮）
	 * 
	 */
	public void controlFlowButton(Activity activity, boolean flag) {
		sdkHandler.controlFlowButton(activity, flag);
	}

	/**
	 * 
	 * 游戏交互接口
	 * 
	 * activity activity
	 */
	public void onDestroy(Activity activity) {
		sdkHandler.onDestroy(activity);
	}

	/**
	 * All three role events build their payload through newSdkExtendData, so each sends the same
	 * seventeen fields.
	 */
	public void roleEnter(Activity activity, ExtendData extendData) {
		sdkHandler.roleEnter(activity, newSdkExtendData(extendData));
	}

	public void roleCreate(Activity activity, ExtendData extendData) {
		sdkHandler.roleCreate(activity, newSdkExtendData(extendData));
	}

	public void roleLevelUpdate(Activity activity, ExtendData extendData) {
		sdkHandler.roleLevelUpdate(activity, newSdkExtendData(extendData));
	}

	/**
	 * Returns a new SdkExtendData on every call; extendData must not be null.
	 */
	public SdkExtendData newSdkExtendData(ExtendData extendData) {
		SdkExtendData sdkExtendData = new SdkExtendData();
		sdkExtendData.setRoleId(extendData.getRoleId());
		sdkExtendData.setRoleName(extendData.getRoleName());
		sdkExtendData.setRoleLevel(extendData.getRoleLevel());
		sdkExtendData.setServceId(extendData.getServceId());
		sdkExtendData.setServceName(extendData.getServceName());
		sdkExtendData.setVipLevel(extendData.getVipLevel());
		sdkExtendData.setUserMoney(extendData.getUserMoney());
		sdkExtendData.setRoleCTime(extendData.getRoleCTime());
		sdkExtendData.setRoleLevelMTime(extendData.getRoleLevelMTime());
		sdkExtendData.setGender(extendData.getGender());
		sdkExtendData.setProfessionid(extendData.getProfessionid());
		sdkExtendData.setProfession(extendData.getProfession());
		sdkExtendData.setPower(extendData.getPower());
		sdkExtendData.setPartyid(extendData.getPartyid());
		sdkExtendData.setPartyname(extendData.getPartyname());
		sdkExtendData.setPartyroleid(extendData.getPartyroleid());
		sdkExtendData.setPartyrolename(extendData.getPartyrolename());
		return sdkExtendData;

	}

	public void updateApk(Context context, boolean landScape, Handler handler) {
		sdkHandler.updateApk(context, landScape, handler);
	}

	/**
	 * activity onStop
	 * 
	 * @param activity
	 *            sdk操作界面
	 */
	public void onStop(Activity activity) {
		sdkHandler.onStop(activity);
	}

	/**
	 * onWindowFocusChanged
	 */
	public void onWindowFocusChanged() {
		sdkHandler.onWindowFocusChanged();
	}

	/**
	 * activity onActivityResult
	 * 
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdkHandler.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * activity onRestart
	 * 
	 * @param activity
	 */
	public void onRestart(Activity activity) {
		sdkHandler.onRestart(activity);
	}

	/**
	 * activity onStart
	 * 
	 * @param activity
	 */
	public void onStart(Activity activity) {
		sdkHandler.onStart(activity);
	}

	/**
	 * activity onNewIntent
	 * 
	 * @param intent
	 */
	public void onNewIntent(Intent intent) {
		sdkHandler.onNewIntent(intent);
	}

	/**
	 * activity onConfigurationChanged
	 * 
	 * @param newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		sdkHandler.onConfigurationChanged(newConfig);
	}

	/**
	 * 获取渠道对应的Id值
	 * 
	 * @param context
	 */
	public int getPlatformChannel(Context context) {
		return sdkHandler.getPlatformChannel(context);
	}

	public String getFishChannelId(Context context) {
		return sdkHandler.getFishChannelId(context);
	}

	/**
	 * 获取当前接入渠道
	 * 
	 * @return 当前接入渠道名称
	 */
	public String getCurrentChannelName() {
		return sdkHandler.getChannelName();
	}

	/**
	 * 获取sdk当前版本
	 * 
	 * @return
	 */
	public String getCurrentVersionName() {
		return sdkHandler.getVersionName();
	}

	/**
	 * 获取共用sdk当前版本
	 * 
	 * @return
	 */
	public String getCurrentCommonSdkVersionName() {
		return sdkHandler.getCommonSdkVersionName();
	}

	public String getCurrentUserId(Activity activity) {
		return sdkHandler.getUserId(activity);
	}

	/**
	 * 是否存在退出界面
	 * 
	 * @param activity
	 */
	public boolean hasExitView(Context activity) {
		return sdkHandler.hasExitView(activity);
	}

	/**
	 * 传入服务器指定的userId
	 */
	public void setUserId(String extraUserId) {
		sdkHandler.setUserId(extraUserId);
	}

	/**
	 * 礼包兑换码
	 * 
	 * @param giftcode
	 */
	public void postGiftCode(String giftcode) {
		sdkHandler.postGiftCode(giftcode);
	}

	/**
	 * gmurl
	 * 
	 * @param context
	 * @param url
	 */
	public void openGM(Context context, String url) {
		// Carries the flag and the GM url as extras for FenriRioWebActivity.
		Intent intent = new Intent();
		intent.setClass(context, FenriRioWebActivity.class);
		intent.putExtra("sdkFlag", SdkFlag.FENRIRIO);
		intent.putExtra("gm_url", url);
		// queryIntentActivities returns an empty list when no declared activity matches this
		// explicit class, so an undeclared FenriRioWebActivity shows a toast and nothing reaches
		// the SDK.
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		if (list.size() == 0) {
			ToastUtil.show(context, "FenriRioWebActivity未配置");
		} else {
			sdkHandler.openGM(context, intent);
		}
	}

	/**
	 * 用户年龄
	 */
	public int getUserAge() {
		return sdkHandler.getUserAge();
	}

	/**
	 * 查询VIP等级
	 */
	public void getVipGrade(final FenriRioCallback callback) {
		// Maps the SDK's ResultCallback one-to-one onto the game's FenriRioCallback; callback must
		// be non-null.
		sdkHandler.getVipGrade(new ResultCallback() {
			@Override
			public void onSuccess(String info) {
				callback.onSuccess(info);
			}

			@Override
			public void onFailure(String info, int result) {
				callback.onFailure(info, result);
			}
		});
	}

	/**
	 * 查询是否绑定手机
	 */
	public void checkPhone(final FenriRioCallback callback) {
		sdkHandler.checkPhone(new ResultCallback() {
			@Override
			public void onSuccess(String info) {
				callback.onSuccess(info);
			}

			@Override
			public void onFailure(String info, int result) {
				callback.onFailure(info, result);
			}
		});
	}

	/**
	 * 绑定手机 或者 修改手机
	 * 
	 * @param context
	 */
	public void showPhoneView(Context context, final FenriRioCallback callback) {
		// Same manifest check as openGM, but this intent carries only the flag; when the activity
		// is missing the game's callback is never called.
		Intent intent = new Intent();
		intent.setClass(context, FenriRioWebActivity.class);
		intent.putExtra("sdkFlag", SdkFlag.FENRIRIO);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		if (list.size() == 0) {
			ToastUtil.show(context, "FenriRioWebActivity未配置");
		} else {
			sdkHandler.showPhoneView(context, new ResultCallback() {
				@Override
				public void onSuccess(String info) {
					callback.onSuccess(info);
				}

				@Override
				public void onFailure(String info, int result) {
					callback.onFailure(info, result);
				}
			}, intent);
		}
	}

	/**
	 * 个人中心modle
	 * 
	 * @param activity
	 * @return
	 */
	public boolean showPersonView(Activity activity) {
		return sdkHandler.showPersonView(activity);
	}

	/**
	 * 设置接收sdk日志的Handler
	 * 
	 * @param
	 */
	public void logHandler(Handler logHandler) {
		// LogUtil.handler is a static field, so this handler receives SDK logs for the whole
		// process until it is replaced.
		LogUtil.handler = logHandler;
	}

	/** 切换对应的服务器 */

	public void setChangeHost(Activity activity, int host) {
		// Stores the host value in the private preferences file "host" under key "host". commit
		// writes synchronously on the calling thread, and its boolean result is ignored.
		SharedPreferences preferences = activity.getSharedPreferences("host",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("host", host);
		editor.commit();
	}

	public void changeHostDemo() {

	}

	public void changeHostOnline() {
	}

	public void changeHostTest() {
	}
}
