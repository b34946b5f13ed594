// Stand-in for the Huawei HMS game and pay SDK (outside code, not available here): only what HuaweiChannel calls.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class SavePlayerInfoResult extends Result {
    public SavePlayerInfoResult(Status status) {
        super(status);
    }
}
