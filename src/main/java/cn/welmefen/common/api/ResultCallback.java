/*
 * Success carries only text, while failure adds an integer result code.
 */
package cn.welmefen.common.api;

public interface ResultCallback {
	void onSuccess(String info);

	void onFailure(String info, int result);
}
