/*
 * Gson payload holding a list of frame records. Each record names a game, a scene by id and name,
 * a current line, a frame time, engine info and type, and a nested client-info block of four
 * memory figures. The list is read and replaced through getList and setList, and each record is
 * filled through its setters. engineType and clientInfo have setters but no getters, so once set
 * they cannot be read back through this class.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportFrameBean {
    @SerializedName(value = "list")
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One frame record; its memory figures sit in ClientInfoBean rather than directly on the
     * record, unlike ReportCrashBean and ReportLoadingBean, where they are flat fields.
     */
    public static class ListBean {
        @SerializedName(value = "gameId")
        private int gameId;
        @SerializedName(value = "sceneId")
        private int sceneId;
        @SerializedName(value = "sceneName")
        private String sceneName;
        /**
         * currentLine and frameTime are int, so an unset or missing value reads as 0, which cannot
         * be told apart from a real 0.
         */
        @SerializedName(value = "currentLine")
        private int currentLine;
        @SerializedName(value = "frameTime")
        private int frameTime;
        /**
         * engineInfo has a getter but engineType only a setter, so of the two engine fields only
         * engineInfo can be read back here.
         */
        @SerializedName(value = "engineInfo")
        private String engineInfo;
        @SerializedName(value = "engineType")
        private int engineType;
        /**
         * Null until setClientInfo is called; with Gson's default settings a null object is left
         * out, so the record is then sent without a clientInfo key.
         */
        @SerializedName(value = "clientInfo")
        private ClientInfoBean clientInfo;

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public int getSceneId() {
            return sceneId;
        }

        public void setSceneId(int sceneId) {
            this.sceneId = sceneId;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public int getCurrentLine() {
            return currentLine;
        }

        public void setCurrentLine(int currentLine) {
            this.currentLine = currentLine;
        }

        public int getFrameTime() {
            return frameTime;
        }

        public void setFrameTime(int frameTime) {
            this.frameTime = frameTime;
        }

        public String getEngineInfo() {
            return engineInfo;
        }

        public void setEngineInfo(String engineInfo) {
            this.engineInfo = engineInfo;
        }

        public void setEngineType(int engineType) {
            this.engineType = engineType;
        }

        public void setClientInfo(ClientInfoBean clientInfo) {
            this.clientInfo = clientInfo;
        }

        /**
         * The same four memory keys as the flat fields in ReportCrashBean.CrashInfosBean, nested
         * one level down under clientInfo; each is an int and is sent as 0 when unset.
         */
        public static class ClientInfoBean {
            @SerializedName(value = "activeMemory")
            private int activeMemory;
            @SerializedName(value = "appUsedMemory")
            private int appUsedMemory;
            @SerializedName(value = "totalMemorySize")
            private int totalMemorySize;
            @SerializedName(value = "availableMemory")
            private int availableMemory;

            public int getActiveMemory() {
                return activeMemory;
            }

            public void setActiveMemory(int activeMemory) {
                this.activeMemory = activeMemory;
            }

            public int getAppUsedMemory() {
                return appUsedMemory;
            }

            public void setAppUsedMemory(int appUsedMemory) {
                this.appUsedMemory = appUsedMemory;
            }

            public int getTotalMemorySize() {
                return totalMemorySize;
            }

            public void setTotalMemorySize(int totalMemorySize) {
                this.totalMemorySize = totalMemorySize;
            }

            public int getAvailableMemory() {
                return availableMemory;
            }

            public void setAvailableMemory(int availableMemory) {
                this.availableMemory = availableMemory;
            }
        }
    }
}
