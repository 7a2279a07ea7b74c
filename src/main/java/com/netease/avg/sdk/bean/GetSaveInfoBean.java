package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class GetSaveInfoBean {

    @SerializedName(value = "saveId")
    private String saveId;

    public String getSaveId() {
        return saveId;
    }
}
