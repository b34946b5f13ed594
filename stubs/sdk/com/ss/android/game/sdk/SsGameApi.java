// Stand-in for the Toutiao game SDK (outside code, not available here): only what JrttChannel calls.
// The account signed in on the device is set with setDeviceUser; tryLogin answers with it and an
// access token made from the client key, or fails when there is none or init was not called.
// Pay answers unpaid unless a test's own call setPaid(true) says the player paid.
package com.ss.android.game.sdk;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.login.sdk.LogoutCallback;
import com.ss.android.login.sdk.StatusCallback;
import com.ss.android.sdk.pay.PayRequestData;
import com.ss.android.sdk.pay.SSPayCallback;

import java.util.UUID;

public class SsGameApi {
    private static String clientKey;
    private static long deviceUid;
    private static boolean loggedIn;
    private static boolean paid;
    /** What the game last did, for a run to read. */
    public static PayRequestData lastPayRequest;
    public static boolean resumed;
    public static int lastRequestCode;

    public static void setDeviceUser(long uid) {
        deviceUid = uid;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void init(Activity activity, String key, String gameId, String appSecret) {
        clientKey = key;
    }

    public static void tryLogin(Activity activity, int type, StatusCallback callback) {
        if (clientKey == null || deviceUid == 0) {
            callback.onException(new IllegalStateException("no account signed in"));
            return;
        }
        loggedIn = true;
        callback.onSuccess(clientKey + "." + UUID.randomUUID(), deviceUid);
    }

    public static void tryLogout(LogoutCallback callback, boolean clearAccount) {
        boolean wasLoggedIn = loggedIn;
        loggedIn = false;
        callback.onSuccess(wasLoggedIn);
    }

    public static void tryPay(Activity activity, PayRequestData data, SSPayCallback callback) {
        lastPayRequest = data;
        if (paid) {
            callback.onPayResult(0, "paid");
        } else {
            callback.onPayResult(-1, "unpaid");
        }
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
    }
}
