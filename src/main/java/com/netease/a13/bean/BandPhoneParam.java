/*
 * Holds the request fields for binding a phone number, with JSON keys set by Gson's
 * @SerializedName. Each key equals its Java field name, so renaming a field alone leaves the wire
 * format unchanged. Values enter only through the setters, and each getter or setter touches one
 * field with no checks. Unset String fields stay null, which Gson leaves out of the output under
 * its default settings.
 */
package com.netease.a13.bean;

import com.google.gson.annotations.SerializedName;

public class BandPhoneParam {

    @SerializedName("loginMethod")
    private String loginMethod;
    @SerializedName("gameId")
    private int gameId;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("password")
    private String password;
    @SerializedName("dunToken")
    private String dunToken;
    @SerializedName("loginChannel")
    private String loginChannel;
    @SerializedName("appChannel")
    private String appChannel;
    @SerializedName("platform")
    private String platform;
    @SerializedName("sdkUid")
    private String sdkUid;
    @SerializedName("sessionId")
    private String sessionId;
    @SerializedName("sdkVersion")
    private String sdkVersion;
    @SerializedName("deviceId")
    private String deviceId;


    public String getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDunToken() {
        return dunToken;
    }

    public void setDunToken(String dunToken) {
        this.dunToken = dunToken;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSdkUid() {
        return sdkUid;
    }

    public void setSdkUid(String sdkUid) {
        this.sdkUid = sdkUid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
