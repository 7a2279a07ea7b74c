/*
 * Maps a response whose data is a JSON array of entries, each with an int id, a name and an int
 * style; style stays 0 when its key is missing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommunityNavigationBean extends BaseBean {

    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "style")
        private int style;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStyle() {
            return style;
        }
    }
}
