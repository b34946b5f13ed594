// Stand-in for the Huawei HMS game and pay SDK (outside code, not available here): only what HuaweiChannel calls.
// Answers unpaid (status 30000) unless a test's own call setPaid(true) says the player paid.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HuaweiPay {
    private static boolean paid;
    /** The last pay request, for a run to read. */
    public static PayReq lastRequest;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static class HuaweiPayApi {
        public static PendingResult<PayResult> pay(HuaweiApiClient client, PayReq req) {
            lastRequest = req;
            return new PendingResult<PayResult>(new PayResult(new Status(paid ? 0 : 30000)));
        }
    }
}
