/*
 * Gson model of a response whose "data" array holds ranked role entries, with each DataBean
 * mapping one JSON object by its annotated keys. Only id, gameId, gameName, orderId and isNew have
 * setters. roleName, studioName, painting, decoration, sugar and rankIncrement are set only when
 * Gson fills them. Keys missing from the JSON keep Java defaults: null for the strings and the
 * list, 0 for the ints.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleRankListBean extends BaseBean {
    /**
     * Stays null when the response has no data key, so callers must check it before iterating.
     */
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
        @SerializedName(value = "gameId")
        private int gameId;
        @SerializedName(value = "gameName")
        private String gameName;
        @SerializedName(value = "roleName")
        private String roleName;
        @SerializedName(value = "studioName")
        private String studioName;
        @SerializedName(value = "painting")
        private String painting;
        @SerializedName(value = "decoration")
        private String decoration;
        @SerializedName(value = "sugar")
        private int sugar;
        /**
         * orderId is an int here, while SongGiftBean keeps its orderId as a long, so a value past
         * Integer.MAX_VALUE fails to parse into this field.
         */
        @SerializedName(value = "orderId")
        private int orderId;
        /**
         * isNew is an int, not a boolean, so Gson expects a JSON number here and fails on true or
         * false.
         */
        @SerializedName(value = "isNew")
        private int isNew;
        @SerializedName(value = "rankIncrement")
        private int rankIncrement;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getStudioName() {
            return studioName;
        }

        public String getPainting() {
            return painting;
        }

        public String getDecoration() {
            return decoration;
        }

        public int getSugar() {
            return sugar;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public int getRankIncrement() {
            return rankIncrement;
        }
    }
}
