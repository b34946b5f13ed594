/*
 * Two application-stage hooks: one receives the base Context at attach time, the other the
 * Application at create time.
 */
package cn.welmefen.common.api;

import android.app.Application;
import android.content.Context;

public interface ApplicationInitializer {
	void attachBaseContext(Application app, Context context);

	void onApplicationCreate(Application app);
}
