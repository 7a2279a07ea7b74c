/*
 * Stand-in for OrderRequest: an order query (Huawei Mobile Services).
 */
package com.huawei.hms.support.api.entity.pay;

public class OrderRequest {
    public String sign;
    private String requestId;
    private String time;
    private String keyType;
    private String merchantId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
