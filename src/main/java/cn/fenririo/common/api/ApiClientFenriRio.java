package cn.fenririo.common.api;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.welmefen.common.util.CryptoUtils;
import cn.welmefen.common.util.DeviceInfo;
import cn.welmefen.common.util.Hashes;
import cn.welmefen.common.util.LogUtils;
import cn.welmefen.common.util.SecurityUtils;
import cn.welmefen.common.util.ToastUtils;
import cn.welmefen.common.entry.CommonBackLoginInfo;
import cn.welmefen.common.entry.ResultInfo;
import cn.welmefen.common.entry.SdkChargeInfo;
import cn.welmefen.common.entry.SdkExtendData;
import cn.welmefen.control.api.BaseApiClient;
import cn.welmefen.control.api.HttpHelper;
import cn.welmefen.control.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClientFenriRio extends BaseApiClient {
    private Context context;
    private static ApiClientFenriRio instance;

    public ApiClientFenriRio(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The instance is created on the first call and keeps that call's context. Later calls return
     * it and ignore their argument.
     */
    public static ApiClientFenriRio getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClientFenriRio(context);
        }
        return instance;
    }

    @Override
    public HashMap<String, String> getOtherParams(HashMap<String, String> hashMap, SdkConfig config) {
        // The caller's map is filled in place and returned, so any same-named keys the caller set
        // are overwritten. The exception is "channel", which keeps a caller-supplied value.
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }
        // A map that already holds "ac" gets game_name, model and mac passed through encode().
        // Otherwise those three are stored raw.
        if (hashMap.containsKey("ac")) {
            hashMap.put("game_name", encode(config.gameInfo.getGameName(context)));
            hashMap.put("model", encode(DeviceInfo.getModel()));
            hashMap.put("mac", encode(DeviceInfo.getMac(context)));
        } else {
            hashMap.put("game_name", config.gameInfo.getGameName(context));
            hashMap.put("model", DeviceInfo.getModel());
            hashMap.put("mac", DeviceInfo.getMac(context));
        }
        if (!hashMap.containsKey("channel"))
            hashMap.put("channel", config.channel);
        hashMap.put("from_id", config.gameInfo.getFromId(context) + "");
        hashMap.put("game_id", config.gameInfo.getGameId(context));
        hashMap.put("game_version", DeviceInfo.getAppVersion(context));
        hashMap.put("platform_version", config.platformVersion);
        hashMap.put("version", config.version);
        hashMap.put("os", "1");
        hashMap.put("screen", DeviceInfo.getScreen(context));
        hashMap.put("os_version", Build.VERSION.RELEASE);
        hashMap.put("net", DeviceInfo.getNetType(context));
        hashMap.put("operators", DeviceInfo.getOperator(context));
        hashMap.put("location", DeviceInfo.getLocation(context));
        // If reading the IMEI throws, a placeholder text is stored so the key is still present.
        try {
            hashMap.put("imei", DeviceInfo.getImei(context));
        } catch (Exception e) {
            hashMap.put("imei", "imei获取异常");
            e.printStackTrace();
        }
        hashMap.put("utma", DeviceInfo.getUtma(context));
        if (SecurityUtils.isEmulator(context))
            hashMap.put("simulator", "1");
        else
            hashMap.put("simulator", "0");
        if (SecurityUtils.isRooted())
            hashMap.put("isroot", "1");
        else
            hashMap.put("isroot", "0");
        hashMap.put("serial_number", DeviceInfo.getSerialNumber());
        hashMap.put("imsi", DeviceInfo.getImsi(context));
        hashMap.put("android_id", DeviceInfo.getAndroidId(context));
        if (!hashMap.containsKey("imei"))
            hashMap.put("imei", "imei获取失败");
        return hashMap;
    }

    @Override
    protected HashMap<String, String> buildChargeParams(HashMap<String, String> hashMap, SdkChargeInfo chargeInfo) {
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }
        // Only user_id is normalised with orEmpty. The other charge fields are stored as returned.
        // amount becomes its decimal string, e.g. 6 becomes "6".
        hashMap.put("user_id", orEmpty(chargeInfo.getUid()));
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

    @Override
    protected HashMap<String, String> buildRoleParams(HashMap<String, String> hashMap, SdkExtendData extralData) {
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }
        // user_id always comes from the current login info and replaces any caller value.
        hashMap.put("user_id", CommonBackLoginInfo.getInstance().userId);
        hashMap.put("role_id", orEmpty(extralData.getRoleId()));
        hashMap.put("role_name", orEmpty(extralData.getRoleName()));
        hashMap.put("role_level", orEmpty(extralData.getRoleLevel()));
        hashMap.put("vip_level", orEmpty(extralData.getVipLevel()));
        hashMap.put("balance", orEmpty(extralData.getUserMoney()));
        hashMap.put("server_id", orEmpty(extralData.getServceId()));
        hashMap.put("server_name", orEmpty(extralData.getServceName()));
        hashMap.put("guild_name", orEmpty(extralData.getPartyname()));
        hashMap.put("guild_id", orEmpty(extralData.getPartyid()));
        hashMap.put("fighting", orEmpty(extralData.getPower() + ""));
        // Phone and binding flags are filled from the login info only when the caller has not
        // supplied them. A missing phone is sent as "".
        if (!hashMap.containsKey("phone")) {
            if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().phone)) {
                hashMap.put("phone", CommonBackLoginInfo.getInstance().phone);
            } else {
                hashMap.put("phone", "");
            }
        }
        if (!hashMap.containsKey("is_bind_phone")) {
            hashMap.put("is_bind_phone", CommonBackLoginInfo.getInstance().is_bind_phone+"");
        }
        if (!hashMap.containsKey("is_realname")) {
            hashMap.put("is_realname", CommonBackLoginInfo.getInstance().is_realname+"");
        }
        return hashMap;
    }

    @Override
    public String downTime(SdkConfig config) {
        return HttpHelper.getString(config.downTimeUrl, null);
    }

    @Override
    public ResultInfo sdkInit(SdkConfig config, HashMap<String, String> hashMap) {
        hashMap = getOtherParams(hashMap, config);
        return HttpHelper.request(config.initUrl, null, hashMap);
    }

    @Override
    public void refreshToken(SdkConfig config, HashMap<String, String> hashMap) {
        LogUtils.d("refreshToken");
        hashMap = getOtherParams(hashMap, config);
        HttpHelper.request(config.refreshTokenUrl, null, hashMap);
    }

    @Override
    public ResultInfo userLoginVerify(SdkConfig config, HashMap<String, String> extrald) {
        LogUtils.d("user_login_verify");
        // extrald must be non-null here. containsKey runs before getOtherParams would replace a
        // null map.
        if (!extrald.containsKey("phone")) {
            if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().phone)) {
                extrald.put("phone", CommonBackLoginInfo.getInstance().phone);
            } else {
                extrald.put("phone", "");
            }
        }
        if (!extrald.containsKey("is_bind_phone")) {
            extrald.put("is_bind_phone", CommonBackLoginInfo.getInstance().is_bind_phone+"");
        }
        if (!extrald.containsKey("is_realname")) {
            extrald.put("is_realname", CommonBackLoginInfo.getInstance().is_realname+"");
        }
        extrald = getOtherParams(extrald, config);
        return HttpHelper.request(config.loginUrl, null, extrald);
    }

    @Override
    public void roleLogin(SdkConfig config, SdkExtendData extralData, HashMap<String, String> hashMap) {
        // Role reports are skipped entirely until a login has set userId.
        if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            LogUtils.d("role_login");
            hashMap = getOtherParams(hashMap, config);
            // Role fields are added after the common device fields, so they win on any shared key.
            hashMap = buildRoleParams(hashMap, extralData);
            HttpHelper.request(config.roleLoginUrl, null, hashMap);
        }
    }

    @Override
    public void roleCreate(SdkConfig config, SdkExtendData extralData, HashMap<String, String> hashMap) {
        if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            LogUtils.d("role_create");
            hashMap = getOtherParams(hashMap, config);
            hashMap = buildRoleParams(hashMap, extralData);
            HttpHelper.request(config.roleCreateUrl, null, hashMap);
        }
    }

    @Override
    public void roleLevelUpdate(SdkConfig config, SdkExtendData extralData, HashMap<String, String> hashMap) {
        if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            LogUtils.d("role_level_update");
            hashMap = getOtherParams(hashMap, config);
            hashMap = buildRoleParams(hashMap, extralData);
            HttpHelper.request(config.roleLevelUrl, null, hashMap);
        }
    }

    @Override
    public void sendErrorLog(SdkConfig config, String mLogMessage) {
        Log.e("commonsdk", "send_error_log");
        HashMap<String, String> param = new HashMap<String, String>();
        HashMap<String, String> mparam = getOtherParams(param, config);
        // "data" is added after the common params, so they cannot overwrite the log message.
        mparam.put("data", mLogMessage);
        Log.e("commonsdk", "utma=" + mparam.get("utma"));
        HttpHelper.request(config.errorLogUrl, null, mparam);
    }

    @Override
    public ResultInfo getPayMethod(SdkConfig config, HashMap<String, String> hashMap) {
        LogUtils.d("get_pay_method");
        hashMap = getOtherParams(hashMap, config);
        return HttpHelper.request(config.payMethodUrl, null, hashMap);
    }

    @Override
    public ResultInfo orderCreate(SdkConfig config, SdkChargeInfo chargeInfo, JSONObject extralData) {
        LogUtils.d("order_create");
        // A fresh map is built here, and charge fields overwrite any common field with the same
        // key.
        HashMap<String, String> map = getOtherParams(null, config);
        map = buildChargeParams(map, chargeInfo);
        // "ext" is sent only when extra data is given.
        if (extralData != null)
            map.put("ext", extralData.toString());
        return HttpHelper.request(config.orderUrl, null, map);
    }

    @Override
    public ResultInfo orderNotice(SdkConfig config, String payType, HashMap<String, String> hashMap) {
        ResultInfo info = null;
        hashMap = getOtherParams(hashMap, config);
        String mUrl = null;
        // Only these pay types resolve to a notify URL. Any other type returns null without a
        // request, and payType must be non-null.
        if (payType.equals("yaowanqq") || payType.equals("chmsdk") || payType.equals("qq3k") || payType.equals("yyb3k") || payType.equals("qq")) {
            mUrl = config.txPayUrl;
        }
        if (mUrl == null) {
            Log.e("commonsdk", "orderNotice url is null");
            // The toast runs on a new thread that prepares its own Looper, because the toast needs
            // one off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    ToastUtils.show(context, "支付通知url为空");
                    Looper.loop();
                }
            }).start();
        } else {
            info = HttpHelper.request(mUrl, null, hashMap);
        }
        return info;
    }

    public ResultInfo checkBindPhone(SdkConfig config, String url, HashMap<String,String> hashMap){
        hashMap = getOtherParams(hashMap,config);
        return HttpHelper.request(config.checkBindPhoneUrl,null,hashMap);
    }

    public String getBindPhoneUrl(SdkConfig config, String url, HashMap<String, String> hashMap) {
        hashMap = getOtherParams(hashMap, config);
        String mUrl = config.bindPhoneUrl;
        JSONObject json = new JSONObject();
        if (hashMap != null) {
            Set<Map.Entry<String, String>> set = hashMap.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String ts = System.currentTimeMillis() + "";
        String tsData = Hashes.hash(ts + SecurityUtils.getSignKey());
        String sKey = Hashes.hash(tsData);
        // Each call derives a fresh key from the current time: ts is hashed with the sign key into
        // tsData, tsData is hashed into sKey, and the key comes from sKey doubled. Only tsData is
        // sent, as "ts".
        String key = SecurityUtils.deriveKey(sKey + sKey);
        String p = CryptoUtils.encrypt(json.toString(), key);
        LogUtils.d("json=" + json.toString());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p", p));
        params.add(new BasicNameValuePair("ts", tsData));
        StringBuffer stringBuffer = new StringBuffer("");
        // Parameters are appended with '&' only, so bindPhoneUrl must already contain a query
        // string.
        stringBuffer.append("&p=" + p);
        stringBuffer.append("&ts=" + tsData);
        LogUtils.d("url=" + mUrl + stringBuffer.toString());
        return mUrl + stringBuffer.toString();
    }

    //订单状态查询接口
    public ResultInfo getOrderState(SdkConfig config, String url, HashMap<String, String> hashMap) {
        hashMap = getOtherParams(hashMap, config);
        return HttpHelper.request(config.orderStatusUrl, null, hashMap);
    }
}
