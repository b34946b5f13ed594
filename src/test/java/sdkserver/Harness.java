package sdkserver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import cn.fenririo.common.api.FenriRioCallback;
import cn.fenririo.common.api.SdkCallBack;

import com.andgame.mgr.GameBridge;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the host does for a run: the server stand-in, the game's meta-data, waiting for answers. */
public final class Harness {
    /** The game's side of the Fish and FenriRio facades: records "name:code:text" of each answer. */
    public static class Game implements SdkCallBack, FenriRioCallback {
        public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        private void add(String name, int code, String text) {
            events.add(name + ":" + code + ":" + text);
        }

        /** The last event whose name starts with prefix, once there is one. */
        public String await(final String prefix) throws Exception {
            final String[] found = new String[1];
            Harness.await(prefix, () -> {
                synchronized (events) {
                    for (String event : events) {
                        if (event.startsWith(prefix)) {
                            found[0] = event;
                        }
                    }
                }
                return found[0] != null;
            });
            return found[0];
        }

        public void onInitFinish(String msg, int code) {
            add("init", code, msg);
        }

        public void onLoginFinish(String msg, int code) {
            add("login", code, msg);
        }

        public void onReloginFinish(String msg, int code) {
            add("relogin", code, msg);
        }

        public void onRealNameFinish(int code) {
            add("realName", code, "");
        }

        public void onChargeFinish(String msg, int code) {
            add("charge", code, msg);
        }

        public void onExitFinish(String msg, int code) {
            add("exit", code, msg);
        }

        public void onSuccess(String data) {
            add("success", 0, data);
        }

        public void onFailure(String msg, int code) {
            add("failure", code, msg);
        }
    }


    public static final String GAME_ID = "1001";
    private static SdkServer server;
    private static KeyPair huaweiKeys;

    public static synchronized SdkServer server() throws Exception {
        if (server == null) {
            server = SdkServer.start();
        }
        return server;
    }

    public static synchronized KeyPair huaweiKeys() throws Exception {
        if (huaweiKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            huaweiKeys = generator.generateKeyPair();
        }
        return huaweiKeys;
    }

    /** The game's meta-data: the channel code and game id, plus the channel's keys. */
    public static Bundle metaData(int channelCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app.getApplicationInfo().metaData == null) {
            app.getApplicationInfo().metaData = new Bundle();
        }
        Bundle md = app.getApplicationInfo().metaData;
        md.putInt("channel_code", channelCode);
        md.putString("game_id", GAME_ID);
        md.putInt("from_id", 7);
        md.putString("sign_key", "game-sign-key");
        md.putString("huawei_app_id", "hw-app-1");
        md.putString("huawei_cp_id", "hw-cp-1");
        md.putString("huawei_private_key",
                Base64.encodeToString(huaweiKeys().getPrivate().getEncoded(), Base64.NO_WRAP));
        md.putString("client_key", "tt-client-key");
        md.putString("app_secret", "tt-secret");
        return md;
    }

    /** Ends the loopers that the SDK's background threads keep running, as the process would. */
    public static void quitBackgroundLoopers() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                looper.quitSafely();
            }
        }
    }

    /** Whether a live thread is running code of the class (or of its inner classes). */
    public static boolean running(String className) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The player answers the Huawei pay page: Android hands its result to the game's activity. */
    public static void answerPayPage(Activity activity, int resultCode) throws Exception {
        // Every started activity is listed; the pay page is the last one, started for a result.
        await("pay page", () -> shadowOf(activity).peekNextStartedActivityForResult() != null
                && shadowOf(activity).peekNextStartedActivityForResult().requestCode >= 0);
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(page, resultCode, null);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The last thing the game received whose name starts with prefix, or null. */
    public static String received(String prefix) {
        synchronized (GameBridge.received) {
            for (int i = GameBridge.received.size() - 1; i >= 0; i--) {
                if (GameBridge.received.get(i).startsWith(prefix)) {
                    return GameBridge.received.get(i);
                }
            }
        }
        return null;
    }

    public static String awaitReceived(final String prefix) throws Exception {
        await(prefix, new Callable<Boolean>() {
            public Boolean call() {
                return received(prefix) != null;
            }
        });
        return received(prefix);
    }
}
