/*
 * Maps a response whose data is a JSON array of BadgeItemBean, beside BaseBean's state.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BadgeBean extends BaseBean {

    @SerializedName(value = "data")
    private List<BadgeItemBean> data;

    public List<BadgeItemBean> getData() {
        return data;
    }
}
