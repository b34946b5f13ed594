// Stand-in for the Huawei HMS game and pay SDK (outside code, not available here): only what HuaweiChannel calls.
package com.huawei.hms.support.log;

import android.app.Activity;
import android.util.Log;

public class HMSDebugger {
    public static void init(Activity activity, int level) {
        Log.i("HMSDebugger", "log level " + level);
    }
}
