package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class GameFrameBean {

    @SerializedName(value = "frameTime")
    private int frameTime;
    @SerializedName(value = "sceneId")
    private int sceneId;
    @SerializedName(value = "sceneName")
    private String sceneName;
    @SerializedName(value = "currentLine")
    private int currentLine;
    @SerializedName(value = "engineInfo")
    private String engineInfo;

    public int getFrameTime() {
        return frameTime;
    }

    public int getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getCurrentLine() {
        return currentLine;
    }

    public String getEngineInfo() {
        return engineInfo;
    }
}
