/*
 * Gson model for a ranking response whose data key holds an array of game entries. Each entry has
 * an id, a game name, a cover, a tags string, a new flag, a rank increment and a popularity count.
 * rankIncrement and newPopularity have only getters, so only Gson sets them; the other fields can
 * also be edited through setters.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankListBean extends BaseBean {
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
        @SerializedName(value = "gameName")
        private String gameName;
        @SerializedName(value = "cover")
        private String cover;
        /**
         * tags is a single string rather than a list; nothing in this class splits it.
         */
        @SerializedName(value = "tags")
        private String tags;
        /**
         * A boolean, so the JSON must send true or false; the getter is named isIsNew after the
         * field.
         */
        @SerializedName(value = "isNew")
        private boolean isNew;
        /**
         * An int, so a missing key reads as 0 and cannot be told apart from an explicit 0.
         */
        @SerializedName(value = "rankIncrement")
        private int rankIncrement;
        @SerializedName(value = "newPopularity")
        private int newPopularity;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public boolean isIsNew() {
            return isNew;
        }

        public void setIsNew(boolean isNew) {
            this.isNew = isNew;
        }

        public int getRankIncrement() {
            return rankIncrement;
        }

        public int getNewPopularity() {
            return newPopularity;
        }
    }
}
