/*
 * Reads the src key; with no setter, src is set only by Gson.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class UrlBean {
    @SerializedName(value = "src")
    private String src;

    public String getSrc() {
        return src;
    }
}
