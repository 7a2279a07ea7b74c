/*
 * Gson response model for one game's detail. Unlike the list beans, "data" here is a single
 * DataBean holding text fields, favorite and like flags with their counts, and a nested list of
 * version entries. The two flags and their two counts have setters, so a caller can update the
 * parsed object in place without parsing again. The JSON keys "isFavorite" and "isLike" map onto
 * fields named favorite and like, which gives the boolean accessors isFavorite() and isLike().
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameInfoBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "cover")
        private String cover;
        @SerializedName(value = "description")
        private String description;
        /**
         * Bound to the JSON key "isFavorite" even though the field is named favorite; renaming the
         * field leaves parsing intact, but changing the annotation value breaks it.
         */
        @SerializedName(value = "isFavorite")
        private boolean favorite;
        @SerializedName(value = "gameName")
        private String gameName;
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "isLike")
        private boolean like;
        /**
         * The flag and count setters do not affect each other. Setting favorite does not change
         * revisedFavoriteCount, so a caller that turns favorite from true to false must also move
         * the count itself, for example from 10 to 9.
         */
        @SerializedName(value = "revisedFavoriteCount")
        private int revisedFavoriteCount;
        @SerializedName(value = "revisedLikeCount")
        private int revisedLikeCount;
        /**
         * Null when the key is absent; each element carries a long onlineTime and a description
         * string.
         */
        @SerializedName(value = "versionList")
        private List<VersionListBean> versionList;

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public String getGameName() {
            return gameName;
        }

        public int getId() {
            return id;
        }

        public boolean isLike() {
            return like;
        }

        public void setLike(boolean like) {
            this.like = like;
        }

        public int getRevisedFavoriteCount() {
            return revisedFavoriteCount;
        }

        public void setRevisedFavoriteCount(int revisedFavoriteCount) {
            this.revisedFavoriteCount = revisedFavoriteCount;
        }

        public int getRevisedLikeCount() {
            return revisedLikeCount;
        }

        public void setRevisedLikeCount(int revisedLikeCount) {
            this.revisedLikeCount = revisedLikeCount;
        }

        public List<VersionListBean> getVersionList() {
            return versionList;
        }

        public static class VersionListBean {

            @SerializedName(value = "onlineTime")
            private long onlineTime;
            @SerializedName(value = "versionDescription")
            private String versionDescription;

            public long getOnlineTime() {
                return onlineTime;
            }

            public String getVersionDescription() {
                return versionDescription;
            }
        }
    }
}
