/*
 * Activity lifecycle hooks a channel receives, one per Activity callback of the same name.
 * onActivityResult and onNewIntent also carry the Activity.
 */
package cn.welmefen.common.api;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道生命周期
 */
public interface ChannelSdk {
	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data);

	void onNewIntent(Activity activity, Intent intent);
}
