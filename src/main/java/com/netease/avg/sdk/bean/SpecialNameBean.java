package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class SpecialNameBean {

    @SerializedName(value = "url")
    private String url;
    @SerializedName(value = "name")
    private String name;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
