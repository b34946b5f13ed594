/*
 * Inherits WebActivity unchanged to give the manager's explicit intents a target here.
 */
package cn.callenia.common;

import cn.welmefen.control.WebActivity;

public class FishWebActivity extends WebActivity {

}
