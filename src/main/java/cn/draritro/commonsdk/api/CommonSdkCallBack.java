/*
 * Base class whose empty methods cover every game-facing event. CommonSdkManger's adapters call
 * them, and a game subclass overrides only the ones it needs, leaving the others as no-ops.
 */
package cn.draritro.commonsdk.api;

/**
 * KKK游戏回调，游戏按需覆盖
 */
public abstract class CommonSdkCallBack {
	public void initOnFinish(String code, int resultCode) {
	}

	public void loginOnFinish(String code, int resultCode) {
	}

	public void ReloginOnFinish(String code, int resultCode) {
	}

	public void realNameOnFinish(int nIsLimitAge) {
	}

	public void chargeOnFinish(String code, int resultCode) {
	}

	public void exitViewOnFinish(String code, int resultCode) {
	}

	public void logoutOnFinish(String code, int resultCode) {
	}

	public void getAdultOnFinish(String code, int resultCode) {
	}

	public void bindPhoneFinish(String code, int resultCode) {
	}
}
