/*
 * Body of the SMS request built in SmsCodeFragment.getSms: the phone, the smsType the page reports
 * (3 in ChangePhonePwFragment, the opening type in CheckNumFragment), osName "android", the
 * dunToken and the captcha's last validate.
 */
package com.netease.a13.bean;

import com.google.gson.annotations.SerializedName;

public class GetSmsParamBean {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("smsType")
    private int smsType;
    @SerializedName("osName")
    private String osName;
    @SerializedName("dunToken")
    private String dunToken;
    @SerializedName("validate")
    private String validate;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setDunToken(String dunToken) {
        this.dunToken = dunToken;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }
}
