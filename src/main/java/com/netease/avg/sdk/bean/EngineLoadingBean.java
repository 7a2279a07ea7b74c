package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class EngineLoadingBean {

    @SerializedName(value = "location")
    private String location;
    @SerializedName(value = "info")
    private String info;
    @SerializedName(value = "startTime")
    private long startTime;
    @SerializedName(value = "endTime")
    private long endTime;

    public String getLocation() {
        return location;
    }

    public String getInfo() {
        return info;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
