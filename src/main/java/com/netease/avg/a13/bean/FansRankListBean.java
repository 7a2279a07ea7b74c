/*
 * Maps a response whose data is a JSON array of ranked users, each with avatar strings,
 * contribution, id, isNew, orderId, rankIncrement, sugar, userName and vip, all read-only after
 * parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FansRankListBean extends BaseBean {

    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "avatar")
        private String avatar;
        @SerializedName(value = "avatarAttachmentUrl")
        private String avatarAttachmentUrl;
        /**
         * contribution and sugar are separate ints; neither is computed from the other in this
         * class.
         */
        @SerializedName(value = "contribution")
        private int contribution;
        @SerializedName(value = "id")
        private int id;
        /**
         * isNew is an int flag, 0 when the key is absent.
         */
        @SerializedName(value = "isNew")
        private int isNew;
        /**
         * orderId is parsed as given; the list keeps JSON array order and is not re-sorted by
         * orderId here.
         */
        @SerializedName(value = "orderId")
        private int orderId;
        /**
         * rankIncrement is a signed int, so it can hold a drop such as -3 as well as a rise.
         */
        @SerializedName(value = "rankIncrement")
        private int rankIncrement;
        @SerializedName(value = "sugar")
        private int sugar;
        @SerializedName(value = "userName")
        private String userName;
        @SerializedName(value = "vip")
        private int vip;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarAttachmentUrl() {
            return avatarAttachmentUrl;
        }

        public int getContribution() {
            return contribution;
        }

        public int getId() {
            return id;
        }

        public int getIsNew() {
            return isNew;
        }

        public int getOrderId() {
            return orderId;
        }

        public int getRankIncrement() {
            return rankIncrement;
        }

        public int getSugar() {
            return sugar;
        }

        public String getUserName() {
            return userName;
        }

        public int getVip() {
            return vip;
        }
    }
}
