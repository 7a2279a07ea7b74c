package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class HttpParamBean {

    @SerializedName(value = "method")
    private String method;
    @SerializedName(value = "url")
    private String url;
    @SerializedName(value = "params")
    private String params;
    @SerializedName(value = "headers")
    private String headers;
    @SerializedName(value = "paramtype")
    private String paramtype;

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public String getHeaders() {
        return headers;
    }

    public String getParamtype() {
        return paramtype;
    }
}
