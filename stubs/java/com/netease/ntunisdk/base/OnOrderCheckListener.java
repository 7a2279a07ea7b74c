/*
 * Stand-in for OnOrderCheckListener (NetEase UniSDK): told when a channel SDK's order check has
 * ended; the order's status says how (2 paid, 3 failed, 4 not known).
 */
package com.netease.ntunisdk.base;

public interface OnOrderCheckListener {
    void orderCheckDone(OrderInfo order);
}
