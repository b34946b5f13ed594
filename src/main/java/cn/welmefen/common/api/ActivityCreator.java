/*
 * Hook that runs with an Activity and reports its outcome through a ResultCallback.
 */
package cn.welmefen.common.api;

import android.app.Activity;

public interface ActivityCreator {
	void onCreate(Activity activity, ResultCallback callback);
}
