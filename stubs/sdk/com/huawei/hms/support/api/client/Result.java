// Stand-in for the Huawei HMS game and pay SDK (outside code, not available here): only what HuaweiChannel calls.
package com.huawei.hms.support.api.client;

public class Result {
    private final Status status;

    public Result(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
