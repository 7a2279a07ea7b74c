/*
 * Gson response model whose "data" array yields pairs of id and status name. Both fields are
 * read-only, and a missing "data" key leaves the list null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameStatusBean extends BaseBean {

    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An absent key leaves currentStatusName null and id at 0.
         */
        @SerializedName(value = "currentStatusName")
        private String currentStatusName;
        @SerializedName(value = "id")
        private int id;

        public String getCurrentStatusName() {
            return currentStatusName;
        }

        public int getId() {
            return id;
        }
    }
}
