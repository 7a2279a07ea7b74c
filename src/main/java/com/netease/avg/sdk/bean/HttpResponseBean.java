package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class HttpResponseBean {

    @SerializedName(value = "originalData")
    private String originalData;
    @SerializedName(value = "url")
    private String url;
    @SerializedName(value = "code")
    private int code;
    @SerializedName(value = "message")
    private String message;

    public String getOriginalData() {
        return originalData;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
