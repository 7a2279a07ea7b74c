/*
 * Gson body of a session sign-in request. It carries an access token and login uid, cp, OS and sdk
 * flags, a push id, a login type and a security token, plus a nested ClientInfo describing the
 * device and app build. The outer class is write-only: it is filled through setters and then
 * serialized. Only ClientInfo has getters, for its channel, udid and app version.
 */
package com.netease.a14.bean;

import com.google.gson.annotations.SerializedName;

public class SessionSigninRequest {

    /**
     * Stays null unless setClientInfo is called; Gson by default leaves null fields out of the
     * JSON, so the clientInfo key would then be missing.
     */
    @SerializedName(value = "clientInfo")
    private ClientInfo clientInfo;
    @SerializedName(value = "accessToken")
    private String accessToken;
    /**
     * A primitive, so it is always written and is sent as 0 when not set.
     */
    @SerializedName(value = "loginUid")
    private int loginUid;
    /**
     * ChannelConfig keeps static cpId, osType and sdkFlag strings under the same names.
     */
    @SerializedName(value = "cpId")
    private String cpId;
    @SerializedName(value = "osType")
    private String osType;
    @SerializedName(value = "sdkFlag")
    private String sdkFlag;
    @SerializedName(value = "pushId")
    private String pushId;
    /**
     * Also a primitive, so it is sent as 0 when setLoginType is not called.
     */
    @SerializedName(value = "loginType")
    private int loginType;
    /**
     * Like every String field here, it is left out of the JSON while null.
     */
    @SerializedName(value = "securityToken")
    private String securityToken;

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setLoginUid(int loginUid) {
        this.loginUid = loginUid;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setSdkFlag(String sdkFlag) {
        this.sdkFlag = sdkFlag;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * Describes the device and the app build, nested under clientInfo. Each field is a String set
     * on its own, so any field left unset is dropped from the JSON.
     */
    public static class ClientInfo {
        @SerializedName(value = "channel")
        private String channel;
        /**
         * ChannelConfig.udid holds the device id that the last channel login was made with.
         */
        @SerializedName(value = "udid")
        private String udid;
        @SerializedName(value = "appId")
        private String appId;
        @SerializedName(value = "productId")
        private String productId;
        @SerializedName(value = "appVersion")
        private String appVersion;
        @SerializedName(value = "appChannel")
        private String appChannel;
        @SerializedName(value = "platform")
        private String platform;
        @SerializedName(value = "osVersion")
        private String osVersion;
        @SerializedName(value = "sdkName")
        private String sdkName;
        /**
         * ChannelConfig.sdkVersion starts as "1.0".
         */
        @SerializedName(value = "sdkVersion")
        private String sdkVersion;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getUdid() {
            return udid;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setSdkName(String sdkName) {
            this.sdkName = sdkName;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }
    }
}
