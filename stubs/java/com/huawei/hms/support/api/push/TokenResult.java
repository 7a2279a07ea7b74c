/*
 * Stand-in for TokenResult: the result of a push token request (Huawei Mobile Services).
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.entity.push.TokenResp;

public class TokenResult {
    private final TokenResp tokenRes;

    public TokenResult(TokenResp tokenRes) {
        this.tokenRes = tokenRes;
    }

    public TokenResp getTokenRes() {
        return tokenRes;
    }
}
