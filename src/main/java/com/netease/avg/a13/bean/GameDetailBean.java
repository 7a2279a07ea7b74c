/*
 * Gson target for a game detail response: data is one object with the game's identity, studio,
 * counters, flags, media strings, categories, credited authors, leading roles and version history.
 * Gson fills each private field from the key in its SerializedName annotation, leaving numbers at
 * 0, booleans false and strings or lists null when a key is absent. A few fields have setters
 * (favorite and like flags, studio focus, revised favorite count and per-author focus), so callers
 * can update a parsed detail in place. CategoriesBean is the one nested class with value equality,
 * over its id, mtId and name.
 */
package com.netease.avg.a13.bean;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class GameDetailBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Ids of the author, game, studio, theme and topic theme are all int, so a JSON number
         * beyond int range makes Gson fail the parse.
         */
        @SerializedName(value = "authorId")
        private int authorId;
        /**
         * bulletinCommentCount, nonBulletinCommentCount, excellentCommentCount and commentCount
         * are each read from their own key; nothing here derives one from the others or checks
         * that they add up.
         */
        @SerializedName(value = "bulletinCommentCount")
        private int bulletinCommentCount;
        @SerializedName(value = "cardBoxCount")
        private int cardBoxCount;
        /**
         * Categories in JSON order; since CategoriesBean defines equals and hashCode, callers can
         * compare or deduplicate them by value.
         */
        @SerializedName(value = "categories")
        private List<CategoriesBean> categories;
        /**
         * Credited users, each with position, action and work detail strings and an int focus flag
         * that has its own setter.
         */
        @SerializedName(value = "certificationAuthors")
        private List<CertificationAuthor> certificationAuthors;
        @SerializedName(value = "commentCount")
        private int commentCount;
        @SerializedName(value = "cover")
        private String cover;
        /**
         * currentStatus is the numeric code and currentStatusName the text as sent; the two are
         * not cross-checked here.
         */
        @SerializedName(value = "currentStatus")
        private int currentStatus;
        @SerializedName(value = "currentStatusName")
        private String currentStatusName;
        @SerializedName(value = "description")
        private String description;
        @SerializedName(value = "excellentCommentCount")
        private int excellentCommentCount;
        @SerializedName(value = "gameName")
        private String gameName;
        @SerializedName(value = "id")
        private int id;
        /**
         * isExclusive, isFinish, isStudioFocus and isThemeGameAuthor are int flags; isFavorite and
         * isLike are JSON booleans.
         */
        @SerializedName(value = "isExclusive")
        private int isExclusive;
        @SerializedName(value = "isFavorite")
        private boolean isFavorite;
        @SerializedName(value = "isFinish")
        private int isFinish;
        @SerializedName(value = "isLike")
        private boolean isLike;
        @SerializedName(value = "isStudioFocus")
        private int isStudioFocus;
        @SerializedName(value = "isThemeGameAuthor")
        private int isThemeGameAuthor;
        /**
         * Leading roles in JSON order; null when the key is missing.
         */
        @SerializedName(value = "leadingRoleList")
        private List<LeadingRoleListBean> leadingRoleList;
        @SerializedName(value = "licenseNumber")
        private String licenseNumber;
        /**
         * matchId is a string, unlike the int ids elsewhere in this class.
         */
        @SerializedName(value = "matchId")
        private String matchId;
        @SerializedName(value = "matchName")
        private String matchName;
        @SerializedName(value = "nonBulletinCommentCount")
        private int nonBulletinCommentCount;
        /**
         * long, like popularity and wordCount, so values above 2147483647 still parse.
         */
        @SerializedName(value = "onlineTime")
        private long onlineTime;
        @SerializedName(value = "payModeName")
        private String payModeName;
        @SerializedName(value = "popularity")
        private long popularity;
        /**
         * previewPictures, previewVideos and tags are single strings; any list inside them is left
         * for callers to split.
         */
        @SerializedName(value = "previewPictures")
        private String previewPictures;
        @SerializedName(value = "previewVideos")
        private String previewVideos;
        @SerializedName(value = "recommendReason")
        private String recommendReason;
        @SerializedName(value = "recommendReasonName")
        private String recommendReasonName;
        /**
         * revisedFavoriteCount can be reset through its setter after parsing; revisedLikeCount
         * keeps its parsed value.
         */
        @SerializedName(value = "revisedFavoriteCount")
        private int revisedFavoriteCount;
        @SerializedName(value = "revisedLikeCount")
        private int revisedLikeCount;
        @SerializedName(value = "sarftVersion")
        private String sarftVersion;
        /**
         * double, so a fractional score such as 8.5 parses as is; absent, it reads 0.0.
         */
        @SerializedName(value = "score")
        private double score;
        @SerializedName(value = "studioDescription")
        private String studioDescription;
        /**
         * studioId, studioLogo, studioName and studioDescription are flat fields here, not a
         * nested object.
         */
        @SerializedName(value = "studioId")
        private int studioId;
        @SerializedName(value = "studioLogo")
        private String studioLogo;
        @SerializedName(value = "studioName")
        private String studioName;
        @SerializedName(value = "tags")
        private String tags;
        @SerializedName(value = "themeId")
        private int themeId;
        @SerializedName(value = "themeName")
        private String themeName;
        @SerializedName(value = "topicCount")
        private int topicCount;
        @SerializedName(value = "topicThemeId")
        private int topicThemeId;
        /**
         * Version entries, each an online time and a description, in JSON order.
         */
        @SerializedName(value = "versionList")
        private List<VersionListBean> versionList;
        @SerializedName(value = "wordCount")
        private long wordCount;

        public int getAuthorId() {
            return authorId;
        }

        public int getBulletinCommentCount() {
            return bulletinCommentCount;
        }

        public int getCardBoxCount() {
            return cardBoxCount;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public List<CertificationAuthor> getCertificationAuthors() {
            return certificationAuthors;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getCover() {
            return cover;
        }

        public int getCurrentStatus() {
            return currentStatus;
        }

        public String getCurrentStatusName() {
            return currentStatusName;
        }

        public String getDescription() {
            return description;
        }

        public int getExcellentCommentCount() {
            return excellentCommentCount;
        }

        public String getGameName() {
            return gameName;
        }

        public int getId() {
            return id;
        }

        public int getIsExclusive() {
            return isExclusive;
        }

        /**
         * Getter is named isIsFavorite because the field name already starts with is.
         */
        public boolean isIsFavorite() {
            return isFavorite;
        }

        /**
         * Updates the favorite flag only in this object; nothing here changes revisedFavoriteCount
         * with it.
         */
        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public boolean isIsLike() {
            return isLike;
        }

        /**
         * Sets the like flag in place; revisedLikeCount is not touched.
         */
        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public int getIsStudioFocus() {
            return isStudioFocus;
        }

        /**
         * Sets the int studio focus flag on this object; no other field changes.
         */
        public void setIsStudioFocus(int isStudioFocus) {
            this.isStudioFocus = isStudioFocus;
        }

        public int getIsThemeGameAuthor() {
            return isThemeGameAuthor;
        }

        public List<LeadingRoleListBean> getLeadingRoleList() {
            return leadingRoleList;
        }

        public String getLicenseNumber() {
            return licenseNumber;
        }

        public String getMatchId() {
            return matchId;
        }

        public String getMatchName() {
            return matchName;
        }

        public int getNonBulletinCommentCount() {
            return nonBulletinCommentCount;
        }

        public long getOnlineTime() {
            return onlineTime;
        }

        public String getPayModeName() {
            return payModeName;
        }

        public long getPopularity() {
            return popularity;
        }

        public String getPreviewPictures() {
            return previewPictures;
        }

        public String getPreviewVideos() {
            return previewVideos;
        }

        public String getRecommendReason() {
            return recommendReason;
        }

        public String getRecommendReasonName() {
            return recommendReasonName;
        }

        public int getRevisedFavoriteCount() {
            return revisedFavoriteCount;
        }

        /**
         * Lets a caller overwrite the favorite count, for example raising 120 to 121 after setting
         * isFavorite to true; the two setters are independent.
         */
        public void setRevisedFavoriteCount(int revisedFavoriteCount) {
            this.revisedFavoriteCount = revisedFavoriteCount;
        }

        public int getRevisedLikeCount() {
            return revisedLikeCount;
        }

        public String getSarftVersion() {
            return sarftVersion;
        }

        public double getScore() {
            return score;
        }

        public String getStudioDescription() {
            return studioDescription;
        }

        public int getStudioId() {
            return studioId;
        }

        public String getStudioLogo() {
            return studioLogo;
        }

        public String getStudioName() {
            return studioName;
        }

        public String getTags() {
            return tags;
        }

        public int getThemeId() {
            return themeId;
        }

        public String getThemeName() {
            return themeName;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public int getTopicThemeId() {
            return topicThemeId;
        }

        public List<VersionListBean> getVersionList() {
            return versionList;
        }

        public long getWordCount() {
            return wordCount;
        }

        /**
         * Category whose JSON id key is stored in the Java field idX as a string; equality and
         * hashing use all three fields.
         */
        public static class CategoriesBean {

            @SerializedName(value = "id")
            private String idX;
            @SerializedName(value = "mtId")
            private String mtId;
            @SerializedName(value = "name")
            private String name;

            /**
             * Two categories are equal when name, idX and mtId all match; TextUtils.equals treats
             * two nulls as equal, so a pair with every field null also compares equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof CategoriesBean)) {
                    return false;
                }
                CategoriesBean other = (CategoriesBean) o;
                // With idX 3, mtId 7 and name Romance on both sides, all three checks pass and the
                // instances are equal although they are distinct objects.
                return TextUtils.equals(name, other.name) && TextUtils.equals(idX, other.idX)
                        && TextUtils.equals(mtId, other.mtId);
            }

            /**
             * Hashes the same three fields that equals compares, so equal categories get equal
             * hash codes in a HashMap or HashSet; a null field contributes 0 inside
             * Arrays.hashCode.
             */
            @Override
            public int hashCode() {
                return Arrays.hashCode(new Object[]{name, idX, mtId});
            }

            public String getIdX() {
                return idX;
            }

            /**
             * Setters on the three fields change the hash, so a category must not be mutated while
             * it sits in a hash-based set or map.
             */
            public void setIdX(String idX) {
                this.idX = idX;
            }

            public String getMtId() {
                return mtId;
            }

            public void setMtId(String mtId) {
                this.mtId = mtId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Credited user; isUserFocus is the only field with a setter.
         */
        public static class CertificationAuthor {

            @SerializedName(value = "action")
            private String action;
            @SerializedName(value = "isUserFocus")
            private int isUserFocus;
            @SerializedName(value = "position")
            private String position;
            @SerializedName(value = "remark")
            private String remark;
            @SerializedName(value = "userAvatar")
            private String userAvatar;
            @SerializedName(value = "userAvatarAttachmentUrl")
            private String userAvatarAttachmentUrl;
            @SerializedName(value = "userId")
            private int userId;
            @SerializedName(value = "userName")
            private String userName;
            /**
             * userVip and userId are ints and read 0 when missing.
             */
            @SerializedName(value = "userVip")
            private int userVip;
            @SerializedName(value = "workDetail")
            private String workDetail;

            public String getAction() {
                return action;
            }

            public int getIsUserFocus() {
                return isUserFocus;
            }

            public void setIsUserFocus(int isUserFocus) {
                this.isUserFocus = isUserFocus;
            }

            public String getPosition() {
                return position;
            }

            public String getRemark() {
                return remark;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getUserAvatarAttachmentUrl() {
                return userAvatarAttachmentUrl;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public int getUserVip() {
                return userVip;
            }

            public String getWorkDetail() {
                return workDetail;
            }
        }

        /**
         * Leading role with strings for audio, decoration and painting plus int like and sugar
         * counters; all read-only after parsing.
         */
        public static class LeadingRoleListBean {

            @SerializedName(value = "audio")
            private String audio;
            @SerializedName(value = "decoration")
            private String decoration;
            @SerializedName(value = "description")
            private String description;
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "likeCount")
            private int likeCount;
            @SerializedName(value = "painting")
            private String painting;
            @SerializedName(value = "roleName")
            private String roleName;
            @SerializedName(value = "sugar")
            private int sugar;

            public String getAudio() {
                return audio;
            }

            public String getDecoration() {
                return decoration;
            }

            public String getDescription() {
                return description;
            }

            public int getId() {
                return id;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public String getPainting() {
                return painting;
            }

            public String getRoleName() {
                return roleName;
            }

            public int getSugar() {
                return sugar;
            }
        }

        /**
         * One version entry; onlineTime is a long like the game's own onlineTime, and
         * versionDescription a string.
         */
        public static class VersionListBean {

            @SerializedName(value = "onlineTime")
            private long onlineTime;
            @SerializedName(value = "versionDescription")
            private String versionDescription;

            public long getOnlineTime() {
                return onlineTime;
            }

            public String getVersionDescription() {
                return versionDescription;
            }
        }
    }
}
