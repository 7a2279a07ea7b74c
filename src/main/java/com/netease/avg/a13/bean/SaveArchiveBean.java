/*
 * Gson model with its own status int and a data string. It does not extend BaseBean, so status is
 * declared here, and a missing key leaves status 0 and data null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SaveArchiveBean {
    @SerializedName(value = "status")
    private int status;
    @SerializedName(value = "data")
    private String data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
