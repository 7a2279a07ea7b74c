/*
 * Gson model with a single regid string that only has a setter, so it is filled in code and read
 * back only through serialization under the key "regid".
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SubscribeBean {
    @SerializedName(value = "regid")
    private String regid;

    public void setRegid(String regid) {
        this.regid = regid;
    }
}
