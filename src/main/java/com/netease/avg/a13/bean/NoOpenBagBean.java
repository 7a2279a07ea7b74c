/*
 * Maps a response whose "data" is a JSON array of item records, each with its own id, an owning
 * game id, a name, a cover and an amount. Gson builds one DataBean per array element. When the key
 * is missing, getData() returns null rather than an empty list, so callers must check before
 * iterating.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoOpenBagBean extends BaseBean {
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
        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "cover")
        private String cover;
        /**
         * An absent key leaves 0, which cannot be told apart from an explicit zero amount.
         */
        @SerializedName(value = "amount")
        private int amount;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
