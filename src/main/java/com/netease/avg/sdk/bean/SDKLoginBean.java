package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class SDKLoginBean {

    @SerializedName(value = "isLogin")
    private boolean isLogin;
    @SerializedName(value = "AVGLOGINUSERID")
    private int AVGLOGINUSERID;
    @SerializedName(value = "TOKEN")
    private String TOKEN;

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setAVGLOGINUSERID(int AVGLOGINUSERID) {
        this.AVGLOGINUSERID = AVGLOGINUSERID;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }
}
