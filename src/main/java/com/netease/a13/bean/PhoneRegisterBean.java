/*
 * Body that ChangePhonePwFragment posts to set a new password: the mobile, the CommomUtil.md5
 * result of the typed password, the requestId from the SMS answer and the typed smsCode.
 */
package com.netease.a13.bean;

import com.google.gson.annotations.SerializedName;

public class PhoneRegisterBean {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("password")
    private String password;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("smsCode")
    private String smsCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
