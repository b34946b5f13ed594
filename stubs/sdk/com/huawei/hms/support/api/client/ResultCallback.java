// Stand-in for the Huawei HMS game and pay SDK (outside code, not available here): only what HuaweiChannel calls.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
