/*
 * Write-only request body that carries a single int "code"; it is sent as 0 if never set.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class GetTaskBean {

    @SerializedName(value = "code")
    private int code;

    public void setCode(int code) {
        this.code = code;
    }
}
