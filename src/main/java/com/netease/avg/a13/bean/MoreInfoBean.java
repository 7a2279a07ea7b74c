/*
 * Maps a JSON response whose "data" object wraps a recommendation group: a declared detail count
 * plus a list of recommended entries, each with a game id, name, cover, studio and tags. Gson
 * fills the nested static classes by reflection from the @SerializedName keys. Callers walk
 * getData(), then getRecommendGroup(), then getRecommendDetail(). Any level is null when its key
 * is absent, so each step needs a null check.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoreInfoBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only a getter exists for recommendGroup, so within this class the group comes only from
     * deserialization.
     */
    public static class DataBean {
        @SerializedName(value = "recommendGroup")
        private RecommendGroupBean recommendGroup;

        public RecommendGroupBean getRecommendGroup() {
            return recommendGroup;
        }

        public static class RecommendGroupBean {
            /**
             * Read from the payload, not computed from recommendDetail. Nothing here checks it
             * against the list size, and an absent key leaves 0 even when the list has entries.
             */
            @SerializedName(value = "detailCount")
            private int detailCount;
            @SerializedName(value = "recommendDetail")
            private List<RecommendDetailBean> recommendDetail;

            public int getDetailCount() {
                return detailCount;
            }

            public List<RecommendDetailBean> getRecommendDetail() {
                return recommendDetail;
            }

            public static class RecommendDetailBean {
                @SerializedName(value = "gameId")
                private int gameId;
                @SerializedName(value = "gameName")
                private String gameName;
                @SerializedName(value = "coverUrl")
                private String coverUrl;
                @SerializedName(value = "studioName")
                private String studioName;
                /**
                 * Arrives as a single String, not a list; this class does not split or parse it.
                 */
                @SerializedName(value = "tags")
                private String tags;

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

                public String getCoverUrl() {
                    return coverUrl;
                }

                public void setCoverUrl(String coverUrl) {
                    this.coverUrl = coverUrl;
                }

                public String getStudioName() {
                    return studioName;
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
}
