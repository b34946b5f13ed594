/*
 * Receives one asynchronous result: onSuccess gets the response data, onFailure a message and an
 * error code.
 */
package cn.fenririo.common.api;

public interface FenriRioCallback {
    public void onSuccess(String data);

    public void onFailure(String msg, int code);
}
