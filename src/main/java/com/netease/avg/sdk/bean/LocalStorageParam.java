package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class LocalStorageParam {

    @SerializedName(value = "key")
    private String key;
    @SerializedName(value = "value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
