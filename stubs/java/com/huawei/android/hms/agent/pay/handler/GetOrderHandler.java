/*
 * Stand-in for GetOrderHandler: result of an order query (Huawei Mobile Services).
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

public interface GetOrderHandler {
    void onResult(int retCode, OrderResult checkOrderResult);
}
