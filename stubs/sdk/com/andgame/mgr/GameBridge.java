// Stand-in for the cocos game host (outside code): the game side that QuickMgr talks to.
// runOnUIThread posts to the main thread; every on...Callback is recorded as "name:arg,arg" in
// received, so a run can read what the game got.
package com.andgame.mgr;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameBridge {
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append(':');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ",").append(args[i]);
        }
        received.add(sb.toString());
    }

    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void onSDKLoginCallback(String info) {
        record("onSDKLoginCallback", info);
    }

    public static void onReloginCallback(String info, int code) {
        record("onReloginCallback", info, code);
    }

    public static void onSDKLogoutCallback(int code) {
        record("onSDKLogoutCallback", code);
    }

    public static void onRechargeCallback(String info, int code) {
        record("onRechargeCallback", info, code);
    }

    public static void onExitGameCallback() {
        record("onExitGameCallback");
    }

    public static void onAgeCallback(int age) {
        record("onAgeCallback", age);
    }

    public static void onAdultCallback(int status) {
        record("onAdultCallback", status);
    }

    public static void onBindPhoneFinish(int status, int code) {
        record("onBindPhoneFinish", status, code);
    }

    public static void onCheckBindPhoneFinish(int status, int code) {
        record("onCheckBindPhoneFinish", status, code);
    }
}
