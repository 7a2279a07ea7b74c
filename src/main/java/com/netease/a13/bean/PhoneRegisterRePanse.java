/*
 * Answer to the password change. ChangePhonePwFragment treats a non-null data as success and
 * otherwise shows state.message.
 */
package com.netease.a13.bean;

import com.google.gson.annotations.SerializedName;

public class PhoneRegisterRePanse extends BaseBean {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("sessionId")
        private String sessionId;

        public int getId() {
            return id;
        }

        public String getSessionId() {
            return sessionId;
        }
    }
}
