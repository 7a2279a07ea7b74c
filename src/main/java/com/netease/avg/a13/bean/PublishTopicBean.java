/*
 * Gson model for a response whose data object carries only an integer id, which callers reach
 * through getData().getId().
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class PublishTopicBean extends BaseBean {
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
         * A primitive int, so a missing or null id key leaves 0 and cannot be told apart from a
         * real 0.
         */
        @SerializedName(value = "id")
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
