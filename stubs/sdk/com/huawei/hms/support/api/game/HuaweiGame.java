// Stand-in for the Huawei HMS game and pay SDK (outside code, not available here): only what HuaweiChannel calls.
// The player signed in on the device is set with setDevicePlayer; login answers with that player,
// or fails when there is none. Changing the player while a game is logged in tells it onChange().
package com.huawei.hms.support.api.game;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;

public class HuaweiGame {
    public static final Object GAME_API = new Object();

    private static String devicePlayerId;
    private static String deviceDisplayName;
    private static GameLoginHandler loginHandler;
    /** What the game last showed or saved, for a run to read. */
    public static boolean floatWindowShown;
    public static GamePlayerInfo savedPlayerInfo;

    public static void setDevicePlayer(String playerId, String displayName) {
        boolean changed = devicePlayerId != null && !devicePlayerId.equals(playerId);
        devicePlayerId = playerId;
        deviceDisplayName = displayName;
        if (changed && loginHandler != null) {
            loginHandler.onChange();
        }
    }

    public static class HuaweiGameApi {
        public static PendingResult<GameLoginResult> login(HuaweiApiClient client, Activity activity,
                int forceLogin, GameLoginHandler handler) {
            loginHandler = handler;
            if (devicePlayerId == null) {
                handler.onResult(7001, null);
            } else {
                handler.onResult(0, new GameUserData(devicePlayerId, deviceDisplayName, 1));
            }
            return new PendingResult<GameLoginResult>(new GameLoginResult(new Status(0)));
        }

        public static PendingResult<ShowFloatWindowResult> showFloatWindow(HuaweiApiClient client,
                Activity activity) {
            floatWindowShown = true;
            return new PendingResult<ShowFloatWindowResult>(new ShowFloatWindowResult(new Status(0)));
        }

        public static void hideFloatWindow(HuaweiApiClient client, Activity activity) {
            floatWindowShown = false;
        }

        public static PendingResult<SavePlayerInfoResult> savePlayerInfo(HuaweiApiClient client,
                GamePlayerInfo info) {
            savedPlayerInfo = info;
            return new PendingResult<SavePlayerInfoResult>(new SavePlayerInfoResult(new Status(0)));
        }
    }
}
