/*
 * Gson model for a response whose data object holds a list of entries, each with an id, comment
 * text, creation time, like count, like flag, a role object and a user object. The user carries an
 * id, a name, an avatar, an avatar attachment URL and a vip value. Most entry fields have setters
 * so the list can be edited in place, while role and user can only be read.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleConfessionBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "list")
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "comment")
            private String comment;
            /**
             * createTime is a long, unlike the int fields beside it, so its value may exceed the
             * int range.
             */
            @SerializedName(value = "createTime")
            private long createTime;
            /**
             * likeCount and isLike are independent fields: setting one does not change the other,
             * so code that changes one must update the other itself if they should agree.
             */
            @SerializedName(value = "likeCount")
            private int likeCount;
            /**
             * isLike is an int, not a boolean, so the JSON must send a number; setIsLike takes any
             * int without a range check.
             */
            @SerializedName(value = "isLike")
            private int isLike;
            /**
             * role uses RoleBean, which declares no fields, so Gson drops every key inside it;
             * getRole only shows whether a non-null role object was present.
             */
            @SerializedName(value = "role")
            private RoleBean role;
            @SerializedName(value = "user")
            private UserBean user;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public int getIsLike() {
                return isLike;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public RoleBean getRole() {
                return role;
            }

            public UserBean getUser() {
                return user;
            }

            public static class RoleBean {
            }

            public static class UserBean {
                @SerializedName(value = "id")
                private int id;
                @SerializedName(value = "userName")
                private String userName;
                @SerializedName(value = "avatar")
                private String avatar;
                /**
                 * Kept apart from avatar; the class does not choose between the two, so callers
                 * decide which one to use.
                 */
                @SerializedName(value = "avatarAttachmentUrl")
                private String avatarAttachmentUrl;
                /**
                 * vip is an int; a missing key reads as 0.
                 */
                @SerializedName(value = "vip")
                private int vip;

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
            }
        }
    }
}
