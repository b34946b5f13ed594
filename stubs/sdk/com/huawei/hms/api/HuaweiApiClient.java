// Stand-in for the Huawei HMS game and pay SDK (outside code, not available here): only what HuaweiChannel calls.
// connect() connects at once and reports onConnected on the caller's thread. A client serves only the
// APIs added to it.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public interface ConnectionCallbacks {
        void onConnectionSuspended(int cause);

        void onConnected();
    }

    private ConnectionCallbacks callbacks;
    private final List<Object> apis = new ArrayList<Object>();
    private boolean connected;

    public static class Builder {
        private final HuaweiApiClient client = new HuaweiApiClient();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            client.apis.add(api);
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

    public boolean hasApi(Object api) {
        return apis.contains(api);
    }

    public boolean isConnecting() {
        return false;
    }

    /** No newer HMS version exists on this device. */
    public void checkUpdate(Activity activity) {
    }
}
