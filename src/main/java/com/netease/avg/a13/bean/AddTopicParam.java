/*
 * Request body that callers fill through setters and Gson turns into JSON under the annotated
 * keys. The object is write-only, with no getters, so callers must keep any value they need later
 * themselves. Under Gson's default settings, String and list fields left null are dropped from the
 * output, while int fields that were never set are still sent as 0. The two nested types serialize
 * as arrays of small objects keyed by userName or by id.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddTopicParam {

    /**
     * Each entry becomes {"userName": ...}; a null list removes the atUsers key entirely, whereas
     * an empty list sends [].
     */
    @SerializedName(value = "atUsers")
    private List<AtUserBean> atUsers;
    @SerializedName(value = "audioInfo")
    private String audioInfo;
    @SerializedName(value = "content")
    private String content;
    @SerializedName(value = "contentAbstract")
    private String contentAbstract;
    @SerializedName(value = "dunToken")
    private String dunToken;
    @SerializedName(value = "fromPageDetailType")
    private String fromPageDetailType;
    @SerializedName(value = "fromPageType")
    private String fromPageType;
    /**
     * Being a primitive, gameId cannot be absent: an unset value is written as 0, not omitted.
     */
    @SerializedName(value = "gameId")
    private int gameId;
    @SerializedName(value = "imageInfo")
    private String imageInfo;
    @SerializedName(value = "sessionId")
    private String sessionId;
    /**
     * Each theme is sent only by its id, as {"id": n}; list order is kept in the JSON array.
     */
    @SerializedName(value = "themes")
    private List<ThemeBean> themes;
    @SerializedName(value = "title")
    private String title;
    /**
     * Like gameId, type always appears in the output and defaults to 0 when no setter call was
     * made.
     */
    @SerializedName(value = "type")
    private int type;
    @SerializedName(value = "validate")
    private String validate;
    @SerializedName(value = "videoInfo")
    private String videoInfo;

    /**
     * The list reference is stored as given, so changes made to it before serialization appear in
     * the JSON.
     */
    public void setAtUsers(List<AtUserBean> atUsers) {
        this.atUsers = atUsers;
    }

    public void setAudioInfo(String audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentAbstract(String contentAbstract) {
        this.contentAbstract = contentAbstract;
    }

    public void setDunToken(String dunToken) {
        this.dunToken = dunToken;
    }

    public void setFromPageDetailType(String fromPageDetailType) {
        this.fromPageDetailType = fromPageDetailType;
    }

    public void setFromPageType(String fromPageType) {
        this.fromPageType = fromPageType;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setImageInfo(String imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setThemes(List<ThemeBean> themes) {
        this.themes = themes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    public static class AtUserBean {

        @SerializedName(value = "userName")
        private String userName;

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    public static class ThemeBean {

        @SerializedName(value = "id")
        private int id;

        public void setId(int id) {
            this.id = id;
        }
    }
}
