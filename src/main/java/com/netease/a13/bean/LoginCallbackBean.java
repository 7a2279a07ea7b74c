/*
 * Answer that carries a signed-in account: the BaseBean state plus data with id, sessionId and
 * loginMethod. It is the type AVG.LoginCallback.onSuccess receives. Its setters also let the bean
 * be built locally instead of only by Gson.
 */
package com.netease.a13.bean;

import com.google.gson.annotations.SerializedName;

public class LoginCallbackBean extends BaseBean {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("sessionId")
        private String sessionId;
        @SerializedName("loginMethod")
        private String loginMethod;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setLoginMethod(String loginMethod) {
            this.loginMethod = loginMethod;
        }
    }
}
