/*
 * Maps a user profile response. "data" holds a nested userInfo object, a list of avatar
 * attachments and six counters: cards, role cards, game comments, participated games, topics and
 * followed topic themes. Gson fills all of them from the @SerializedName keys. The counters have
 * getters only, so only deserialization changes them, while setUserInfo can replace userInfo. A
 * missing counter reads 0, and a missing userInfo or list reads null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonInfoBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "userInfo")
        private UserInfoBean userInfo;
        /**
         * The element class declares no fields, so each entry's keys are ignored and only the
         * number of entries is usable.
         */
        @SerializedName(value = "avatarAttachments")
        private List<AvatarAttachmentsBean> avatarAttachments;
        /**
         * Counts are taken as sent, not derived from any list in this object.
         */
        @SerializedName(value = "cardSize")
        private int cardSize;
        @SerializedName(value = "gameRoleCardSize")
        private int gameRoleCardSize;
        @SerializedName(value = "gameCommentSize")
        private int gameCommentSize;
        @SerializedName(value = "participateGameCount")
        private int participateGameCount;
        @SerializedName(value = "topicCount")
        private int topicCount;
        @SerializedName(value = "focusTopicThemeCount")
        private int focusTopicThemeCount;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public List<AvatarAttachmentsBean> getAvatarAttachments() {
            return avatarAttachments;
        }

        public int getCardSize() {
            return cardSize;
        }

        public int getGameRoleCardSize() {
            return gameRoleCardSize;
        }

        public int getGameCommentSize() {
            return gameCommentSize;
        }

        public int getParticipateGameCount() {
            return participateGameCount;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public int getFocusTopicThemeCount() {
            return focusTopicThemeCount;
        }

        /**
         * Profile fields for one user. id, userName, avatar, authorIntroduction, gender and
         * isFocus have setters. The attachment, vip, follower and following counts, verification
         * and position fields have getters only.
         */
        public static class UserInfoBean {
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "userName")
            private String userName;
            @SerializedName(value = "avatar")
            private String avatar;
            /**
             * avatarAttachmentId and avatarAttachmentUrl are stored apart from avatar. The class
             * does not keep them in step, so setAvatar leaves both unchanged.
             */
            @SerializedName(value = "avatarAttachmentId")
            private int avatarAttachmentId;
            @SerializedName(value = "avatarAttachmentUrl")
            private String avatarAttachmentUrl;
            @SerializedName(value = "vip")
            private int vip;
            /**
             * An int rather than a boolean, stored as received; setIsFocus changes only this
             * field.
             */
            @SerializedName(value = "isFocus")
            private int isFocus;
            @SerializedName(value = "authorIntroduction")
            private String authorIntroduction;
            @SerializedName(value = "gender")
            private int gender;
            /**
             * These have getters only and setIsFocus never adjusts them, so a local follow toggle
             * leaves both counts at their deserialized values, or 0 when absent.
             */
            @SerializedName(value = "followerCount")
            private int followerCount;
            @SerializedName(value = "followingCount")
            private int followingCount;
            @SerializedName(value = "verificationInfo")
            private String verificationInfo;
            /**
             * Three separate string fields, each null when its key is absent; no list or count
             * ties them together.
             */
            @SerializedName(value = "position1")
            private String position1;
            @SerializedName(value = "position2")
            private String position2;
            @SerializedName(value = "position3")
            private String position3;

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

            public int getAvatarAttachmentId() {
                return avatarAttachmentId;
            }

            public String getAvatarAttachmentUrl() {
                return avatarAttachmentUrl;
            }

            public int getVip() {
                return vip;
            }

            public int getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(int isFocus) {
                this.isFocus = isFocus;
            }

            public String getAuthorIntroduction() {
                return authorIntroduction;
            }

            public void setAuthorIntroduction(String authorIntroduction) {
                this.authorIntroduction = authorIntroduction;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getFollowerCount() {
                return followerCount;
            }

            public int getFollowingCount() {
                return followingCount;
            }

            public String getVerificationInfo() {
                return verificationInfo;
            }

            public String getPosition1() {
                return position1;
            }

            public String getPosition2() {
                return position2;
            }

            public String getPosition3() {
                return position3;
            }
        }

        /**
         * Declares no fields, so Gson creates an empty object for each array element.
         */
        public static class AvatarAttachmentsBean {
        }
    }
}
