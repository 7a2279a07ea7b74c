/*
 * Gson payload that wraps a list of loading records under loadingInfo, set through a setter with
 * no matching getter. Each LoadingInfoBean holds a game id, an engine type and engine info, a
 * loading location, isp, ip and network strings, a loading time with begin and end times, and four
 * memory figures. It matches ReportCrashBean field for field, with the location and the three
 * timing strings in place of the crash time and error text.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportLoadingBean {
    @SerializedName(value = "loadingInfo")
    private List<LoadingInfoBean> loadingInfo;

    public void setLoadingInfo(List<LoadingInfoBean> loadingInfo) {
        this.loadingInfo = loadingInfo;
    }

    public static class LoadingInfoBean {
        @SerializedName(value = "gameId")
        private int gameId;
        @SerializedName(value = "engineType")
        private int engineType;
        @SerializedName(value = "engineInfo")
        private String engineInfo;
        /**
         * loadingLocation is free text with a setter and no getter, so it is only visible in the
         * serialized JSON.
         */
        @SerializedName(value = "loadingLocation")
        private String loadingLocation;
        @SerializedName(value = "isp")
        private String isp;
        @SerializedName(value = "ip")
        private String ip;
        @SerializedName(value = "network")
        private String network;
        /**
         * loadingTime, loadingBeginTime and loadingEndTime are all strings; nothing here relates
         * the three values or checks their format, so whatever the caller sets is sent as given.
         */
        @SerializedName(value = "loadingTime")
        private String loadingTime;
        @SerializedName(value = "loadingBeginTime")
        private String loadingBeginTime;
        @SerializedName(value = "loadingEndTime")
        private String loadingEndTime;
        /**
         * The memory figures are int, as in ReportCrashBean; an unset value is sent as 0 rather
         * than omitted, since a primitive is never null.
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

        /**
         * A setter without a getter; the value can only be seen in the serialized JSON.
         */
        public void setEngineType(int engineType) {
            this.engineType = engineType;
        }

        public String getEngineInfo() {
            return engineInfo;
        }

        public void setEngineInfo(String engineInfo) {
            this.engineInfo = engineInfo;
        }

        public void setLoadingLocation(String loadingLocation) {
            this.loadingLocation = loadingLocation;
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

        public void setLoadingTime(String loadingTime) {
            this.loadingTime = loadingTime;
        }

        public void setLoadingBeginTime(String loadingBeginTime) {
            this.loadingBeginTime = loadingBeginTime;
        }

        public void setLoadingEndTime(String loadingEndTime) {
            this.loadingEndTime = loadingEndTime;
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
