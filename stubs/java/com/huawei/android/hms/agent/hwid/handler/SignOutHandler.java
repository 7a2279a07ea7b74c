/*
 * Stand-in for SignOutHandler: result of a Huawei ID sign-out (Huawei Mobile Services).
 */
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignOutResult;

public interface SignOutHandler {
    void onResult(int rtnCode, SignOutResult signOutResult);
}
