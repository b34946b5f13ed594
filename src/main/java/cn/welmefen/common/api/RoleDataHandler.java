/*
 * Two role reports, both taking the current Activity and an SdkExtendData.
 */
package cn.welmefen.common.api;

import android.app.Activity;

import cn.welmefen.common.entry.SdkExtendData;

public interface RoleDataHandler {
	void submitRoleData(Activity activity, SdkExtendData extendData);

	void submitRoleLevel(Activity activity, SdkExtendData extendData);
}
