/*
 * Tests drive QuickMgr's static entry points as the cocos host would, and check what reaches the
 * game through GameBridge, the in-process SdkServer and the Huawei test doubles. setUp builds a
 * fresh server, sets meta-data and the device player, then starts AppActivity, which brings up
 * QuickMgr and the SDK behind it. Results come back as strings such as "onSDKLoginCallback:..."
 * collected in GameBridge.received, so tests clear that list before an action and wait for the
 * matching prefix. Pay and bind-phone flows also go through a pay page or a WebActivity, which the
 * tests answer or build themselves.
 */
package com.game.quickmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.welmefen.common.util.LogUtil;
import cn.welmefen.control.WebActivity;

import com.andgame.mgr.GameBridge;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.pay.HuaweiPay;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.Harness;
import sdkserver.SdkServer;

/** KKK: the cocos host starts QuickMgr, which drives CommonSdkManger over the Huawei channel. */
@RunWith(RobolectricTestRunner.class)
public class QuickMgrTest {
    /**
     * Role data in the form the game sends, with string and numeric fields mixed and empty strings
     * for party name and id; doSubmitData takes it as is.
     */
    private static final String ROLE = "{\"roleId\":\"r9\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
            + "\"serverId\":\"s1\",\"serverName\":\"One\",\"vipLevel\":\"2\",\"balance\":\"30\","
            + "\"crTime\":\"1700000000\",\"power\":\"999\",\"partyrolename\":\"Elder\",\"partyroleid\":0,"
            + "\"partyname\":\"\",\"partyid\":\"\",\"profession\":\"nil\",\"professionid\":0,"
            + "\"gender\":\"\"}";
    private SdkServer server;
    private ActivityController<AppActivity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = Harness.server();
        Harness.metaData(40);
        HuaweiGame.setDevicePlayer("hw-player-1", "Alice");
        // Cleared before the activity starts so any callbacks the init produces are the only ones
        // left from this setup.
        GameBridge.received.clear();
        // The controller is kept so tests can pause the activity and check how the float window
        // follows the lifecycle.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Harness.quitBackgroundLoopers();
    }

    private JSONObject login() throws Exception {
        GameBridge.received.clear();
        QuickMgr.doSDKLogin();
        // "onSDKLoginCallback:" is 19 characters, so substring(19) leaves the JSON holding userId
        // and guid.
        return new JSONObject(Harness.awaitReceived("onSDKLoginCallback:").substring(19));
    }

    private Intent awaitStartedWebPage() throws Exception {
        final Intent[] started = new Intent[1];
        // The started intent is caught inside the condition, because getNextStartedActivity
        // removes each intent as it returns it.
        Harness.await("web page", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WebActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void initReachesGameAndShowsServerNotice() throws Exception {
        // The activity built in setUp has already finished init, and 0 is the success state.
        assertEquals(0, QuickMgr.getInitSDKState());
        server.initNotice = new JSONObject().put("title", "Welcome").put("content", "New season")
                .put("url_type", "0").put("url", "").put("image", "").put("image_land", "");
        // A second AppActivity makes the SDK init again, this time with the server returning a
        // notice.
        Robolectric.buildActivity(AppActivity.class).setup();
        Harness.await("notice dialog", () -> ShadowDialog.getLatestDialog() != null);
        // Cleared once the dialog is up so later init calls get no notice.
        server.initNotice = null;
        // The dialog's content holds a layout whose first child is the title and whose second is
        // the text.
        ViewGroup notice = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Welcome", ((TextView) notice.getChildAt(0)).getText().toString());
        assertEquals("New season", ((TextView) notice.getChildAt(1)).getText().toString());
    }

    @Test
    public void missingHuaweiKeyFailsInit() throws Exception {
        // metaData(40) returns the meta-data holder so one key can be dropped; without the Huawei
        // private key init fails and the state becomes -1.
        Harness.metaData(40).remove("huawei_private_key");
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(-1, QuickMgr.getInitSDKState());
    }

    @Test
    public void loginGivesServerUserAndGuid() throws Exception {
        JSONObject login = login();
        SdkServer.Account account = server.account("huawei", "hw-player-1");
        assertEquals(account.userId, login.getString("userId"));
        assertEquals(account.guid, login.getString("guid"));
        // The facade must keep the logged-in user, so getCurrentUserId matches what the login
        // callback gave.
        assertEquals(account.userId, CommonSdkManger.getInstance().getCurrentUserId(activity));
    }

    @Test
    public void reloginSwitchesToTheNewDevicePlayer() throws Exception {
        String first = login().getString("userId");
        // Changing the device player before relogin must yield a second, different server account.
        HuaweiGame.setDevicePlayer("hw-player-2", "Bob");
        GameBridge.received.clear();
        QuickMgr.doSDKRelogin();
        String second = new JSONObject(Harness.awaitReceived("onSDKLoginCallback:").substring(19))
                .getString("userId");
        assertNotEquals(first, second);
        assertEquals(server.account("huawei", "hw-player-2").userId, second);
    }

    private PayReq pay(String money) throws Exception {
        login();
        // Reset so the wait below is met only by this payment's request.
        HuaweiPay.lastRequest = null;
        // money goes in as a JSON number in yuan; the order field becomes the order's
        // callback_info.
        QuickMgr.doRealPay("{\"money\":" + money + ",\"serverId\":\"s1\",\"roleId\":\"r9\",\"roleName\":\"Hero\","
                + "\"rate\":10,\"productName\":\"Gems\",\"serverName\":\"One\",\"order\":\"cp-77\","
                + "\"productId\":\"p60\",\"roleLevel\":\"12\",\"vipLevel\":\"2\",\"balance\":\"\","
                + "\"unionName\":\"\"}");
        Harness.await("huawei pay", () -> HuaweiPay.lastRequest != null);
        return HuaweiPay.lastRequest;
    }

    @Test
    public void realPayRecordsOrderSignsItAndAnswersWhatThePayPageSays() throws Exception {
        PayReq req = pay("6.0");
        Map<String, String> order = server.orders.get(req.requestId);
        // Money 6.0 is stored on the server as amount "600", while the Huawei request shows
        // "6.00".
        assertEquals("600", order.get("amount"));
        assertEquals("r9", order.get("role_id"));
        assertEquals("cp-77", order.get("callback_info"));
        assertEquals("6.00", req.amount);
        // The string signed for Huawei is made of the request fields as key=value pairs in
        // alphabetical key order, joined by "&"; the check below needs that exact string and UTF-8
        // bytes.
        String content = "amount=" + req.amount + "&applicationID=" + req.applicationID
                + "&merchantId=" + req.merchantId + "&productDesc=" + req.productDesc
                + "&productName=" + req.productName + "&requestId=" + req.requestId
                + "&sdkChannel=" + req.sdkChannel + "&urlver=" + req.urlVer;
        Signature verifier = Signature.getInstance("SHA256WithRSA");
        // The request's sign must verify as SHA256WithRSA under the public half of the Harness key
        // pair.
        verifier.initVerify(Harness.huaweiKeys().getPublic());
        verifier.update(content.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode(req.sign, Base64.DEFAULT)));
        Harness.answerPayPage(activity, Activity.RESULT_OK);
        // Paid (RESULT_OK) gives a recharge callback ending ",0"; cancelled gives ",-2".
        assertTrue(Harness.awaitReceived("onRechargeCallback:").endsWith(",0"));
        // A German default locale writes decimals with a comma, yet the amount must still read
        // "0.50", so its formatting does not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("0.50", pay("0.5").amount);
        // The US locale is restored before the rest of the test runs.
        Locale.setDefault(Locale.US);
        Harness.answerPayPage(activity, Activity.RESULT_CANCELED);
        assertTrue(Harness.awaitReceived("onRechargeCallback:").endsWith(",-2"));
    }

    @Test
    public void roleReportsReachServerAndChannel() throws Exception {
        String userId = login().getString("userId");
        server.roles.clear();
        QuickMgr.doSubmitData(1, ROLE);
        QuickMgr.doSubmitData(2, ROLE);
        QuickMgr.doSubmitData(3, ROLE);
        // Three submits give four server reports; the actions must include add, level and login,
        // each tied to the logged-in user.
        Harness.await("role reports", () -> server.roles.size() == 4);
        List<String> acs = new ArrayList<String>();
        for (Map<String, String> role : server.roles) {
            assertEquals(userId, role.get("user_id"));
            // The empty partyname in ROLE is sent as an empty guild_name.
            assertEquals("", role.get("guild_name"));
            acs.add(role.get("ac"));
        }
        assertTrue(acs.contains("add") && acs.contains("level") && acs.contains("login"));
        Harness.await("huawei player info", () -> HuaweiGame.savedPlayerInfo != null);
        assertEquals("Hero", HuaweiGame.savedPlayerInfo.role);
    }

    @Test
    public void exitDialogIsTheGamesOwnOnHuawei() {
        // On Huawei the SDK shows no exit dialog of its own and returns 0, which leaves the exit
        // dialog to the game.
        assertEquals(0, QuickMgr.doShowExitDialog());
    }

    @Test
    public void floatButtonFollowsResumeAndPause() {
        // setUp left the activity resumed, so the float window is shown; pausing it hides the
        // window.
        assertTrue(HuaweiGame.floatWindowShown);
        controller.pause();
        assertFalse(HuaweiGame.floatWindowShown);
    }

    @Test
    public void applicationHooksRunInTheGamesProcess() throws Exception {
        final List<String> lines = new ArrayList<String>();
        // The handler gathers each log line posted through LogUtil on the main looper; it is set
        // to null again once both hooks have run.
        LogUtil.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                lines.add((String) msg.obj);
            }
        };
        QuickMgr.getInstance().attachBaseContextApp(RuntimeEnvironment.getApplication());
        QuickMgr.getInstance().onCreateApp(RuntimeEnvironment.getApplication());
        LogUtil.handler = null;
        Harness.await("log lines", () -> !lines.isEmpty());
        // The hooks must log that they run in a process named after the package, and must not log
        // the early-return message.
        assertTrue(lines.contains("application initGamesApi Running Process is " + activity.getPackageName()));
        assertFalse(lines.contains("return initGamesApi"));
    }

    @Test
    public void gmPageLoadsItsUrl() throws Exception {
        // Type 2 opens the given URL in a WebActivity, which loads it in the WebView that is the
        // first child of its content.
        QuickMgr.doOpenSmrz(2, "https://gm.online.example/page");
        Intent intent = awaitStartedWebPage();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://gm.online.example/page", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bindPhoneThenCheckReportsBound() throws Exception {
        JSONObject login = login();
        QuickMgr.checkBindPhone();
        // Before binding, the check reports "0,0".
        assertEquals("onCheckBindPhoneFinish:0,0", Harness.awaitReceived("onCheckBindPhoneFinish:"));
        QuickMgr.showBindPhoneView();
        Intent intent = awaitStartedWebPage();
        String url = intent.getStringExtra("gm_url");
        // Pulls out the value of the p and ts query parameters; SdkServer.decrypt of p with ts
        // must give JSON carrying the logged-in guid.
        String p = url.replaceAll(".*[?&]p=([^&]*).*", "$1");
        String ts = url.replaceAll(".*[?&]ts=([^&]*).*", "$1");
        assertEquals(login.getString("guid"), new JSONObject(SdkServer.decrypt(p, ts)).getString("guid"));
        // Posts the phone number straight to the page's URL, standing in for the player filling in
        // the form.
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("phone=13800000000".getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        // Building and then closing the page is what makes the SDK report "onBindPhoneFinish:1,0".
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, intent).setup();
        page.get().finish();
        page.destroy();
        assertEquals("onBindPhoneFinish:1,0", Harness.awaitReceived("onBindPhoneFinish:"));
        GameBridge.received.clear();
        // A second check after binding must now report "1,0".
        QuickMgr.checkBindPhone();
        assertEquals("onCheckBindPhoneFinish:1,0", Harness.awaitReceived("onCheckBindPhoneFinish:"));
    }

    @Test
    public void hostCallbacksReachTheGame() throws Exception {
        login();
        // Changing the device player while logged in makes the SDK send a logout callback to the
        // game.
        HuaweiGame.setDevicePlayer("hw-player-3", "Carol");
        assertEquals("onSDKLogoutCallback:0", Harness.awaitReceived("onSDKLogoutCallback:"));
        controller.pause();
        // While paused and after the exit callback, onResume leaves the float window hidden.
        QuickMgr.getGameCallBack().onExitGameCallBack();
        QuickMgr.getInstance().onResume();
        assertFalse(HuaweiGame.floatWindowShown);
        Intent resolved = new Intent().putExtra("intent.extra.RESULT", 0);
        // An activity result with request code 1000, RESULT_OK and a result extra of 0 brings the
        // float window back.
        QuickMgr.getInstance().onActivityResult(1000, Activity.RESULT_OK, resolved);
        assertTrue(HuaweiGame.floatWindowShown);
        QuickMgr.copyClipboard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // copyClipboard puts the text as the first item of the system clipboard's primary clip.
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
