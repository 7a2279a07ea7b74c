package com.netease.avg.a13.manager;

/**
 * Body of the app's sign-in: the account module's sign-in body plus the anti-cheat token, the
 * privacy-policy consent and the push registration id.
 */
public class LoginParam extends com.netease.a13.bean.LoginParam {
    private String dunToken;
    private int isAgreePrivacyPolicy;
    private String regid;

    public void setDunToken(String dunToken) {
        this.dunToken = dunToken;
    }

    public void setIsAgreePrivacyPolicy(int isAgreePrivacyPolicy) {
        this.isAgreePrivacyPolicy = isAgreePrivacyPolicy;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }
}
