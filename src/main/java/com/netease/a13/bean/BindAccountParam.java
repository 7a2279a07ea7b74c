/*
 * Request body of a sign-in, written by Gson under the @SerializedName keys. Callers fill only the
 * fields their method needs; null fields are left out by Gson's default settings, while id is a
 * primitive and always goes out, as 0 when unset. MainLoginFragment fills mobile and a hashed
 * password; CheckNumFragment fills mobile, smsCode and the requestId of the sent SMS. Both also
 * set osName "android", dunToken and validate.
 */
package com.netease.a13.bean;

import com.google.gson.annotations.SerializedName;

public class BindAccountParam {

    @SerializedName("id")
    private int id;
    @SerializedName("sessionId")
    private String sessionId;
    /**
     * Callers store the CommomUtil.md5 result of the typed text here, not the text itself.
     */
    @SerializedName("password")
    private String password;
    @SerializedName("loginMethod")
    private String loginMethod;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("osName")
    private String osName;
    @SerializedName("smsCode")
    private String smsCode;
    /**
     * The id that came back in the SMS answer, sent together with smsCode.
     */
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("dunToken")
    private String dunToken;
    @SerializedName("ursUsername")
    private String ursUsername;
    @SerializedName("ursPassword")
    private String ursPassword;
    @SerializedName("validate")
    private String validate;

    public void setId(int id) {
        this.id = id;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setDunToken(String dunToken) {
        this.dunToken = dunToken;
    }

    public void setUrsUsername(String ursUsername) {
        this.ursUsername = ursUsername;
    }

    public void setUrsPassword(String ursPassword) {
        this.ursPassword = ursPassword;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }
}
