/*
 * Stand-in for SignInHandler: result of a Huawei ID sign-in (Huawei Mobile Services).
 */
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {
    void onResult(int rtnCode, SignInHuaweiId signInResult);
}
