/*
 * Maps a response whose data object holds gameList, a list of game entries with cover, status
 * name, game name, id, an isFinish flag, a last online time, a score and tags.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassifListBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "gameList")
        private List<GameListBean> gameList;

        public List<GameListBean> getGameList() {
            return gameList;
        }

        public static class GameListBean {

            @SerializedName(value = "cover")
            private String cover;
            @SerializedName(value = "currentStatusName")
            private String currentStatusName;
            @SerializedName(value = "gameName")
            private String gameName;
            @SerializedName(value = "id")
            private int id;
            /**
             * isFinish is an int as sent, 0 when the key is missing.
             */
            @SerializedName(value = "isFinish")
            private int isFinish;
            /**
             * lastOnlineTime is a long, so a value such as 1700000000000 fits where an int, capped
             * at 2147483647, would overflow.
             */
            @SerializedName(value = "lastOnlineTime")
            private long lastOnlineTime;
            /**
             * score is a double, so a fractional score such as 8.5 parses exactly.
             */
            @SerializedName(value = "score")
            private double score;
            /**
             * tags is one string, not a list, and is kept exactly as sent.
             */
            @SerializedName(value = "tags")
            private String tags;

            public String getCover() {
                return cover;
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

            public int getIsFinish() {
                return isFinish;
            }

            public long getLastOnlineTime() {
                return lastOnlineTime;
            }

            public double getScore() {
                return score;
            }

            public String getTags() {
                return tags;
            }
        }
    }
}
