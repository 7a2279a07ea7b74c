/*
 * Maps a response whose data is a JSON array of entries, each with an int id and method and name
 * strings; all values come from Gson, since no setters exist.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChargeMethodBean extends BaseBean {

    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "method")
        private String method;
        @SerializedName(value = "name")
        private String name;

        public int getId() {
            return id;
        }

        public String getMethod() {
            return method;
        }

        public String getName() {
            return name;
        }
    }
}
