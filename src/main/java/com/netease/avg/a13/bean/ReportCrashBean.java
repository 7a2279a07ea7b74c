/*
 * Gson payload that wraps a list of crash records under crashInfos. Each CrashInfosBean holds a
 * game id, an engine type and engine info, a crash time, error text, isp, ip and network strings,
 * and four memory figures. The list and the engineType, crashTime, appErrorInfo, ip and network
 * fields have setters without getters, so code outside Gson cannot read them back through this
 * class.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportCrashBean {
    @SerializedName(value = "crashInfos")
    private List<CrashInfosBean> crashInfos;

    public void setCrashInfos(List<CrashInfosBean> crashInfos) {
        this.crashInfos = crashInfos;
    }

    /**
     * One crash record; each field maps to the JSON key of the same name.
     */
    public static class CrashInfosBean {
        @SerializedName(value = "gameId")
        private int gameId;
        @SerializedName(value = "engineType")
        private int engineType;
        @SerializedName(value = "engineInfo")
        private String engineInfo;
        /**
         * crashTime is a string, so its format is whatever the caller passes; nothing here checks
         * it.
         */
        @SerializedName(value = "crashTime")
        private String crashTime;
        @SerializedName(value = "appErrorInfo")
        private String appErrorInfo;
        /**
         * isp, ip and network are free-form strings; with Gson's default settings a null value is
         * left out of the JSON.
         */
        @SerializedName(value = "isp")
        private String isp;
        @SerializedName(value = "ip")
        private String ip;
        @SerializedName(value = "network")
        private String network;
        /**
         * The four memory figures are int, so each must fit in 32 bits; a long must be narrowed
         * before its setter is called, and an unset figure is sent as 0 rather than omitted.
         */
        @SerializedName(value = "appUsedMemory")
        private int appUsedMemory;
        @SerializedName(value = "activeMemory")
        private int activeMemory;
        @SerializedName(value = "totalMemorySize")
        private int totalMemorySize;
        @SerializedName(value = "availableMemory")
        private int availableMemory;

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public void setEngineType(int engineType) {
            this.engineType = engineType;
        }

        public String getEngineInfo() {
            return engineInfo;
        }

        public void setEngineInfo(String engineInfo) {
            this.engineInfo = engineInfo;
        }

        public void setCrashTime(String crashTime) {
            this.crashTime = crashTime;
        }

        public void setAppErrorInfo(String appErrorInfo) {
            this.appErrorInfo = appErrorInfo;
        }

        public String getIsp() {
            return isp;
        }

        public void setIsp(String isp) {
            this.isp = isp;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public int getAppUsedMemory() {
            return appUsedMemory;
        }

        public void setAppUsedMemory(int appUsedMemory) {
            this.appUsedMemory = appUsedMemory;
        }

        public int getActiveMemory() {
            return activeMemory;
        }

        public void setActiveMemory(int activeMemory) {
            this.activeMemory = activeMemory;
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
