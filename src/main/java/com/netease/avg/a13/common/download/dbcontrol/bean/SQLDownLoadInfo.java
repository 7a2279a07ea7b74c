/*
 * Plain mutable record of one download, filled by its creator and updated in place by the
 * downloader while the transfer runs.
 */
package com.netease.avg.a13.common.download.dbcontrol.bean;

/**
 * One file to download: where it comes from and where it goes.
 */
public class SQLDownLoadInfo {

    private String gameId;
    private String userID;
    /**
     * Bytes in the temp file so far, including any part kept from an earlier resumed attempt.
     */
    private long downloadSize;
    /**
     * Expected total bytes, or -1 when the server sent no length.
     */
    private long fileSize;
    /**
     * Names the temp file and identifies the task in reports to the success listener.
     */
    private String taskID;
    private String fileName;
    private String url;
    /**
     * Final destination that the finished temp file is renamed to.
     */
    private String filePath;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
