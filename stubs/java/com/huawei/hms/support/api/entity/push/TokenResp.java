/*
 * Stand-in for TokenResp: the answer to a push token request (Huawei Mobile Services).
 */
package com.huawei.hms.support.api.entity.push;

public class TokenResp {
    private final int retCode;

    public TokenResp(int retCode) {
        this.retCode = retCode;
    }

    public int getRetCode() {
        return retCode;
    }
}
