// Stand-in for the Toutiao game SDK (outside code, not available here): only what JrttChannel calls.
package com.ss.android.sdk.pay;

public class PayRequestData {
    public final String orderId;
    public final String productName;
    public final int amount;

    public PayRequestData(String orderId, String productName, int amount) {
        this.orderId = orderId;
        this.productName = productName;
        this.amount = amount;
    }
}
