/*
 * Maps a response whose data is a JSON array of game summaries, each with cover, gameName, id,
 * latestVersionId, orientationMode and size, all read-only after parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BriefBean extends BaseBean {

    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "cover")
        private String cover;
        @SerializedName(value = "gameName")
        private String gameName;
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "latestVersionId")
        private int latestVersionId;
        /**
         * orientationMode is an int code kept as sent; this class gives its values no meaning.
         */
        @SerializedName(value = "orientationMode")
        private int orientationMode;
        /**
         * size is a long, so a value above the int range, such as 3000000000, parses without
         * overflow.
         */
        @SerializedName(value = "size")
        private long size;

        public String getCover() {
            return cover;
        }

        public String getGameName() {
            return gameName;
        }

        public int getId() {
            return id;
        }

        public int getLatestVersionId() {
            return latestVersionId;
        }

        public int getOrientationMode() {
            return orientationMode;
        }

        public long getSize() {
            return size;
        }
    }
}
