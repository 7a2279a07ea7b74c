/*
 * Gson model of a search response whose "data" object carries a maxSize count and a gameList of
 * matched games. The outer bean wraps one DataBean, which holds the list, and each GameListBean
 * maps one JSON object by its annotated keys. Absent keys leave strings and lists null and ints 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchGameListBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * maxSize has only a getter, so it changes only through Gson. It is read as its own number
         * and is not computed from the size of gameList.
         */
        @SerializedName(value = "maxSize")
        private int maxSize;
        @SerializedName(value = "gameList")
        private List<GameListBean> gameList;

        public int getMaxSize() {
            return maxSize;
        }

        public List<GameListBean> getGameList() {
            return gameList;
        }

        public void setGameList(List<GameListBean> gameList) {
            this.gameList = gameList;
        }

        public static class GameListBean {
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "gameName")
            private String gameName;
            @SerializedName(value = "authorName")
            private String authorName;
            @SerializedName(value = "cover")
            private String cover;
            /**
             * tags is a single string rather than a list, so any splitting into separate tags is
             * not done by this bean.
             */
            @SerializedName(value = "tags")
            private String tags;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGameName() {
                return gameName;
            }

            public void setGameName(String gameName) {
                this.gameName = gameName;
            }

            public String getAuthorName() {
                return authorName;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }
        }
    }
}
