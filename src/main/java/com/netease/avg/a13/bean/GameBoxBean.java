/*
 * Gson target for a response whose data object lists card boxes, each with an id, name, cover,
 * badge, card count and a list of cards. Gson fills every field from the key in its SerializedName
 * annotation; absent keys leave numbers at 0 and references null. The box fields are read-only
 * after parsing, while each CardsBean field has both getter and setter, so a card can be built or
 * edited in code as well as parsed. SugarConfigBean sits beside BoxesBean inside DataBean as a
 * separate shape with its own three int fields.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameBoxBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Boxes in JSON order; null if the key is missing.
         */
        @SerializedName(value = "boxes")
        private List<BoxesBean> boxes;

        public List<BoxesBean> getBoxes() {
            return boxes;
        }

        public static class BoxesBean {

            /**
             * Badge for the box, parsed with the BadgeItemBean shape; null when absent.
             */
            @SerializedName(value = "badge")
            private BadgeItemBean badge;
            /**
             * Read straight from the JSON and not derived from the size of cards, so nothing here
             * keeps the two in step.
             */
            @SerializedName(value = "cardCount")
            private int cardCount;
            @SerializedName(value = "cards")
            private List<CardsBean> cards;
            @SerializedName(value = "cover")
            private String cover;
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "name")
            private String name;

            public BadgeItemBean getBadge() {
                return badge;
            }

            public int getCardCount() {
                return cardCount;
            }

            public List<CardsBean> getCards() {
                return cards;
            }

            public String getCover() {
                return cover;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * Card entry; every field is mutable through a setter, letting a caller fill or adjust
             * a card after Gson creates it.
             */
            public static class CardsBean {

                /**
                 * amount is the only counter on a card and, like the other ints here, reads 0 when
                 * its key is absent.
                 */
                @SerializedName(value = "amount")
                private int amount;
                @SerializedName(value = "cardUrl")
                private String cardUrl;
                @SerializedName(value = "cover")
                private String cover;
                @SerializedName(value = "description")
                private String description;
                @SerializedName(value = "fileType")
                private String fileType;
                /**
                 * gameCardBoxId and gameId link the card to other records by int id only; no
                 * object reference is held.
                 */
                @SerializedName(value = "gameCardBoxId")
                private int gameCardBoxId;
                @SerializedName(value = "gameId")
                private int gameId;
                @SerializedName(value = "id")
                private int id;
                @SerializedName(value = "name")
                private String name;
                /**
                 * property and fileType are kept as a raw int and a raw string; their meanings are
                 * not defined here.
                 */
                @SerializedName(value = "property")
                private int property;
                @SerializedName(value = "userName")
                private String userName;

                public int getAmount() {
                    return amount;
                }

                public void setAmount(int amount) {
                    this.amount = amount;
                }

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

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getFileType() {
                    return fileType;
                }

                public void setFileType(String fileType) {
                    this.fileType = fileType;
                }

                public int getGameCardBoxId() {
                    return gameCardBoxId;
                }

                public void setGameCardBoxId(int gameCardBoxId) {
                    this.gameCardBoxId = gameCardBoxId;
                }

                public int getGameId() {
                    return gameId;
                }

                public void setGameId(int gameId) {
                    this.gameId = gameId;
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

                public void setName(String name) {
                    this.name = name;
                }

                public int getProperty() {
                    return property;
                }

                public void setProperty(int property) {
                    this.property = property;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }
            }
        }

        /**
         * Shape for a separate payload of three int values; Gson leaves any of them 0 when its key
         * is missing.
         */
        public static class SugarConfigBean {

            @SerializedName(value = "code")
            private int code;
            @SerializedName(value = "luckyBagCount")
            private int luckyBagCount;
            @SerializedName(value = "starSandPrice")
            private int starSandPrice;

            public int getCode() {
                return code;
            }

            public int getLuckyBagCount() {
                return luckyBagCount;
            }

            public int getStarSandPrice() {
                return starSandPrice;
            }
        }
    }
}
