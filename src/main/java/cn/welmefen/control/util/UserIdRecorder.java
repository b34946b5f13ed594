/*
 * Tags later Bugly crash reports with the given user id.
 */
package cn.welmefen.control.util;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 把用户id记到崩溃上报里
 */
public class UserIdRecorder {
	public static void record(String userId) {
		CrashReport.setUserId(userId);
	}
}
