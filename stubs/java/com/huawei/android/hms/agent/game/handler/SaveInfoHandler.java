/*
 * Stand-in for SaveInfoHandler: result of saving player info (Huawei Mobile Services).
 */
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
    void onResult(int retCode);
}
