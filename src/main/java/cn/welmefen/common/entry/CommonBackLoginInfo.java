/*
 * Process-wide singleton for the current login result. Code fills its public fields, and toString
 * yields the JSON sent to the game.
 */
package cn.welmefen.common.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果，toString是通知游戏的JSON
 */
public class CommonBackLoginInfo {
	/**
	 * Filled lazily by the synchronized getInstance, so every caller mutates the same object.
	 */
	private static CommonBackLoginInfo instance;

	/**
	 * String fields start as "" rather than null, so their keys always appear in the JSON, even
	 * before login.
	 */
	public String userId = "";
	public String userName = "";
	public String guid = "";
	public String cp_ext = "";
	public String new_sign = "";
	public String timestamp = "";
	public int statusCode;
	public boolean hasCheck;
	public int platformChanleId;
	public boolean isLogined;
	/**
	 * phone, is_bind_phone, is_realname, age, vip and isLogined are kept in memory only. toString
	 * does not include them.
	 */
	public String phone = "";
	public int is_bind_phone;
	public int is_realname;
	public int age;
	public int vip;
	private JSONObject sessionData;

	public static synchronized CommonBackLoginInfo getInstance() {
		if (instance == null) {
			instance = new CommonBackLoginInfo();
		}
		return instance;
	}

	public void setSessionData(JSONObject sessionData) {
		this.sessionData = sessionData;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("userName", userName);
			json.put("guid", guid);
			json.put("cp_ext", cp_ext);
			json.put("new_sign", new_sign);
			json.put("timestamp", timestamp);
			json.put("statusCode", statusCode);
			json.put("hasCheck", hasCheck);
			json.put("platformChanleId", platformChanleId);
			// A null sessionData removes the key, so it shows up only after setSessionData
			// receives a non-null object.
			json.put("sessionData", sessionData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
