/*
 * Maps a response whose data is a single string, beside BaseBean's state.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class CommonBean extends BaseBean {

    @SerializedName(value = "data")
    private String data;

    public String getData() {
        return data;
    }
}
