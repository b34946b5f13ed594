/*
 * Adapts the Huawei HMS game and pay APIs to the common channel interfaces. init reads the app ID,
 * merchant ID and signing key from metadata, builds one HuaweiApiClient and starts connecting;
 * login, pay, the float window and player-info saving all go through that client. login hands the
 * player ID and a JSON of sign fields to the shared LoginCallback, and caches playerId and
 * authSign for getAccount, getToken and isSessionValid. pay builds a PayReq from the charge info
 * and signs its sorted fields with the RSA key. PayResultCallback and onActivityResult then report
 * the outcome through the same LoginCallback, so init must run before login, pay or
 * onFocusChanged.
 */
package cn.welmefen.common.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.welmefen.common.api.ChannelExtension;
import cn.welmefen.common.api.ChannelSdk;
import cn.welmefen.common.api.LoginCallback;
import cn.welmefen.common.api.SdkCallback;
import cn.welmefen.common.entry.CommonBackLoginInfo;
import cn.welmefen.common.entry.ResultInfo;
import cn.welmefen.common.entry.SdkChargeInfo;
import cn.welmefen.common.entry.SdkExtendData;
import cn.welmefen.common.entry.SdkInitInfo;
import cn.welmefen.common.entry.SdkLoginInfo;
import cn.welmefen.common.util.ChargeUtil;
import cn.welmefen.common.util.LogUtil;
import cn.welmefen.common.util.MetaDataUtil;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.GameLoginHandler;
import com.huawei.hms.support.api.game.GameLoginResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.SavePlayerInfoResult;
import com.huawei.hms.support.api.game.ShowFloatWindowResult;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.log.HMSDebugger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiChannel implements ChannelSdk, ChannelExtension, UserImpl,
        PlatformImpl {
    /**
     * Built in init and shared by every HMS call; it stays null if init returns early on missing
     * parameters, and only onDestroy and isSessionValid check for null.
     */
    private HuaweiApiClient huaweiClient;
    private Activity activity;
    private MetaDataUtil metaDataUtil;
    private SdkCallback sdkCallback;
    /**
     * Passed to startResolutionForResult when the pay screen is launched; onActivityResult matches
     * it to report the pay outcome.
     */
    private final int resolutionRequestCode = 4001;
    // 应用ID
    String appId;
    // 商户ID
    String cpId;
    // 支付签名用的私钥
    String privateKey;

    /**
     * Receives both login outcomes and pay outcomes (onPayResult) from login, pay,
     * PayResultCallback and onActivityResult.
     */
    LoginCallback loginCallback;
    // 登录得到的玩家id和签名
    private String playerId;
    /**
     * Game auth signature from the last verified login, returned by getToken.
     */
    private String authSign;

    @Override
    public boolean isCustomLogin() {
        return false;
    }

    @Override
    public void init(final Activity activity, final SdkInitInfo sdkInitInfo, final SdkCallback callback, final LoginCallback callbackForLogin) {
        this.activity = activity;
        this.sdkCallback = callback;
        this.loginCallback=callbackForLogin;
        this.metaDataUtil = sdkInitInfo.getMetaDataUtil();
        LogUtil.log("hms初始化");

        // The array is read as app ID, cp ID, then private key; a null array fails init with -1
        // before any client is built or fields are set.
        String[] ids = metaDataUtil.getHuaweiParams(activity);
        if (ids == null) {
            callback.onInitFinish("初始化失败，参数为空", -1);
            return;
        }
        appId = ids[0];
        cpId = ids[1];
        privateKey = ids[2];

        HMSDebugger.init(this.activity, 3);

        LogUtil.log("开始连接hms");
        huaweiClient = new HuaweiApiClient.Builder(this.activity)
                .addApi(HuaweiGame.GAME_API)
                .addApi(HuaweiPay.PAY_API)
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        LogUtil.log("hms连接失败 " + result.getErrorCode());
                        // Only errors HMS reports as user-resolvable get the resolve screen; any
                        // other failure is just logged. Posting to the activity's main looper runs
                        // resolveError on the UI thread, whichever thread delivers the failure.
                        if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
                            final int errorCode = result.getErrorCode();
                            new Handler(HuaweiChannel.this.activity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.log("华为移动服务问题, 拉起重新下载");
                                    // Request code 1000 ties the result back to onActivityResult,
                                    // which reconnects once the resolution succeeds.
                                    HuaweiApiAvailability.getInstance().resolveError(
                                            HuaweiChannel.this.activity,
                                            errorCode,
                                            1000);
                                }
                            });
                        }
                    }
                })
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnectionSuspended(int cause) {
                        LogUtil.log("hms连接中断");
                    }

                    @Override
                    public void onConnected() {
                        LogUtil.log("hms已连接");
                        //显示悬浮窗
                        HuaweiGame.HuaweiGameApi.showFloatWindow(huaweiClient, HuaweiChannel.this.activity).setResultCallback(new ResultCallback<ShowFloatWindowResult>() {
                            @Override
                            public void onResult(ShowFloatWindowResult showFloatWindowResult) {
                                LogUtil.log("gameShowFloatWindowResult:" + showFloatWindowResult.getStatus().getStatusCode());
                            }
                        });

                        if (huaweiClient.isConnected()) {
                            huaweiClient.checkUpdate(HuaweiChannel.this.activity);
                        }
                    }
                }).build();

        huaweiClient.connect();
        // Success is reported as soon as connect() returns, without waiting for onConnected or
        // onConnectionFailed.
        callback.onInitFinish("初始化ok", 0);
    }

    @Override
    public void login(Activity activity, SdkLoginInfo loginInfo) {
        LogUtil.log("hms登录");
        // A disconnected client starts a reconnect but this login attempt fails at once with -1;
        // the caller has to call login again after the connection is up.
        if (!huaweiClient.isConnected()) {
            huaweiClient.connect();
            LogUtil.log("hms连接关闭，正在重新连接");
            loginCallback.onLoginFail(-1);
            return;
        }

        // The login reports on two paths: GameLoginHandler.onResult carries the user data, while
        // the ResultCallback below only reports a failed API call.
        HuaweiGame.HuaweiGameApi.login(huaweiClient, activity, 1, new GameLoginHandler() {
            @Override
            public void onChange() {
                LogUtil.log("hms注销账号重新登录");
                // An account change inside HMS reaches the game as a finished logout with code 0.
                sdkCallback.onLogoutFinish("注销账号", 0);
            }

            @Override
            public void onResult(int retCode, final GameUserData gameUserData) {
                LogUtil.log("GameLoginHandler.onResult retCode=" + retCode);
                // retCode 0 with user data whose getIsAuth is not 1 enters neither the success
                // block nor the else branch, so nothing is reported for that case.
                if (retCode == 0 && gameUserData != null) {
                    if (gameUserData.getIsAuth() == 1) {//已认证
                        LogUtil.log("hms登录成功, 需要对账号进行验签");
                        playerId = gameUserData.getPlayerId();
                        authSign = gameUserData.getGameAuthSign();
                        LogUtil.log("hms登录结果: retCode=" + retCode +
                                "  user=" + gameUserData.getDisplayName() +
                                "|" + gameUserData.getPlayerId() +
                                "|" + String.valueOf(gameUserData.getIsAuth()) +
                                "|" + String.valueOf(gameUserData.getPlayerLevel()));

                        // The success callback runs on a new thread that prepares its own Looper
                        // before onLoginSuccess is called.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Looper.prepare();
                                // These fields carry the app and cp IDs, timestamp, player ID,
                                // level and auth sign, so the receiver of the login JSON can check
                                // the player sign.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("appId", appId);
                                    jsonObject.put("cpId", cpId);
                                    jsonObject.put("ts", gameUserData.getTs());
                                    jsonObject.put("playerId", gameUserData.getPlayerId());
                                    jsonObject.put("playerLevel", gameUserData.getPlayerLevel());
                                    jsonObject.put("playerSign", gameUserData.getGameAuthSign());
                                    jsonObject.put("platform_api_version", 3);

                                    // The second argument is an empty string here; JrttChannel
                                    // passes its openId in this position.
                                    loginCallback.onLoginSuccess(gameUserData.getPlayerId(), "", jsonObject, null, null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Looper.myLooper().quit();
                                Looper.loop();
                            }
                        }).start();
                    }
                } else {
                    LogUtil.log("hms接口调用成功, 登录失败");
                    loginCallback.onLoginFail(-1);
                }
            }
        }).setResultCallback(new ResultCallback<GameLoginResult>() {
            @Override
            public void onResult(GameLoginResult loginResult) {
                if (loginResult != null) {
                    LogUtil.log("loginResult.setResultCallback.onResult code=" + loginResult.getStatus().getStatusCode());
                } else {
                    LogUtil.log("loginResult.setResultCallback.onResult result is null");
                }
                // A null result, a null status or a non-success status all count as failure; a
                // successful status reports nothing here because the outcome arrives through the
                // handler above.
                if (loginResult == null || loginResult.getStatus() == null || !loginResult.getStatus().isSuccess()) {
                    LogUtil.log("hms接口调用失败, 登录失败");
                    loginCallback.onLoginFail(-1);
                }
            }
        });
    }

    @Override
    public void pay(Activity activity, SdkChargeInfo sdkChargeInfo) {
        // Same rule as login: when disconnected it reconnects and fails this payment with -1 right
        // away.
        if (!huaweiClient.isConnected()) {
            LogUtil.log("支付失败，原因：HuaweiApiClient未连接");
            huaweiClient.connect();
            loginCallback.onPayResult(-1);
            return;
        }
        PayReq req = buildPayRequest(sdkChargeInfo);
        HuaweiPay.HuaweiPayApi.pay(huaweiClient, req).setResultCallback(new PayResultCallback());
    }

    //构造请求参数
    private HashMap<String, Object> buildPayParams(SdkChargeInfo chargeInfo) {
        // Only the entries in this map are signed; merchantName, serviceCatalog and extReserved,
        // which buildPayRequest sets afterwards, are not part of the signed content.
        HashMap<String, Object> payParams = new HashMap<>();
        payParams.put("merchantId", cpId);
        payParams.put("applicationID", appId);
        DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        // 支付金额，单位为元，保留2位小数
        int price = chargeInfo.getAmount();
        // getAmount is in cents and becomes yuan with two decimals: 1999 gives "19.99" and 600
        // gives "6.00". Locale.US keeps the decimal separator a dot on any device locale.
        String priceStr = format.format(price / 100.0);//先除100 再转换成字符串
        LogUtil.log("price = " + priceStr);
        payParams.put("amount", priceStr);
        payParams.put("productName", chargeInfo.getProductName());
        payParams.put("productDesc", ChargeUtil.getProductDesc(chargeInfo));
        payParams.put("requestId", chargeInfo.getOrderId());
        // Stored as an Integer; signParams writes it as "1" and buildPayRequest casts it back to
        // Integer.
        payParams.put("sdkChannel", 1);
        payParams.put("urlver", "2");
        return payParams;
    }

    //构造支付请求并签名
    private PayReq buildPayRequest(SdkChargeInfo chargeInfo) {
        HashMap<String, Object> payParams = buildPayParams(chargeInfo);
        PayReq payReq = new PayReq();
        payReq.productName = (String) payParams.get("productName");
        payReq.productDesc = (String) payParams.get("productDesc");
        payReq.merchantId = (String) payParams.get("merchantId");
        payReq.applicationID = (String) payParams.get("applicationID");
        payReq.amount = String.valueOf(payParams.get("amount"));
        payReq.requestId = (String) payParams.get("requestId");
        payReq.sdkChannel = (Integer) payParams.get("sdkChannel");
        payReq.urlVer = (String) payParams.get("urlver");
        // The signature covers the map, not the PayReq fields, so each value copied above must
        // match its map entry exactly.
        payReq.sign = signParams(payParams);
        payReq.merchantName = "示例商户";
        payReq.serviceCatalog = "X6";
        payReq.extReserved = appId;

        return payReq;
    }

    /**
     * Joins key=value pairs in ascending key order with "&" and signs the result. With the current
     * keys this gives
     * amount=6.00&applicationID=...&merchantId=...&productDesc=...&productName=...&requestId=...&sdkChannel=1&urlver=2.
     * Sorting uses case-sensitive String order.
     */
    private String signParams(Map<String, Object> params) {
        StringBuffer content = new StringBuffer();
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        // A null value, such as a missing product name, fails the instanceof test and is written
        // as key=null, because String.valueOf returns "null".
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            Object value = params.get(key);
            String valueString = value instanceof String ? (String) value : String.valueOf(value);
            if (valueString != null) {
                content.append((i == 0 ? "" : "&") + key + "=" + valueString);
            }
        }
        return sign(content.toString());
    }

    /**
     * Decodes the Base64 PKCS#8 private key on every call, signs the UTF-8 bytes of content with
     * SHA256withRSA and returns the signature Base64-encoded. Null content returns null. Each of
     * the caught crypto and encoding exceptions is logged and also yields null. Base64.DEFAULT
     * output includes line breaks.
     */
    public String sign(String content) {
        String signedString = null;
        if (null != content) {
            try {
                PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
                KeyFactory keyf = KeyFactory.getInstance("RSA");
                PrivateKey priKey = keyf.generatePrivate(priPKCS8);
                Signature signature = Signature.getInstance("SHA256WithRSA");
                signature.initSign(priKey);
                signature.update(content.getBytes("UTF-8"));
                byte[] signed = signature.sign();
                signedString = Base64.encodeToString(signed, Base64.DEFAULT);
            } catch (NoSuchAlgorithmException e) {
                Log.e("commonsdk", "sign NoSuchAlgorithmException");
            } catch (InvalidKeySpecException e) {
                Log.e("commonsdk", "sign InvalidKeySpecException");
            } catch (InvalidKeyException e) {
                Log.e("commonsdk", "sign InvalidKeyException");
            } catch (SignatureException e) {
                Log.e("commonsdk", "sign SignatureException");
            } catch (UnsupportedEncodingException e) {
                Log.e("commonsdk", "sign UnsupportedEncodingException");
            }
        }
        return signedString;
    }

    @Override
    public boolean isExitEnabled() {
        return false;
    }

    @Override
    public void switchAccount(Activity activity, SdkLoginInfo loginInfo) {
        // Switching accounts just runs login again; there is no logout step on this channel.
        this.login(activity, loginInfo);
    }

    @Override
    public boolean isSwitchEnabled(Activity activity) {
        return false;
    }

    /**
     * Shows the float window when isShow is true and hides it otherwise; nothing happens while the
     * client is disconnected.
     */
    @Override
    public void onFocusChanged(Activity activity, boolean isShow) {
        if (huaweiClient.isConnected()) {
            if (isShow) {
                HuaweiGame.HuaweiGameApi.showFloatWindow(huaweiClient, activity)
                        .setResultCallback(new ResultCallback<ShowFloatWindowResult>() {
                            @Override
                            public void onResult(ShowFloatWindowResult showFloatWindowResult) {
                                LogUtil.log("gameShowFloatWindowResult:" + showFloatWindowResult.getStatus().getStatusCode());
                            }
                        });
            } else {
                HuaweiGame.HuaweiGameApi.hideFloatWindow(huaweiClient, activity);
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        if (huaweiClient != null) {
            // Only disconnects; the client reference stays set.
            huaweiClient.disconnect();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 1000 is the code given to resolveError. The error counts as resolved when the
        // intent.extra.RESULT extra is 0, and a missing extra also reads as 0. It then reconnects
        // unless a connect is already running or finished.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                int result = data.getIntExtra("intent.extra.RESULT", 0);
                if (result == 0) {
                    LogUtil.log("错误成功解决");
                    //错误已解决，重新连接
                    if (!huaweiClient.isConnecting() && !huaweiClient.isConnected()) {
                        LogUtil.log("client.connect");
                        huaweiClient.connect();
                    }
                }
            }
        } else if (requestCode == resolutionRequestCode) {
            // Result of the pay screen launched by PayResultCallback: RESULT_OK reports 0 and any
            // other result reports -2.
            loginCallback.onPayResult(resultCode == Activity.RESULT_OK ? 0 : -2);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void submitExtendData(final Activity activity, final SdkExtendData sdkExtendData) {
        // Runs on a new thread with a prepared Looper. Role data is sent only when the shared
        // CommonBackLoginInfo already holds a user ID and sdkExtendData is not null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId) && sdkExtendData != null) {
                    GamePlayerInfo info = new GamePlayerInfo();
                    // Server name maps to area, role level to rank and role name to role.
                    info.area = sdkExtendData.getServceName();
                    info.rank = sdkExtendData.getRoleLevel();
                    info.role = sdkExtendData.getRoleName();
                    LogUtil.log("hms记录角色信息");
                    HuaweiGame.HuaweiGameApi.savePlayerInfo(huaweiClient, info)
                            //SavePlayerInfoResult 回调方法
                            .setResultCallback(new ResultCallback<SavePlayerInfoResult>() {
                                @Override
                                public void onResult(SavePlayerInfoResult saveResult) {
                                    // A missing result or status is ignored silently; otherwise
                                    // only the status code is logged.
                                    if (saveResult == null || saveResult.getStatus() == null) {
                                        return;
                                    }
                                    LogUtil.log("hms记录角色信息结果:" + saveResult.getStatus().getStatusCode());
                                }
                            });
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    @Override
    public ResultInfo createOrder(SdkChargeInfo info, Activity activity) {
        return null;
    }

    @Override
    public String getChannelName() {
        return "huawei";
    }

    @Override
    public String getUserId() {
        // Returns the user ID kept in the shared CommonBackLoginInfo singleton, not the HMS
        // playerId, which getAccount returns.
        return CommonBackLoginInfo.getInstance().userId;
    }

    @Override
    public String getSdkVersion() {
        return "2.5.3.302";
    }

    @Override
    public boolean isSessionValid(Activity activity) {
        // True only with a built, connected client and a player ID stored by a verified login.
        // playerId is never cleared in this class, so it stays set after an onChange logout.
        return huaweiClient != null && huaweiClient.isConnected()
                && !TextUtils.isEmpty(playerId);
    }

    @Override
    public JSONObject getChannelData() {
        // Holds only the app ID and cp ID; the private key is not included.
        JSONObject data = new JSONObject();
        try {
            data.put("appId", appId);
            data.put("cpId", cpId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public String getAccount() {
        return playerId;
    }

    @Override
    public String getToken() {
        return authSign;
    }

    /**
     * A status code of 0 means HMS handed back a pay screen to launch, not a finished payment; the
     * final result arrives in onActivityResult under resolutionRequestCode. Any other code is
     * forwarded unchanged as the pay result. If launching the screen fails, only a log line is
     * written and no pay result is reported.
     */
    private class PayResultCallback implements ResultCallback<PayResult> {

        @Override
        public void onResult(PayResult payResult) {
            Status status = payResult.getStatus();
            if (status.getStatusCode() == 0) {
                try {
                    status.startResolutionForResult(activity, resolutionRequestCode);
                } catch (IntentSender.SendIntentException e) {
                    Log.e("commonsdk", "启动支付失败" + e.getMessage());
                }
            } else {
                Log.i("commonsdk", "支付失败，原因 :" + status.getStatusCode());
                loginCallback.onPayResult(status.getStatusCode());
            }
        }

    }

}
