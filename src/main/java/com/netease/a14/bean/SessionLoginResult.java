/*
 * Gson model of a session sign-in answer: data gives the user id and name, a session token, a time
 * value and a forbid reason, and error gives a code and a message. The fields are only read
 * through getters once parsing is done.
 */
package com.netease.a14.bean;

import com.google.gson.annotations.SerializedName;

public class SessionLoginResult {

    @SerializedName(value = "data")
    private DataBean data;
    @SerializedName(value = "error")
    private ErrorBean error;

    public DataBean getData() {
        return data;
    }

    public ErrorBean getError() {
        return error;
    }

    public static class DataBean {
        /**
         * This is null when the JSON has no forbidReason key.
         */
        @SerializedName(value = "forbidReason")
        private String forbidReason;
        /**
         * A long, so values beyond int range fit; it reads 0 when the key is missing.
         */
        @SerializedName(value = "time")
        private long time;
        /**
         * The user id is an int, while ChannelUtil stores user ids as Strings, so it has to be
         * converted before storing.
         */
        @SerializedName(value = "userId")
        private int userId;
        @SerializedName(value = "userName")
        private String userName;
        @SerializedName(value = "sessionToken")
        private String sessionToken;

        public String getForbidReason() {
            return forbidReason;
        }

        public long getTime() {
            return time;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getSessionToken() {
            return sessionToken;
        }
    }

    /**
     * Same shape as LoginResult.ErrorBean, but a separate class, so one cannot be passed where the
     * other is expected.
     */
    public static class ErrorBean {
        @SerializedName(value = "code")
        private int code;
        @SerializedName(value = "message")
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
