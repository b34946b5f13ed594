/*
 * Holds one process-wide CommonSdk, built lazily under the class lock. The flag passed on the
 * first successful call decides the instance. If construction throws, the stack trace is printed,
 * null is returned and a later call tries again.
 */
package cn.callenia.common;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.welmefen.common.api.CommonSdk;
import cn.welmefen.common.entry.SdkFlag;
import cn.welmefen.control.CommonSdkImpl;

public class SdkFactory {

    private static CommonSdk sdk = null;

    @SuppressLint("NewApi")
	public static synchronized CommonSdk getSdk(Context context, SdkFlag flag) {
        if (sdk == null) {
            try {
                sdk = new CommonSdkImpl(context, flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sdk;
    }

}
