/*
 * Holds an int value fixed at construction plus two optional strings set afterwards, each tied by
 * Gson to the JSON key of the same name.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class FocusTopicParam {

    @SerializedName(value = "pageDetailType")
    private String pageDetailType;
    @SerializedName(value = "sessionId")
    private String sessionId;
    @SerializedName(value = "value")
    private int value;

    /**
     * value has no setter, so it stays fixed for the life of the instance.
     */
    public FocusTopicParam(int value) {
        this.value = value;
    }

    public void setPageDetailType(String pageDetailType) {
        this.pageDetailType = pageDetailType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
