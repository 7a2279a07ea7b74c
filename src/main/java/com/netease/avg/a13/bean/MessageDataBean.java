/*
 * Gson response model for a list of message entries laid out like LikeMessageBean's entries,
 * except that it has targetIsLike and targetLikeCount and no targetReplyName. Each entry holds
 * fields keyed fromUser*, the game and topic ids and names, target and parent text with card
 * lists, int flags and a creation time. Seven fields have setters (targetId, gameId, gameName,
 * topicId, createTime and the two target-like fields), so an entry can be updated in place after
 * parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageDataBean extends BaseBean {
    /**
     * Null when "data" is absent; setData keeps the caller's list reference rather than copying
     * it.
     */
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * topicType, messageType, isRead, fromUserVip and isTopicDeleted are plain ints with no
         * range check, and this class never branches on them.
         */
        @SerializedName(value = "topicType")
        private int topicType;
        /**
         * Kept as raw strings, so they parse only when the JSON holds a string or null here; a
         * JSON object under these keys makes Gson throw.
         */
        @SerializedName(value = "topicVideoInfo")
        private String topicVideoInfo;
        @SerializedName(value = "topicImageInfo")
        private String topicImageInfo;
        @SerializedName(value = "topicName")
        private String topicName;
        @SerializedName(value = "topicContent")
        private String topicContent;
        @SerializedName(value = "fromUserId")
        private int fromUserId;
        @SerializedName(value = "fromUserName")
        private String fromUserName;
        @SerializedName(value = "fromUserAvatar")
        private String fromUserAvatar;
        /**
         * Both avatar fields are kept, and either may be null; this class does not choose between
         * them.
         */
        @SerializedName(value = "fromUserAvatarAttachmentUrl")
        private String fromUserAvatarAttachmentUrl;
        @SerializedName(value = "fromUserVip")
        private int fromUserVip;
        @SerializedName(value = "isRead")
        private int isRead;
        @SerializedName(value = "messageType")
        private int messageType;
        /**
         * targetId and parentId are ints, so a missing parentId reads as 0, which cannot be told
         * apart from a real 0 in the JSON.
         */
        @SerializedName(value = "targetId")
        private int targetId;
        @SerializedName(value = "parentId")
        private int parentId;
        @SerializedName(value = "gameId")
        private int gameId;
        @SerializedName(value = "gameName")
        private String gameName;
        @SerializedName(value = "topicId")
        private int topicId;
        @SerializedName(value = "targetContent")
        private String targetContent;
        @SerializedName(value = "targetCards")
        private List<CardsBean> targetCards;
        /**
         * targetIsLike and targetLikeCount have independent setters, and changing one does not
         * change the other. A caller that flips targetIsLike and wants the count to follow must
         * also call setTargetLikeCount, for example moving it from 4 to 5 itself.
         */
        @SerializedName(value = "targetIsLike")
        private int targetIsLike;
        @SerializedName(value = "targetLikeCount")
        private int targetLikeCount;
        @SerializedName(value = "parentContent")
        private String parentContent;
        @SerializedName(value = "parentCards")
        private List<CardsBean> parentCards;
        @SerializedName(value = "isTopicDeleted")
        private int isTopicDeleted;
        /**
         * A long creation time read as given; the setter lets a caller overwrite it without any
         * check.
         */
        @SerializedName(value = "createTime")
        private long createTime;

        public int getTopicType() {
            return topicType;
        }

        public String getTopicVideoInfo() {
            return topicVideoInfo;
        }

        public String getTopicImageInfo() {
            return topicImageInfo;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTopicContent() {
            return topicContent;
        }

        public int getFromUserId() {
            return fromUserId;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public String getFromUserAvatar() {
            return fromUserAvatar;
        }

        public String getFromUserAvatarAttachmentUrl() {
            return fromUserAvatarAttachmentUrl;
        }

        public int getFromUserVip() {
            return fromUserVip;
        }

        public int getIsRead() {
            return isRead;
        }

        public int getMessageType() {
            return messageType;
        }

        public int getTargetId() {
            return targetId;
        }

        public void setTargetId(int targetId) {
            this.targetId = targetId;
        }

        public int getParentId() {
            return parentId;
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

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public String getTargetContent() {
            return targetContent;
        }

        public List<CardsBean> getTargetCards() {
            return targetCards;
        }

        public int getTargetIsLike() {
            return targetIsLike;
        }

        public void setTargetIsLike(int targetIsLike) {
            this.targetIsLike = targetIsLike;
        }

        public int getTargetLikeCount() {
            return targetLikeCount;
        }

        public void setTargetLikeCount(int targetLikeCount) {
            this.targetLikeCount = targetLikeCount;
        }

        public String getParentContent() {
            return parentContent;
        }

        public List<CardsBean> getParentCards() {
            return parentCards;
        }

        public int getIsTopicDeleted() {
            return isTopicDeleted;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        /**
         * Has the same four fields as LikeMessageBean.DataBean.CardsBean but is a separate type,
         * so a list of one is not assignable to a list of the other without copying.
         */
        public static class CardsBean {
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "cover")
            private String cover;
            @SerializedName(value = "fileType")
            private String fileType;
            /**
             * An int passed through unchanged; absent keys give 0.
             */
            @SerializedName(value = "property")
            private int property;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public int getProperty() {
                return property;
            }

            public void setProperty(int property) {
                this.property = property;
            }
        }
    }
}
