/*
 * Extends PageShowParam with five more string fields for a page-click log body. Each has only a
 * setter, so values leave only through serialization under the @SerializedName keys, and under
 * Gson's defaults any field left null is left out of the output.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class DynamicPageClickParam extends PageShowParam {
    @SerializedName(value = "topicThemeIds")
    private String topicThemeIds;
    @SerializedName(value = "fromPageDetailType")
    private String fromPageDetailType;
    @SerializedName(value = "fromPageLocation")
    private String fromPageLocation;
    @SerializedName(value = "pageDetailType")
    private String pageDetailType;
    @SerializedName(value = "sessionId")
    private String sessionId;


    public void setTopicThemeIds(String topicThemeIds) {
        this.topicThemeIds = topicThemeIds;
    }

    public void setFromPageDetailType(String fromPageDetailType) {
        this.fromPageDetailType = fromPageDetailType;
    }

    public void setFromPageLocation(String fromPageLocation) {
        this.fromPageLocation = fromPageLocation;
    }

    public void setPageDetailType(String pageDetailType) {
        this.pageDetailType = pageDetailType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
