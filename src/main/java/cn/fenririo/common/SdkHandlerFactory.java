/*
 * Builds the process-wide CommonSdk once and hands the same instance to every caller.
 */
package cn.fenririo.common;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.welmefen.common.api.CommonSdk;
import cn.welmefen.common.entry.SdkFlag;
import cn.welmefen.control.CommonSdkImpl;

public class SdkHandlerFactory {

	private static CommonSdk handler = null;

	@SuppressLint("NewApi")
	public static synchronized CommonSdk getSdkHandler(Context applicationContext, SdkFlag sdkFlag) {

		// Synchronization stops two threads from both constructing a handler; after a failure
		// handler stays null and the next call tries again.
		if (SdkHandlerFactory.handler == null) {
			try {
				handler = new CommonSdkImpl(applicationContext, sdkFlag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return SdkHandlerFactory.handler;
	}

}
