/*
 * Stand-in for ConnectHandler: result of connecting to HMS (Huawei Mobile Services).
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
