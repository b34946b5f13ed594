/*
 * Starts Bugly crash reporting with the app id from the meta-data entry "bugly_app_id" and
 * attaches the channel name and game identifiers to reports.
 */
package cn.welmefen.control.util;

import android.app.Application;
import android.content.Context;

import cn.welmefen.common.api.ChannelExtension;
import cn.welmefen.common.util.MetaDataUtil;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 腾讯Bugly崩溃上报，appId取meta-data "bugly_app_id"
 */
public class BuglyUtil {
	public static void init(Application app) {
		// The false argument turns off Bugly's debug mode.
		CrashReport.initCrashReport(app, MetaDataUtil.getString(app, "bugly_app_id"), false);
	}

	public static void setAppInfo(Context context, ChannelExtension impl, String tag,
			String gameId, String packageId) {
		// impl must not be null, since its channel name is read first.
		CrashReport.setAppChannel(context, impl.getChannelName());
		CrashReport.putUserData(context, "tag", tag);
		CrashReport.putUserData(context, "game_id", gameId);
		CrashReport.putUserData(context, "package_id", packageId);
	}
}
