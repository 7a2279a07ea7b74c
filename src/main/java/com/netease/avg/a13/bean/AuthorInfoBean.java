/*
 * Gson model of a reply describing a studio: name, logo, description, follower count, a list of
 * games and a list of members. Everything is read-only after parsing except isStudioFocus, whose
 * setter lets the parsed object be changed in place without parsing a new reply. Missing keys
 * leave strings and lists null and numbers 0, so callers check data and both lists before use.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorInfoBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "description")
        private String description;
        /**
         * Held as a long, so counts beyond the int range parse without overflow.
         */
        @SerializedName(value = "followerCount")
        private long followerCount;
        /**
         * Entries keep the order of the JSON array; null when the key is missing.
         */
        @SerializedName(value = "gameList")
        private List<GameListBean> gameList;
        /**
         * Raw integer from the reply; nothing here interprets it.
         */
        @SerializedName(value = "isStudioFocus")
        private int isStudioFocus;
        @SerializedName(value = "logo")
        private String logo;
        @SerializedName(value = "memberList")
        private List<MemberListBean> memberList;
        @SerializedName(value = "studioName")
        private String studioName;

        public String getDescription() {
            return description;
        }

        public long getFollowerCount() {
            return followerCount;
        }

        public List<GameListBean> getGameList() {
            return gameList;
        }

        public int getIsStudioFocus() {
            return isStudioFocus;
        }

        /**
         * Stores whatever value is passed, with no range check, overwriting the parsed value for
         * every later reader of this object.
         */
        public void setIsStudioFocus(int isStudioFocus) {
            this.isStudioFocus = isStudioFocus;
        }

        public String getLogo() {
            return logo;
        }

        public List<MemberListBean> getMemberList() {
            return memberList;
        }

        public String getStudioName() {
            return studioName;
        }

        public static class GameListBean {

            @SerializedName(value = "cover")
            private String cover;
            @SerializedName(value = "currentStatusName")
            private String currentStatusName;
            @SerializedName(value = "gameName")
            private String gameName;
            @SerializedName(value = "id")
            private int id;
            /**
             * Raw integer as sent; no meaning is given to it here.
             */
            @SerializedName(value = "isFinish")
            private int isFinish;
            /**
             * Held as one String exactly as received; this class does not split it into separate
             * tags.
             */
            @SerializedName(value = "tags")
            private String tags;

            public String getCover() {
                return cover;
            }

            public String getCurrentStatusName() {
                return currentStatusName;
            }

            public String getGameName() {
                return gameName;
            }

            public int getId() {
                return id;
            }

            public int getIsFinish() {
                return isFinish;
            }

            public String getTags() {
                return tags;
            }
        }

        public static class MemberListBean {

            @SerializedName(value = "avatar")
            private String avatar;
            /**
             * Both avatar strings are kept side by side, and nothing here chooses between them.
             */
            @SerializedName(value = "avatarAttachmentUrl")
            private String avatarAttachmentUrl;
            /**
             * The three position values are independent fields, each null if its key is missing.
             */
            @SerializedName(value = "position1")
            private String position1;
            @SerializedName(value = "position2")
            private String position2;
            @SerializedName(value = "position3")
            private String position3;
            /**
             * Held as an int, unlike followerCount, so ids outside the int range fail to parse.
             */
            @SerializedName(value = "userId")
            private int userId;
            @SerializedName(value = "userName")
            private String userName;
            @SerializedName(value = "verificationInfo")
            private String verificationInfo;
            /**
             * Raw integer as sent, with no interpretation here.
             */
            @SerializedName(value = "vip")
            private int vip;

            public String getAvatar() {
                return avatar;
            }

            public String getAvatarAttachmentUrl() {
                return avatarAttachmentUrl;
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

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getVerificationInfo() {
                return verificationInfo;
            }

            public int getVip() {
                return vip;
            }
        }
    }
}
