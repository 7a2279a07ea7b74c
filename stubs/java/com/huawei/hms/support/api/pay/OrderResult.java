/*
 * Stand-in for OrderResult: the answer to an order query (Huawei Mobile Services).
 */
package com.huawei.hms.support.api.pay;

public class OrderResult {
    private final int returnCode;

    public OrderResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
