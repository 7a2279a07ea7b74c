package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class PlayGameLogBean {

    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "param")
    private Object param;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getParam() {
        return param;
    }
}
