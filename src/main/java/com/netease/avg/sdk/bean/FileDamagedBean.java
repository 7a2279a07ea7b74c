package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class FileDamagedBean {

    @SerializedName(value = "url")
    private String url;

    public String getUrl() {
        return url;
    }
}
