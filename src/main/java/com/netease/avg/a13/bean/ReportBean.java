/*
 * Gson model for a response whose data key holds an array of id and description pairs, each
 * editable through setters; nothing here orders or filters them.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportBean extends BaseBean {
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive id, so a missing key reads as 0 and cannot be told apart from a real id of
         * 0.
         */
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "description")
        private String description;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
