/*
 * Maps a response whose "data" array lists id and amount pairs, one DataBean per element. No other
 * fields are declared, so extra keys in each element are dropped during deserialization, and a
 * missing amount reads as 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageCardsInfoBean extends BaseBean {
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
        @SerializedName(value = "amount")
        private int amount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
