/*
 * Maps a response whose data is a JSON array of charge options, each with two int flags, free and
 * paid coin amounts, a goods id, a tip text and a price.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChargeConfigBean extends BaseBean {

    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * canBuyMultiple and isDefault are int flags as sent, left at 0 when absent.
         */
        @SerializedName(value = "canBuyMultiple")
        private int canBuyMultiple;
        @SerializedName(value = "firstChargeGivingTip")
        private String firstChargeGivingTip;
        @SerializedName(value = "freeCoin")
        private int freeCoin;
        /**
         * goodsId is a string, so an id with leading zeros, such as 007, keeps them.
         */
        @SerializedName(value = "goodsId")
        private String goodsId;
        @SerializedName(value = "isDefault")
        private int isDefault;
        @SerializedName(value = "payCoin")
        private int payCoin;
        /**
         * price is a float, which holds only about seven significant digits; 6.0 parses exactly,
         * while 0.1 is stored as the nearest float.
         */
        @SerializedName(value = "price")
        private float price;

        public int getCanBuyMultiple() {
            return canBuyMultiple;
        }

        public String getFirstChargeGivingTip() {
            return firstChargeGivingTip;
        }

        public int getFreeCoin() {
            return freeCoin;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public int getPayCoin() {
            return payCoin;
        }

        public float getPrice() {
            return price;
        }
    }
}
