/*
 * Maps a response whose data object holds only an int id, which reads 0 if the id key is missing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class ByNameBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "id")
        private int id;

        public int getId() {
            return id;
        }
    }
}
