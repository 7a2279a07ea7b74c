/*
 * Gson model of a login response whose "data" object gives a user id, a userName, a matrixAid and
 * a hostId.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SessionLoginBean extends BaseBean {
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
        @SerializedName(value = "userName")
        private String userName;
        /**
         * matrixAid is a long while the other ids are ints, so it holds values past
         * Integer.MAX_VALUE that would not parse into an int field. It has no setter and is set
         * only by Gson.
         */
        @SerializedName(value = "matrixAid")
        private long matrixAid;
        @SerializedName(value = "hostId")
        private int hostId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public long getMatrixAid() {
            return matrixAid;
        }

        public int getHostId() {
            return hostId;
        }

        public void setHostId(int hostId) {
            this.hostId = hostId;
        }
    }
}
