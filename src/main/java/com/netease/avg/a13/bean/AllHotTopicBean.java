/*
 * Gson model of a reply whose data.list holds topics. ListBean adds no fields, so each entry
 * parses exactly as ThemeTopicBean.DataBean.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllHotTopicBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "list")
        private List<ListBean> list;

        /**
         * Null when the reply has no list key, so check before iterating.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean extends ThemeTopicBean.DataBean {
        }
    }
}
