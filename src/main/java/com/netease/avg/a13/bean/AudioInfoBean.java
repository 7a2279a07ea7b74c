/*
 * Mutable holder for an audio item's integer duration and res string, read and written both by
 * code through the accessors and by Gson through the annotated keys. Unset values stay 0 and null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class AudioInfoBean {

    @SerializedName(value = "duration")
    private int duration;
    @SerializedName(value = "res")
    private String res;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
