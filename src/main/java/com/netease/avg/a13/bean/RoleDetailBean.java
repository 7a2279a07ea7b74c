/*
 * Gson model for a role detail response. Its data object combines the role's own info, an album
 * block, a voice block with named URLs, a gift list, and three user ranking lists for week, month
 * and total. Inside DataBean the nested RankListBean shadows the package-level RankListBean, so
 * these lists hold user rows, not game entries. RoleInfoBean keeps brief as a string next to a
 * transient BriefBean that Gson leaves null and only setBriefBean fills.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleDetailBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Container for every part of the response; any part whose key is missing stays null, so each
     * getter may return null.
     */
    public static class DataBean {
        @SerializedName(value = "roleInfo")
        private RoleInfoBean roleInfo;
        @SerializedName(value = "album")
        private AlbumBean album;
        /**
         * voice is the only DataBean field with a setter, so code can replace the voice block
         * after parsing while the other parts stay as Gson built them.
         */
        @SerializedName(value = "voice")
        private VoiceBean voice;
        @SerializedName(value = "roleGiftList")
        private List<RoleGiftListBean> roleGiftList;
        /**
         * This RankListBean resolves to the nested class declared below, not
         * com.netease.avg.a13.bean.RankListBean, because a member type shadows a same-named type
         * from the package; the same holds for the month and total lists.
         */
        @SerializedName(value = "weekRankingList")
        private List<RankListBean> weekRankingList;
        @SerializedName(value = "monthRankingList")
        private List<RankListBean> monthRankingList;
        @SerializedName(value = "totalRankingList")
        private List<RankListBean> totalRankingList;

        public RoleInfoBean getRoleInfo() {
            return roleInfo;
        }

        public AlbumBean getAlbum() {
            return album;
        }

        public VoiceBean getVoice() {
            return voice;
        }

        public void setVoice(VoiceBean voice) {
            this.voice = voice;
        }

        public List<RoleGiftListBean> getRoleGiftList() {
            return roleGiftList;
        }

        public List<RankListBean> getWeekRankingList() {
            return weekRankingList;
        }

        public List<RankListBean> getMonthRankingList() {
            return monthRankingList;
        }

        public List<RankListBean> getTotalRankingList() {
            return totalRankingList;
        }

        /**
         * Core role fields; ids, ranks and counts are int, so missing keys read as 0, and a few
         * fields have setters for editing after parsing.
         */
        public static class RoleInfoBean {
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "gameId")
            private int gameId;
            @SerializedName(value = "gameName")
            private String gameName;
            /**
             * themeId and gameThemeId are two separate keys; the class keeps both and does not
             * relate them.
             */
            @SerializedName(value = "themeId")
            private int themeId;
            @SerializedName(value = "gameThemeId")
            private int gameThemeId;
            @SerializedName(value = "roleName")
            private String roleName;
            @SerializedName(value = "description")
            private String description;
            @SerializedName(value = "painting")
            private String painting;
            @SerializedName(value = "decoration")
            private String decoration;
            /**
             * audio is a single string kept apart from the VoiceBean list; setAudio lets code
             * change it after parsing.
             */
            @SerializedName(value = "audio")
            private String audio;
            /**
             * weekRank and monthRank are ints; a missing key gives 0, which cannot be told apart
             * from an explicit 0.
             */
            @SerializedName(value = "weekRank")
            private int weekRank;
            @SerializedName(value = "monthRank")
            private int monthRank;
            /**
             * monthSugar and sugar are separate ints; nothing here keeps one at or below the
             * other.
             */
            @SerializedName(value = "monthSugar")
            private int monthSugar;
            @SerializedName(value = "sugar")
            private int sugar;
            /**
             * brief is kept as a string; nothing in this class turns it into a BriefBean, so brief
             * and briefBean can disagree.
             */
            @SerializedName(value = "brief")
            private String brief;
            /**
             * transient, so by default Gson neither reads nor writes it: it is null after
             * deserialization and left out when the object is serialized again. Only setBriefBean
             * gives it a value.
             */
            private transient BriefBean briefBean;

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

            public int getThemeId() {
                return themeId;
            }

            public int getGameThemeId() {
                return gameThemeId;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getPainting() {
                return painting;
            }

            public String getDecoration() {
                return decoration;
            }

            public String getAudio() {
                return audio;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public int getWeekRank() {
                return weekRank;
            }

            public int getMonthRank() {
                return monthRank;
            }

            public int getMonthSugar() {
                return monthSugar;
            }

            public int getSugar() {
                return sugar;
            }

            public String getBrief() {
                return brief;
            }

            public BriefBean getBriefBean() {
                return briefBean;
            }

            public void setBriefBean(BriefBean briefBean) {
                this.briefBean = briefBean;
            }

            /**
             * Profile fields, all strings, including age; its own fields still carry JSON keys
             * even though briefBean is transient, so a BriefBean can be parsed or written with
             * Gson on its own.
             */
            public static class BriefBean {
                @SerializedName(value = "name")
                private String name;
                /**
                 * age is a String, so non-numeric text is accepted and no arithmetic is done on
                 * it.
                 */
                @SerializedName(value = "age")
                private String age;
                @SerializedName(value = "constellation")
                private String constellation;
                @SerializedName(value = "position")
                private String position;
                @SerializedName(value = "character")
                private String character;
                @SerializedName(value = "hobby")
                private String hobby;
                @SerializedName(value = "declaration")
                private String declaration;
                @SerializedName(value = "personalDescription")
                private String personalDescription;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAge() {
                    return age;
                }

                public String getConstellation() {
                    return constellation;
                }

                public String getPosition() {
                    return position;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public String getCharacter() {
                    return character;
                }

                public String getHobby() {
                    return hobby;
                }

                public String getDeclaration() {
                    return declaration;
                }

                public String getPersonalDescription() {
                    return personalDescription;
                }
            }
        }

        /**
         * Adds total and owned counts to the fields inherited from PersonBoxBean.DataBean; Gson
         * fills the inherited and the added fields from the same album object. Nothing here caps
         * owned at total.
         */
        public static class AlbumBean extends PersonBoxBean.DataBean {
            @SerializedName(value = "total")
            private int total;
            @SerializedName(value = "owned")
            private int owned;

            public int getTotal() {
                return total;
            }

            public int getOwned() {
                return owned;
            }
        }

        /**
         * The same total and owned pair as AlbumBean, declared directly here, plus the voices
         * list; nothing checks that voices has total or owned items.
         */
        public static class VoiceBean {
            @SerializedName(value = "total")
            private int total;
            @SerializedName(value = "owned")
            private int owned;
            @SerializedName(value = "voices")
            private List<VoicesBean> voices;

            public int getTotal() {
                return total;
            }

            public int getOwned() {
                return owned;
            }

            public List<VoicesBean> getVoices() {
                return voices;
            }

            /**
             * Name and URL pair for one voice; both are read-only and null when their key is
             * missing.
             */
            public static class VoicesBean {
                @SerializedName(value = "name")
                private String name;
                @SerializedName(value = "url")
                private String url;

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        /**
         * Gift entry; id and name have setters, while picUrl and price are read-only. price is an
         * int taken as the server sends it.
         */
        public static class RoleGiftListBean {
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "name")
            private String name;
            @SerializedName(value = "picUrl")
            private String picUrl;
            @SerializedName(value = "price")
            private int price;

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

            public String getPicUrl() {
                return picUrl;
            }

            public int getPrice() {
                return price;
            }
        }

        /**
         * User ranking row shared by the week, month and total lists; it is unrelated to the
         * top-level RankListBean of games despite the shared name.
         */
        public static class RankListBean {
            @SerializedName(value = "userId")
            private int userId;
            @SerializedName(value = "userName")
            private String userName;
            @SerializedName(value = "avatar")
            private String avatar;
            @SerializedName(value = "vip")
            private int vip;
            /**
             * order is an int taken as sent; nothing here sorts the lists by it, so their order is
             * that of the JSON array.
             */
            @SerializedName(value = "order")
            private int order;
            /**
             * remark is a free-text string, null when the key is missing.
             */
            @SerializedName(value = "remark")
            private String remark;
            @SerializedName(value = "sugar")
            private int sugar;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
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

            public int getVip() {
                return vip;
            }

            public int getOrder() {
                return order;
            }

            public String getRemark() {
                return remark;
            }

            public int getSugar() {
                return sugar;
            }
        }
    }
}
