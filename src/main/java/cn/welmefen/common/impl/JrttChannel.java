/*
 * Adapts the SsGameApi login and pay SDK to the common channel interfaces. init reads the client
 * key, game ID and app secret from metadata and initialises the SDK only when all three are
 * non-empty. login, pay and switchAccount then call SsGameApi and report through the LoginCallback
 * stored by init. A successful login caches uid, which also serves as openId, and the cookie as
 * access token; these back isSessionValid, getAccount and getToken. onResume, onPause and
 * onActivityResult are forwarded to the SDK, and several other hooks only record the current
 * activity.
 */
package cn.welmefen.common.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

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
import cn.welmefen.common.util.MetaDataUtil;

import com.ss.android.game.sdk.SsGameApi;
import com.ss.android.login.sdk.LogoutCallback;
import com.ss.android.login.sdk.StatusCallback;
import com.ss.android.sdk.pay.PayRequestData;
import com.ss.android.sdk.pay.SSPayCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class JrttChannel implements ChannelSdk, ChannelExtension, UserImpl,
        PlatformImpl {

    private Activity activity;
    private MetaDataUtil metaDataUtil;
    private SdkCallback sdkCallback;
    /**
     * Empty until init; getChannelData exposes clientKey and gameId, and the login JSON also
     * carries clientKey.
     */
    private String clientKey = "";
    private String gameId = "";
    /**
     * Passed only to SsGameApi.init and not exposed by getChannelData.
     */
    private String appSecret = "";
    LoginCallback loginCallback;
    private String uid;
    private String openId;
    private String accessToken;
    /**
     * Chooses switchAccount's path: true means log in directly and reset the flag, false means log
     * out first.
     */
    boolean needRelogin = false;

    @Override
    public boolean isCustomLogin() {
        return false;
    }

    @Override
    public void init(Activity activity, SdkInitInfo sdkInitInfo, SdkCallback callback, LoginCallback callbackForLogin) {
        this.activity = activity;
        this.sdkCallback = callback;
        this.loginCallback = callbackForLogin;
        this.metaDataUtil = sdkInitInfo.getMetaDataUtil();

        clientKey = this.metaDataUtil.getClientKey(this.activity);
        gameId = this.metaDataUtil.getGameId(this.activity);
        appSecret = this.metaDataUtil.getAppSecret(this.activity);

        // Any empty value fails init with -1, and SsGameApi.init is not called.
        if (TextUtils.isEmpty(clientKey) || TextUtils.isEmpty(gameId) || TextUtils.isEmpty(appSecret)) {
            sdkCallback.onInitFinish("初始化失败,获取参数失败", -1);
        } else {
            SsGameApi.init(this.activity, clientKey, gameId, appSecret);
            sdkCallback.onInitFinish("初始化成功", 0);
        }
    }

    @Override
    public void login(final Activity activity, SdkLoginInfo loginInfo) {
        this.activity = activity;
        SsGameApi.tryLogin(this.activity, 2, new StatusCallback() {
            @Override
            public void onSuccess(String cookie, long uidInt) {
                // The numeric uid becomes a string used as both uid and openId, so uid 12345 gives
                // "12345" for each; the cookie becomes the access token.
                uid = "" + uidInt;
                openId = "" + uidInt;
                accessToken = cookie;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("client_key", clientKey);
                    jsonObject.put("uid", uid);
                    jsonObject.put("access_token", cookie);
                    loginCallback.onLoginSuccess(uid, openId, jsonObject, null, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(Exception e) {
                // Any SDK exception is reported as -1, and the exception detail is not passed on.
                loginCallback.onLoginFail(-1);
            }
        });
    }

    @Override
    public void pay(Activity activity, SdkChargeInfo sdkChargeInfo) {
        this.activity = activity;
        String orderId = sdkChargeInfo.getOrderId();
        int amount = sdkChargeInfo.getAmount();
        String productName = sdkChargeInfo.getProductName();

        // The amount is passed through without conversion, in the same unit as getAmount, which
        // HuaweiChannel treats as cents.
        PayRequestData requestData = new PayRequestData(orderId, productName,amount);

        SsGameApi.tryPay(this.activity, requestData, new SSPayCallback() {
            @Override
            public void onPayResult(int code, String msg) {
                // SDK codes are reduced to two outcomes: 0 reports 0 and any other code reports
                // -2; msg is dropped.
                if (code == 0) {
                    loginCallback.onPayResult(0);
                } else {
                    loginCallback.onPayResult(-2);
                }
            }
        });
    }

    @Override
    public boolean isExitEnabled() {
        return false;
    }

    @Override
    public void switchAccount(Activity activity, final SdkLoginInfo loginInfo) {
        this.activity = activity;
        // With needRelogin false, the switch logs out first and the logout callback then calls
        // login again.
        if (needRelogin) {
            login(this.activity, loginInfo);
            needRelogin = false;
        } else {
            logout(this.activity,loginInfo);
        }
    }

    private void logout(final Activity activity,final SdkLoginInfo loginInfo) {
        // login runs whenever the logout callback fires, whatever success flag it receives.
        SsGameApi.tryLogout(new LogoutCallback() {
            @Override
            public void onSuccess(boolean success) {
                login(activity,loginInfo);
            }
        },true);
    }


    @Override
    public boolean isSwitchEnabled(Activity activity) {
        this.activity = activity;
        return false;
    }

    @Override
    public void onFocusChanged(Activity activity, boolean isShow) {
        this.activity = activity;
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
        SsGameApi.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SsGameApi.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SsGameApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void submitExtendData(final Activity activity, SdkExtendData sdkExtendData) {

    }

    @Override
    public ResultInfo createOrder(SdkChargeInfo info, Activity activity) {
        return null;
    }

    @Override
    public String getChannelName() {
        return "jrtt";
    }

    @Override
    public String getUserId() {
        return CommonBackLoginInfo.getInstance().userId;
    }

    @Override
    public String getSdkVersion() {
        return "3.0.6";
    }

    @Override
    public boolean isSessionValid(Activity activity) {
        // Only checks that a login has stored a uid; logout does not clear it.
        return !TextUtils.isEmpty(uid);
    }

    @Override
    public JSONObject getChannelData() {
        JSONObject data = new JSONObject();
        try {
            data.put("client_key", clientKey);
            data.put("game_id", gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public String getAccount() {
        return uid;
    }

    @Override
    public String getToken() {
        return accessToken;
    }

}
