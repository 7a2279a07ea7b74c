/*
 * The outer class has no fields; only the nested model, which Gson writes as an object with a
 * single userName key, carries data.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class AddTopicCommentBean {

    public static class AtUserBean {

        @SerializedName(value = "userName")
        private String userName;

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
