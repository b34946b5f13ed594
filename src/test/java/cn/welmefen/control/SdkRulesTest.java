/*
 * Tests pin down the shared rules the SDK relies on: ChargeUtil's time-window check, how
 * ApiClientFish builds its common request parameters, and how a downtime notice from the server
 * stops init. Time-window inputs come from at, which formats the current clock plus an offset, so
 * every range is relative to when the test runs. The downtime test uses the Toutiao test double
 * and the Fish facade and reads the notice text out of the dialog's view tree.
 */
package cn.welmefen.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callenia.common.FishSdkManger;
import cn.callenia.common.api.ApiClientFish;
import cn.callenia.common.entry.InitInfo;
import cn.welmefen.common.entry.SdkFlag;
import cn.welmefen.common.util.ChargeUtil;
import cn.welmefen.common.util.MetaDataUtil;

import com.ss.android.game.sdk.SsGameApi;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.Harness;
import sdkserver.SdkServer;

/** The rules the jobs rest on, and the downtime notice (which stops this process's SDK for good). */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @After
    public void tearDown() {
        // Stops the loopers that deliver callbacks so that work from one test cannot post into the
        // next.
        Harness.quitBackgroundLoopers();
    }

    /**
     * Formats the current time plus offsetMillis as "yyyy-MM-dd HH:mm:ss"; for example at(-60000)
     * is one minute ago. Locale.US keeps the digits stable whatever the default locale is.
     */
    private static String at(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    @Test
    public void timeRangeIncludesNowOnlyBetweenItsEnds() {
        // A window from one minute ago to one minute ahead holds now; the next two lie wholly in
        // the past and wholly in the future.
        assertTrue(ChargeUtil.isInTimeRange(at(-60000), at(60000)));
        assertFalse(ChargeUtil.isInTimeRange(at(-120000), at(-60000)));
        assertFalse(ChargeUtil.isInTimeRange(at(60000), at(120000)));
        // A start that cannot be parsed gives false rather than an exception.
        assertFalse(ChargeUtil.isInTimeRange("yesterday", at(60000)));
    }

    @Test
    public void otherParamsEncodeOnlyWithAc() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Harness.metaData(71);
        // The app label is set before SdkConfig is built, and getOtherParams reports it as
        // game_name.
        activity.getApplicationInfo().nonLocalizedLabel = "鱼 Game";
        SdkConfig config = new SdkConfig(activity, SdkFlag.FISH, new MetaDataUtil());
        config.channel = "jrtt";
        HashMap<String, String> withAc = new HashMap<String, String>();
        withAc.put("ac", "login");
        withAc.put("channel", "own");
        // When the map has an "ac" key, game_name is URL-encoded in UTF-8 and the caller's own
        // channel value is kept.
        withAc = ApiClientFish.getInstance(activity).getOtherParams(withAc, config);
        assertEquals(URLEncoder.encode("鱼 Game", "UTF-8"), withAc.get("game_name"));
        assertEquals("own", withAc.get("channel"));
        assertEquals(Harness.GAME_ID, withAc.get("game_id"));
        assertEquals("1.5.0", withAc.get("version"));
        // With a null map a fresh map comes back that holds the raw label and the channel taken
        // from the config.
        HashMap<String, String> plain = ApiClientFish.getInstance(activity).getOtherParams(null, config);
        assertEquals("鱼 Game", plain.get("game_name"));
        assertEquals("jrtt", plain.get("channel"));
    }

    @Test
    public void downtimeNoticeFailsInitAndShowsNotice() throws Exception {
        SdkServer server = Harness.server();
        Harness.metaData(71);
        SsGameApi.setDeviceUser(1L);
        // A notice window from one hour ago to one hour ahead covers the time of init.
        server.downtimeNotice = new JSONObject().put("start_time", at(-3600000)).put("end_time", at(3600000))
                .put("content", "Back at noon").toString();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Harness.Game game = new Harness.Game();
        FishSdkManger.getInstance().initCommonSdk(activity, new InitInfo(), game);
        // Init reports -1 while the notice is shown.
        game.await("init:-1");
        Harness.await("notice", () -> ShadowDialog.getLatestDialog() != null);
        LinearLayout layout = (LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The dialog's content view holds a LinearLayout whose second child shows the notice's
        // content text.
        assertEquals("Back at noon", ((TextView) layout.getChildAt(1)).getText().toString());
    }
}
