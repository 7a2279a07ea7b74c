/*
 * Gson model for a response whose data object wraps a single string under config; the string is
 * handed back as given, with no parsing in this class.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class RankConfigBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the key is missing, so callers must check it before use.
         */
        @SerializedName(value = "config")
        private String config;

        public String getConfig() {
            return config;
        }

        public void setConfig(String config) {
            this.config = config;
        }
    }
}
