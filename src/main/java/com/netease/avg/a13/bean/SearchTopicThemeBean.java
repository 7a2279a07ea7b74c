/*
 * Gson model of a paged search result, where "data" holds a totalSize count and a list of ListBean
 * entries. Each entry carries ids, names, a background string and an isFocus int. totalSize is
 * read from JSON and is separate from the size of list. ListBean compares and hashes by id alone,
 * so lists and hash sets treat any two entries with the same id as one entry.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchTopicThemeBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "totalSize")
        private int totalSize;
        @SerializedName(value = "list")
        private List<ListBean> list;

        public int getTotalSize() {
            return totalSize;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            @SerializedName(value = "id")
            private int id;
            @SerializedName(value = "name")
            private String name;
            @SerializedName(value = "gameId")
            private int gameId;
            @SerializedName(value = "gameName")
            private String gameName;
            @SerializedName(value = "roleId")
            private int roleId;
            @SerializedName(value = "background")
            private String background;
            @SerializedName(value = "isFocus")
            private int isFocus;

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

            public int getRoleId() {
                return roleId;
            }

            public void setRoleId(int roleId) {
                this.roleId = roleId;
            }

            public String getBackground() {
                return background;
            }

            public void setBackground(String background) {
                this.background = background;
            }

            public int getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(int isFocus) {
                this.isFocus = isFocus;
            }

            /**
             * Two entries are equal when both are ListBean and their ids match, whatever their
             * other fields hold. For example, two entries with id 7 and different names are equal.
             * null is never equal, because instanceof is false for it.
             */
            @Override
            public boolean equals(Object o) {
                return o instanceof ListBean && ((ListBean) o).id == id;
            }

            /**
             * Returns id itself, so id 7 hashes to 7 and equal entries share a hash. Changing id
             * through setId while an entry sits in a HashSet or as a HashMap key leaves it filed
             * under the old hash.
             */
            @Override
            public int hashCode() {
                return id;
            }
        }
    }
}
