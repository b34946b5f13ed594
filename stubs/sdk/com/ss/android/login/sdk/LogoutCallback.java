// Stand-in for the Toutiao game SDK (outside code, not available here): only what JrttChannel calls.
package com.ss.android.login.sdk;

public interface LogoutCallback {
    void onSuccess(boolean success);
}
