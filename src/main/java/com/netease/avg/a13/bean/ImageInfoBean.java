/*
 * Model with a "res" string and two int fields keyed "h" and "w". Every field has both a getter
 * and a setter, so the same class can be filled by Gson from JSON or built by hand and serialized.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class ImageInfoBean {

    @SerializedName(value = "h")
    private int h;
    @SerializedName(value = "res")
    private String res;
    @SerializedName(value = "w")
    private int w;

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }
}
