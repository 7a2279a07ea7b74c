package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class LeftSlideBackBean {

    @SerializedName(value = "isExit")
    private int isExit;

    public int getIsExit() {
        return isExit;
    }
}
