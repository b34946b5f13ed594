// Stand-in for the cocos game host (outside code): the game side that QuickMgr talks to.
package com.andgame.mgr;

public interface GameCallBack {
    void onExitGameCallBack();
}
