/*
 * Gson target for a response whose data is a JSON array of game comments rather than a single
 * object. Each DataBean is one comment: author details, badges, cards, content, creation time,
 * like and reply counters, a list of replies and a score, all filled by Gson from the annotated
 * keys. DataBean and ReplyListBean implement CommentInfo and CommentInfo.Reply, so code written
 * against those interfaces can read these parsed objects. Only the author name, like flag, like
 * count and a few card fields have setters, so those are what callers can change on a parsed
 * comment.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameCommentBean extends BaseBean {

    /**
     * Expects a JSON array at the data key; if data arrives as an object instead, Gson fails the
     * parse rather than producing one entry.
     */
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Implements CommentInfo, so an instance can be passed anywhere that interface is expected;
     * GameCommentOne reuses this class for a single comment.
     */
    public static class DataBean implements CommentInfo {

        /**
         * Nested author object with verification text and vip; it sits alongside the flat
         * authorAvatar, authorId and authorName fields, which Gson fills independently.
         */
        @SerializedName(value = "author")
        private AuthorBean author;
        @SerializedName(value = "authorAvatar")
        private String authorAvatar;
        @SerializedName(value = "authorAvatarAttachmentUrl")
        private String authorAvatarAttachmentUrl;
        @SerializedName(value = "authorId")
        private int authorId;
        @SerializedName(value = "authorName")
        private String authorName;
        /**
         * Badge list parsed with the shared BadgeItemBean shape; null when the key is absent.
         */
        @SerializedName(value = "badgeEquipments")
        private List<BadgeItemBean> badgeEquipments;
        /**
         * Parsed as CardsBean, not CardEquipmentsBean, though both classes carry the same ten
         * keys.
         */
        @SerializedName(value = "cards")
        private List<CardsBean> cards;
        @SerializedName(value = "content")
        private String content;
        /**
         * Declared long so values beyond 2147483647 still parse; an int field would make Gson
         * throw on them.
         */
        @SerializedName(value = "createTime")
        private long createTime;
        @SerializedName(value = "gameId")
        private int gameId;
        @SerializedName(value = "id")
        private int id;
        /**
         * isBulletin and isGameAuthor are int flags, unlike isLike below, which Gson reads as a
         * JSON boolean.
         */
        @SerializedName(value = "isBulletin")
        private int isBulletin;
        @SerializedName(value = "isGameAuthor")
        private int isGameAuthor;
        /**
         * Has a setter together with likeCount, so a caller can change both on a parsed comment in
         * place; nothing here keeps them in step.
         */
        @SerializedName(value = "isLike")
        private boolean isLike;
        @SerializedName(value = "likeCount")
        private int likeCount;
        /**
         * position1 to position3 are three separate strings; Gson fills each from its own key and
         * leaves it null when missing.
         */
        @SerializedName(value = "position1")
        private String position1;
        @SerializedName(value = "position2")
        private String position2;
        @SerializedName(value = "position3")
        private String position3;
        /**
         * Read from its own key, not from the size of replyList.
         */
        @SerializedName(value = "replyCount")
        private int replyCount;
        /**
         * Replies in JSON order as ReplyListBean; null if absent.
         */
        @SerializedName(value = "replyList")
        private List<ReplyListBean> replyList;
        /**
         * Stored as int here, while GameDetailBean keeps its score as a double.
         */
        @SerializedName(value = "score")
        private int score;
        /**
         * studioAvatar and studioName are plain strings beside the author fields; either may be
         * null.
         */
        @SerializedName(value = "studioAvatar")
        private String studioAvatar;
        @SerializedName(value = "studioName")
        private String studioName;

        public AuthorBean getAuthor() {
            return author;
        }

        public String getAuthorAvatar() {
            return authorAvatar;
        }

        public String getAuthorAvatarAttachmentUrl() {
            return authorAvatarAttachmentUrl;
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

        public List<BadgeItemBean> getBadgeEquipments() {
            return badgeEquipments;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getGameId() {
            return gameId;
        }

        public int getId() {
            return id;
        }

        public int getIsBulletin() {
            return isBulletin;
        }

        public int getIsGameAuthor() {
            return isGameAuthor;
        }

        /**
         * Getter is named isIsLike because the field itself is already called isLike.
         */
        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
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

        public int getReplyCount() {
            return replyCount;
        }

        public List<ReplyListBean> getReplyList() {
            return replyList;
        }

        public int getScore() {
            return score;
        }

        public String getStudioAvatar() {
            return studioAvatar;
        }

        public String getStudioName() {
            return studioName;
        }

        /**
         * Nested author details; vip is an int and verificationInfo a string, both left at
         * defaults when the author object lacks them.
         */
        public static class AuthorBean {

            @SerializedName(value = "verificationInfo")
            private String verificationInfo;
            @SerializedName(value = "vip")
            private int vip;

            public String getVerificationInfo() {
                return verificationInfo;
            }

            public int getVip() {
                return vip;
            }
        }

        /**
         * Same ten keys and types as CardsBean but read-only, with no setters.
         */
        public static class CardEquipmentsBean {

            @SerializedName(value = "cardUrl")
            private String cardUrl;
            @SerializedName(value = "cover")
            private String cover;
            @SerializedName(value = "description")
            private String description;
            @SerializedName(value = "fileType")
            private String fileType;
            @SerializedName(value = "gameCardBoxId")
            private int gameCardBoxId;
            @SerializedName(value = "gameId")
            private int gameId;
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "name")
            private String name;
            @SerializedName(value = "property")
            private int property;
            @SerializedName(value = "userName")
            private String userName;

            public String getCardUrl() {
                return cardUrl;
            }

            public String getCover() {
                return cover;
            }

            public String getDescription() {
                return description;
            }

            public String getFileType() {
                return fileType;
            }

            public int getGameCardBoxId() {
                return gameCardBoxId;
            }

            public int getGameId() {
                return gameId;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getProperty() {
                return property;
            }

            public String getUserName() {
                return userName;
            }
        }

        /**
         * Card attached to a comment; only cardUrl, cover and id can be changed after parsing.
         */
        public static class CardsBean {

            @SerializedName(value = "cardUrl")
            private String cardUrl;
            @SerializedName(value = "cover")
            private String cover;
            @SerializedName(value = "description")
            private String description;
            @SerializedName(value = "fileType")
            private String fileType;
            @SerializedName(value = "gameCardBoxId")
            private int gameCardBoxId;
            @SerializedName(value = "gameId")
            private int gameId;
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "name")
            private String name;
            @SerializedName(value = "property")
            private int property;
            @SerializedName(value = "userName")
            private String userName;

            public String getCardUrl() {
                return cardUrl;
            }

            public void setCardUrl(String cardUrl) {
                this.cardUrl = cardUrl;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getDescription() {
                return description;
            }

            public String getFileType() {
                return fileType;
            }

            public int getGameCardBoxId() {
                return gameCardBoxId;
            }

            public int getGameId() {
                return gameId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public int getProperty() {
                return property;
            }

            public String getUserName() {
                return userName;
            }
        }

        /**
         * One reply in the list; implements CommentInfo.Reply and holds just the author name, the
         * name being replied to and the text.
         */
        public static class ReplyListBean implements CommentInfo.Reply {

            @SerializedName(value = "authorName")
            private String authorName;
            @SerializedName(value = "content")
            private String content;
            @SerializedName(value = "replyName")
            private String replyName;

            public String getAuthorName() {
                return authorName;
            }

            public String getContent() {
                return content;
            }

            public String getReplyName() {
                return replyName;
            }
        }
    }
}
