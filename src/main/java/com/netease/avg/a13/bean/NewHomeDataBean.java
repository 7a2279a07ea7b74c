/*
 * Models a three-level JSON response that Gson builds by reflection: the top level holds a list of
 * sections, each section holds an id, a type, a style and one nested group object, and that group
 * holds the cards in three separate lists. Gson writes each field directly under the JSON key
 * named in its @SerializedName, so the setters are only used by code that builds or patches
 * instances by hand. Keys that are absent leave numeric fields at zero and reference fields at
 * null. Code walking from data to recommendGroup to a card list must therefore check for null at
 * each level.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Any fields BaseBean declares are read from the same JSON object as data, because Gson collects
 * fields up the class hierarchy. No two of those fields may share a JSON name, or Gson throws
 * IllegalArgumentException when it first builds the adapter for this class.
 */
public class NewHomeDataBean extends BaseBean {

    /**
     * Gson fills this from a JSON array with an ArrayList of DataBean. An absent key or JSON null
     * leaves the field null, while [] gives an empty list, so code that iterates must handle both
     * null and empty.
     */
    @SerializedName("data")
    private List<DataBean> data;

    /**
     * Returns the list Gson created, not a copy, so changes made through it are seen by every
     * holder of this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared static so Gson can create it through its implicit no-argument constructor, without
     * an enclosing NewHomeDataBean instance.
     */
    public static class DataBean {

        /**
         * id, type and style are plain ints, so a missing key or JSON null leaves each at 0 and 0
         * cannot be told apart from an absent value. A quoted number such as "3" is accepted, but
         * a fraction such as 2.5 makes Gson throw JsonSyntaxException, because Gson reads ints
         * exactly.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("type")
        private int type;
        @SerializedName("style")
        private int style;
        /**
         * Holds a single object per section, not a list. It is null when the section's JSON has no
         * "recommendGroup" key, and getRecommendGroup then returns null.
         */
        @SerializedName("recommendGroup")
        private RecommendGroupBean recommendGroup;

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

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public RecommendGroupBean getRecommendGroup() {
            return recommendGroup;
        }

        public void setRecommendGroup(RecommendGroupBean recommendGroup) {
            this.recommendGroup = recommendGroup;
        }

        /**
         * recommendDetail, gameTags and recommendAllDetail are independent lists read from sibling
         * keys, so any one of them may be null while the others are filled. Scalars such as
         * category, matchId, rankingType and limitCount are stored as received. Nothing here trims
         * the lists to limitCount.
         */
        public static class RecommendGroupBean {

            @SerializedName("category")
            private int category;
            @SerializedName("matchId")
            private int matchId;
            @SerializedName("matchRankOrder")
            private int matchRankOrder;
            /**
             * joinMatchUrl and topic are kept exactly as sent. No format or emptiness check
             * happens here, so null or an empty string can reach whatever code opens or shows
             * them.
             */
            @SerializedName("joinMatchUrl")
            private String joinMatchUrl;
            @SerializedName("rankingType")
            private int rankingType;
            @SerializedName("limitCount")
            private int limitCount;
            @SerializedName("topic")
            private String topic;
            /**
             * Each element object in the JSON array becomes one RecommendDetailBean, and keys
             * inside it that the class does not declare are skipped. A JSON null element becomes a
             * null entry in the list, so loops over it must allow for null items.
             */
            @SerializedName("recommendDetail")
            private List<RecommendDetailBean> recommendDetail;
            /**
             * The elements hold only strings, so a numeric value in a tag object is kept as its
             * text; for example, 12 becomes "12".
             */
            @SerializedName("gameTags")
            private List<GameTagsBean> gameTags;
            /**
             * Elements are read into the narrower RecommendAllDetailBean. Keys in an element that
             * it does not declare, such as painting or cardLevel, are skipped by Gson instead of
             * failing the parse.
             */
            @SerializedName("recommendAllDetail")
            private List<RecommendAllDetailBean> recommendAllDetail;

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public int getMatchId() {
                return matchId;
            }

            public void setMatchId(int matchId) {
                this.matchId = matchId;
            }

            public int getMatchRankOrder() {
                return matchRankOrder;
            }

            public void setMatchRankOrder(int matchRankOrder) {
                this.matchRankOrder = matchRankOrder;
            }

            public String getJoinMatchUrl() {
                return joinMatchUrl;
            }

            public void setJoinMatchUrl(String joinMatchUrl) {
                this.joinMatchUrl = joinMatchUrl;
            }

            public int getRankingType() {
                return rankingType;
            }

            public void setRankingType(int rankingType) {
                this.rankingType = rankingType;
            }

            /**
             * Returns the count as received, or 0 when the key was absent.
             */
            public int getLimitCount() {
                return limitCount;
            }

            public void setLimitCount(int limitCount) {
                this.limitCount = limitCount;
            }

            public String getTopic() {
                return topic;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }

            /**
             * Returns the live list or null; there is no empty-list default.
             */
            public List<RecommendDetailBean> getRecommendDetail() {
                return recommendDetail;
            }

            public void setRecommendDetail(List<RecommendDetailBean> recommendDetail) {
                this.recommendDetail = recommendDetail;
            }

            public List<GameTagsBean> getGameTags() {
                return gameTags;
            }

            public void setGameTags(List<GameTagsBean> gameTags) {
                this.gameTags = gameTags;
            }

            public List<RecommendAllDetailBean> getRecommendAllDetail() {
                return recommendAllDetail;
            }

            public void setRecommendAllDetail(List<RecommendAllDetailBean> recommendAllDetail) {
                this.recommendAllDetail = recommendAllDetail;
            }

            /**
             * Each card in recommendDetail is one flat, wide object. It mixes game fields (gameId,
             * gameName, score, tags), author fields (authorId, authorName, two avatar strings and
             * a nested author object), role fields (roleName, painting, cardLevel, sugar) and
             * topic fields. Each element fills whichever keys it sends. Fields for keys it does
             * not send keep their Java default, so their getters return 0, 0L, 0.0 or null.
             */
            public static class RecommendDetailBean {
                @SerializedName("authorAvatarAttachmentUrl")
                private String authorAvatarAttachmentUrl;
                /**
                 * The nested object holds only vip and verificationInfo. It is separate from the
                 * flat authorId and authorName fields, which Gson fills from top-level keys of the
                 * same element, and the two sources are never reconciled here.
                 */
                @SerializedName("author")
                private AuthorBean author;
                /**
                 * Stored as read. This class does not branch on it, so the reader decides which
                 * other fields matter for a given type.
                 */
                @SerializedName("type")
                private int type;
                /**
                 * imageInfo and videoInfo are Strings. A JSON string is kept as is, and a JSON
                 * number or boolean is converted to its text. A JSON object or array under these
                 * keys makes Gson throw JsonSyntaxException, which fails the whole response, not
                 * just this card.
                 */
                @SerializedName("imageInfo")
                private String imageInfo;
                @SerializedName("videoInfo")
                private String videoInfo;
                @SerializedName("orderId")
                private int orderId;
                /**
                 * cardLevel, isNew, rankIncrement and sugar are ints. isNew stays an int rather
                 * than a boolean, so any numeric value is stored unchanged and callers compare
                 * numbers. rankIncrement is signed and can hold a negative value.
                 */
                @SerializedName("cardLevel")
                private int cardLevel;
                @SerializedName("decoration")
                private String decoration;
                @SerializedName("isNew")
                private int isNew;
                /**
                 * painting and decoration are raw strings. Any structure inside them is left for
                 * the caller to parse.
                 */
                @SerializedName("painting")
                private String painting;
                @SerializedName("rankIncrement")
                private int rankIncrement;
                @SerializedName("roleName")
                private String roleName;
                @SerializedName("sugar")
                private int sugar;
                /**
                 * lastPlayTime and lastOnlineTime are longs because values above 2147483647, such
                 * as 1600000000000, do not fit an int. Gson would throw on such a number for an
                 * int field.
                 */
                @SerializedName("lastPlayTime")
                private long lastPlayTime;
                @SerializedName("lastOnlineTime")
                private long lastOnlineTime;
                @SerializedName("studioName")
                private String studioName;
                /**
                 * authorAvatar and authorAvatarAttachmentUrl come from two separate keys, and
                 * neither falls back to the other here. A reader wanting an avatar may need to
                 * check both.
                 */
                @SerializedName("authorAvatar")
                private String authorAvatar;
                @SerializedName("authorId")
                private int authorId;
                @SerializedName("authorName")
                private String authorName;
                @SerializedName("contentAbstract")
                private String contentAbstract;
                @SerializedName("recommendation")
                private String recommendation;
                @SerializedName("content")
                private String content;
                @SerializedName("coverUrl")
                private String coverUrl;
                /**
                 * A double, so 8.5 stays 8.5. A missing key gives 0.0, which reads the same as a
                 * real score of zero.
                 */
                @SerializedName("score")
                private double score;
                /**
                 * isContract, isExclusive, isOriginal and isFinish are int flags. A quoted value
                 * such as "1" is also accepted, because Gson's int reader parses numeric strings.
                 * A JSON true or false makes the parse fail.
                 */
                @SerializedName("isContract")
                private int isContract;
                @SerializedName("isExclusive")
                private int isExclusive;
                @SerializedName("isOriginal")
                private int isOriginal;
                @SerializedName("length")
                private int length;
                @SerializedName("isFinish")
                private int isFinish;
                @SerializedName("themeName")
                private String themeName;
                /**
                 * A single String, not a list. A JSON array under "tags" fails parsing, and
                 * splitting the string on any separator is left to the caller.
                 */
                @SerializedName("tags")
                private String tags;
                @SerializedName("gameId")
                private int gameId;
                @SerializedName("gameName")
                private String gameName;
                @SerializedName("topicName")
                private String topicName;
                /**
                 * id, topicId, gameId and authorId are each copied from their own key. For
                 * example, a card with no "gameId" key has gameId 0 even when id is non-zero.
                 */
                @SerializedName("id")
                private int id;
                @SerializedName("topicId")
                private int topicId;
                /**
                 * currentStatusName and recommendReasonName are kept as sent. status is a separate
                 * int, and no link between it and currentStatusName is kept here.
                 */
                @SerializedName("currentStatusName")
                private String currentStatusName;
                @SerializedName("recommendReasonName")
                private String recommendReasonName;
                @SerializedName("status")
                private int status;

                public String getAuthorAvatarAttachmentUrl() {
                    return authorAvatarAttachmentUrl;
                }

                public void setAuthorAvatarAttachmentUrl(String authorAvatarAttachmentUrl) {
                    this.authorAvatarAttachmentUrl = authorAvatarAttachmentUrl;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                /**
                 * Returns null when the element has no "author" key, so calling getVip on the
                 * result needs a null check first.
                 */
                public AuthorBean getAuthor() {
                    return author;
                }

                public void setAuthor(AuthorBean author) {
                    this.author = author;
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

                public int getOrderId() {
                    return orderId;
                }

                public void setOrderId(int orderId) {
                    this.orderId = orderId;
                }

                public int getCardLevel() {
                    return cardLevel;
                }

                public void setCardLevel(int cardLevel) {
                    this.cardLevel = cardLevel;
                }

                public String getDecoration() {
                    return decoration;
                }

                public void setDecoration(String decoration) {
                    this.decoration = decoration;
                }

                public int getIsNew() {
                    return isNew;
                }

                public void setIsNew(int isNew) {
                    this.isNew = isNew;
                }

                public String getPainting() {
                    return painting;
                }

                public void setPainting(String painting) {
                    this.painting = painting;
                }

                public int getRankIncrement() {
                    return rankIncrement;
                }

                public void setRankIncrement(int rankIncrement) {
                    this.rankIncrement = rankIncrement;
                }

                public String getRoleName() {
                    return roleName;
                }

                public void setRoleName(String roleName) {
                    this.roleName = roleName;
                }

                public int getSugar() {
                    return sugar;
                }

                public void setSugar(int sugar) {
                    this.sugar = sugar;
                }

                public long getLastPlayTime() {
                    return lastPlayTime;
                }

                public void setLastPlayTime(long lastPlayTime) {
                    this.lastPlayTime = lastPlayTime;
                }

                public long getLastOnlineTime() {
                    return lastOnlineTime;
                }

                public void setLastOnlineTime(long lastOnlineTime) {
                    this.lastOnlineTime = lastOnlineTime;
                }

                public String getStudioName() {
                    return studioName;
                }

                public void setStudioName(String studioName) {
                    this.studioName = studioName;
                }

                public String getAuthorAvatar() {
                    return authorAvatar;
                }

                public void setAuthorAvatar(String authorAvatar) {
                    this.authorAvatar = authorAvatar;
                }

                public int getAuthorId() {
                    return authorId;
                }

                public void setAuthorId(int authorId) {
                    this.authorId = authorId;
                }

                public String getAuthorName() {
                    return authorName;
                }

                public void setAuthorName(String authorName) {
                    this.authorName = authorName;
                }

                public String getContentAbstract() {
                    return contentAbstract;
                }

                public void setContentAbstract(String contentAbstract) {
                    this.contentAbstract = contentAbstract;
                }

                public String getRecommendation() {
                    return recommendation;
                }

                public void setRecommendation(String recommendation) {
                    this.recommendation = recommendation;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public void setCoverUrl(String coverUrl) {
                    this.coverUrl = coverUrl;
                }

                public double getScore() {
                    return score;
                }

                public void setScore(double score) {
                    this.score = score;
                }

                public int getIsContract() {
                    return isContract;
                }

                public void setIsContract(int isContract) {
                    this.isContract = isContract;
                }

                public int getIsExclusive() {
                    return isExclusive;
                }

                public void setIsExclusive(int isExclusive) {
                    this.isExclusive = isExclusive;
                }

                public int getIsOriginal() {
                    return isOriginal;
                }

                public void setIsOriginal(int isOriginal) {
                    this.isOriginal = isOriginal;
                }

                public int getLength() {
                    return length;
                }

                public void setLength(int length) {
                    this.length = length;
                }

                public int getIsFinish() {
                    return isFinish;
                }

                public void setIsFinish(int isFinish) {
                    this.isFinish = isFinish;
                }

                public String getThemeName() {
                    return themeName;
                }

                public void setThemeName(String themeName) {
                    this.themeName = themeName;
                }

                public String getTags() {
                    return tags;
                }

                public void setTags(String tags) {
                    this.tags = tags;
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

                public String getTopicName() {
                    return topicName;
                }

                public void setTopicName(String topicName) {
                    this.topicName = topicName;
                }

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

                public String getCurrentStatusName() {
                    return currentStatusName;
                }

                public void setCurrentStatusName(String currentStatusName) {
                    this.currentStatusName = currentStatusName;
                }

                public String getRecommendReasonName() {
                    return recommendReasonName;
                }

                public void setRecommendReasonName(String recommendReasonName) {
                    this.recommendReasonName = recommendReasonName;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                /**
                 * Declares only vip and verificationInfo, so any other keys inside the "author"
                 * object are skipped by Gson. The card's flat authorId and authorName fields are
                 * the only author id and name this model keeps.
                 */
                public static class AuthorBean {

                    /**
                     * Left at 0 when the author object has no "vip" key.
                     */
                    @SerializedName("vip")
                    private int vip;
                    @SerializedName("verificationInfo")
                    private String verificationInfo;

                    public int getVip() {
                        return vip;
                    }

                    public void setVip(int vip) {
                        this.vip = vip;
                    }

                    public String getVerificationInfo() {
                        return verificationInfo;
                    }

                    public void setVerificationInfo(String verificationInfo) {
                        this.verificationInfo = verificationInfo;
                    }
                }
            }

            /**
             * All three fields are Strings, so a numeric gameCategoryId is kept as text; for
             * example, JSON 7 is stored as "7". Comparing it with an int id needs a conversion by
             * the caller.
             */
            public static class GameTagsBean {

                @SerializedName("name")
                private String name;
                @SerializedName("gameTag")
                private String gameTag;
                @SerializedName("gameCategoryId")
                private String gameCategoryId;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getGameTag() {
                    return gameTag;
                }

                public void setGameTag(String gameTag) {
                    this.gameTag = gameTag;
                }

                public String getGameCategoryId() {
                    return gameCategoryId;
                }

                public void setGameCategoryId(String gameCategoryId) {
                    this.gameCategoryId = gameCategoryId;
                }
            }

            /**
             * Repeats a subset of RecommendDetailBean's keys with the same JSON names and Java
             * types, so one element read into either class gives equal values for the shared
             * fields. The two classes are unrelated types: code written against one cannot take
             * the other, and a change to a shared key must be made in both.
             */
            public static class RecommendAllDetailBean {

                @SerializedName("authorId")
                private int authorId;
                @SerializedName("authorName")
                private String authorName;
                @SerializedName("contentAbstract")
                private String contentAbstract;
                @SerializedName("coverUrl")
                private String coverUrl;
                @SerializedName("recommendation")
                private String recommendation;
                /**
                 * Parsed as a double, the same as in RecommendDetailBean, so fractional scores are
                 * kept and a missing key gives 0.0.
                 */
                @SerializedName("score")
                private double score;
                @SerializedName("isContract")
                private int isContract;
                @SerializedName("isExclusive")
                private int isExclusive;
                @SerializedName("isOriginal")
                private int isOriginal;
                @SerializedName("length")
                private int length;
                @SerializedName("isFinish")
                private int isFinish;
                @SerializedName("themeName")
                private String themeName;
                @SerializedName("tags")
                private String tags;
                @SerializedName("gameId")
                private int gameId;
                @SerializedName("gameName")
                private String gameName;
                @SerializedName("topicName")
                private String topicName;
                @SerializedName("topicId")
                private int topicId;
                @SerializedName("currentStatusName")
                private String currentStatusName;
                /**
                 * A long for the same range reason as lastOnlineTime in RecommendDetailBean. Its
                 * getter and setter both read and write this one field.
                 */
                @SerializedName("lastOnlineTime")
                private long lastOnlineTime;

                public long getLastOnlineTime() {
                    return lastOnlineTime;
                }

                public String getCurrentStatusName() {
                    return currentStatusName;
                }

                public void setCurrentStatusName(String currentStatusName) {
                    this.currentStatusName = currentStatusName;
                }

                public void setLastOnlineTime(long lastOnlineTime) {
                    this.lastOnlineTime = lastOnlineTime;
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

                public String getTopicName() {
                    return topicName;
                }

                public void setTopicName(String topicName) {
                    this.topicName = topicName;
                }

                public int getAuthorId() {
                    return authorId;
                }

                public void setAuthorId(int authorId) {
                    this.authorId = authorId;
                }

                public String getAuthorName() {
                    return authorName;
                }

                public void setAuthorName(String authorName) {
                    this.authorName = authorName;
                }

                public String getContentAbstract() {
                    return contentAbstract;
                }

                public void setContentAbstract(String contentAbstract) {
                    this.contentAbstract = contentAbstract;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public void setCoverUrl(String coverUrl) {
                    this.coverUrl = coverUrl;
                }

                public String getRecommendation() {
                    return recommendation;
                }

                public void setRecommendation(String recommendation) {
                    this.recommendation = recommendation;
                }

                public double getScore() {
                    return score;
                }

                public void setScore(double score) {
                    this.score = score;
                }

                public int getIsContract() {
                    return isContract;
                }

                public void setIsContract(int isContract) {
                    this.isContract = isContract;
                }

                public int getIsExclusive() {
                    return isExclusive;
                }

                public void setIsExclusive(int isExclusive) {
                    this.isExclusive = isExclusive;
                }

                public int getIsOriginal() {
                    return isOriginal;
                }

                public void setIsOriginal(int isOriginal) {
                    this.isOriginal = isOriginal;
                }

                public int getLength() {
                    return length;
                }

                public void setLength(int length) {
                    this.length = length;
                }

                public int getIsFinish() {
                    return isFinish;
                }

                public void setIsFinish(int isFinish) {
                    this.isFinish = isFinish;
                }

                public String getThemeName() {
                    return themeName;
                }

                public void setThemeName(String themeName) {
                    this.themeName = themeName;
                }

                /**
                 * Returns the raw tag string, or null when the key was absent. No splitting
                 * happens here.
                 */
                public String getTags() {
                    return tags;
                }

                public void setTags(String tags) {
                    this.tags = tags;
                }

            }
        }
    }
}
