/*
 * Maps a card configuration response: data holds a list of cards and a lockerSize int, and each
 * card carries cover, fileType, iconUrl, id, orderId and property. The DataBean setters let code
 * replace the card list or locker size after parsing, while the card entries themselves have
 * getters only.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardConfigBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "cards")
        private List<CardsBean> cards;
        /**
         * lockerSize is 0 when the key is absent from the JSON.
         */
        @SerializedName(value = "lockerSize")
        private int lockerSize;

        public List<CardsBean> getCards() {
            return cards;
        }

        public void setCards(List<CardsBean> cards) {
            this.cards = cards;
        }

        public int getLockerSize() {
            return lockerSize;
        }

        public void setLockerSize(int lockerSize) {
            this.lockerSize = lockerSize;
        }

        public static class CardsBean {

            @SerializedName(value = "cover")
            private String cover;
            @SerializedName(value = "fileType")
            private String fileType;
            @SerializedName(value = "iconUrl")
            private String iconUrl;
            @SerializedName(value = "id")
            private int id;
            /**
             * orderId is parsed as given; this class does not sort cards by it, so the list keeps
             * the JSON array order.
             */
            @SerializedName(value = "orderId")
            private int orderId;
            @SerializedName(value = "property")
            private int property;

            public String getCover() {
                return cover;
            }

            public String getFileType() {
                return fileType;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public int getId() {
                return id;
            }

            public int getOrderId() {
                return orderId;
            }

            public int getProperty() {
                return property;
            }
        }
    }
}
