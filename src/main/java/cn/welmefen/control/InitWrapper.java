/*
 * Receives a channel's login and payment results and hands them to LoginFlowHelper. A successful
 * channel login is saved first and then verified against the server's login URL, while login
 * failures and pay results go straight to the game's callback.
 */
package cn.welmefen.control;

import android.app.Activity;
import android.os.Handler;

import cn.welmefen.common.api.ChannelExtension;
import cn.welmefen.common.api.LoginCallback;
import cn.welmefen.common.api.SdkCallback;
import cn.welmefen.control.util.LoginFlowHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道登录、支付结果：登录成功后到服务器校验，再通知游戏
 */
public class InitWrapper implements LoginCallback {
	private Activity activity;
	private SdkCallback callback;
	private ChannelExtension impl;
	private SdkConfig config;
	private int channelCode;

	public InitWrapper(Activity activity, SdkCallback callback, ChannelExtension impl,
			SdkConfig config, int channelCode) {
		this.activity = activity;
		this.callback = callback;
		this.impl = impl;
		this.config = config;
		this.channelCode = channelCode;
	}

	@Override
	public void onLoginSuccess(String userId, String channelUid, JSONObject sessionData,
			String userName, Handler handler) {
		// Starts empty; saveLoginData receives it before verifyLoginAsync does, so whatever
		// saveLoginData adds reaches the verification step.
		HashMap<String, String> dataMap = new HashMap<String, String>();
		LoginFlowHelper.saveLoginData(activity, userId, userName, channelUid, sessionData,
				dataMap, channelCode);
		LoginFlowHelper.verifyLoginAsync(activity, config.loginVerifyUrl, dataMap, handler,
				callback, impl, config);
	}

	@Override
	public void onLoginFail(int code) {
		LoginFlowHelper.notifyLoginFailed(activity, callback, code);
	}

	@Override
	public void onPayResult(int code) {
		LoginFlowHelper.notifyChargeFinish(callback, code);
	}
}
