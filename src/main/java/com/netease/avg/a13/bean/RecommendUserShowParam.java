/*
 * Gson model that adds a users list of IdBean to DynamicPageClickParam; it has only a setter, so
 * the list is set in Java.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendUserShowParam extends DynamicPageClickParam {
    @SerializedName(value = "users")
    private List<IdBean> users;

    public void setUsers(List<IdBean> users) {
        this.users = users;
    }
}
