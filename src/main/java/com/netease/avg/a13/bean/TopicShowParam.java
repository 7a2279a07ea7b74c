/*
 * Adds a topics list of IdBean to the fields of DynamicPageClickParam; Gson writes and reads it
 * under the topics key.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicShowParam extends DynamicPageClickParam {
    @SerializedName(value = "topics")
    private List<IdBean> topics;

    public List<IdBean> getTopics() {
        return topics;
    }

    public void setTopics(List<IdBean> topics) {
        this.topics = topics;
    }
}
