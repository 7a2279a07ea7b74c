/*
 * Stand-in for SignInHuaweiId: the signed-in Huawei account (Huawei Mobile Services).
 */
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String openId;
    private final String displayName;
    private final String accessToken;

    public SignInHuaweiId(String openId, String displayName, String accessToken) {
        this.openId = openId;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Always empty in this stub; the HMS class returns the account's photo URL.
     */
    public String getPhotoUrl() {
        return "";
    }

    public String getAccessToken() {
        return accessToken;
    }
}
