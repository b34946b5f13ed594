// Stand-in for the Huawei HMS game and pay SDK (outside code, not available here): only what HuaweiChannel calls.
// The auth sign is the SHA-256 of playerId and ts, made by this stand-in.
package com.huawei.hms.support.api.entity.game;

import java.security.MessageDigest;

public class GameUserData {
    private final String playerId;
    private final String displayName;
    private final int playerLevel;
    private final String ts;
    private final String gameAuthSign;

    public GameUserData(String playerId, String displayName, int playerLevel) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.playerLevel = playerLevel;
        this.ts = String.valueOf(System.currentTimeMillis());
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((playerId + ts).getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            this.gameAuthSign = sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int getIsAuth() {
        return 1;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getPlayerLevel() {
        return playerLevel;
    }

    public String getTs() {
        return ts;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }
}
