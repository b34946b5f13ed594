/*
 * ChannelExtension that can also return session JSON looked up by key.
 */
package cn.welmefen.common.api;

import android.app.Activity;

import org.json.JSONObject;

public interface SessionChannelExtension extends ChannelExtension {
	JSONObject getSessionData(Activity activity, String key);
}
