/*
 * Models a comment-list response that Gson parses: the top-level object carries a data array whose
 * elements are DataBean comments. Each comment holds flat author fields, a nested author object,
 * counters, card and badge lists and nested replies. Gson fills the fields by reflection through
 * the @SerializedName keys, so getters and setters play no part in parsing. A key absent from the
 * JSON leaves an int at 0, a boolean at false and an object or list at null. TopicCommentOne
 * reuses DataBean for single-comment responses, so a change here affects both.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Adds only the data array to BaseBean; when parsing this class, Gson also fills any serialized
 * fields declared in BaseBean.
 */
public class TopicCommentBean extends BaseBean {
    /**
     * Null when the response has no data key or data is JSON null, while an empty JSON array gives
     * an empty list, so callers must handle both cases.
     */
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One comment. Because it implements CommentInfo, code that works through that interface can
     * read it without knowing this concrete type. Each field's JSON key comes from its annotation,
     * not from the Java name.
     */
    public static class DataBean implements CommentInfo {
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "topicId")
        private int topicId;
        @SerializedName(value = "authorId")
        private int authorId;
        @SerializedName(value = "authorName")
        private String authorName;
        @SerializedName(value = "authorAvatar")
        private String authorAvatar;
        @SerializedName(value = "authorAvatarAttachmentUrl")
        private String authorAvatarAttachmentUrl;
        /**
         * Parsed on its own, apart from the flat authorName and authorAvatar fields above, so it
         * can be null while those are set.
         */
        @SerializedName(value = "author")
        private AuthorBean author;
        @SerializedName(value = "content")
        private String content;
        /**
         * Kept as a long so values beyond the int range parse; no unit conversion happens here.
         */
        @SerializedName(value = "createTime")
        private long createTime;
        /**
         * likeCount and isLike both have setters, so code that toggles a like locally must update
         * both, because nothing here keeps them in step.
         */
        @SerializedName(value = "likeCount")
        private int likeCount;
        /**
         * Gson binds the isLike key to this field directly, so the getter name isIsLike has no
         * effect on parsing: renaming the getter is harmless, changing the annotation is not.
         */
        @SerializedName(value = "isLike")
        private boolean isLike;
        @SerializedName(value = "replyCount")
        private int replyCount;
        /**
         * position1 to position3 are stored as raw strings, with no parsing or checks.
         */
        @SerializedName(value = "position1")
        private String position1;
        @SerializedName(value = "position2")
        private String position2;
        @SerializedName(value = "position3")
        private String position3;
        /**
         * cards and cardEquipments share the same element fields but come from different JSON
         * keys, so each list is filled only from its own key.
         */
        @SerializedName(value = "cards")
        private List<CardsBean> cards;
        @SerializedName(value = "cardEquipments")
        private List<CardEquipmentsBean> cardEquipments;
        @SerializedName(value = "badgeEquipments")
        private List<BadgeEquipmentsBean> badgeEquipments;
        /**
         * Replies are parsed as ChildrenBean, which keeps only authorName, replyName and content;
         * Gson ignores any other keys in a reply object.
         */
        @SerializedName(value = "children")
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public int getAuthorId() {
            return authorId;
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

        public String getAuthorAvatarAttachmentUrl() {
            return authorAvatarAttachmentUrl;
        }

        public AuthorBean getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public int getReplyCount() {
            return replyCount;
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

        public List<CardsBean> getCards() {
            return cards;
        }

        public void setCards(List<CardsBean> cards) {
            this.cards = cards;
        }

        public List<CardEquipmentsBean> getCardEquipments() {
            return cardEquipments;
        }

        public List<BadgeEquipmentsBean> getBadgeEquipments() {
            return badgeEquipments;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * Keeps only vip and verificationInfo; other keys inside the author object are dropped
         * during parsing. TopicDetailBean declares its own class with the same two fields, so a
         * change here does not reach it.
         */
        public static class AuthorBean {
            @SerializedName(value = "vip")
            private int vip;
            @SerializedName(value = "verificationInfo")
            private String verificationInfo;

            public int getVip() {
                return vip;
            }

            public String getVerificationInfo() {
                return verificationInfo;
            }
        }

        /**
         * Card element for the cards list and, through CardEquipmentsBean, for cardEquipments, so
         * a field added here is parsed for both lists.
         */
        public static class CardsBean {
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "gameId")
            private int gameId;
            @SerializedName(value = "gameCardBoxId")
            private int gameCardBoxId;
            @SerializedName(value = "name")
            private String name;
            @SerializedName(value = "cover")
            private String cover;
            @SerializedName(value = "fileType")
            private String fileType;
            /**
             * Read as an int, so a non-numeric JSON value makes Gson fail on the whole response.
             */
            @SerializedName(value = "property")
            private int property;
            @SerializedName(value = "cardUrl")
            private String cardUrl;
            @SerializedName(value = "userName")
            private String userName;
            @SerializedName(value = "description")
            private String description;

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

            public int getGameCardBoxId() {
                return gameCardBoxId;
            }

            public void setGameCardBoxId(int gameCardBoxId) {
                this.gameCardBoxId = gameCardBoxId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getCardUrl() {
                return cardUrl;
            }

            public void setCardUrl(String cardUrl) {
                this.cardUrl = cardUrl;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        /** The same card fields as CardsBean, under the key cardEquipments. */
        public static class CardEquipmentsBean extends CardsBean {
        }

        /**
         * Badge element; iconUrl has no setter, so only parsing sets it.
         */
        public static class BadgeEquipmentsBean {
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "iconUrl")
            private String iconUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIconUrl() {
                return iconUrl;
            }
        }

        /**
         * Reply element implementing CommentInfo.Reply; replyName has no setter and keeps its
         * parsed value.
         */
        public static class ChildrenBean implements CommentInfo.Reply {
            @SerializedName(value = "authorName")
            private String authorName;
            @SerializedName(value = "replyName")
            private String replyName;
            @SerializedName(value = "content")
            private String content;

            public String getAuthorName() {
                return authorName;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public String getReplyName() {
                return replyName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
