/*
 * Gson-mapped pair of app version and device id. The device id has a setter but no getter, so
 * callers here can only write it.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class VersionBean {
    @SerializedName(value = "appVersion")
    private String appVersion;
    @SerializedName(value = "deviceId")
    private String deviceId;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
