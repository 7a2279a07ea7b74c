/*
 * Holds one name that Gson writes under the name key; it has a setter only.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class CreateThemeTopicBean {

    @SerializedName(value = "name")
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
