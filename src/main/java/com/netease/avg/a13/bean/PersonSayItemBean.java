/*
 * Maps a response whose "data" array holds entries tied to a topic. Each DataBean extends
 * TopicItemBean.DataBean, so Gson also binds the inherited fields. Each entry adds the topic's id,
 * title, pictures, author name, author avatar, comment count and creation time. It also adds the
 * author's avatar URL, a nested author with a vip value, content, a like flag, a reply count and a
 * list of cards typed as GameCommentBean.DataBean.CardsBean.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonSayItemBean extends BaseBean {
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends TopicItemBean.DataBean {
        @SerializedName(value = "topicId")
        private int topicId;
        @SerializedName(value = "topicTitle")
        private String topicTitle;
        @SerializedName(value = "topicPictures")
        private String topicPictures;
        @SerializedName(value = "topicAuthorName")
        private String topicAuthorName;
        @SerializedName(value = "topicAuthorAvatar")
        private String topicAuthorAvatar;
        @SerializedName(value = "topicCommentCount")
        private int topicCommentCount;
        /**
         * A long, so large values deserialize without overflow; this class does not fix the unit.
         */
        @SerializedName(value = "topicCreateTime")
        private long topicCreateTime;
        @SerializedName(value = "authorAvatarAttachmentUrl")
        private String authorAvatarAttachmentUrl;
        @SerializedName(value = "author")
        private AuthorBean author;
        @SerializedName(value = "content")
        private String content;
        /**
         * A JSON boolean read through isLike. setLike changes only this flag, locally.
         */
        @SerializedName(value = "like")
        private boolean like;
        /**
         * A count with a getter only, not recalculated from any list here.
         */
        @SerializedName(value = "replyCount")
        private int replyCount;
        /**
         * Reuses the card type from GameCommentBean, so the JSON elements bind through that
         * class's serialized keys; setCards replaces the list reference.
         */
        @SerializedName(value = "cards")
        private List<GameCommentBean.DataBean.CardsBean> cards;

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public String getTopicPictures() {
            return topicPictures;
        }

        public String getTopicAuthorName() {
            return topicAuthorName;
        }

        public String getTopicAuthorAvatar() {
            return topicAuthorAvatar;
        }

        public int getTopicCommentCount() {
            return topicCommentCount;
        }

        public long getTopicCreateTime() {
            return topicCreateTime;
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

        public boolean isLike() {
            return like;
        }

        public void setLike(boolean like) {
            this.like = like;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public List<GameCommentBean.DataBean.CardsBean> getCards() {
            return cards;
        }

        public void setCards(List<GameCommentBean.DataBean.CardsBean> cards) {
            this.cards = cards;
        }

        /**
         * Holds only vip. It is null when "author" is absent, so getAuthor().getVip() needs a null
         * check.
         */
        public static class AuthorBean {
            @SerializedName(value = "vip")
            private int vip;

            public int getVip() {
                return vip;
            }
        }
    }
}
