/*
 * Request model, filled through setters and serialized by Gson, that describes one play log entry.
 * It holds a nested ClientInfoBean with app, OS, device and memory figures, plus scene, procedure,
 * line, profile mode, engine text and session id. PlayParam is a separate read-only class whose
 * six getters match six of this class's setters one to one, so its parsed values can be copied
 * across. Unset int fields are still written out as 0, while unset String fields stay null, which
 * Gson omits by default.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class GamePlayLogParam {

    /**
     * Null until setClientInfo is called; once set, the nested object is serialized under
     * "clientInfo".
     */
    @SerializedName(value = "clientInfo")
    private ClientInfoBean clientInfo;
    /**
     * A plain int, so if it is never set it is still serialized, as 0.
     */
    @SerializedName(value = "currentLine")
    private int currentLine;
    @SerializedName(value = "engineInfo")
    private String engineInfo;
    @SerializedName(value = "procedureId")
    private String procedureId;
    @SerializedName(value = "procedureName")
    private String procedureName;
    /**
     * Stored and sent exactly as given; no range is checked.
     */
    @SerializedName(value = "profileMode")
    private int profileMode;
    @SerializedName(value = "sceneId")
    private int sceneId;
    @SerializedName(value = "sceneName")
    private String sceneName;
    /**
     * A String, so it is left out of the output while it remains null.
     */
    @SerializedName(value = "sessionId")
    private String sessionId;

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setCurrentLine(int currentLine) {
        this.currentLine = currentLine;
    }

    public void setEngineInfo(String engineInfo) {
        this.engineInfo = engineInfo;
    }

    public void setProcedureId(String procedureId) {
        this.procedureId = procedureId;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public void setProfileMode(int profileMode) {
        this.profileMode = profileMode;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Snapshot of client figures, nested under "clientInfo". Every field here is write-only and
     * reaches the outside only through serialization.
     */
    public static class ClientInfoBean {

        /**
         * The memory figures are ints, so no value above 2147483647 fits; the caller chooses a
         * unit that keeps them under that limit.
         */
        @SerializedName(value = "activeMemory")
        private int activeMemory;
        @SerializedName(value = "appChannel")
        private String appChannel;
        @SerializedName(value = "appUsedMemory")
        private int appUsedMemory;
        @SerializedName(value = "appVersion")
        private String appVersion;
        @SerializedName(value = "availableMemory")
        private int availableMemory;
        /**
         * deviceHeight and deviceWidth are ints set independently; nothing here checks that they
         * are positive.
         */
        @SerializedName(value = "deviceHeight")
        private int deviceHeight;
        @SerializedName(value = "deviceId")
        private String deviceId;
        @SerializedName(value = "deviceWidth")
        private int deviceWidth;
        @SerializedName(value = "osName")
        private String osName;
        @SerializedName(value = "osVersion")
        private String osVersion;
        /**
         * totalMemorySize has the same int range limit as the other memory fields.
         */
        @SerializedName(value = "totalMemorySize")
        private int totalMemorySize;

        public void setActiveMemory(int activeMemory) {
            this.activeMemory = activeMemory;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppUsedMemory(int appUsedMemory) {
            this.appUsedMemory = appUsedMemory;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAvailableMemory(int availableMemory) {
            this.availableMemory = availableMemory;
        }

        public void setDeviceHeight(int deviceHeight) {
            this.deviceHeight = deviceHeight;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceWidth(int deviceWidth) {
            this.deviceWidth = deviceWidth;
        }

        public void setOsName(String osName) {
            this.osName = osName;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setTotalMemorySize(int totalMemorySize) {
            this.totalMemorySize = totalMemorySize;
        }
    }

    /**
     * Read-only counterpart holding the six play fields. Gson fills it from JSON; missing keys
     * leave the ints at 0 and the Strings at null.
     */
    public static class PlayParam {

        @SerializedName(value = "currentLine")
        private int currentLine;
        @SerializedName(value = "engineInfo")
        private String engineInfo;
        @SerializedName(value = "profileMode")
        private int profileMode;
        @SerializedName(value = "sceneId")
        private int sceneId;
        @SerializedName(value = "sceneName")
        private String sceneName;
        @SerializedName(value = "sessionId")
        private String sessionId;

        public int getCurrentLine() {
            return currentLine;
        }

        public String getEngineInfo() {
            return engineInfo;
        }

        public int getProfileMode() {
            return profileMode;
        }

        public int getSceneId() {
            return sceneId;
        }

        public String getSceneName() {
            return sceneName;
        }

        public String getSessionId() {
            return sessionId;
        }
    }
}
