/*
 * Gson model of a daily activity response, where "data" gives a maximum activity count, the user's
 * activity count, a lucky bag count, a taskList and a giftBoxList. TaskListBean and
 * GiftBoxListBean both carry code, activityCount and received, and tasks also have a description.
 * Setters exist only on the list items' code and on the task description, so every count and
 * received value comes only from parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TodayAcBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * maxActivityCount and userActivityCount are separate JSON values. The bean computes no
         * progress between them and clamps neither, so a user count above the maximum passes
         * through unchanged.
         */
        @SerializedName(value = "maxActivityCount")
        private int maxActivityCount;
        @SerializedName(value = "userActivityCount")
        private int userActivityCount;
        @SerializedName(value = "userLuckyBagCount")
        private int userLuckyBagCount;
        @SerializedName(value = "taskList")
        private List<TaskListBean> taskList;
        @SerializedName(value = "giftBoxList")
        private List<GiftBoxListBean> giftBoxList;

        public int getMaxActivityCount() {
            return maxActivityCount;
        }

        public int getUserActivityCount() {
            return userActivityCount;
        }

        public int getUserLuckyBagCount() {
            return userLuckyBagCount;
        }

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public List<GiftBoxListBean> getGiftBoxList() {
            return giftBoxList;
        }

        public static class TaskListBean {
            @SerializedName(value = "code")
            private int code;
            @SerializedName(value = "description")
            private String description;
            @SerializedName(value = "activityCount")
            private int activityCount;
            /**
             * received is an int read from a JSON number, so Gson fails on a JSON true or false
             * here.
             */
            @SerializedName(value = "received")
            private int received;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getActivityCount() {
                return activityCount;
            }

            public int getReceived() {
                return received;
            }
        }

        /**
         * Gift box entries use the same code, activityCount and received keys as tasks but have no
         * description.
         */
        public static class GiftBoxListBean {
            @SerializedName(value = "code")
            private int code;
            @SerializedName(value = "activityCount")
            private int activityCount;
            @SerializedName(value = "received")
            private int received;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public int getActivityCount() {
                return activityCount;
            }

            public int getReceived() {
                return received;
            }
        }
    }
}
