/*
 * Wraps a user-info JSON string and parses it into a new UserInfoBean on every getData call,
 * returning null when Gson throws. A change made with setJson shows up on the next parse.
 */
package com.netease.avg.a13.db.entity;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.UserInfoBean;

public class UserInfoBeanNew {

    private String json = "";

    public UserInfoBeanNew() {

    }

    public UserInfoBeanNew(String json) {
        this.json = json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public UserInfoBean getData() {
        Gson gson = new Gson();
        UserInfoBean infoBean = null;
        try {
            infoBean = gson.fromJson(json, UserInfoBean.class);
        } catch (Exception e) {

        }
        return infoBean;
    }

    public String getJson() {
        return json;
    }
}
