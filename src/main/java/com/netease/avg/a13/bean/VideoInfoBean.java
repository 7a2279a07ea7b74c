/*
 * Gson-mapped description of one video: the strings res, cover and thumbnail, the int sizes w and
 * h, and a long duration, each with a getter and setter. Gson leaves a number at 0 and a string at
 * null when the JSON lacks that key.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class VideoInfoBean {
    @SerializedName(value = "res")
    private String res;
    @SerializedName(value = "cover")
    private String cover;
    @SerializedName(value = "thumbnail")
    private String thumbnail;
    @SerializedName(value = "w")
    private int w;
    @SerializedName(value = "h")
    private int h;
    /**
     * Kept as a long, so values beyond the int range parse without overflow.
     */
    @SerializedName(value = "duration")
    private long duration;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
