package cn.fenririo.common;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.welmefen.common.api.SdkHandler;
import cn.welmefen.common.entry.SdkFlag;
import cn.welmefen.control.SdkHandlerImpl;

public class SdkHandlerFactory {

	private static SdkHandler handler = null;

	@SuppressLint("NewApi")
	public static synchronized SdkHandler getSdkHandler(Context applicationContext, SdkFlag sdkFlag) {

		if (SdkHandlerFactory.handler == null) {
			try {
				handler = new SdkHandlerImpl(applicationContext, sdkFlag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return SdkHandlerFactory.handler;
	}

}
