/*
 * Gson model whose "data" array lists themes, with each DataBean carrying an id, a name, game and
 * role ids, an isFocus int and a nested topics list of TopicsBean. The data goes one level deeper
 * than the search beans: an outer list, then per-theme topics, each with a title, a type and
 * videoInfo and imageInfo strings. Every field has a getter and a setter, so entries can be edited
 * in place after parsing. Missing keys give null lists and strings and 0 ints.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeTopicBean extends BaseBean {
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "gameId")
        private int gameId;
        @SerializedName(value = "gameName")
        private String gameName;
        @SerializedName(value = "roleId")
        private int roleId;
        @SerializedName(value = "isFocus")
        private int isFocus;
        /**
         * topics can be null for one theme and present for another, because Gson leaves it null
         * whenever that object lacks the key. Check it for null before iterating.
         */
        @SerializedName(value = "topics")
        private List<TopicsBean> topics;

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

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public List<TopicsBean> getTopics() {
            return topics;
        }

        public void setTopics(List<TopicsBean> topics) {
            this.topics = topics;
        }

        public static class TopicsBean {
            @SerializedName(value = "title")
            private String title;
            /**
             * type is kept as a raw int, and this bean defines no mapping for its values.
             */
            @SerializedName(value = "type")
            private int type;
            /**
             * videoInfo and imageInfo are plain strings, not nested objects, so Gson leaves any
             * structure inside them unparsed at this level.
             */
            @SerializedName(value = "videoInfo")
            private String videoInfo;
            @SerializedName(value = "imageInfo")
            private String imageInfo;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getVideoInfo() {
                return videoInfo;
            }

            public void setVideoInfo(String videoInfo) {
                this.videoInfo = videoInfo;
            }

            public String getImageInfo() {
                return imageInfo;
            }

            public void setImageInfo(String imageInfo) {
                this.imageInfo = imageInfo;
            }
        }
    }
}
