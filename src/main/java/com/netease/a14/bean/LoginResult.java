/*
 * Gson model of a login answer: data holds the uid, account name and access token, and error holds
 * a code and a message. This is the object that LoginCallback.onSuccess receives.
 */
package com.netease.a14.bean;

import com.google.gson.annotations.SerializedName;

public class LoginResult {

    @SerializedName(value = "data")
    private DataBean data;
    /**
     * When the JSON has no error object, this field stays null.
     */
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
         * The uid is an int: it reads 0 when the key is missing, and a number outside int range
         * makes Gson fail to parse the whole answer.
         */
        @SerializedName(value = "uid")
        private int uid;
        @SerializedName(value = "account")
        private String account;
        @SerializedName(value = "accessToken")
        private String accessToken;

        public int getUid() {
            return uid;
        }

        public String getAccount() {
            return account;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }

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
