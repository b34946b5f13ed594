/*
 * Builds and sends this platform's HTTP requests. Each endpoint merges the caller's parameters
 * with the common device, game and configuration fields from getOtherParams, adds role or charge
 * fields where needed, and posts the map through HttpRequester to a URL taken from SdkConfig.
 * Login state comes from the CommonBackLoginInfo singleton, which supplies the user id, phone and
 * binding flags and gates the three role reports. Parameter maps are changed in place, so a map
 * passed in comes back filled. getBindPhoneUrl instead encrypts the parameters into the query of a
 * page URL.
 */
package cn.callenia.common.api;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.welmefen.common.util.CipherUtil;
import cn.welmefen.common.util.DeviceUtil;
import cn.welmefen.common.util.HashUtil;
import cn.welmefen.common.util.LogUtil;
import cn.welmefen.common.util.SecurityUtil;
import cn.welmefen.common.util.ToastUtil;
import cn.welmefen.common.entry.CommonBackLoginInfo;
import cn.welmefen.common.entry.ResultInfo;
import cn.welmefen.common.entry.SdkChargeInfo;
import cn.welmefen.common.entry.SdkExtendData;
import cn.welmefen.control.net.BaseApiClient;
import cn.welmefen.control.net.HttpRequester;
import cn.welmefen.control.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClientFish extends BaseApiClient {
	/**
	 * Kept from construction for device lookups and for the order-notice toast.
	 */
	private Context context;

	private static ApiClientFish instance;

	public ApiClientFish(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static ApiClientFish getInstance(Context context) {
		// Created on the first call with that call's context; later calls ignore their argument
		// and return the same client.
		if (instance == null) {
			instance = new ApiClientFish(context);
		}
		return instance;
	}

	/*
	 * 配置参数
	 */
	@Override
	public HashMap<String, String> getOtherParams(
			HashMap<String, String> params, SdkConfig config) {
		// A null map is replaced with a new one, so callers may pass null and use the returned
		// map.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		// When the map already holds an ac key, game name, model and MAC go through encodeValue;
		// otherwise they are stored raw.
		if (params.containsKey("ac")) {
			params.put("game_name", encodeValue(config.gameInfo.getGameName(this.context)));
			params.put("model", encodeValue(DeviceUtil.getModel()));
			params.put("mac", encodeValue(DeviceUtil.getMac(this.context)));
		} else {
			params.put("game_name", config.gameInfo.getGameName(this.context));
			params.put("model", DeviceUtil.getModel());
			params.put("mac", DeviceUtil.getMac(this.context));
		}
		// A channel the caller supplied is kept, and the config channel is only a default. The
		// common fields after this overwrite any caller value under the same key.
		if (!params.containsKey("channel")) {
			params.put("channel", config.channel);
		}
		params.put("from_id", "" + config.gameInfo.getFromId(this.context));
		params.put("game_id", config.gameInfo.getGameId(this.context));
		params.put("game_version", DeviceUtil.getAppVersion(this.context));
		params.put("platform_version", config.platformVersion);
		params.put("version", config.version);
		params.put("os", "1");
		params.put("screen", DeviceUtil.getScreen(this.context));
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("net", DeviceUtil.getNetType(this.context));
		params.put("operators", DeviceUtil.getOperators(this.context));
		params.put("location", DeviceUtil.getLocation(this.context));
		try {
			// When getImei throws, the key holds a fixed error text instead of a device value, and
			// the request still goes out.
			params.put("imei", DeviceUtil.getImei(this.context));
		} catch (Exception e) {
			params.put("imei", "imei获取异常");
			e.printStackTrace();
		}
		params.put("utma", DeviceUtil.getUtma(this.context));
		// The simulator and root checks are sent as the strings 1 or 0.
		if (SecurityUtil.isSimulator(this.context))
			params.put("simulator", "1");
		else {
			params.put("simulator", "0");
		}
		if (SecurityUtil.isRoot())
			params.put("isroot", "1");
		else {
			params.put("isroot", "0");
		}
		params.put("serial_number", DeviceUtil.getSerialNumber());
		params.put("imsi", DeviceUtil.getImsi(this.context));
		params.put("android_id", DeviceUtil.getAndroidId(this.context));
		if (!params.containsKey("imei")) {
			params.put("imei", "imei获取失败");
		}
		return params;
	}

	/*
	 * 充值配置参数
	 */
	@Override
	protected HashMap<String, String> buildChargeParams(HashMap<String, String> params,
			SdkChargeInfo chargeInfo) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		// Only user_id goes through formatValue. The other charge values are stored as their
		// getters return them, and amount becomes text by concatenation.
		params.put("user_id", formatValue(chargeInfo.getUid()));
		params.put("server_id", chargeInfo.getServerId());
		params.put("server_name", chargeInfo.getServerName());
		params.put("role_id", chargeInfo.getRoleId());
		params.put("role_name", chargeInfo.getRoleName());
		params.put("role_level", chargeInfo.getRoleLevel());
		params.put("amount", "" + chargeInfo.getAmount());
		params.put("notify_url", chargeInfo.getCallbackURL());
		params.put("callback_info", chargeInfo.getCallBackInfoCP());
		return params;
	}

	/*
	 * 游戏内配置参数
	 */
	@Override
	protected HashMap<String, String> buildRoleParams(HashMap<String, String> params,
			SdkExtendData data) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		// The user id comes from the login singleton, not from data. The role fields pass through
		// formatValue, and power is first turned into text by concatenation.
		params.put("user_id", CommonBackLoginInfo.getInstance().userId);
		params.put("role_id", formatValue(data.getRoleId()));
		params.put("role_name", formatValue(data.getRoleName()));
		params.put("role_level", formatValue(data.getRoleLevel()));
		params.put("vip_level", formatValue(data.getVipLevel()));
		params.put("balance", formatValue(data.getUserMoney()));
		params.put("server_id", formatValue(data.getServceId()));
		params.put("server_name", formatValue(data.getServceName()));
		params.put("guild_name", formatValue(data.getPartyname()));
		params.put("guild_id", formatValue(data.getPartyid()));
		params.put("fighting", formatValue(data.getPower() + ""));
		// phone, is_bind_phone and is_realname come from the login singleton only when the caller
		// has not supplied them; with no stored phone, an empty string is sent.
		if (!params.containsKey("phone")) {
			if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().phone)) {
				params.put("phone", CommonBackLoginInfo.getInstance().phone);
			} else {
				params.put("phone", "");
			}
		}
		if (!params.containsKey("is_bind_phone")) {
			params.put("is_bind_phone", "" + CommonBackLoginInfo.getInstance().is_bind_phone);
		}
		if (!params.containsKey("is_realname")) {
			params.put("is_realname", "" + CommonBackLoginInfo.getInstance().is_realname);
		}

		return params;
	}

	/**
	 * Time
	 */
	@Override
	public String downTime(SdkConfig config) {
		// Returns the raw response text from the configured time URL, fetched with no parameters.
		return HttpRequester.fetch(config.downTimeUrl, null);

	}

	/**
	 * sdk初始化接口
	 * <p>
	 * 获取initInfo包装到请求
	 */
	@Override
	public ResultInfo sdkInit(SdkConfig config, HashMap<String, String> params) {
		HashMap<String, String> newParams = getOtherParams(params, config);
		// sdkInit, getPayMethod, checkBindPhone and getOrderState only add the common fields
		// before posting.
		return HttpRequester.request(config.initUrl, null, newParams);
	}

	/**
	 * 刷新token
	 */
	@Override
	public void refreshToken(SdkConfig config, HashMap<String, String> params) {
		LogUtil.log("refreshToken");
		HashMap<String, String> newParams = getOtherParams(params, config);
		// The response is discarded, so the caller learns nothing about success or failure.
		HttpRequester.request(config.refreshTokenUrl, null, newParams);
	}

	/**
	 * 用户如果成功登录进行服务器验证
	 */
	@Override
	public ResultInfo userLoginVerify(SdkConfig config,
			HashMap<String, String> params) {
		LogUtil.log("user_login_verify");
		// Same phone and binding defaults as buildRoleParams, added before the common fields.
		// Unlike the other endpoints, params must be non-null here, since containsKey is called on
		// it directly.
		if (!params.containsKey("phone")) {
			if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().phone)) {
				params.put("phone", CommonBackLoginInfo.getInstance().phone);
			} else {
				params.put("phone", "");
			}
		}
		if (!params.containsKey("is_bind_phone")) {
			params.put("is_bind_phone", "" + CommonBackLoginInfo.getInstance().is_bind_phone);
		}
		if (!params.containsKey("is_realname")) {
			params.put("is_realname", "" + CommonBackLoginInfo.getInstance().is_realname);
		}
		HashMap<String, String> newParams = getOtherParams(params, config);
		return HttpRequester.request(config.loginVerifyUrl, null, newParams);
	}

	/**
	 * 角色登录接口
	 * 
	 * @param config
	 * @param data
	 * @param params
	 */
	@Override
	public void roleLogin(SdkConfig config, SdkExtendData data,
			HashMap<String, String> params) {
		// Role reports are skipped silently while no user id is stored. Common fields go in first
		// and role fields second, so role values replace any caller values with the same names.
		if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
			LogUtil.log("role_login");
			HashMap<String, String> newParams = buildRoleParams(getOtherParams(
					params, config), data);
			HttpRequester.request(config.roleLoginUrl, null, newParams);
		}

	}

	/**
	 * 角色创建接口
	 * 
	 * @param config
	 * @param data
	 * @param params
	 */
	@Override
	public void roleCreate(SdkConfig config, SdkExtendData data,
			HashMap<String, String> params) {
		// Same login gate and parameter order as roleLogin.
		if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
			LogUtil.log("role_create");
			HashMap<String, String> newParams = buildRoleParams(
					getOtherParams(params, config), data);
			HttpRequester.request(config.roleCreateUrl, null, newParams);
		}

	}

	/**
	 * 角色升级接口
	 * 
	 * @param config
	 * @param data
	 * @param params
	 */
	@Override
	public void roleLevelUpdate(SdkConfig config, SdkExtendData data,
			HashMap<String, String> params) {
		// Same login gate and parameter order as roleLogin.
		if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
			LogUtil.log("role_level_update");
			HashMap<String, String> newParams = buildRoleParams(
					getOtherParams(params, config), data);
			HttpRequester.request(config.roleLevelUpdateUrl, null, newParams);
		}

	}

	/**
	 * 发送日志接口
	 * 
	 * @param config
	 * @param errLog
	 */
	@Override
	public void sendErrorLog(SdkConfig config, String errLog) {
		Log.e("commonsdk", "send_error_log");

		// Starts from an empty map, so an error report carries only the common fields plus the log
		// text under data.
		HashMap<String, String> otherParams = this.getOtherParams(
				new HashMap<String, String>(), config);

		otherParams.put("data", errLog);
		// utma is read back only to write it to the error output.
		String utma = otherParams.get("utma");
		Log.e("commonsdk", "utma=" + utma);
		HttpRequester.request(config.errorLogUrl, null, otherParams);
	}

	/**
	 * 获取支付方式接口
	 */
	@Override
	public ResultInfo getPayMethod(SdkConfig config, HashMap<String, String> params) {
		LogUtil.log("get_pay_method");
		HashMap<String, String> newParams = getOtherParams(params, config);
		return HttpRequester.request(config.payMethodUrl, null, newParams);
	}

	/**
	 * 支付
	 */
	@Override
	public ResultInfo orderCreate(SdkConfig config, SdkChargeInfo chargeInfo,
			JSONObject json) {
		LogUtil.log("order_create");
		// getOtherParams with null creates the map, and buildChargeParams adds to that same
		// object, so its return value is not needed.
		HashMap<String, String> params = this.getOtherParams(null, config);
		this.buildChargeParams(params, chargeInfo);
		// ext, the JSON text of the extra data, is sent only when json is given.
		if (json != null) {
			params.put("ext", json.toString());
		}
		return HttpRequester.request(config.orderCreateUrl, null, params);
	}

	/**
	 * 支付成功通知
	 * 
	 * @param config
	 * @param channel
	 * @param params
	 * @return
	 */
	@Override
	public ResultInfo orderNotice(SdkConfig config, String channel,
			HashMap<String, String> params) {
		ResultInfo result = null;
		// The common fields are added before the channel is checked; channel must be non-null
		// because equals is called on it.
		params = getOtherParams(params, config);
		String url = null;
		// Only these five channel names get a notice URL. Any other channel sends no request, and
		// the method returns null.
		if (channel.equals("yaowanqq") || channel.equals("chmsdk")
				|| channel.equals("qq3k") || channel.equals("yyb3k")
				|| channel.equals("qq")) {
			url = config.orderNoticeUrl;
		}
		if (url == null) {
			// With no URL, a new thread shows the toast so the caller is not held up and gets null
			// at once.
			Log.e("commonsdk", "orderNotice url is null");
			// Toast needs a thread with a Looper, so one is prepared here. Looper.loop() keeps
			// this thread running until the toast has been shown.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					ToastUtil.show(context, "支付通知url为空");
					ToastUtil.quitLooperAfterToast();
					Looper.loop();
				}
			}).start();
		} else {
			result = HttpRequester.request(url, null, params);
		}
		return result;
	}

	/*
	 * 用户账号绑定手机
	 */
	public ResultInfo checkBindPhone(SdkConfig config,
			String channelName, HashMap<String, String> params) {
		params = this.getOtherParams(params, config);
		return HttpRequester.request(config.checkBindPhoneUrl,
				null, params);
	}

	/**
	 * 获取绑定页面url
	 * 
	 * @param config
	 * @param channelName
	 * @param params
	 * @return
	 */
	public String getBindPhoneUrl(SdkConfig config, String channelName,
			HashMap<String, String> params) {
		// The merged parameters become one flat JSON object; a JSONException on an entry drops
		// only that entry.
		params = this.getOtherParams(params, config);
		String url = config.bindPhoneUrl;
		JSONObject json = new JSONObject();
		if (params != null) {
			for (Map.Entry<String, String> m : params.entrySet()) {
				String key = m.getKey();
				String value = m.getValue();
				try {
					json.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		String currentTime = "" + System.currentTimeMillis();
		// The first hash covers the current time in milliseconds plus SecurityUtil's sign key.
		// That hash is hashed again, doubled and encoded to form the cipher key. Only the first
		// hash travels in the URL, as ts; the cipher key itself is never sent.
		String key = HashUtil.hash(currentTime + SecurityUtil.getSignKey());
		String md5Key1 = HashUtil.hash(key);
		String finalKey = SecurityUtil.encode(md5Key1 + md5Key1);
		String postParams = CipherUtil.encrypt(
				json.toString(), finalKey);
		LogUtil.log("json=" + json.toString());

		// p and ts are appended straight after bindPhoneUrl, each with a leading &; no ? is
		// inserted.
		StringBuffer sb = new StringBuffer("");
		sb.append("&p=" + postParams);
		sb.append("&ts=" + key);
		LogUtil.log("url=" + url + sb.toString());
		return url + sb.toString();
	}

	/**
	 * 查询订单变现状态
	 * 
	 * @param config
	 * @param gameCode
	 * @param params
	 * @return
	 */
	public ResultInfo getOrderState(SdkConfig config, String gameCode,
			HashMap<String, String> params) {
		params = this.getOtherParams(params, config);
		return HttpRequester.request(config.orderStateUrl, null,
				params);
	}

}
