/*
 * Only writes a log line for a verified login, combining the shared user id, the config's channel
 * and both JSON objects; nothing is sent anywhere.
 */
package cn.welmefen.control.util;

import android.app.Activity;

import cn.welmefen.common.entry.CommonBackLoginInfo;
import cn.welmefen.common.util.LogUtil;
import cn.welmefen.control.SdkConfig;

import org.json.JSONObject;

/**
 * 记录校验通过的登录
 */
public class LoginReporter {
	public static void reportLogin(Activity activity, JSONObject channelData,
			JSONObject ext, SdkConfig config) {
		LogUtil.log("login verified: user_id=" + CommonBackLoginInfo.getInstance().userId
				+ " channel=" + config.channel + " channel_data=" + channelData
				+ " ext=" + ext);
	}
}
