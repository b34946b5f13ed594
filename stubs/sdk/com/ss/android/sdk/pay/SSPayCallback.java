// Stand-in for the Toutiao game SDK (outside code, not available here): only what JrttChannel calls.
package com.ss.android.sdk.pay;

public interface SSPayCallback {
    void onPayResult(int code, String msg);
}
