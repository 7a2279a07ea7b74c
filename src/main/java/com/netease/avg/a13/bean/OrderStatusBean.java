/*
 * Maps a response whose "data" object carries a single integer status. If the object is absent,
 * getData() returns null; if only the key is absent, getStatus() returns 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class OrderStatusBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "status")
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
