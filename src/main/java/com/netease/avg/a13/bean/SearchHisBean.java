/*
 * Gson model whose "data" array lists DataBean entries, each holding one keyword string. keyword
 * has no setter, so it is filled only by Gson, and a missing key leaves it null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchHisBean extends BaseBean {
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "keyword")
        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
