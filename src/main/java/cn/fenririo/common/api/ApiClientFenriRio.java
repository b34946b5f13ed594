/*
 * Builds the form parameters for each SDK server call and posts them through HttpRequester. Every
 * method here that sends a request, except downTime, first passes its map through getOtherParams,
 * which adds game, device and SDK-version fields taken from SdkConfig and DeviceUtil. Charge and
 * role calls then add their own fields with buildChargeParams or buildRoleParams. Role, phone and
 * binding fields are read from the shared CommonBackLoginInfo singleton, so the role calls send
 * nothing until its userId is set. Each endpoint comes from a field of the SdkConfig passed in,
 * and getBindPhoneUrl returns an encrypted URL instead of sending anything.
 */
package cn.fenririo.common.api;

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

public class ApiClientFenriRio extends BaseApiClient {
    /**
     * Used for the DeviceUtil and game-info lookups and for the toast shown by orderNotice.
     */
    private Context context;
    /**
     * Created by the first getInstance call. The Context passed to later calls is ignored, because
     * the stored instance already holds the first one.
     */
    private static ApiClientFenriRio instance;

    public ApiClientFenriRio(Context context) {
        super(context);
        this.context = context;
    }

    public static ApiClientFenriRio getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClientFenriRio(context);
        }
        return instance;
    }

    /**
     * Fills the given map in place and returns it, or builds a new map when given null. Every key
     * written here replaces a value the caller put under the same name, except channel, which is
     * only added when the map lacks it.
     */
    @Override
    public HashMap<String, String> getOtherParams(HashMap<String, String> hashMap, SdkConfig config) {
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }
        // A map that already holds "ac" gets game_name, model and mac passed through encodeValue().
        // Otherwise those three are stored raw.
        if (hashMap.containsKey("ac")) {
            hashMap.put("game_name", encodeValue(config.gameInfo.getGameName(context)));
            hashMap.put("model", encodeValue(DeviceUtil.getModel()));
            hashMap.put("mac", encodeValue(DeviceUtil.getMac(context)));
        } else {
            hashMap.put("game_name", config.gameInfo.getGameName(context));
            hashMap.put("model", DeviceUtil.getModel());
            hashMap.put("mac", DeviceUtil.getMac(context));
        }
        if (!hashMap.containsKey("channel"))
            hashMap.put("channel", config.channel);
        // Concatenating with an empty string turns the from id into text, so a value of 12 is sent
        // as "12".
        hashMap.put("from_id", config.gameInfo.getFromId(context) + "");
        hashMap.put("game_id", config.gameInfo.getGameId(context));
        hashMap.put("game_version", DeviceUtil.getAppVersion(context));
        hashMap.put("platform_version", config.platformVersion);
        hashMap.put("version", config.version);
        // os is the fixed value "1" on every request from this client.
        hashMap.put("os", "1");
        hashMap.put("screen", DeviceUtil.getScreen(context));
        hashMap.put("os_version", Build.VERSION.RELEASE);
        hashMap.put("net", DeviceUtil.getNetType(context));
        hashMap.put("operators", DeviceUtil.getOperators(context));
        hashMap.put("location", DeviceUtil.getLocation(context));
        // A failure while reading the IMEI does not stop the request. A fixed error text is sent
        // under imei instead.
        try {
            hashMap.put("imei", DeviceUtil.getImei(context));
        } catch (Exception e) {
            hashMap.put("imei", "imei获取异常");
            e.printStackTrace();
        }
        hashMap.put("utma", DeviceUtil.getUtma(context));
        // The simulator and root checks are each sent as "1" or "0".
        if (SecurityUtil.isSimulator(context))
            hashMap.put("simulator", "1");
        else
            hashMap.put("simulator", "0");
        if (SecurityUtil.isRoot())
            hashMap.put("isroot", "1");
        else
            hashMap.put("isroot", "0");
        hashMap.put("serial_number", DeviceUtil.getSerialNumber());
        hashMap.put("imsi", DeviceUtil.getImsi(context));
        hashMap.put("android_id", DeviceUtil.getAndroidId(context));
        if (!hashMap.containsKey("imei"))
            hashMap.put("imei", "imei获取失败");
        return hashMap;
    }

    /**
     * Adds the order fields from chargeInfo to the map, or to a new map when given null, and
     * returns it. These keys replace any of the same name already present, including ones set by
     * getOtherParams.
     */
    @Override
    protected HashMap<String, String> buildChargeParams(HashMap<String, String> hashMap, SdkChargeInfo chargeInfo) {
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }
        // Only user_id is normalised with formatValue. The other charge fields are stored as returned.
        // amount becomes its decimal string, e.g. 6 becomes "6".
        hashMap.put("user_id", formatValue(chargeInfo.getUid()));
        hashMap.put("server_id", chargeInfo.getServerId());
        hashMap.put("server_name", chargeInfo.getServerName());
        hashMap.put("role_id", chargeInfo.getRoleId());
        hashMap.put("role_name", chargeInfo.getRoleName());
        hashMap.put("role_level", chargeInfo.getRoleLevel());
        hashMap.put("amount", "" + chargeInfo.getAmount());
        hashMap.put("notify_url", chargeInfo.getCallbackURL());
        hashMap.put("callback_info", chargeInfo.getCallBackInfoCP());
        return hashMap;
    }

    /**
     * Adds the role fields from extendData to the map, or to a new map when given null, and
     * returns it.
     */
    @Override
    protected HashMap<String, String> buildRoleParams(HashMap<String, String> hashMap, SdkExtendData extendData) {
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }
        // user_id comes from the stored login info and not from extendData. Unlike the fields
        // below, it is not passed through formatValue.
        hashMap.put("user_id", CommonBackLoginInfo.getInstance().userId);
        hashMap.put("role_id", formatValue(extendData.getRoleId()));
        hashMap.put("role_name", formatValue(extendData.getRoleName()));
        hashMap.put("role_level", formatValue(extendData.getRoleLevel()));
        hashMap.put("vip_level", formatValue(extendData.getVipLevel()));
        hashMap.put("balance", formatValue(extendData.getUserMoney()));
        hashMap.put("server_id", formatValue(extendData.getServceId()));
        hashMap.put("server_name", formatValue(extendData.getServceName()));
        hashMap.put("guild_name", formatValue(extendData.getPartyname()));
        hashMap.put("guild_id", formatValue(extendData.getPartyid()));
        // The power value is made into text by concatenation before it reaches formatValue.
        hashMap.put("fighting", formatValue(extendData.getPower() + ""));
        // The phone and the two flags below only fill gaps, so values the caller already supplied
        // are kept. An empty or null stored phone is sent as an empty string.
        if (!hashMap.containsKey("phone")) {
            if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().phone)) {
                hashMap.put("phone", CommonBackLoginInfo.getInstance().phone);
            } else {
                hashMap.put("phone", "");
            }
        }
        if (!hashMap.containsKey("is_bind_phone")) {
            // The stored flag is sent as its text form through concatenation.
            hashMap.put("is_bind_phone", CommonBackLoginInfo.getInstance().is_bind_phone+"");
        }
        if (!hashMap.containsKey("is_realname")) {
            hashMap.put("is_realname", CommonBackLoginInfo.getInstance().is_realname+"");
        }
        return hashMap;
    }

    /**
     * Reads downTimeUrl with no parameters and returns the raw response text rather than a
     * ResultInfo.
     */
    @Override
    public String downTime(SdkConfig config) {
        return HttpRequester.fetch(config.downTimeUrl, null);
    }

    /**
     * Adds the common fields and returns the parsed response from initUrl.
     */
    @Override
    public ResultInfo sdkInit(SdkConfig config, HashMap<String, String> hashMap) {
        hashMap = getOtherParams(hashMap, config);
        return HttpRequester.request(config.initUrl, null, hashMap);
    }

    /**
     * Sends the common fields to refreshTokenUrl and discards the response.
     */
    @Override
    public void refreshToken(SdkConfig config, HashMap<String, String> hashMap) {
        LogUtil.log("refreshToken");
        hashMap = getOtherParams(hashMap, config);
        HttpRequester.request(config.refreshTokenUrl, null, hashMap);
    }

    /**
     * Adds the phone and verification flags before the common fields, then returns the result from
     * loginVerifyUrl.
     */
    @Override
    public ResultInfo userLoginVerify(SdkConfig config, HashMap<String, String> params) {
        LogUtil.log("user_login_verify");
        // params must be non-null here. containsKey runs before getOtherParams would replace a
        // null map.
        if (!params.containsKey("phone")) {
            if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().phone)) {
                params.put("phone", CommonBackLoginInfo.getInstance().phone);
            } else {
                params.put("phone", "");
            }
        }
        if (!params.containsKey("is_bind_phone")) {
            params.put("is_bind_phone", CommonBackLoginInfo.getInstance().is_bind_phone+"");
        }
        if (!params.containsKey("is_realname")) {
            params.put("is_realname", CommonBackLoginInfo.getInstance().is_realname+"");
        }
        // getOtherParams writes none of the phone or flag keys, so the values set above survive
        // it.
        params = getOtherParams(params, config);
        return HttpRequester.request(config.loginVerifyUrl, null, params);
    }

    /**
     * Does nothing unless a login has stored a userId. buildRoleParams runs after getOtherParams,
     * so its role fields replace any keys of the same name the caller supplied.
     */
    @Override
    public void roleLogin(SdkConfig config, SdkExtendData extendData, HashMap<String, String> hashMap) {
        if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            LogUtil.log("role_login");
            hashMap = getOtherParams(hashMap, config);
            hashMap = buildRoleParams(hashMap, extendData);
            HttpRequester.request(config.roleLoginUrl, null, hashMap);
        }
    }

    /**
     * Same userId check and the same order of steps as roleLogin, posted to roleCreateUrl.
     */
    @Override
    public void roleCreate(SdkConfig config, SdkExtendData extendData, HashMap<String, String> hashMap) {
        if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            LogUtil.log("role_create");
            hashMap = getOtherParams(hashMap, config);
            hashMap = buildRoleParams(hashMap, extendData);
            HttpRequester.request(config.roleCreateUrl, null, hashMap);
        }
    }

    /**
     * Same userId check and the same order of steps as roleLogin, posted to roleLevelUpdateUrl.
     */
    @Override
    public void roleLevelUpdate(SdkConfig config, SdkExtendData extendData, HashMap<String, String> hashMap) {
        if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            LogUtil.log("role_level_update");
            hashMap = getOtherParams(hashMap, config);
            hashMap = buildRoleParams(hashMap, extendData);
            HttpRequester.request(config.roleLevelUpdateUrl, null, hashMap);
        }
    }

    /**
     * Starts from a fresh map, so the report carries only the common fields plus the error text
     * under data. The utma value being sent is also written to the system log.
     */
    @Override
    public void sendErrorLog(SdkConfig config, String errLog) {
        Log.e("commonsdk", "send_error_log");
        HashMap<String, String> params = getOtherParams(new HashMap<String, String>(), config);
        params.put("data", errLog);
        Log.e("commonsdk", "utma=" + params.get("utma"));
        HttpRequester.request(config.errorLogUrl, null, params);
    }

    /**
     * Adds the common fields and returns the parsed payment-method list from payMethodUrl.
     */
    @Override
    public ResultInfo getPayMethod(SdkConfig config, HashMap<String, String> hashMap) {
        LogUtil.log("get_pay_method");
        hashMap = getOtherParams(hashMap, config);
        return HttpRequester.request(config.payMethodUrl, null, hashMap);
    }

    /**
     * Passing null to getOtherParams builds a new map. Charge fields are added after the device
     * fields, and ext carries the JSON text of extraData only when it is non-null.
     */
    @Override
    public ResultInfo orderCreate(SdkConfig config, SdkChargeInfo chargeInfo, JSONObject extraData) {
        LogUtil.log("order_create");
        HashMap<String, String> map = getOtherParams(null, config);
        map = buildChargeParams(map, chargeInfo);
        if (extraData != null)
            map.put("ext", extraData.toString());
        return HttpRequester.request(config.orderCreateUrl, null, map);
    }

    /**
     * payType must be non-null. Only the five pay types listed map to orderNoticeUrl. Any other
     * pay type leaves url null, so nothing is sent, a toast is shown and null is returned.
     */
    @Override
    public ResultInfo orderNotice(SdkConfig config, String payType, HashMap<String, String> hashMap) {
        ResultInfo info = null;
        hashMap = getOtherParams(hashMap, config);
        String url = null;
        if (payType.equals("yaowanqq") || payType.equals("chmsdk") || payType.equals("qq3k") || payType.equals("yyb3k") || payType.equals("qq")) {
            url = config.orderNoticeUrl;
        }
        if (url == null) {
            Log.e("commonsdk", "orderNotice url is null");
            // Looper.prepare gives this worker thread the message loop it needs to show a toast
            // off the UI thread, and loop() then runs that loop on the thread.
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
            info = HttpRequester.request(url, null, hashMap);
        }
        return info;
    }

    /**
     * Adds the common fields to the caller's map and returns the parsed result from
     * checkBindPhoneUrl.
     */
    public ResultInfo checkBindPhone(SdkConfig config, String channelName, HashMap<String,String> hashMap){
        hashMap = getOtherParams(hashMap,config);
        return HttpRequester.request(config.checkBindPhoneUrl,null,hashMap);
    }

    /**
     * Returns a URL rather than sending a request. Every parameter is packed into one JSON object,
     * which is encrypted and appended as p together with a derived ts value.
     */
    public String getBindPhoneUrl(SdkConfig config, String channelName, HashMap<String, String> hashMap) {
        hashMap = getOtherParams(hashMap, config);
        String url = config.bindPhoneUrl;
        JSONObject json = new JSONObject();
        if (hashMap != null) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The cipher key is derived from the current time in milliseconds. The time plus the sign
        // key is hashed into tsData, tsData is hashed again into sKey, and sKey written twice in a
        // row and then encoded becomes the key. The URL carries tsData, not the raw time.
        String ts = System.currentTimeMillis() + "";
        String tsData = HashUtil.hash(ts + SecurityUtil.getSignKey());
        String sKey = HashUtil.hash(tsData);
        String key = SecurityUtil.encode(sKey + sKey);
        String p = CipherUtil.encrypt(json.toString(), key);
        LogUtil.log("json=" + json.toString());
        // Each part begins with "&", so it extends a query string that bindPhoneUrl already
        // contains.
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append("&p=" + p);
        stringBuffer.append("&ts=" + tsData);
        LogUtil.log("url=" + url + stringBuffer.toString());
        return url + stringBuffer.toString();
    }

    //订单状态查询接口
    public ResultInfo getOrderState(SdkConfig config, String url, HashMap<String, String> hashMap) {
        // Adds the common fields to the caller's map before posting it to orderStateUrl.
        hashMap = getOtherParams(hashMap, config);
        return HttpRequester.request(config.orderStateUrl, null, hashMap);
    }
}
