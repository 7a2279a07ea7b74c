/*
 * Gson model of one theme's detail, where "data" gives an id, a name, a description, a background,
 * a gameId and a nested game object holding only gameName. It also gives topic and click counts
 * and the isFocus and isThemeGameAuthor ints. The counts, game and isThemeGameAuthor have getters
 * only and change only through Gson. The text fields, the ids and isFocus can be set in place.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class ThemeTopicDetailBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "description")
        private String description;
        @SerializedName(value = "background")
        private String background;
        /**
         * gameId and game arrive as separate keys, and the bean does not link them. game may be
         * null while gameId is set, or gameId may be 0 while game is present.
         */
        @SerializedName(value = "gameId")
        private int gameId;
        @SerializedName(value = "game")
        private GameBean game;
        @SerializedName(value = "topicCount")
        private int topicCount;
        /**
         * clickCount is an int, so Gson fails the whole parse if the value sent exceeds
         * Integer.MAX_VALUE.
         */
        @SerializedName(value = "clickCount")
        private int clickCount;
        @SerializedName(value = "isFocus")
        private int isFocus;
        /**
         * isThemeGameAuthor is a JSON number read into an int, not a boolean, and it has no
         * setter.
         */
        @SerializedName(value = "isThemeGameAuthor")
        private int isThemeGameAuthor;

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

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public GameBean getGame() {
            return game;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public int getClickCount() {
            return clickCount;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public int getIsThemeGameAuthor() {
            return isThemeGameAuthor;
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
    }
}
