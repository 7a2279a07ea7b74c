/*
 * Gson model of a paged user search, where "data" holds a totalSize count and a list of ListBean
 * users. Each user has a name, avatar fields, vip, topic and follower counts and an isFocus int.
 * avatarAttachmentUrl, vip, topicCount and followerCount have getters only, so they change only
 * when Gson parses a response, while isFocus has a setter and can be changed in place. Unlike
 * SearchTopicThemeBean's entries, ListBean keeps Object's equals and hashCode, so collections
 * treat two users with the same id as distinct objects.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchUserBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "totalSize")
        private int totalSize;
        @SerializedName(value = "list")
        private List<ListBean> list;

        /**
         * totalSize comes from the response and is not tied to list.size(). A missing key reads as
         * 0.
         */
        public int getTotalSize() {
            return totalSize;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "userName")
            private String userName;
            /**
             * avatar and avatarAttachmentUrl arrive as separate keys, and the bean keeps both as
             * given without choosing between them.
             */
            @SerializedName(value = "avatar")
            private String avatar;
            @SerializedName(value = "avatarAttachmentUrl")
            private String avatarAttachmentUrl;
            @SerializedName(value = "vip")
            private int vip;
            @SerializedName(value = "topicCount")
            private int topicCount;
            @SerializedName(value = "followerCount")
            private int followerCount;
            @SerializedName(value = "isFocus")
            private int isFocus;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getAvatarAttachmentUrl() {
                return avatarAttachmentUrl;
            }

            public int getVip() {
                return vip;
            }

            public int getTopicCount() {
                return topicCount;
            }

            public int getFollowerCount() {
                return followerCount;
            }

            public int getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(int isFocus) {
                this.isFocus = isFocus;
            }
        }
    }
}
