/*
 * Defines the server calls that each product's client implements; SdkApi returns these clients as
 * ApiClientFenriRio or ApiClientFish. Each call takes the SdkConfig that supplies its URLs, and
 * most calls also take a parameter map. buildChargeParams and buildRoleParams take a map plus
 * charge or role data and return a map, and two helpers prepare values for URLs.
 */
package cn.welmefen.control.net;

import android.content.Context;

import cn.welmefen.common.entry.ResultInfo;
import cn.welmefen.common.entry.SdkChargeInfo;
import cn.welmefen.common.entry.SdkExtendData;
import cn.welmefen.control.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * SDK服务器接口，各产品的客户端实现
 */
public abstract class BaseApiClient {

	/**
	 * The context is not kept, so subclasses receive nothing from this constructor.
	 */
	public BaseApiClient(Context context) {
	}

	public abstract HashMap<String, String> getOtherParams(HashMap<String, String> params,
			SdkConfig config);

	protected abstract HashMap<String, String> buildChargeParams(
			HashMap<String, String> params, SdkChargeInfo chargeInfo);

	protected abstract HashMap<String, String> buildRoleParams(HashMap<String, String> params,
			SdkExtendData data);

	public abstract String downTime(SdkConfig config);

	public abstract ResultInfo sdkInit(SdkConfig config, HashMap<String, String> params);

	public abstract void refreshToken(SdkConfig config, HashMap<String, String> params);

	public abstract ResultInfo userLoginVerify(SdkConfig config, HashMap<String, String> params);

	public abstract void roleLogin(SdkConfig config, SdkExtendData data,
			HashMap<String, String> params);

	public abstract void roleCreate(SdkConfig config, SdkExtendData data,
			HashMap<String, String> params);

	public abstract void roleLevelUpdate(SdkConfig config, SdkExtendData data,
			HashMap<String, String> params);

	public abstract void sendErrorLog(SdkConfig config, String errLog);

	public abstract ResultInfo getPayMethod(SdkConfig config, HashMap<String, String> params);

	public abstract ResultInfo orderCreate(SdkConfig config, SdkChargeInfo chargeInfo,
			JSONObject json);

	public abstract ResultInfo orderNotice(SdkConfig config, String channel,
			HashMap<String, String> params);

	public abstract ResultInfo checkBindPhone(SdkConfig config, String channelName,
			HashMap<String, String> params);

	public abstract String getBindPhoneUrl(SdkConfig config, String channelName,
			HashMap<String, String> params);

	/**
	 * URL编码（UTF-8）
	 */
	protected String encodeValue(String value) {
		try {
			// Null becomes an empty string before encoding, e.g. "a b&c" becomes "a+b%26c"; if
			// UTF-8 were unsupported, the raw value would be returned instead.
			return URLEncoder.encode(formatValue(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return formatValue(value);
		}
	}

	/**
	 * null转为空串
	 */
	protected String formatValue(String value) {
		// Keeps null out of parameter strings; any other value, including an empty one, is
		// returned unchanged.
		return value == null ? "" : value;
	}
}
