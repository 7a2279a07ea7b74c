/*
 * Maps the "data" object of a response that holds four integers: luckyBagCount, credit,
 * gameCardBoxId and gameId. Gson sets all four from the JSON. luckyBagCount and credit have
 * getters only, while callers can also set the two ids. Any key absent from the JSON reads as 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class OpenGiftBoxBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "luckyBagCount")
        private int luckyBagCount;
        @SerializedName(value = "credit")
        private int credit;
        @SerializedName(value = "gameCardBoxId")
        private int gameCardBoxId;
        @SerializedName(value = "gameId")
        private int gameId;

        public int getLuckyBagCount() {
            return luckyBagCount;
        }

        public int getCredit() {
            return credit;
        }

        public int getGameCardBoxId() {
            return gameCardBoxId;
        }

        public void setGameCardBoxId(int gameCardBoxId) {
            this.gameCardBoxId = gameCardBoxId;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }
    }
}
