/*
 * Models a JSON response whose "data" key holds one object, which Gson reads into DataBean. That
 * object carries role and game ids, two image-related strings, a card level, a sugar total and two
 * further user level ints. Absent keys leave ints at 0 and strings at null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Fields declared in BaseBean, if any, come from the same JSON object, since Gson reads superclass
 * fields too.
 */
public class OneCardBean extends BaseBean {

    /**
     * Holds a single object, not an array. A JSON array here makes Gson throw JsonSyntaxException,
     * and a missing key leaves getData returning null.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        @SerializedName("roleId")
        private int roleId;
        @SerializedName("gameId")
        private int gameId;
        @SerializedName("painting")
        private String painting;
        @SerializedName("decoration")
        private String decoration;
        /**
         * cardLevel, userCurrentCardLevel and userCardLevel come from three separate keys, and
         * none is computed from another here. Callers must read the field they need.
         */
        @SerializedName("cardLevel")
        private int cardLevel;
        /**
         * An int, so a JSON value above 2147483647 or with a fraction fails parsing instead of
         * being clipped.
         */
        @SerializedName("sugarTotalAmount")
        private int sugarTotalAmount;
        @SerializedName("userId")
        private int userId;
        @SerializedName("userCurrentCardLevel")
        private int userCurrentCardLevel;
        @SerializedName("userCardLevel")
        private int userCardLevel;

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public String getPainting() {
            return painting;
        }

        public void setPainting(String painting) {
            this.painting = painting;
        }

        public String getDecoration() {
            return decoration;
        }

        public void setDecoration(String decoration) {
            this.decoration = decoration;
        }

        public int getCardLevel() {
            return cardLevel;
        }

        public void setCardLevel(int cardLevel) {
            this.cardLevel = cardLevel;
        }

        public int getSugarTotalAmount() {
            return sugarTotalAmount;
        }

        public void setSugarTotalAmount(int sugarTotalAmount) {
            this.sugarTotalAmount = sugarTotalAmount;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserCurrentCardLevel() {
            return userCurrentCardLevel;
        }

        public void setUserCurrentCardLevel(int userCurrentCardLevel) {
            this.userCurrentCardLevel = userCurrentCardLevel;
        }

        public int getUserCardLevel() {
            return userCardLevel;
        }

        public void setUserCardLevel(int userCardLevel) {
            this.userCardLevel = userCardLevel;
        }
    }
}
