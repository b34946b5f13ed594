/*
 * Game-facing facade for the KKK product. It lazily obtains one CommonSdk from SdkFactory under
 * SdkFlag.KKK, copies game-side InitInfo, ChargeInfo and ExtendData into SDK types, and forwards
 * account, role, web-page and Activity lifecycle calls. Results return through an SdkCallback
 * adapter and a ResultCallback adapter, which relay each event to the game's CommonSdkCallBack.
 * The sdk field is static and is set only by ensureSdk, which is reached from
 * initPluginInAppcation, initGamesApi and initCommonSdk. Every other method uses sdk directly, so
 * one of those three must run first.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import cn.callenia.common.FishSdkManger;
import cn.callenia.common.SdkFactory;
import cn.callenia.common.entry.ChargeInfo;
import cn.callenia.common.entry.ExtendData;
import cn.callenia.common.entry.InitInfo;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.welmefen.common.api.CommonSdk;
import cn.welmefen.common.api.ResultCallback;
import cn.welmefen.common.api.SdkCallback;
import cn.welmefen.common.entry.SdkFlag;
import cn.welmefen.common.entry.SdkInitInfo;
import cn.welmefen.common.entry.SdkLoginInfo;
import cn.welmefen.common.util.ToastUtil;
import cn.welmefen.control.WebActivity;

/**
 * KKK门面：游戏侧类型转换后交给CommonSdk，结果回调给CommonSdkCallBack
 */
public class CommonSdkManger {
	/**
	 * Created lazily by the synchronized getInstance, so all callers share one facade.
	 */
	private static CommonSdkManger instance;
	/**
	 * Static, so every facade instance and every call uses the same SDK object once ensureSdk has
	 * filled it.
	 */
	private static CommonSdk sdk;

	public static synchronized CommonSdkManger getInstance() {
		if (instance == null) {
			instance = new CommonSdkManger();
		}
		return instance;
	}

	/**
	 * The first Context that arrives decides the SDK object. Later calls reuse it even when they
	 * pass a different context.
	 */
	private CommonSdk ensureSdk(Context context) {
		if (sdk == null) {
			sdk = SdkFactory.getSdk(context, SdkFlag.KKK);
		}
		return sdk;
	}

	public void initPluginInAppcation(Context base) {
		// Only the base Context goes through here. The Application argument is passed as null.
		ensureSdk(base).initPluginInApplication(null, base);
	}

	public void initGamesApi(Application app) {
		ensureSdk(app).onApplicationCreate(app);
	}

	public void initCommonSdk(Activity activity, InitInfo initInfo,
			final CommonSdkCallBack callBack) {
		// Only these five values are copied into SdkInitInfo. Its host and metaDataUtil fields are
		// not set here.
		SdkInitInfo info = new SdkInitInfo();
		info.setLandScape(initInfo.isLandScape());
		info.setLocation(initInfo.getLocation());
		info.setRate(initInfo.getRate());
		info.setProductName(initInfo.getProductName());
		info.setDebug(initInfo.isDebug());
		// Each SDK event maps to exactly one game callback. The captured callBack receives every
		// later login, charge, exit and logout result, not just the init result.
		ensureSdk(activity).init(activity, info, new SdkCallback() {
			@Override
			public void onInitFinish(String info, int result) {
				callBack.initOnFinish(info, result);
			}

			@Override
			public void onLoginFinish(String info, int result) {
				callBack.loginOnFinish(info, result);
			}

			@Override
			public void onReloginFinish(String info, int result) {
				callBack.ReloginOnFinish(info, result);
			}

			@Override
			public void onRealNameFinish(int realNameFinishFlag) {
				callBack.realNameOnFinish(realNameFinishFlag);
			}

			@Override
			public void onChargeFinish(String info, int result) {
				callBack.chargeOnFinish(info, result);
			}

			@Override
			public void onExitFinish(String info, int result) {
				callBack.exitViewOnFinish(info, result);
			}

			@Override
			public void onLogoutFinish(String info, int result) {
				callBack.logoutOnFinish(info, result);
			}

			@Override
			public void onExtraResult(String info, int result) {
				// Extra results reach the game through getAdultOnFinish, the only event whose name
				// differs in kind.
				callBack.getAdultOnFinish(info, result);
			}
		});
	}

	/**
	 * Needs sdk to be set already: with no earlier init call, sdk is null here.
	 */
	public void showLoginView(Activity activity, SdkLoginInfo loginInfo) {
		sdk.login(activity, loginInfo);
	}

	public void showReLogionView(Activity activity, SdkLoginInfo loginInfo) {
		sdk.reLogin(activity, loginInfo);
	}

	public void showChargeView(Activity activity, ChargeInfo chargeInfo) {
		// FishSdkManger builds the SdkChargeInfo from the game's ChargeInfo before the SDK sees
		// it.
		sdk.charge(activity, FishSdkManger.getInstance().newSdkChargeInfo(chargeInfo));
	}

	public void sendExtendData(Activity activity, ExtendData extendData) {
		// The three role reports share the same ExtendData conversion and differ only in which SDK
		// method receives it: roleEnter, roleCreate or roleLevelUpdate.
		sdk.roleEnter(activity, FishSdkManger.getInstance().newSdkExtendData(extendData));
	}

	public void sendExtendDataRoleCreate(Activity activity, ExtendData extendData) {
		sdk.roleCreate(activity, FishSdkManger.getInstance().newSdkExtendData(extendData));
	}

	public void sendExtendDataRoleLevelUpdate(Activity activity, ExtendData extendData) {
		sdk.roleLevelUpdate(activity, FishSdkManger.getInstance().newSdkExtendData(extendData));
	}

	public boolean hasExitView(Context context) {
		return sdk.hasExitView(context);
	}

	public boolean ShowExitView(Activity activity) {
		return sdk.exitView(activity);
	}

	public void DoRelease(Activity activity) {
		sdk.onDestroy(activity);
	}

	public String getCurrentUserId(Activity activity) {
		return sdk.getUserId(activity);
	}

	public int getPlatformChanleId(Context context) {
		return sdk.getPlatformChannel(context);
	}

	public String getKKKChanleId(Context context) {
		return sdk.getFishChannelId(context);
	}

	public int getUserAge() {
		return sdk.getUserAge();
	}

	public boolean showPersonView(Activity activity) {
		return sdk.showPersonView(activity);
	}

	/**
	 * 网页在WebActivity里打开；它没有在manifest里声明时只提示
	 */
	private Intent newWebIntent(Context context) {
		// The sdkFlag extra tells WebActivity which product opened it.
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("sdkFlag", SdkFlag.KKK);
		// Zero matching activities means WebActivity is absent from the manifest. The user then
		// gets a toast, null is returned, and each caller skips the SDK call.
		if (context.getPackageManager().queryIntentActivities(intent, 0).size() == 0) {
			ToastUtil.show(context, "WebActivity未配置");
			return null;
		}
		return intent;
	}

	public void openGmPage(Activity activity, String url) {
		Intent intent = newWebIntent(activity);
		if (intent != null) {
			// The page address travels to WebActivity in the "gm_url" extra.
			intent.putExtra("gm_url", url);
			sdk.openGM(activity, intent);
		}
	}

	/**
	 * 绑定手机结果以bindPhoneFinish(状态, 结果码)通知游戏，状态为数字文本
	 */
	private ResultCallback bindPhoneCallback(final CommonSdkCallBack callBack) {
		return new ResultCallback() {
			@Override
			public void onSuccess(String info) {
				callBack.bindPhoneFinish(info, 0);
			}

			@Override
			public void onFailure(String info, int result) {
				// Failure code 3 reaches the game as bindPhoneFinish("3", 3), while success
				// arrives as bindPhoneFinish(info, 0). The game therefore tells the two cases
				// apart by the second argument.
				callBack.bindPhoneFinish("" + result, result);
			}
		};
	}

	public void showBindPhoneView(Activity activity, CommonSdkCallBack callBack) {
		Intent intent = newWebIntent(activity);
		if (intent != null) {
			sdk.showPhoneView(activity, bindPhoneCallback(callBack), intent);
		}
	}

	public void checkBindPhone(Activity activity, CommonSdkCallBack callBack) {
		// Unlike showBindPhoneView, this needs no WebActivity, so no intent check happens and the
		// activity argument is not passed on.
		sdk.checkPhone(bindPhoneCallback(callBack));
	}

	public void controlFlowView(Activity activity, boolean isShow) {
		sdk.controlFlowButton(activity, isShow);
	}

	/**
	 * The lifecycle forwarders pass Android callbacks straight to the SDK. The game must call them
	 * from its own Activity callbacks.
	 */
	public void onStart(Activity activity) {
		sdk.onStart(activity);
	}

	public void onRestart(Activity activity) {
		sdk.onRestart(activity);
	}

	public void onStop(Activity activity) {
		sdk.onStop(activity);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	public void onWindowFocusChanged() {
		sdk.onWindowFocusChanged();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		sdk.onConfigurationChanged(newConfig);
	}

	public void onNewIntent(Intent intent) {
		sdk.onNewIntent(intent);
	}
}
