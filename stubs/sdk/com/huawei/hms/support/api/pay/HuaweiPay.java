// Stand-in for the Huawei HMS game and pay SDK (outside code, not available here): only what HuaweiChannel calls.
// Answers status 0 for a pay request: the pay page opens, as HMS does; whether the player pays is
// the page's answer, which reaches the game's activity as Android delivers it. Nothing here says paid.
// A client built without PAY_API can't pay: the request fails with API_NOT_ADDED.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HuaweiPay {
    public static final Object PAY_API = new Object();
    public static final int API_NOT_ADDED = 1;
    /** The last pay request, for a run to read. */
    public static PayReq lastRequest;

    public static class HuaweiPayApi {
        public static PendingResult<PayResult> pay(HuaweiApiClient client, PayReq req) {
            lastRequest = req;
            int code = client.hasApi(PAY_API) ? 0 : API_NOT_ADDED;
            return new PendingResult<PayResult>(new PayResult(new Status(code)));
        }
    }
}
