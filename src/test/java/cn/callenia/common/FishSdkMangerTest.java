/*
 * Runs the Fish product end to end under Robolectric. The game calls FishSdkManger, the channel is
 * the fake Toutiao SDK with code 71, and a fake SdkServer from Harness answers the requests. Each
 * test starts the server, sets the meta-data and device user, builds an activity and initialises.
 * It then waits on events that the Harness.Game callback records as "kind:code:payload" strings,
 * or polls server state with Harness.await.
 */
package cn.callenia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.LinearLayout;

import cn.callenia.common.entry.ChargeInfo;
import cn.callenia.common.entry.ExtendData;
import cn.callenia.common.entry.InitInfo;
import cn.welmefen.common.entry.SdkChargeInfo;
import cn.welmefen.commonsdk.R;
import cn.welmefen.common.entry.SdkFlag;
import cn.welmefen.control.WebActivity;
import cn.welmefen.control.util.LoginFlowHelper;

import com.ss.android.game.sdk.SsGameApi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.Harness;
import sdkserver.SdkServer;

/** Fish: the game calls FishSdkManger; the channel is Toutiao. */
@RunWith(RobolectricTestRunner.class)
public class FishSdkMangerTest {
    /**
     * Toutiao device user id that the fake channel logs in as; 0 makes its login fail.
     */
    private static final long PLAYER = 5550001L;
    private SdkServer server;
    private Activity activity;
    private Harness.Game game;
    private FishSdkManger fish = FishSdkManger.getInstance();

    @Before
    public void setUp() throws Exception {
        server = Harness.server();
        Harness.metaData(71);
        SsGameApi.setDeviceUser(PLAYER);
        // Unpaid by default, so a charge ends with the channel's unpaid result.
        SsGameApi.setPaid(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        init();
    }

    @After
    public void tearDown() {
        // Stops the loopers that background threads started, so they do not run on into the next
        // test.
        Harness.quitBackgroundLoopers();
    }

    private void init() {
        // A fresh Game for each init, so events from an earlier init cannot satisfy later awaits.
        game = new Harness.Game();
        fish.initCommonSdk(activity, new InitInfo(), game);
    }

    private static JSONObject json(String event) throws Exception {
        // Skips the kind and code, e.g. "login:0:{...}" gives the text after the second colon.
        return new JSONObject(event.substring(event.indexOf(':', event.indexOf(':') + 1) + 1));
    }

    private JSONObject login() throws Exception {
        fish.login(activity);
        return json(game.await("login:"));
    }

    private ChargeInfo chargeInfo() {
        ChargeInfo info = new ChargeInfo();
        info.setAmount(1200);
        info.setRoleId("r1");
        info.setRoleName("Mage");
        info.setServerId("s2");
        info.setProductName("Pearls");
        info.setCallBackInfo("cp-1");
        return info;
    }

    @Test
    public void initResultReachesGame() throws Exception {
        assertEquals("init:0:初始化成功", game.await("init:"));
    }

    @Test
    public void missingToutiaoKeyFailsInit() throws Exception {
        // Removing the Toutiao client_key from meta-data before a second init makes parameter
        // loading fail.
        Harness.metaData(71).remove("client_key");
        init();
        assertEquals("init:-1:初始化失败,获取参数失败", game.await("init:"));
    }

    @Test
    public void loginGivesServerUserAndGuid() throws Exception {
        JSONObject login = login();
        SdkServer.Account account = server.account("jrtt", "" + PLAYER);
        assertEquals(account.userId, login.getString("userId"));
        assertEquals(account.guid, login.getString("guid"));
        // Idles the main looper for a second per check until Harness.running no longer reports the
        // LoginFlowHelper thread.
        Harness.await("login thread to end", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !Harness.running(LoginFlowHelper.class.getName());
        });
    }

    @Test
    public void loginWithoutPlayerClearsIdsAndGivesMinusOne() throws Exception {
        login();
        // With device user 0 the next login fails, and every id field must be cleared rather than
        // keep the first login's values.
        SsGameApi.setDeviceUser(0);
        game.events.clear();
        JSONObject failed = login();
        assertTrue(game.await("login:").startsWith("login:-1:"));
        assertEquals("", failed.getString("userId"));
        assertEquals("", failed.getString("guid"));
        assertEquals("", failed.getString("new_sign"));
        assertFalse(failed.has("sessionData"));
    }

    @Test
    public void reLoginSwitchesAccount() throws Exception {
        login();
        // A second device user makes reLogin land on a different server account.
        SsGameApi.setDeviceUser(5550002L);
        game.events.clear();
        fish.reLogin(activity);
        assertEquals(server.account("jrtt", "5550002").userId, json(game.await("login:0")).getString("userId"));
    }

    @Test
    public void unpaidChargeRecordsOrderAndReportsMinusTwo() throws Exception {
        String userId = login().getString("userId");
        SsGameApi.lastPayRequest = null;
        fish.charge(activity, chargeInfo());
        // -2 is the unpaid outcome; the server order is looked up by the id the fake channel
        // received.
        assertEquals(-2, json(game.await("charge:-2")).getInt("statusCode"));
        Map<String, String> order = server.orders.get(SsGameApi.lastPayRequest.orderId);
        assertEquals(userId, order.get("user_id"));
        assertEquals("1200", order.get("amount"));
        assertEquals("Mage", order.get("role_name"));
    }

    @Test
    public void chargeBeforeLoginIsRefused() throws Exception {
        // The login fails first, so the charge has no user and must stop before creating an order.
        SsGameApi.setDeviceUser(0);
        login();
        int orders = server.orders.size();
        fish.charge(activity, chargeInfo());
        Harness.await("refusal toast", () -> "用户信息过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, server.orders.size());
    }

    @Test
    public void orderIdBecomesCallbackInfoBehindThePrefix() throws Exception {
        login();
        // Two separate charge infos, so that both results can be checked after the loop.
        SdkChargeInfo[] infos = { fish.newSdkChargeInfo(chargeInfo()), fish.newSdkChargeInfo(chargeInfo()) };
        // Prefix "pfx" gives "pfx||orderId" as the callback info and an empty prefix gives the
        // bare order id; the game's own "cp-1" is kept separately and sent to the server.
        String[] prefixes = { "pfx", "" };
        for (int i = 0; i < 2; i++) {
            Harness.metaData(71).putString("callback_prefix", prefixes[i]);
            SsGameApi.lastPayRequest = null;
            // Charged through SdkFactory directly, so the prepared SdkChargeInfo objects are used
            // as given.
            SdkFactory.getSdk(activity, SdkFlag.FISH).charge(activity, infos[i]);
            Harness.await("pay", () -> SsGameApi.lastPayRequest != null);
            String orderId = SsGameApi.lastPayRequest.orderId;
            assertEquals("cp-1", server.orders.get(orderId).get("callback_info"));
            assertEquals("cp-1", infos[i].getCallBackInfoCP());
        }
        assertEquals("pfx||" + infos[0].getOrderId(), infos[0].getCallBackInfo());
        assertEquals(infos[1].getOrderId(), infos[1].getCallBackInfo());
    }

    @Test
    public void roleEnterReachesServer() throws Exception {
        String userId = login().getString("userId");
        server.roles.clear();
        ExtendData role = new ExtendData();
        role.setRoleId("r1");
        role.setRoleName("Mage");
        role.setRoleLevel("30");
        fish.roleEnter(activity, role);
        Harness.await("role report", () -> server.roles.size() == 1);
        // Role entry is reported with ac=login.
        assertEquals("login", server.roles.get(0).get("ac"));
        assertEquals(userId, server.roles.get(0).get("user_id"));
        assertEquals("30", server.roles.get(0).get("role_level"));
    }

    @Test
    public void noExitViewOnToutiao() {
        // The Toutiao channel disables the exit dialog, so exitView shows nothing and returns
        // false.
        assertFalse(fish.hasExitView(activity));
        assertFalse(fish.exitView(activity));
    }

    @Test
    public void lifecycleReachesChannel() {
        fish.onActivityResult(321, Activity.RESULT_OK, new Intent());
        // The request code has to arrive unchanged at the channel SDK.
        assertEquals(321, SsGameApi.lastRequestCode);
    }

    @Test
    public void infoQueriesAnswerFromChannelAndMetaData() throws Exception {
        assertEquals("jrtt", fish.getCurrentChannelName());
        assertEquals("3.0.6", fish.getCurrentVersionName());
        assertEquals("1.5.0", fish.getCurrentCommonSdkVersionName());
        assertEquals(71, fish.getPlatformChannel(activity));
        // The Fish channel id comes from meta-data as text.
        assertEquals("7", fish.getFishChannelId(activity));
        fish.setUserId("u-server-9");
        assertEquals("u-server-9", fish.getCurrentUserId(activity));
    }

    @Test
    public void undeclaredWebActivityOnlyShowsToast() {
        // Removing the declared FishWebActivity must produce a toast and no activity start.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, FishWebActivity.class));
        fish.openGM(activity, "https://gm.online.example/");
        assertEquals("FishWebActivity未配置", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void accountQueriesPersonPageGiftCodeAndUpdate() throws Exception {
        SdkServer.Account account = server.account("jrtt", "" + PLAYER);
        // Age and VIP level are set on the server account before login, so the login reply carries
        // them.
        account.age = 20;
        account.vip = 3;
        login();
        assertEquals(20, fish.getUserAge());
        fish.getVipGrade(game);
        assertEquals("success:0:3", game.await("success:"));
        assertTrue(fish.showPersonView(activity));
        final Intent[] page = new Intent[1];
        Harness.await("person page", () -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WebActivity.class.getName(), page[0].getComponent().getClassName());
        // The person page goes through the bind-phone URL.
        assertTrue(page[0].getStringExtra("gm_url").contains("ac=bind_phone&p="));
        fish.postGiftCode("GIFT-2024");
        Harness.await("gift dialog", () -> ShadowDialog.getLatestDialog() != null);
        // The notice dialog's content holds a LinearLayout whose second child is the message text.
        LinearLayout layout = (LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("GIFT-2024", ((TextView) layout.getChildAt(1)).getText().toString());
        server.latestVersions.put(Harness.GAME_ID, "2.0.1");
        final List<Object> answers = new ArrayList<Object>();
        fish.updateApk(activity, false, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.obj);
            }
        });
        Harness.await("update answer", () -> !answers.isEmpty());
        // The handler's obj is the update data as JSON text carrying the server's latest version.
        assertEquals("2.0.1", new JSONObject((String) answers.get(0)).getString("version"));
    }

    @Test
    public void logHandlerAndChangedHost() throws Exception {
        final List<Object> lines = new ArrayList<Object>();
        fish.logHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                lines.add(msg.obj);
            }
        });
        // Stored host 1 selects the test server at the next init; 0 is restored after the check.
        fish.setChangeHost(activity, 1);
        server.requests.clear();
        init();
        // Detached before waiting, so later log lines are not collected.
        fish.logHandler(null);
        Harness.await("test host init", () -> server.requests.contains("sdk.test.example init/null"));
        fish.setChangeHost(activity, 0);
        // A log line joins the channel name and the SDK version with a bar.
        assertTrue(lines.contains("jrtt|3.0.6"));
        assertFalse(fish.logOut(activity));
    }

    @Test
    public void welcomeShowsLogoThenStartsGame() {
        // has_logo must be set before the activity is built, because the logo is chosen when it
        // starts.
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData.putString("has_logo", "true");
        WelcomeAcitivity welcome = Robolectric.buildActivity(WelcomeAcitivity.class).setup().get();
        View logo = ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.fish_welecome, shadowOf(logo.getBackground()).getCreatedFromResId());
        // After the logo, the game is started by an intent whose action is the package name.
        assertEquals(welcome.getPackageName(), shadowOf(welcome).getNextStartedActivity().getAction());
    }
}
