/*
 * Models a topic list response: data is an object whose list key holds ListBean entries. Each
 * ListBean extends TopicDetailBean.DataBean, so it inherits every detail field and adds a
 * topThemes list and a single recommendTopicTheme object, each with its own nested bean. Gson
 * fills everything through the @SerializedName keys, and absent keys leave lists and objects null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicListBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Here data is an object that wraps the list, whereas in TopicListBeanPerson data is the array
     * itself, so the two response shapes need different classes.
     */
    public static class DataBean {
        @SerializedName(value = "list")
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Gson parses the inherited detail fields and these two extra keys in one pass. A new
         * field here must not reuse a JSON name from TopicDetailBean.DataBean, or Gson rejects the
         * class.
         */
        public static class ListBean extends TopicDetailBean.DataBean {
            @SerializedName(value = "topThemes")
            private List<TopThemesBean> topThemes;
            /**
             * A single object rather than a list; it is null when the key is missing or null.
             */
            @SerializedName(value = "recommendTopicTheme")
            private RecommendTopicThemeBean recommendTopicTheme;

            public List<TopThemesBean> getTopThemes() {
                return topThemes;
            }

            public RecommendTopicThemeBean getRecommendTopicTheme() {
                return recommendTopicTheme;
            }

            /**
             * id and name have setters, while iconUrl is set only by parsing.
             */
            public static class TopThemesBean {
                @SerializedName(value = "id")
                private int id;
                @SerializedName(value = "name")
                private String name;
                @SerializedName(value = "iconUrl")
                private String iconUrl;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getIconUrl() {
                    return iconUrl;
                }
            }

            /**
             * The id key is stored in the field idX. Renaming the Java field leaves the mapping
             * intact, while editing the annotation changes which key is read.
             */
            public static class RecommendTopicThemeBean {
                @SerializedName(value = "id")
                private int idX;
                @SerializedName(value = "name")
                private String name;
                @SerializedName(value = "description")
                private String description;
                @SerializedName(value = "background")
                private String background;
                @SerializedName(value = "streamImage")
                private String streamImage;
                @SerializedName(value = "clickCount")
                private int clickCount;
                /**
                 * Each follower keeps only its avatar; Gson ignores other keys inside follower
                 * objects.
                 */
                @SerializedName(value = "followers")
                private List<FollowersBean> followers;

                public int getIdX() {
                    return idX;
                }

                public void setIdX(int idX) {
                    this.idX = idX;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getBackground() {
                    return background;
                }

                public void setBackground(String background) {
                    this.background = background;
                }

                public String getStreamImage() {
                    return streamImage;
                }

                public int getClickCount() {
                    return clickCount;
                }

                public List<FollowersBean> getFollowers() {
                    return followers;
                }

                public static class FollowersBean {
                    @SerializedName(value = "avatar")
                    private String avatar;

                    public String getAvatar() {
                        return avatar;
                    }

                    public void setAvatar(String avatar) {
                        this.avatar = avatar;
                    }
                }
            }
        }
    }
}
