/*
 * Gson model for a response whose data object holds one publishTime value, stored as a long and
 * exposed only through a getter.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class RankTime extends BaseBean {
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
         * A long, so values beyond the int range fit; a missing key leaves 0.
         */
        @SerializedName(value = "publishTime")
        private long publishTime;

        public long getPublishTime() {
            return publishTime;
        }
    }
}
