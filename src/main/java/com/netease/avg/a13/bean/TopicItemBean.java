/*
 * Describes one topic entry for list display as parsed by Gson; the outer class has no fields of
 * its own and only serves as a namespace for DataBean. DataBean carries ids, title, abstract,
 * author display fields, ordering and highlight values, counters and a list of equipped cards.
 * Unlike the other topic beans, it neither extends BaseBean nor subclasses
 * TopicDetailBean.DataBean, so fields added there do not appear here.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicItemBean {

    /**
     * pictures, authorAvatar, the position fields, topOrder, isEssential, commentCount and
     * cardEquipments have no setters and change only when a new response is parsed; the rest can
     * be edited locally.
     */
    public static class DataBean {
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "gameId")
        private int gameId;
        @SerializedName(value = "gameName")
        private String gameName;
        @SerializedName(value = "title")
        private String title;
        @SerializedName(value = "contentAbstract")
        private String contentAbstract;
        /**
         * A single raw string, not a list; splitting or decoding it is left to callers.
         */
        @SerializedName(value = "pictures")
        private String pictures;
        @SerializedName(value = "authorName")
        private String authorName;
        @SerializedName(value = "authorAvatar")
        private String authorAvatar;
        @SerializedName(value = "position1")
        private String position1;
        @SerializedName(value = "position2")
        private String position2;
        @SerializedName(value = "position3")
        private String position3;
        /**
         * topOrder and isEssential are plain ints; this class applies no ordering or threshold to
         * them.
         */
        @SerializedName(value = "topOrder")
        private int topOrder;
        @SerializedName(value = "isEssential")
        private int isEssential;
        /**
         * Kept as a long so values beyond the int range parse.
         */
        @SerializedName(value = "createTime")
        private long createTime;
        @SerializedName(value = "likeCount")
        private int likeCount;
        /**
         * Gson binds the isLike key to this field, so the isIsLike getter name plays no part in
         * parsing.
         */
        @SerializedName(value = "isLike")
        private boolean isLike;
        @SerializedName(value = "commentCount")
        private int commentCount;
        /**
         * Elements are parsed with the fields of GameCommentMeta's card class,
         * GameCommentBean.DataBean.CardEquipmentsBean, not with TopicCommentBean's; the list is
         * null when the key is absent.
         */
        @SerializedName(value = "cardEquipments")
        private List<GameCommentBean.DataBean.CardEquipmentsBean> cardEquipments;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentAbstract() {
            return contentAbstract;
        }

        public void setContentAbstract(String contentAbstract) {
            this.contentAbstract = contentAbstract;
        }

        public String getPictures() {
            return pictures;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getAuthorAvatar() {
            return authorAvatar;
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

        public int getTopOrder() {
            return topOrder;
        }

        public int getIsEssential() {
            return isEssential;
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

        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public List<GameCommentBean.DataBean.CardEquipmentsBean> getCardEquipments() {
            return cardEquipments;
        }
    }
}
