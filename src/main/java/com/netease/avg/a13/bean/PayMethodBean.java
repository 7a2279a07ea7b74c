/*
 * Maps a "data" array of payment method entries, each with a numeric id, a name and a method
 * string. It does not extend BaseBean, so only the "data" key is bound, and Gson ignores any other
 * top-level keys.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayMethodBean {
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "name")
        private String name;
        /**
         * Kept as a raw String; no allowed values are checked here.
         */
        @SerializedName(value = "method")
        private String method;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }
    }
}
