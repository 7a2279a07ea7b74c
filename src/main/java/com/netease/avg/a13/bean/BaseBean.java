/*
 * Holds the state object that the response beans here inherit, so each parses a code and a message
 * beside its own data; Gson also fills this superclass field.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class BaseBean {

    /**
     * state is null when the JSON has no state key.
     */
    @SerializedName(value = "state")
    private StateBean state;

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    public static class StateBean {
        @SerializedName(value = "code")
        private int code;
        @SerializedName(value = "message")
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
