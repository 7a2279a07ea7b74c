/*
 * Stand-in for GetTokenHandler: result of a push token request (Huawei Mobile Services).
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
