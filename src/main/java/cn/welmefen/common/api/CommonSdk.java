/*
 * Interface that product facades such as CommonSdkManger program against, with SdkFactory
 * supplying the implementation for a given SdkFlag. Its calls fall into application-stage setup,
 * activity init with an SdkCallback for results, account and payment actions, role reports
 * carrying SdkExtendData, Activity lifecycle forwarding, and queries for channel, version, user
 * and age.
 */
package cn.welmefen.common.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import cn.welmefen.common.entry.SdkChargeInfo;
import cn.welmefen.common.entry.SdkExtendData;
import cn.welmefen.common.entry.SdkInitInfo;
import cn.welmefen.common.entry.SdkLoginInfo;

/**
 * 各产品门面调用的SDK接口
 */
public interface CommonSdk {
	void attachBaseContext(Context context);

	/**
	 * The shown facade passes null for application and supplies only the Context.
	 */
	void initPluginInApplication(Application application, Context context);

	void onApplicationCreate(Application application);

	/**
	 * The callback given here is the route through which the facade receives login, charge, exit
	 * and logout results.
	 */
	void init(Activity activity, SdkInitInfo info, SdkCallback callback);

	void showWelcome(Activity activity, ResultCallback callback);

	void login(Activity activity, SdkLoginInfo info);

	void reLogin(Activity activity, SdkLoginInfo info);

	void charge(Activity activity, SdkChargeInfo chargeInfo);

	boolean exitView(Activity activity);

	boolean hasExitView(Context context);

	void controlFlowButton(Activity activity, boolean isShow);

	void roleEnter(Activity activity, SdkExtendData extendData);

	void roleCreate(Activity activity, SdkExtendData extendData);

	void roleLevelUpdate(Activity activity, SdkExtendData extendData);

	void updateApk(Context context, boolean landScape, Handler handler);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onWindowFocusChanged();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

	void onConfigurationChanged(Configuration newConfig);

	int getPlatformChannel(Context context);

	String getFishChannelId(Context context);

	String getChannelName();

	String getVersionName();

	String getCommonSdkVersionName();

	String getUserId(Activity activity);

	void setUserId(String userId);

	void postGiftCode(String giftCode);

	/**
	 * CommonSdkManger builds this intent for WebActivity with sdkFlag and gm_url extras, and calls
	 * here only when that activity resolves.
	 */
	void openGM(Context context, Intent intent);

	int getUserAge();

	void getVipGrade(ResultCallback callback);

	/**
	 * Takes no Context. The outcome arrives only through the callback.
	 */
	void checkPhone(ResultCallback callback);

	/**
	 * Receives the same WebActivity intent as openGM, and reports the bind result through the
	 * callback.
	 */
	void showPhoneView(Context context, ResultCallback callback, Intent intent);

	boolean showPersonView(Activity activity);
}
