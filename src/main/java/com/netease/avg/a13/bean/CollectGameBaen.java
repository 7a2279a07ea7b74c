/*
 * Maps a response whose data is a JSON array of game entries with cover, status code and name,
 * game name, id, popularity and a recentlyPlay flag, all read-only after parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectGameBaen extends BaseBean {

    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "cover")
        private String cover;
        /**
         * currentStatus is the int code and currentStatusName a separate string as sent; this
         * class does not link the two.
         */
        @SerializedName(value = "currentStatus")
        private int currentStatus;
        @SerializedName(value = "currentStatusName")
        private String currentStatusName;
        @SerializedName(value = "gameName")
        private String gameName;
        @SerializedName(value = "id")
        private int id;
        /**
         * popularity is a long, so counts beyond 2147483647 parse intact.
         */
        @SerializedName(value = "popularity")
        private long popularity;
        /**
         * recentlyPlay is a boolean, unlike the int flags in the other beans here, and is false
         * when absent.
         */
        @SerializedName(value = "recentlyPlay")
        private boolean recentlyPlay;

        public String getCover() {
            return cover;
        }

        public int getCurrentStatus() {
            return currentStatus;
        }

        public String getCurrentStatusName() {
            return currentStatusName;
        }

        public String getGameName() {
            return gameName;
        }

        public int getId() {
            return id;
        }

        public long getPopularity() {
            return popularity;
        }

        public boolean isRecentlyPlay() {
            return recentlyPlay;
        }
    }
}
