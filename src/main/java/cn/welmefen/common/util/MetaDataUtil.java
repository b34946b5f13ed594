/*
 * Reads values from the application's manifest meta-data. The static getString is the base: it
 * turns a missing bundle or key into "". getInt parses on top of it with a default, and the
 * instance getters each name one key. getGameName reads the app label instead.
 */
package cn.welmefen.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 读取游戏在application下配置的meta-data
 */
public class MetaDataUtil {

	public static String getString(Context context, String key) {
		Bundle metaData = null;
		try {
			metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.log("meta-data: " + e);
		}
		// Values come back as Object because meta-data may hold numbers or booleans.
		// String.valueOf turns an integer 123 into "123".
		Object value = metaData == null ? null : metaData.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	private static int getInt(Context context, String key, int defValue) {
		try {
			// The text is trimmed before parsing, so " 42 " yields 42. A missing key gives "",
			// which fails to parse, so defValue is returned.
			return Integer.parseInt(getString(context, key).trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public int getChannelCode(Context context) {
		// A missing or non-numeric code yields -1, while from_id falls back to 0.
		return getInt(context, "channel_code", -1);
	}

	public String getGameId(Context context) {
		return getString(context, "game_id");
	}

	public String getGameName(Context context) {
		// Comes from the application label, not from meta-data.
		return String.valueOf(context.getApplicationInfo().loadLabel(
				context.getPackageManager()));
	}

	public int getFromId(Context context) {
		return getInt(context, "from_id", 0);
	}

	public String getPackageId(Context context) {
		return getString(context, "package_id");
	}

	public String getCallbackPrefix(Context context) {
		return getString(context, "callback_prefix");
	}

	public boolean hasLogo(Context context) {
		// True only when the value reads "true", in any letter case.
		return Boolean.parseBoolean(getString(context, "has_logo"));
	}

	/**
	 * 华为参数：appId、cpId、支付私钥，缺一个返回null
	 */
	public String[] getHuaweiParams(Context context) {
		// The three values are returned in key order. If any is missing or empty, the result is
		// null, so callers never get a partial set.
		String[] ids = { getString(context, "huawei_app_id"),
				getString(context, "huawei_cp_id"),
				getString(context, "huawei_private_key") };
		for (String id : ids) {
			if (TextUtils.isEmpty(id)) {
				return null;
			}
		}
		return ids;
	}

	public String getClientKey(Context context) {
		return getString(context, "client_key");
	}

	public String getAppSecret(Context context) {
		return getString(context, "app_secret");
	}
}
