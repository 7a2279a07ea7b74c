/*
 * Models a topic-detail response that Gson parses: data holds one DataBean with the topic's text,
 * media info, author, status flags, counters and theme list. Fields map to JSON keys through
 * @SerializedName, and missing keys leave ints at 0, booleans at false and references at null.
 * DataBean is also the base class of TopicListBean.DataBean.ListBean and, through it, of
 * TopicListBeanPerson.DataBean, so every field added here is parsed in those list responses too.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicDetailBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Topic body. If a subclass declares another field with a JSON name already used here, Gson
     * rejects the class with an IllegalArgumentException, so new names must stay unique across the
     * hierarchy.
     */
    public static class DataBean {
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "type")
        private int type;
        @SerializedName(value = "title")
        private String title;
        /**
         * content, contentAbstract and contentOrigin arrive as separate keys; nothing here derives
         * one from another.
         */
        @SerializedName(value = "content")
        private String content;
        @SerializedName(value = "contentAbstract")
        private String contentAbstract;
        @SerializedName(value = "contentOrigin")
        private String contentOrigin;
        /**
         * imageInfo, videoInfo and audioInfo are kept as raw strings; any decoding of their
         * contents happens outside this class.
         */
        @SerializedName(value = "imageInfo")
        private String imageInfo;
        @SerializedName(value = "videoInfo")
        private String videoInfo;
        @SerializedName(value = "videoCover")
        private String videoCover;
        @SerializedName(value = "videoCoverStartDuration")
        private long videoCoverStartDuration;
        @SerializedName(value = "audioInfo")
        private String audioInfo;
        @SerializedName(value = "gameId")
        private int gameId;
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
        @SerializedName(value = "position1")
        private String position1;
        @SerializedName(value = "position2")
        private String position2;
        @SerializedName(value = "position3")
        private String position3;
        /**
         * isAuthorFocus, isDelete and reviewStatus are ints rather than booleans, so the JSON must
         * send numbers; this class attaches no meaning to particular values.
         */
        @SerializedName(value = "isAuthorFocus")
        private int isAuthorFocus;
        @SerializedName(value = "isDelete")
        private int isDelete;
        @SerializedName(value = "reviewStatus")
        private int reviewStatus;
        /**
         * canModify, like and favorite are booleans, so their JSON values must be true or false,
         * not numbers.
         */
        @SerializedName(value = "canModify")
        private boolean canModify;
        @SerializedName(value = "like")
        private boolean like;
        /**
         * like, likeCount, favorite and favoriteCount all have setters, so code that toggles a
         * like or favorite locally must update the flag and its count together, because nothing
         * here keeps them in step.
         */
        @SerializedName(value = "likeCount")
        private int likeCount;
        @SerializedName(value = "favorite")
        private boolean favorite;
        @SerializedName(value = "favoriteCount")
        private int favoriteCount;
        @SerializedName(value = "commentCount")
        private int commentCount;
        @SerializedName(value = "createTime")
        private long createTime;
        /**
         * Elements follow the fields of ThemeTopicBean.DataBean; the list is null when the key is
         * missing.
         */
        @SerializedName(value = "themes")
        private List<ThemeTopicBean.DataBean> themes;
        /**
         * Filled from the draftId key and settable locally; it stays null when the response lacks
         * it.
         */
        @SerializedName(value = "draftId")
        private String draftId;
        /**
         * Marked transient, so Gson neither reads nor writes it: it is false on every parsed
         * object and changes only through setFileDelete.
         */
        private transient boolean fileDelete;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContentAbstract() {
            return contentAbstract;
        }

        public void setContentAbstract(String contentAbstract) {
            this.contentAbstract = contentAbstract;
        }

        public String getContentOrigin() {
            return contentOrigin;
        }

        public String getImageInfo() {
            return imageInfo;
        }

        public void setImageInfo(String imageInfo) {
            this.imageInfo = imageInfo;
        }

        public String getVideoInfo() {
            return videoInfo;
        }

        public void setVideoInfo(String videoInfo) {
            this.videoInfo = videoInfo;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }

        public void setVideoCoverStartDuration(long videoCoverStartDuration) {
            this.videoCoverStartDuration = videoCoverStartDuration;
        }

        public String getAudioInfo() {
            return audioInfo;
        }

        public void setAudioInfo(String audioInfo) {
            this.audioInfo = audioInfo;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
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

        public String getPosition1() {
            return position1;
        }

        public String getPosition2() {
            return position2;
        }

        public String getPosition3() {
            return position3;
        }

        public int getIsAuthorFocus() {
            return isAuthorFocus;
        }

        public void setIsAuthorFocus(int isAuthorFocus) {
            this.isAuthorFocus = isAuthorFocus;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public int getReviewStatus() {
            return reviewStatus;
        }

        public boolean isCanModify() {
            return canModify;
        }

        public boolean isLike() {
            return like;
        }

        public void setLike(boolean like) {
            this.like = like;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(int favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public List<ThemeTopicBean.DataBean> getThemes() {
            return themes;
        }

        public void setThemes(List<ThemeTopicBean.DataBean> themes) {
            this.themes = themes;
        }

        public String getDraftId() {
            return draftId;
        }

        public void setDraftId(String draftId) {
            this.draftId = draftId;
        }

        public boolean isFileDelete() {
            return fileDelete;
        }

        public void setFileDelete(boolean fileDelete) {
            this.fileDelete = fileDelete;
        }

        /**
         * Has the same two fields as TopicCommentBean.DataBean.AuthorBean but is a separate class,
         * so the two are not interchangeable and a change to one does not reach the other.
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
    }
}
