// Stand-in for the Toutiao game SDK (outside code, not available here): only what JrttChannel calls.
package com.ss.android.login.sdk;

public interface StatusCallback {
    void onSuccess(String cookie, long uid);

    void onException(Exception e);
}
