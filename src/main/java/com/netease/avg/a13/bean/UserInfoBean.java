/*
 * Models a user-profile response that Gson parses: data holds one DataBean with identity and
 * avatar fields, profile details, balances and credit figures, social counters, position strings
 * and a list of per-type share statuses. Each field is bound to its JSON key by @SerializedName.
 * Missing keys leave numbers at 0 and references at null, so callers cannot tell an absent count
 * from a real zero. Fields without setters, such as creditTotal and followerCount, change only
 * when a new response is parsed.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfoBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Mutable user record; its setters cover fields such as userName, avatar, gender and birthday,
     * so a held copy can be updated locally without reparsing.
     */
    public static class DataBean {
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "userName")
        private String userName;
        /**
         * avatar, avatarAttachmentId, avatarAttachmentUrl and avatarAttachmentName come from
         * separate keys and are not kept consistent here, so setting one leaves the others
         * unchanged.
         */
        @SerializedName(value = "avatar")
        private String avatar;
        @SerializedName(value = "avatarAttachmentId")
        private int avatarAttachmentId;
        @SerializedName(value = "avatarAttachmentUrl")
        private String avatarAttachmentUrl;
        @SerializedName(value = "avatarAttachmentName")
        private String avatarAttachmentName;
        /**
         * A bare int with no setter; this class attaches no meaning to its values.
         */
        @SerializedName(value = "vip")
        private int vip;
        @SerializedName(value = "authorIntroduction")
        private String authorIntroduction;
        @SerializedName(value = "mobile")
        private String mobile;
        /**
         * birthday and expireTime are longs so values beyond the int range parse; this class
         * applies no unit or time zone.
         */
        @SerializedName(value = "birthday")
        private long birthday;
        /**
         * A bare int; this class defines no mapping from its values.
         */
        @SerializedName(value = "gender")
        private int gender;
        /**
         * coin, creditTotal, nearExpireCredit and starSand are ints, so a JSON value outside the
         * int range or with a fractional part makes parsing fail.
         */
        @SerializedName(value = "coin")
        private int coin;
        @SerializedName(value = "creditTotal")
        private int creditTotal;
        @SerializedName(value = "nearExpireCredit")
        private int nearExpireCredit;
        @SerializedName(value = "expireTime")
        private long expireTime;
        @SerializedName(value = "starSand")
        private int starSand;
        /**
         * An int, not a boolean, so the JSON must send a number here.
         */
        @SerializedName(value = "canModifyName")
        private int canModifyName;
        @SerializedName(value = "likeCount")
        private int likeCount;
        @SerializedName(value = "topicCount")
        private int topicCount;
        @SerializedName(value = "followingCount")
        private int followingCount;
        @SerializedName(value = "followerCount")
        private int followerCount;
        @SerializedName(value = "focusTopicThemeCount")
        private int focusTopicThemeCount;
        /**
         * Stored as a raw string, with no parsing.
         */
        @SerializedName(value = "verificationInfo")
        private String verificationInfo;
        @SerializedName(value = "position1")
        private String position1;
        @SerializedName(value = "position2")
        private String position2;
        @SerializedName(value = "position3")
        private String position3;
        /**
         * Each element pairs a type with a shared value. The list is null when the key is absent,
         * so callers must check it before iterating.
         */
        @SerializedName(value = "todayCreditShareStatusList")
        private List<TodayCreditShareStatusListBean> todayCreditShareStatusList;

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

        public String getAvatarAttachmentName() {
            return avatarAttachmentName;
        }

        public void setAvatarAttachmentName(String avatarAttachmentName) {
            this.avatarAttachmentName = avatarAttachmentName;
        }

        public int getVip() {
            return vip;
        }

        public String getAuthorIntroduction() {
            return authorIntroduction;
        }

        public void setAuthorIntroduction(String authorIntroduction) {
            this.authorIntroduction = authorIntroduction;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getCreditTotal() {
            return creditTotal;
        }

        public int getNearExpireCredit() {
            return nearExpireCredit;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public int getStarSand() {
            return starSand;
        }

        public int getCanModifyName() {
            return canModifyName;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public int getFollowingCount() {
            return followingCount;
        }

        public int getFollowerCount() {
            return followerCount;
        }

        public int getFocusTopicThemeCount() {
            return focusTopicThemeCount;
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

        public List<TodayCreditShareStatusListBean> getTodayCreditShareStatusList() {
            return todayCreditShareStatusList;
        }

        /**
         * Only type can be changed after parsing; shared has no setter and keeps its parsed value.
         */
        public static class TodayCreditShareStatusListBean {
            @SerializedName(value = "type")
            private int type;
            @SerializedName(value = "shared")
            private int shared;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getShared() {
                return shared;
            }
        }
    }
}
