/*
 * Gson body of a sign-in request built from a channel login: union type, channel, app channel,
 * source, the channel's uid and token, the device udid, extra data and a sign-in type. It is
 * write-only, filled through setters and then serialized. Its uid, token, extra and channel match
 * the fields of ChannelLoginEvent.
 */
package com.netease.a14.bean;

import com.google.gson.annotations.SerializedName;

public class SigninRequest {

    @SerializedName(value = "unionType")
    private String unionType;
    @SerializedName(value = "channel")
    private String channel;
    @SerializedName(value = "appChannel")
    private String appChannel;
    @SerializedName(value = "source")
    private String source;
    @SerializedName(value = "uid")
    private String uid;
    @SerializedName(value = "token")
    private String token;
    @SerializedName(value = "udid")
    private String udid;
    @SerializedName(value = "extra")
    private String extra;
    /**
     * A primitive int, so 0 is sent when setSigninType is not called, while String fields left
     * null are left out.
     */
    @SerializedName(value = "signinType")
    private int signinType;

    public void setUnionType(String unionType) {
        this.unionType = unionType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSigninType(int signinType) {
        this.signinType = signinType;
    }
}
