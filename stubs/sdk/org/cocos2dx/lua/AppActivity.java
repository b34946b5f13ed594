// Stand-in for the cocos game host (outside code): the game side that QuickMgr talks to.
// The game's activity: hands its creation and lifecycle over to QuickMgr, as a cocos game does.
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.quickmgr.QuickMgr;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuickMgr.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        QuickMgr.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QuickMgr.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuickMgr.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QuickMgr.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        QuickMgr.getInstance().onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QuickMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        QuickMgr.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QuickMgr.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QuickMgr.getInstance().onNewIntent(intent);
    }

    public void copyClipboard(String str) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", str));
    }
}
