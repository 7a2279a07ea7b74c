/*
 * Gson model whose "data" object wraps a single string also keyed "data", so the value sits at
 * data.data. The outer class has only a setter, and the inner class has only a getter.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class GamePlayConfigBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        @SerializedName(value = "data")
        private String data;

        public String getData() {
            return data;
        }
    }
}
