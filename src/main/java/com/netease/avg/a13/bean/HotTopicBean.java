/*
 * Gson response model for a titled group of themes, where "data" holds a title and a list of id
 * and name pairs. Every field is read-only, so the parsed object is used as received.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotTopicBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when "themes" is missing, while an empty JSON array gives an empty list instead;
         * callers must handle both cases.
         */
        @SerializedName(value = "themes")
        private List<ThemesBean> themes;
        @SerializedName(value = "title")
        private String title;

        public List<ThemesBean> getThemes() {
            return themes;
        }

        public String getTitle() {
            return title;
        }

        public static class ThemesBean {

            /**
             * An absent id reads as 0, which cannot be told apart from a real 0 in the JSON.
             */
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "name")
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
