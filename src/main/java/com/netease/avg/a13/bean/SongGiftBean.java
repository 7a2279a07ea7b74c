/*
 * Gson model whose "data" object carries a single orderId. It is kept as a long so ids beyond the
 * int range still parse, and a missing data key leaves getData() null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SongGiftBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "orderId")
        private long orderId;

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }
    }
}
