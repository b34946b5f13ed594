/*
 * Runs one flavour of the SDK from start to finish the way a game would, picked by the "flavour"
 * system property with "kkk" as the default, and prints what the game received and what the server
 * recorded. The kkk branch starts the cocos host and goes through QuickMgr's static calls, reading
 * results from GameBridge.received. The fish and fenririo branches start that flavour's welcome
 * screen, then drive its facade on a plain activity with a Harness.Game for callbacks. Each step
 * waits for its callback before the next, because the calls depend on login and role state.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.callenia.common.FishSdkManger;
import cn.callenia.common.entry.ChargeInfo;
import cn.callenia.common.entry.ExtendData;
import cn.callenia.common.entry.InitInfo;
import cn.fenririo.common.FenriRioSdkManger;

import com.andgame.mgr.GameBridge;
import com.game.quickmgr.QuickMgr;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.ss.android.game.sdk.SsGameApi;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.Harness;
import sdkserver.SdkServer;

/**
 * Runs one flavour in its host, as a game does: mvn -B -q test -Dtest=SdkExample -Dflavour=kkk
 * (or fish, fenririo). Prints what the game received and what the server recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        String flavour = System.getProperty("flavour", "kkk");
        SdkServer server = Harness.server();
        // Only "fish" uses the Toutiao channel; any other value, kkk included, uses Huawei.
        boolean toutiao = flavour.equals("fish");
        // has_logo is set to "true" here, so the welcome screen runs with a logo, unlike the
        // welcome test that starts the game at once.
        Harness.metaData(toutiao ? 71 : 40).putString("has_logo", "true");
        // Both channel doubles get a device player, so whichever flavour runs has someone to log
        // in.
        HuaweiGame.setDevicePlayer("player-1", "Player One");
        SsGameApi.setDeviceUser(4242L);
        if (flavour.equals("kkk")) {
            Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            QuickMgr.doSDKLogin();
            Harness.awaitReceived("onSDKLoginCallback:");
            QuickMgr.doSubmitData(1, "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"1\","
                    + "\"serverId\":\"s1\",\"serverName\":\"One\",\"vipLevel\":\"0\",\"balance\":\"0\","
                    + "\"crTime\":\"1700000000\",\"power\":\"10\",\"partyrolename\":\"\",\"partyroleid\":0,"
                    + "\"partyname\":\"\",\"partyid\":\"\",\"profession\":\"nil\",\"professionid\":0,\"gender\":\"\"}");
            // Waits until the server records the role, so the payment below is made for a role the
            // server knows.
            Harness.await("role", () -> !server.roles.isEmpty());
            QuickMgr.doRealPay("{\"money\":6.0,\"serverId\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                    + "\"rate\":10,\"productName\":\"Gems\",\"serverName\":\"One\",\"order\":\"cp-1\","
                    + "\"productId\":\"p1\",\"roleLevel\":\"1\",\"vipLevel\":\"0\",\"balance\":\"\",\"unionName\":\"\"}");
            // Answering the pay page makes the SDK send the recharge callback that the next line
            // waits for.
            Harness.answerPayPage(activity, Activity.RESULT_CANCELED); // the player closes it unpaid
            Harness.awaitReceived("onRechargeCallback:");
            System.out.println("exit dialog shown by the SDK: " + QuickMgr.doShowExitDialog());
            QuickMgr.checkBindPhone();
            Harness.awaitReceived("onCheckBindPhoneFinish:");
            System.out.println("init state: " + QuickMgr.getInitSDKState());
            for (String line : GameBridge.received) {
                System.out.println("game received " + line);
            }
        } else {
            // Each flavour has its own welcome activity; the intent it starts shows how it would
            // launch the game.
            Class<? extends Activity> welcome = toutiao ? cn.callenia.common.WelcomeAcitivity.class
                    : cn.fenririo.common.WelcomeAcitivity.class;
            Intent game = shadowOf(Robolectric.buildActivity(welcome).setup().get()).getNextStartedActivity();
            System.out.println("welcome started the game by action " + game.getAction());
            // FenriRio runs on FenriRioGame, which passes activity results to the facade so the
            // pay-page answer reaches it; fish uses a plain Activity.
            Class<? extends Activity> gameActivity = toutiao ? Activity.class : FenriRioGame.class;
            Activity activity = Robolectric.buildActivity(gameActivity).setup().get();
            Harness.Game callback = new Harness.Game();
            ChargeInfo charge = new ChargeInfo();
            charge.setAmount(600);
            charge.setRoleId("r1");
            charge.setProductName("Gems");
            charge.setCallBackInfo("cp-1");
            ExtendData role = new ExtendData();
            role.setRoleId("r1");
            role.setRoleName("Hero");
            if (toutiao) {
                FishSdkManger.getInstance().initCommonSdk(activity, new InitInfo(), callback);
                // Each facade needs initCommonSdk before login, and login must finish before
                // roleEnter and charge.
                FishSdkManger.getInstance().login(activity);
                callback.await("login:");
                FishSdkManger.getInstance().roleEnter(activity, role);
                FishSdkManger.getInstance().charge(activity, charge);
                // On fish the charge callback is awaited without any pay page being answered.
                callback.await("charge:");
                System.out.println("exit view shown by the SDK: " + FishSdkManger.getInstance().exitView(activity));
            } else {
                FenriRioSdkManger.getInstance().initCommonSdk(activity, new InitInfo(), callback);
                FenriRioSdkManger.getInstance().login(activity);
                callback.await("login:");
                FenriRioSdkManger.getInstance().roleEnter(activity, role);
                FenriRioSdkManger.getInstance().charge(activity, charge);
                Harness.answerPayPage(activity, Activity.RESULT_CANCELED); // the player closes it unpaid
                callback.await("charge:");
                System.out.println("exit view shown by the SDK: " + FenriRioSdkManger.getInstance().exitView(activity));
            }
            // roleEnter reports the role in the background, so the server's role list is awaited
            // before printing.
            Harness.await("role", () -> !server.roles.isEmpty());
            for (String event : callback.events) {
                System.out.println("game received " + event);
            }
        }
        System.out.println("server requests " + server.requests);
        System.out.println("server orders " + server.orders.values());
        System.out.println("server roles " + server.roles);
        // Quit at the end of the run because this class has no @After to stop the loopers.
        Harness.quitBackgroundLoopers();
    }

    /** A FenriRio game's activity: passes activity results on to the facade, as a game's does. */
    public static class FenriRioGame extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The facade gets the result after the platform's own handling, which is how the
            // answer from Harness.answerPayPage reaches the FenriRio charge flow.
            FenriRioSdkManger.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
