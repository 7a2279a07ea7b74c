/*
 * Maps a card detail response: data describes one card set with its game, cover, name, amount,
 * card count, a badge, the list of cards and the owned cards. Cards carry their own descriptive
 * fields, while each owned entry keeps only a gameCardId and an amount. Every value comes from
 * Gson except the card list, which setCards can replace.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardDetailBean2 extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * amount and cardCount are separate ints as sent; neither is computed from the other or
         * from the list sizes here.
         */
        @SerializedName(value = "amount")
        private int amount;
        /**
         * badge reuses BadgeItemBean, so it parses by that class's keys and is null when the badge
         * key is absent.
         */
        @SerializedName(value = "badge")
        private BadgeItemBean badge;
        @SerializedName(value = "cardCount")
        private int cardCount;
        @SerializedName(value = "cards")
        private List<CardsBean> cards;
        @SerializedName(value = "cover")
        private String cover;
        @SerializedName(value = "gameId")
        private int gameId;
        @SerializedName(value = "gameName")
        private String gameName;
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "ownedCards")
        private List<OwnedCardsBean> ownedCards;

        public int getAmount() {
            return amount;
        }

        public BadgeItemBean getBadge() {
            return badge;
        }

        public int getCardCount() {
            return cardCount;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        /**
         * Replaces the parsed list with the one passed in; the reference is stored as given, so
         * later changes to that list show here.
         */
        public void setCards(List<CardsBean> cards) {
            this.cards = cards;
        }

        public String getCover() {
            return cover;
        }

        public int getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<OwnedCardsBean> getOwnedCards() {
            return ownedCards;
        }

        /**
         * One card in the set; only cover, fileType, id, name and property have getters.
         */
        public static class CardsBean {

            @SerializedName(value = "cover")
            private String cover;
            @SerializedName(value = "fileType")
            private String fileType;
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "name")
            private String name;
            @SerializedName(value = "property")
            private int property;
            // Read by the card pages through PersonBoxBean.DataBean.CardsBean, which this card is
            // copied into by its JSON names.
            @SerializedName(value = "cardUrl")
            private String cardUrl;
            /**
             * userName, description and gameCardBoxId have no getter in this class; Gson still
             * fills them and writes them back out when the object is serialized.
             */
            @SerializedName(value = "userName")
            private String userName;
            @SerializedName(value = "description")
            private String description;
            /**
             * gameCardBoxId uses the same key name as the field of that name in BadgeItemBean.
             */
            @SerializedName(value = "gameCardBoxId")
            private int gameCardBoxId;

            public String getCover() {
                return cover;
            }

            public String getFileType() {
                return fileType;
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
        }

        /**
         * Pairs a gameCardId with an amount and holds no card details itself.
         */
        public static class OwnedCardsBean {

            @SerializedName(value = "amount")
            private int amount;
            @SerializedName(value = "gameCardId")
            private int gameCardId;

            public int getAmount() {
                return amount;
            }

            public int getGameCardId() {
                return gameCardId;
            }
        }
    }
}
