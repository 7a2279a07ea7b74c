/*
 * Gson-mapped response whose data field holds a list of URL strings; every other field comes from
 * BaseBean.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WhiteUrlBean extends BaseBean {
    @SerializedName(value = "data")
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
