/*
 * Nests a static DataBean that maps a JSON object's cover, id and name keys. The outer class has
 * no fields of its own, and Gson fills DataBean's private fields by their serialized names without
 * calling the setters.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class AvailableBean {

    public static class DataBean {

        @SerializedName(value = "cover")
        private String cover;
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "name")
        private String name;

        public void setCover(String cover) {
            this.cover = cover;
        }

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
    }
}
