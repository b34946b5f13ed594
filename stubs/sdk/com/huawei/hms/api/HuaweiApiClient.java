// Stand-in for the Huawei HMS game and pay SDK (outside code, not available here): only what HuaweiChannel calls.
// connect() connects at once and reports onConnected on the caller's thread.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

public class HuaweiApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public interface ConnectionCallbacks {
        void onConnectionSuspended(int cause);

        void onConnected();
    }

    private ConnectionCallbacks callbacks;
    private boolean connected;

    public static class Builder {
        private final HuaweiApiClient client = new HuaweiApiClient();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public HuaweiApiClient build() {
            return client;
        }
    }

    public void connect() {
        connected = true;
        if (callbacks != null) {
            callbacks.onConnected();
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }

    /** No newer HMS version exists on this device. */
    public void checkUpdate(Activity activity) {
    }
}
