/*
 * CommonSdkManger implements this to forward each event to the game's CommonSdkCallBack. Every
 * event except real-name carries text plus an integer result.
 */
package cn.welmefen.common.api;

/**
 * SDK通知游戏的回调
 */
public interface SdkCallback {
	void onInitFinish(String info, int result);

	void onLoginFinish(String info, int result);

	void onReloginFinish(String info, int result);

	void onRealNameFinish(int realNameFinishFlag);

	void onChargeFinish(String info, int result);

	void onExitFinish(String info, int result);

	void onLogoutFinish(String info, int result);

	void onExtraResult(String info, int result);
}
