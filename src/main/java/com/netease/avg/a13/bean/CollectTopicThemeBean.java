/*
 * Maps a page of topic themes: data holds a list and a totalSize, each theme carrying background,
 * id, isFocus, name and newTopicCount. totalSize is parsed as its own value, not derived from the
 * list's length. Two setters let code change isFocus and newTopicCount on a parsed entry.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectTopicThemeBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "list")
        private List<ListBean> list;
        @SerializedName(value = "totalSize")
        private int totalSize;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public static class ListBean {

            @SerializedName(value = "background")
            private String background;
            @SerializedName(value = "id")
            private int id;
            /**
             * isFocus is an int as sent; setIsFocus changes it in place, and the new value stays
             * only on this entry object.
             */
            @SerializedName(value = "isFocus")
            private int isFocus;
            @SerializedName(value = "name")
            private String name;
            @SerializedName(value = "newTopicCount")
            private int newTopicCount;

            public String getBackground() {
                return background;
            }

            public int getId() {
                return id;
            }

            public int getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(int isFocus) {
                this.isFocus = isFocus;
            }

            public String getName() {
                return name;
            }

            public int getNewTopicCount() {
                return newTopicCount;
            }

            /**
             * Overwrites the parsed count in place; for example, calling it with 0 replaces a
             * parsed 5 on this entry.
             */
            public void setNewTopicCount(int newTopicCount) {
                this.newTopicCount = newTopicCount;
            }
        }
    }
}
