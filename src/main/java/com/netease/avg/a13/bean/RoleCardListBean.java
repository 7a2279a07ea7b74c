/*
 * Gson model for a response whose data object holds userGameRoleList, a list of role cards. Each
 * card names a role and its game by id and name, carries painting and decoration strings, and has
 * three integer levels: cardLevel, userCardLevel and userCurrentCardLevel. Role id, game id and
 * game name have setters; the other card fields are read-only and come only from Gson.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleCardListBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the key is missing; DataBean has no setter for it, so only deserialization
         * fills it.
         */
        @SerializedName(value = "userGameRoleList")
        private List<UserGameRoleListBean> userGameRoleList;

        public List<UserGameRoleListBean> getUserGameRoleList() {
            return userGameRoleList;
        }

        public static class UserGameRoleListBean {
            @SerializedName(value = "roleId")
            private int roleId;
            @SerializedName(value = "roleName")
            private String roleName;
            @SerializedName(value = "gameId")
            private int gameId;
            @SerializedName(value = "gameName")
            private String gameName;
            /**
             * painting and decoration are plain strings; nothing in this class loads or validates
             * them.
             */
            @SerializedName(value = "painting")
            private String painting;
            @SerializedName(value = "decoration")
            private String decoration;
            /**
             * Three separate int levels; the class does not compare them or keep any order among
             * them, and a missing one reads as 0.
             */
            @SerializedName(value = "cardLevel")
            private int cardLevel;
            @SerializedName(value = "userCardLevel")
            private int userCardLevel;
            @SerializedName(value = "userCurrentCardLevel")
            private int userCurrentCardLevel;

            public int getRoleId() {
                return roleId;
            }

            public void setRoleId(int roleId) {
                this.roleId = roleId;
            }

            public String getRoleName() {
                return roleName;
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

            public String getPainting() {
                return painting;
            }

            public String getDecoration() {
                return decoration;
            }

            public int getCardLevel() {
                return cardLevel;
            }

            public int getUserCardLevel() {
                return userCardLevel;
            }

            public int getUserCurrentCardLevel() {
                return userCurrentCardLevel;
            }
        }
    }
}
