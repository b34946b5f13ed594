/*
 * Writes SDK messages to the Android log and, when a Handler is set, also delivers each text as a
 * Message.
 */
package cn.welmefen.common.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * SDK日志：写到Logcat，设置了handler时同时发给游戏
 */
public class LogUtil {
	/**
	 * Public and static, so any code may set or clear it.
	 */
	public static Handler handler;

	public static void log(Object msg) {
		String text = String.valueOf(msg);
		Log.i("commonsdk", text);
		// Copying to a local keeps the null check and the send on the same Handler, even if the
		// field is cleared between them.
		Handler h = handler;
		if (h != null) {
			Message message = Message.obtain(h);
			message.obj = text;
			h.sendMessage(message);
		}
	}
}
