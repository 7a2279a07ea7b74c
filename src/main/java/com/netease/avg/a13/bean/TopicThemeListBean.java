/*
 * Parses a theme list response whose data key is an array of DataBean entries, each holding an id,
 * a name and a url. A missing data key leaves the list null, and a missing field leaves 0 or null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicThemeListBean extends BaseBean {
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field has a setter, so entries can be built or edited locally as well as parsed.
     */
    public static class DataBean {
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "url")
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
