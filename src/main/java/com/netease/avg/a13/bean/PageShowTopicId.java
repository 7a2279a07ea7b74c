/*
 * Extends DynamicPageClickParam with one topicId field, which Gson writes under the key "topicId"
 * alongside the fields it inherits.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class PageShowTopicId extends DynamicPageClickParam {
    @SerializedName(value = "topicId")
    private int topicId;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
