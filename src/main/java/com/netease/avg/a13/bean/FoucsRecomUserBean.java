/*
 * Gson target for a response whose data object holds a list of users, each with profile strings,
 * counters, a focus flag and a nested list of topic summaries. Gson fills the private fields by
 * reflection from the keys in the SerializedName annotations, leaving 0 for absent numbers and
 * null for absent strings and lists. Only isFocus has a setter, so a caller can change the focus
 * state of a parsed entry in place while every other field keeps its parsed value.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoucsRecomUserBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "list")
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            @SerializedName(value = "authorIntroduction")
            private String authorIntroduction;
            @SerializedName(value = "avatar")
            private String avatar;
            @SerializedName(value = "avatarAttachmentUrl")
            private String avatarAttachmentUrl;
            /**
             * Counters read 0 when their key is missing, which looks the same as a real zero.
             */
            @SerializedName(value = "followerCount")
            private int followerCount;
            @SerializedName(value = "id")
            private int id;
            /**
             * Focus state kept as an int rather than a boolean; it is the one ListBean field with
             * a setter.
             */
            @SerializedName(value = "isFocus")
            private int isFocus;
            @SerializedName(value = "topicCount")
            private int topicCount;
            /**
             * Topics of this user in JSON order, each parsed into TopicsBean; may be null or
             * empty.
             */
            @SerializedName(value = "topics")
            private List<TopicsBean> topics;
            @SerializedName(value = "userName")
            private String userName;
            @SerializedName(value = "vip")
            private int vip;

            public String getAuthorIntroduction() {
                return authorIntroduction;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAvatarAttachmentUrl() {
                return avatarAttachmentUrl;
            }

            public int getFollowerCount() {
                return followerCount;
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

            public int getTopicCount() {
                return topicCount;
            }

            public List<TopicsBean> getTopics() {
                return topics;
            }

            public String getUserName() {
                return userName;
            }

            public int getVip() {
                return vip;
            }

            public static class TopicsBean {

                @SerializedName(value = "contentAbstract")
                private String contentAbstract;
                @SerializedName(value = "id")
                private int id;
                /**
                 * imageInfo and videoInfo stay raw strings; any structure inside them is left for
                 * the caller to parse.
                 */
                @SerializedName(value = "imageInfo")
                private String imageInfo;
                @SerializedName(value = "title")
                private String title;
                @SerializedName(value = "videoInfo")
                private String videoInfo;

                public String getContentAbstract() {
                    return contentAbstract;
                }

                public int getId() {
                    return id;
                }

                public String getImageInfo() {
                    return imageInfo;
                }

                public String getTitle() {
                    return title;
                }

                public String getVideoInfo() {
                    return videoInfo;
                }
            }
        }
    }
}
