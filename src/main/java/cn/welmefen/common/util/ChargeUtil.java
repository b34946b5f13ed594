/*
 * Static helpers used around charging: the current process name, the choice of product
 * description, two boolean meta-data switches, and a check for whether the current time falls in a
 * window.
 */
package cn.welmefen.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import cn.welmefen.common.entry.SdkChargeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChargeUtil {

	public static String getProcessName(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The list may be null. Otherwise the entry whose pid matches this process gives the name,
		// and null is returned when none matches.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == Process.myPid()) {
					return info.processName;
				}
			}
		}
		return null;
	}

	/**
	 * 商品描述：有备注用备注，否则用商品名
	 */
	public static String getProductDesc(SdkChargeInfo chargeInfo) {
		if (!TextUtils.isEmpty(chargeInfo.getDes())) {
			return chargeInfo.getDes();
		}
		return chargeInfo.getProductName();
	}

	public static boolean isBuglyEnabled(Context context) {
		// Boolean.parseBoolean is true only for "true" in any letter case. A missing key yields
		// "", which is false, so the feature stays off.
		return Boolean.parseBoolean(MetaDataUtil.getString(context, "bugly_enabled"));
	}

	public static boolean isShowEnabled(Context context) {
		return Boolean.parseBoolean(MetaDataUtil.getString(context, "show_enabled"));
	}

	/**
	 * 当前时间是否在[start, end]之间，时间格式yyyy-MM-dd HH:mm:ss
	 */
	public static boolean isInTimeRange(String start, String end) {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
		// Parsing uses the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			Date begin = format.parse(start);
			Date finish = format.parse(end);
			Date now = new Date();
			// Both bounds are inclusive, so a current time equal to start or end counts as inside.
			// An unparseable bound returns false.
			return !now.before(begin) && !now.after(finish);
		} catch (ParseException e) {
			return false;
		}
	}
}
