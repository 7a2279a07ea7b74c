/*
 * Stand-in for HuaweiPush (Huawei Mobile Services): a push token request that succeeds at once;
 * no token broadcast follows.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.push.TokenResp;

public class HuaweiPush {

    public static final class HuaweiPushApi {

        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<TokenResult>() {
                @Override
                public TokenResult await() {
                    return new TokenResult(new TokenResp(0));
                }
            };
        }
    }
}
