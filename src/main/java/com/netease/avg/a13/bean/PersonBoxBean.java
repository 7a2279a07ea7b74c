/*
 * Maps a response whose "data" array lists card boxes. Each box has an id, a game id, a name, a
 * cover, a declared card count, a nested game name, a badge icon and two card lists. cards holds
 * full card records, while ownedCards holds only a gameCardId with an amount and an isNew value.
 * The class keeps the two lists separate and does no matching between them. Gson fills every
 * nested class from the @SerializedName keys, and absent objects or lists come back null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonBoxBean extends BaseBean {
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "gameId")
        private int gameId;
        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "cover")
        private String cover;
        /**
         * Delivered by the server and independent of cards.size(). With no such key it reads 0
         * even when cards is populated.
         */
        @SerializedName(value = "cardCount")
        private int cardCount;
        /**
         * A wrapper that holds only the game name. It is null when the "game" key is absent, so
         * getGame().getGameName() needs a null check.
         */
        @SerializedName(value = "game")
        private GameBean game;
        /**
         * A read-only nested object that gives only an icon URL. It has no setter, so it comes
         * solely from deserialization.
         */
        @SerializedName(value = "badge")
        private BadgeBean badge;
        /**
         * Full card records for this box; setCards replaces the whole list reference.
         */
        @SerializedName(value = "cards")
        private List<CardsBean> cards;
        /**
         * Lighter records identified by gameCardId. There is only a getter, so the list is
         * whatever the JSON supplied, or null.
         */
        @SerializedName(value = "ownedCards")
        private List<OwnedCardsBean> ownedCards;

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

        public int getCardCount() {
            return cardCount;
        }

        public GameBean getGame() {
            return game;
        }

        public BadgeBean getBadge() {
            return badge;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        public void setCards(List<CardsBean> cards) {
            this.cards = cards;
        }

        public List<OwnedCardsBean> getOwnedCards() {
            return ownedCards;
        }

        public static class GameBean {
            @SerializedName(value = "gameName")
            private String gameName;

            public String getGameName() {
                return gameName;
            }

            public void setGameName(String gameName) {
                this.gameName = gameName;
            }
        }

        public static class BadgeBean {
            @SerializedName(value = "iconUrl")
            private String iconUrl;

            public String getIconUrl() {
                return iconUrl;
            }
        }

        /**
         * One card as sent by the server: its id, name, cover, file type, URL, user name and
         * description, plus the box id, amount and isNew value. Every field has a setter, so
         * callers can change values after deserialization.
         */
        public static class CardsBean {
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "name")
            private String name;
            @SerializedName(value = "cover")
            private String cover;
            /**
             * A raw String; no set of allowed values is enforced here.
             */
            @SerializedName(value = "fileType")
            private String fileType;
            @SerializedName(value = "property")
            private int property;
            @SerializedName(value = "cardUrl")
            private String cardUrl;
            @SerializedName(value = "userName")
            private String userName;
            /**
             * Sent with each card; nothing here checks it against the id of the enclosing
             * DataBean.
             */
            @SerializedName(value = "gameCardBoxId")
            private int gameCardBoxId;
            @SerializedName(value = "description")
            private String description;
            /**
             * This amount and the amount in OwnedCardsBean are separate fields, and changing one
             * does not update the other.
             */
            @SerializedName(value = "amount")
            private int amount;
            /**
             * An int rather than a boolean; Gson maps a JSON number here, and the class gives no
             * meaning to particular values.
             */
            @SerializedName(value = "isNew")
            private int isNew;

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

            public int getGameCardBoxId() {
                return gameCardBoxId;
            }

            public void setGameCardBoxId(int gameCardBoxId) {
                this.gameCardBoxId = gameCardBoxId;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }
        }

        /**
         * Carries only gameCardId, amount and isNew. gameCardId has no setter, so deserialization
         * fixes it, while callers can change amount and isNew.
         */
        public static class OwnedCardsBean {
            @SerializedName(value = "gameCardId")
            private int gameCardId;
            @SerializedName(value = "amount")
            private int amount;
            @SerializedName(value = "isNew")
            private int isNew;

            public int getGameCardId() {
                return gameCardId;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }
        }
    }
}
