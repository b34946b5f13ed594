/*
 * Shows short toasts; quitLooperAfterToast, called on a worker thread with its own Looper, quits
 * that Looper 3.5 seconds later, after the toast.
 */
package cn.welmefen.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 子线程弹出Toast后调用：Toast显示完（最长3.5秒）后结束该线程的Looper
	 */
	public static void quitLooperAfterToast() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Looper.myLooper().quit();
			}
		}, 3500);
	}
}
