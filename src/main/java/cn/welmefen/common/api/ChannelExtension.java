/*
 * Contract each channel implements so the SDK can drive login, payment, account switching, role
 * reports and teardown without knowing the channel.
 */
package cn.welmefen.common.api;

import android.app.Activity;

import cn.welmefen.common.entry.ResultInfo;
import cn.welmefen.common.entry.SdkChargeInfo;
import cn.welmefen.common.entry.SdkExtendData;
import cn.welmefen.common.entry.SdkInitInfo;
import cn.welmefen.common.entry.SdkLoginInfo;

import org.json.JSONObject;

/**
 * 渠道实现
 */
public interface ChannelExtension {
	/**
	 * A channel receives two callbacks. SdkCallback carries results to the game, and LoginCallback
	 * hands login and payment outcomes back to the SDK.
	 */
	void init(Activity activity, SdkInitInfo info, SdkCallback callback,
			LoginCallback loginCallback);

	void login(Activity activity, SdkLoginInfo info);

	void pay(Activity activity, SdkChargeInfo chargeInfo);

	/**
	 * Returns the server reply as ResultInfo, so callers check code before using data.
	 */
	ResultInfo createOrder(SdkChargeInfo chargeInfo, Activity activity);

	boolean isSessionValid(Activity activity);

	void switchAccount(Activity activity, SdkLoginInfo info);

	boolean isSwitchEnabled(Activity activity);

	void onFocusChanged(Activity activity, boolean hasFocus);

	void submitExtendData(Activity activity, SdkExtendData extendData);

	String getUserId();

	String getSdkVersion();

	String getChannelName();

	boolean isExitEnabled();

	void onDestroy(Activity activity);

	/**
	 * Channel-specific values, returned as a JSON object.
	 */
	JSONObject getChannelData();

	boolean isCustomLogin();
}
