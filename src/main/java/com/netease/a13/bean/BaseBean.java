/*
 * Common head of the server answers: Gson fills state.code and state.message from the "state"
 * object, and the response beans extend this class to add their data. When the answer has no code,
 * code stays 0.
 */
package com.netease.a13.bean;

import com.google.gson.annotations.SerializedName;

public class BaseBean {

    @SerializedName("state")
    private StateBean state;

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    public static class StateBean {
        @SerializedName("code")
        private int code;
        @SerializedName("message")
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
