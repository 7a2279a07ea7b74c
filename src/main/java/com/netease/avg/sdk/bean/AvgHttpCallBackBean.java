package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.avg.a13.bean.BaseBean;

public class AvgHttpCallBackBean extends BaseBean {

    @SerializedName(value = "requestId")
    private String requestId;
    @SerializedName(value = "urlType")
    private int urlType;
    @SerializedName(value = "response")
    private Object response;
    @SerializedName(value = "path")
    private String path;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
