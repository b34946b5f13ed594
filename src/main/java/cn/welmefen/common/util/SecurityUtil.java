/*
 * Holds the application context used to read the signing key from meta-data, and offers device
 * checks and Base64 text encoding. init must run before getSignKey, which returns an empty string
 * until then.
 */
package cn.welmefen.common.util;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class SecurityUtil {
	private static Context appContext;

	/**
	 * 保存应用上下文，getSignKey从它的meta-data读取签名密钥
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static String getSignKey() {
		return appContext == null ? "" : MetaDataUtil.getString(appContext, "sign_key");
	}

	public static boolean isSimulator(Context context) {
		// Matches well-known emulator build values, and any single match is enough.
		return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
	}

	public static boolean isRoot() {
		// Checks a fixed list of su binary locations; the first one that exists returns true.
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };
		for (String path : paths) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Base64编码（不换行）
	 */
	public static String encode(String text) {
		try {
			// NO_WRAP keeps the encoded text on a single line with no line breaks.
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
