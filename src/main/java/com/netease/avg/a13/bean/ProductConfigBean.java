/*
 * Gson model for a response whose data key holds an array of GameBoxBean.DataBean.SugarConfigBean
 * entries, read and replaced through a plain getter and setter.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductConfigBean extends BaseBean {
    /**
     * Null when the response has no data key; an empty JSON array gives an empty list instead.
     */
    @SerializedName(value = "data")
    private List<GameBoxBean.DataBean.SugarConfigBean> data;

    public List<GameBoxBean.DataBean.SugarConfigBean> getData() {
        return data;
    }

    public void setData(List<GameBoxBean.DataBean.SugarConfigBean> data) {
        this.data = data;
    }
}
