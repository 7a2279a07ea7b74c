/*
 * Holds a user's login data for JSON mapping with Gson: profile fields, sdkSessionId and sdkUid,
 * and a nested ClientInfoBean for device and channel details. The @SerializedName keys equal the
 * field names, so changing an annotation, not a Java name, changes the wire key. The nested bean
 * is written as an object under "clientInfo", and a null clientInfo is left out under Gson's
 * default settings. Accessors only read or write their fields.
 */
package com.netease.a13.bean;

import com.google.gson.annotations.SerializedName;

public class LoginParam {


    /**
     * isA13sdkChannel is an int, not a boolean, so it is written as a number. An unset value
     * becomes 0.
     */
    @SerializedName("isA13sdkChannel")
    private int isA13sdkChannel;
    @SerializedName("userName")
    private String userName;
    @SerializedName("avatar")
    private String avatar;
    /**
     * gender is also a plain int that reads 0 when unset. The codes it may take are not defined in
     * this class.
     */
    @SerializedName("gender")
    private int gender;
    @SerializedName("clientInfo")
    private ClientInfoBean clientInfo;
    @SerializedName("sdkSessionId")
    private String sdkSessionId;
    /**
     * sdkUid is an int here but a String in BandPhoneParam and ChannelLoginBean. Gson writes a
     * number here and a string there, so moving a value between these beans needs a conversion.
     */
    @SerializedName("sdkUid")
    private int sdkUid;

    public int getIsA13sdkChannel() {
        return isA13sdkChannel;
    }

    public void setIsA13sdkChannel(int isA13sdkChannel) {
        this.isA13sdkChannel = isA13sdkChannel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public ClientInfoBean getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String getSdkSessionId() {
        return sdkSessionId;
    }

    public void setSdkSessionId(String sdkSessionId) {
        this.sdkSessionId = sdkSessionId;
    }

    public int getSdkUid() {
        return sdkUid;
    }

    public void setSdkUid(int sdkUid) {
        this.sdkUid = sdkUid;
    }

    /**
     * Static nested, so Gson can build it without an enclosing LoginParam instance; it holds the
     * contents of the "clientInfo" object.
     */
    public static class ClientInfoBean {

        @SerializedName("appChannel")
        private String appChannel;
        @SerializedName("appVersion")
        private String appVersion;
        @SerializedName("browser")
        private String browser;
        /**
         * deviceHeight and deviceWidth are ints and appear as 0 when never set. This class does
         * not fix their unit.
         */
        @SerializedName("deviceHeight")
        private int deviceHeight;
        @SerializedName("deviceId")
        private String deviceId;
        @SerializedName("deviceWidth")
        private int deviceWidth;
        @SerializedName("loginChannel")
        private String loginChannel;
        @SerializedName("osName")
        private String osName;
        @SerializedName("osVersion")
        private String osVersion;
        /**
         * payChannel sits beside appChannel and loginChannel as a free-form string; none of the
         * three values is checked here.
         */
        @SerializedName("payChannel")
        private String payChannel;

        public String getAppChannel() {
            return appChannel;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getBrowser() {
            return browser;
        }

        public void setBrowser(String browser) {
            this.browser = browser;
        }

        public int getDeviceHeight() {
            return deviceHeight;
        }

        public void setDeviceHeight(int deviceHeight) {
            this.deviceHeight = deviceHeight;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getDeviceWidth() {
            return deviceWidth;
        }

        public void setDeviceWidth(int deviceWidth) {
            this.deviceWidth = deviceWidth;
        }

        public String getLoginChannel() {
            return loginChannel;
        }

        public void setLoginChannel(String loginChannel) {
            this.loginChannel = loginChannel;
        }

        public String getOsName() {
            return osName;
        }

        public void setOsName(String osName) {
            this.osName = osName;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }
    }
}
