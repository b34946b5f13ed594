/*
 * Returns init parameters for an Activity, given an existing parameter map.
 */
package cn.welmefen.common.api;

import android.app.Activity;

import java.util.HashMap;

public interface ParamProvider {
	HashMap<String, String> getInitParams(Activity activity, HashMap<String, String> params);
}
