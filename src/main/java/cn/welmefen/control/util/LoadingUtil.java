/*
 * Shows an indeterminate progress dialog with no title; the caller must dismiss the returned
 * dialog.
 */
package cn.welmefen.control.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class LoadingUtil {
	public static Dialog show(Activity activity, String msg) {
		return ProgressDialog.show(activity, null, msg, true);
	}
}
