/*
 * Stand-in for OrderInfo (NetEase UniSDK): an order of a product, with the status and error that
 * the order check sets. No product catalogue stands behind it, so name and price stay unset.
 */
package com.netease.ntunisdk.base;

public class OrderInfo {

    private final String productId;
    private String orderId;
    private String productName;
    private String orderDesc;
    private String orderCurrency;
    private float productCurrentPrice;
    private int count = 1;
    private int orderStatus;
    private String orderErrReason;

    public OrderInfo(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public float getProductCurrentPrice() {
        return productCurrentPrice;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setOrderCurrency(String orderCurrency) {
        this.orderCurrency = orderCurrency;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderErrReason() {
        return orderErrReason;
    }

    public void setOrderErrReason(String orderErrReason) {
        this.orderErrReason = orderErrReason;
    }

    @Override
    public String toString() {
        return "OrderInfo{productId=" + productId + ", count=" + count + ", orderCurrency=" + orderCurrency
                + ", orderStatus=" + orderStatus + ", orderErrReason=" + orderErrReason + "}";
    }
}
