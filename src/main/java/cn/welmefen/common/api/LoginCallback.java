/*
 * Login success carries the user ids, session JSON, name and a Handler, while failures and
 * payments carry only an integer code.
 */
package cn.welmefen.common.api;

import android.os.Handler;

import org.json.JSONObject;

/**
 * 渠道登录、支付结果交给SDK
 */
public interface LoginCallback {
	void onLoginSuccess(String userId, String channelUid, JSONObject sessionData,
			String userName, Handler handler);

	void onLoginFail(int code);

	void onPayResult(int code);
}
