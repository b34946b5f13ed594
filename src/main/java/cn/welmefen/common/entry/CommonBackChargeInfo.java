/*
 * Two public fields that toString turns into {"statusCode":…,"desc":…}. A null desc drops the key,
 * because JSONObject.put with a null value removes the mapping.
 */
package cn.welmefen.common.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值流程结果，toString是通知游戏的JSON
 */
public class CommonBackChargeInfo {
	public int statusCode;
	public String desc;

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("statusCode", statusCode);
			json.put("desc", desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
