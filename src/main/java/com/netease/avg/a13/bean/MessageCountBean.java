/*
 * Models a message-count response: it extends BaseBean and adds a data object whose fields Gson
 * fills from the @SerializedName keys. That object holds per-kind counts as ints and four
 * latest-time values as longs, each with a plain getter and setter and no other logic, so a key
 * missing from the response leaves its field at 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class MessageCountBean extends BaseBean {

    /**
     * Null when the response has no data key, so getData() can return null before any field is
     * read.
     */
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Counts are ints and times are longs; nothing here states the unit of the times, so they
     * compare only with values from the same source.
     */
    public static class DataBean {
        @SerializedName(value = "atCount")
        private int atCount;
        @SerializedName(value = "followerCount")
        private int followerCount;
        /**
         * Gson reads and writes fields directly by reflection, so the varying order of getter and
         * setter pairs below has no effect on parsing.
         */
        @SerializedName(value = "latestFocusMsgTime")
        private long latestFocusMsgTime;
        @SerializedName(value = "latestLikeMsgTime")
        private long latestLikeMsgTime;
        @SerializedName(value = "latestGameMsgTime")
        private long latestGameMsgTime;
        @SerializedName(value = "latestTopicMsgTime")
        private long latestTopicMsgTime;
        @SerializedName(value = "topicMsgCount")
        private int topicMsgCount;
        @SerializedName(value = "gameMsgCount")
        private int gameMsgCount;
        @SerializedName(value = "likeCount")
        private int likeCount;
        @SerializedName(value = "activityCount")
        private int activityCount;
        /**
         * The key contains a constant number and Gson matches it literally, so the string must
         * stay exactly as the server sends it.
         */
        @SerializedName(value = "appPosition1MsgCount")
        private int appPosition1MsgCount;

        public int getAtCount() {
            return atCount;
        }

        public void setAtCount(int atCount) {
            this.atCount = atCount;
        }

        public int getFollowerCount() {
            return followerCount;
        }

        public void setFollowerCount(int followerCount) {
            this.followerCount = followerCount;
        }

        /**
         * Setter comes before getter here, unlike most pairs; the order changes nothing.
         */
        public void setLatestFocusMsgTime(long latestFocusMsgTime) {
            this.latestFocusMsgTime = latestFocusMsgTime;
        }

        public long getLatestFocusMsgTime() {
            return latestFocusMsgTime;
        }

        public void setLatestLikeMsgTime(long latestLikeMsgTime) {
            this.latestLikeMsgTime = latestLikeMsgTime;
        }

        public long getLatestLikeMsgTime() {
            return latestLikeMsgTime;
        }

        public long getLatestTopicMsgTime() {
            return latestTopicMsgTime;
        }

        public void setLatestTopicMsgTime(long latestTopicMsgTime) {
            this.latestTopicMsgTime = latestTopicMsgTime;
        }

        public long getLatestGameMsgTime() {
            return latestGameMsgTime;
        }

        public void setLatestGameMsgTime(long latestGameMsgTime) {
            this.latestGameMsgTime = latestGameMsgTime;
        }

        public int getTopicMsgCount() {
            return topicMsgCount;
        }

        public void setTopicMsgCount(int topicMsgCount) {
            this.topicMsgCount = topicMsgCount;
        }

        public int getGameMsgCount() {
            return gameMsgCount;
        }

        public void setGameMsgCount(int gameMsgCount) {
            this.gameMsgCount = gameMsgCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getActivityCount() {
            return activityCount;
        }

        public void setActivityCount(int activityCount) {
            this.activityCount = activityCount;
        }

        public int getAppPosition1MsgCount() {
            return appPosition1MsgCount;
        }

        public void setAppPosition1MsgCount(int appPosition1MsgCount) {
            this.appPosition1MsgCount = appPosition1MsgCount;
        }
    }
}
