/*
 * Parameters serialized by Gson that extend DynamicPageClickParam with game, topic, sharing
 * channel, share, shareLogin and shareSession fields. These are written under the annotated keys
 * together with the inherited fields.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class ShareLogParam extends DynamicPageClickParam {
    @SerializedName(value = "gameId")
    private String gameId;
    @SerializedName(value = "topicId")
    private String topicId;
    /**
     * sharingChannel, share and shareLogin have setters only, so they are read back only through
     * serialization. With Gson's default settings, a null sharingChannel is left out, while the
     * two ints are always written, as 0 if unset.
     */
    @SerializedName(value = "sharingChannel")
    private String sharingChannel;
    @SerializedName(value = "share")
    private int share;
    @SerializedName(value = "shareLogin")
    private int shareLogin;
    @SerializedName(value = "shareSession")
    private String shareSession;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setSharingChannel(String sharingChannel) {
        this.sharingChannel = sharingChannel;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public void setShareLogin(int shareLogin) {
        this.shareLogin = shareLogin;
    }

    public String getShareSession() {
        return shareSession;
    }

    public void setShareSession(String shareSession) {
        this.shareSession = shareSession;
    }
}
