// Stand-in for the Huawei HMS game and pay SDK (outside code, not available here): only what HuaweiChannel calls.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface GameLoginHandler {
    void onChange();

    void onResult(int retCode, GameUserData userData);
}
