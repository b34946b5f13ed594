/*
 * Tests drive the FenriRio facade end to end against the in-process SdkServer and the Huawei test
 * doubles. Each test starts from setUp, which builds a fresh server, sets meta-data and a Huawei
 * device player, and calls initCommonSdk on the shared facade with a Harness.Game collecting
 * callbacks. Callbacks arrive on background loopers, so the tests wait with game.await or
 * Harness.await rather than asserting at once. The last test reaches the API client directly and
 * covers calls the facade does not make.
 */
package cn.fenririo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.callenia.common.entry.ChargeInfo;
import cn.callenia.common.entry.ExtendData;
import cn.callenia.common.entry.InitInfo;
import cn.welmefen.common.entry.ResultInfo;
import cn.welmefen.common.entry.SdkChargeInfo;
import cn.welmefen.common.entry.SdkFlag;
import cn.welmefen.common.util.MetaDataUtil;
import cn.welmefen.control.SdkConfig;
import cn.welmefen.control.net.BaseApiClient;
import cn.welmefen.control.net.SdkApi;

import cn.fenririo.common.api.ApiClientFenriRio;

import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.pay.HuaweiPay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.Harness;
import sdkserver.SdkServer;

/** FenriRio: the game calls FenriRioSdkManger; the channel is Huawei, the hosts are HostFenriRio's. */
@RunWith(RobolectricTestRunner.class)
public class FenriRioSdkMangerTest {
    private SdkServer server;
    private Activity activity;
    private Harness.Game game;
    /**
     * getInstance returns one instance for the whole process, so login and init state can carry
     * over between tests; setUp re-runs initCommonSdk on it before each test.
     */
    private FenriRioSdkManger fenriRio = FenriRioSdkManger.getInstance();

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps its accounts, orders, roles and request log separate between
        // tests.
        server = Harness.server();
        Harness.metaData(40);
        HuaweiGame.setDevicePlayer("hw-fr-1", "Dana");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new Harness.Game();
        fenriRio.initCommonSdk(activity, new InitInfo(), game);
    }

    @After
    public void tearDown() {
        // Stops the loopers that deliver callbacks so that work from one test cannot post into the
        // next.
        Harness.quitBackgroundLoopers();
    }

    private String login() throws Exception {
        fenriRio.login(activity);
        String event = game.await("login:0:");
        // A successful login event reads "login:0:" followed by JSON; that prefix is 8 characters,
        // so substring(8) leaves only the JSON that holds userId.
        return new JSONObject(event.substring(8)).getString("userId");
    }

    @Test
    public void initAndLoginReachGame() throws Exception {
        assertEquals("init:0:初始化ok", game.await("init:"));
        // The facade's userId must be the one the server gave the Huawei account "hw-fr-1" set in
        // setUp.
        assertEquals(server.account("huawei", "hw-fr-1").userId, login());
        assertTrue(server.requests.contains("user.game.example user/login"));
        fenriRio.onDestroy(activity);
        // Clearing old events makes the next await match only the login made after onDestroy, not
        // the earlier success.
        game.events.clear();
        fenriRio.login(activity);
        // After onDestroy the same facade answers login with code -1 instead of logging in.
        game.await("login:-1:");
    }

    @Test
    public void chargeRecordsOrderOnFenriRioHost() throws Exception {
        String userId = login();
        // Reset first so the wait below is met by this charge's pay request and not by one left
        // over from another test.
        HuaweiPay.lastRequest = null;
        ChargeInfo info = new ChargeInfo();
        info.setAmount(300);
        info.setRoleId("fr-r1");
        info.setProductName("Stars");
        fenriRio.charge(activity, info);
        Harness.await("huawei pay", () -> HuaweiPay.lastRequest != null);
        // The server stores orders under the same id the Huawei pay request carries, which links
        // the channel payment to the recorded order.
        Map<String, String> order = server.orders.get(HuaweiPay.lastRequest.requestId);
        assertEquals(userId, order.get("user_id"));
        assertEquals("300", order.get("amount"));
        assertTrue(server.requests.contains("pay.game.example pay/make_order"));
    }

    @Test
    public void roleEnterReachesServerAndChannel() throws Exception {
        login();
        // The login above may already have recorded roles, so the list is emptied and the wait for
        // exactly one entry counts only this roleEnter.
        server.roles.clear();
        ExtendData role = new ExtendData();
        role.setRoleName("Archer");
        role.setServceName("North");
        fenriRio.roleEnter(activity, role);
        Harness.await("role report", () -> server.roles.size() == 1);
        assertEquals("North", server.roles.get(0).get("server_name"));
        // The role goes both to the server and to the Huawei player-info call, each on its own
        // thread, so each is awaited on its own.
        Harness.await("huawei player info", () -> HuaweiGame.savedPlayerInfo != null
                && "Archer".equals(HuaweiGame.savedPlayerInfo.role));
    }

    @Test
    public void welcomeWithoutLogoStartsGameAtOnce() {
        WelcomeAcitivity welcome = Robolectric.buildActivity(WelcomeAcitivity.class).setup().get();
        // The welcome screen starts the game through an intent whose action is the app's package
        // name, then finishes itself.
        assertEquals(welcome.getPackageName(), shadowOf(welcome).getNextStartedActivity().getAction());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void apiCallsNoFacadeReaches() throws Exception {
        String userId = login();
        // A config is built by hand so the API client can be called without the facade.
        SdkConfig config = new SdkConfig(activity, SdkFlag.FENRIRIO, new MetaDataUtil());
        BaseApiClient client = SdkApi.getInstance(activity);
        assertTrue(client instanceof ApiClientFenriRio);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        client.refreshToken(config, params);
        // refreshToken must leave a non-empty token on the server account.
        assertFalse(server.account("huawei", "hw-fr-1").token.isEmpty());

        client.sendErrorLog(config, "crash at level 3");
        assertTrue(server.errorLogs.contains("crash at level 3"));

        ResultInfo ways = client.getPayMethod(config, null);
        assertEquals("alipay", new JSONObject(ways.data).getJSONArray("ways").getString(0));

        SdkChargeInfo charge = new SdkChargeInfo();
        charge.setUid(userId);
        charge.setAmount(100);
        String orderId = new JSONObject(client.orderCreate(config, charge, null).data).getString("order_id");
        HashMap<String, String> order = new HashMap<String, String>();
        order.put("order_id", orderId);
        assertEquals("paid", new JSONObject(client.orderNotice(config, "qq", order).data).getString("state"));
        // An unknown pay way gives a null result and only a toast, which is posted later and so is
        // awaited below.
        assertNull(client.orderNotice(config, "unknown", new HashMap<String, String>()));
        Harness.await("notice toast", () -> "支付通知url为空".equals(ShadowToast.getTextOfLatestToast()));

        // getOrderState exists only on ApiClientFenriRio, hence the cast; it is called here with
        // an empty first argument.
        ResultInfo state = ((ApiClientFenriRio) client).getOrderState(config, "", order);
        assertEquals("paid", new JSONObject(state.data).getString("state"));
    }
}
