/*
 * Gson response model for a list of game records. The top-level "data" array is parsed into
 * DataBean items, each with a cover, a name, an id, a status text, a finish flag, a last-play
 * time, a position and tags. Gson fills fields by reflection through the @SerializedName keys, so
 * fields without setters are still populated. Only id and gameName have setters, so those two can
 * be changed on an item after parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameHistoryBean extends BaseBean {

    /**
     * Null when the JSON has no "data" key, so callers must check before iterating.
     */
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "cover")
        private String cover;
        @SerializedName(value = "currentStatusName")
        private String currentStatusName;
        @SerializedName(value = "gameName")
        private String gameName;
        @SerializedName(value = "id")
        private int id;
        /**
         * Stored as an int, not a boolean, so it holds whatever number the JSON sends; a missing
         * key reads as 0.
         */
        @SerializedName(value = "isFinish")
        private int isFinish;
        /**
         * A long read as given; this class applies no unit conversion.
         */
        @SerializedName(value = "lastPlayTime")
        private long lastPlayTime;
        @SerializedName(value = "position")
        private String position;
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

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public long getLastPlayTime() {
            return lastPlayTime;
        }

        public String getPosition() {
            return position;
        }

        public String getTags() {
            return tags;
        }
    }
}
