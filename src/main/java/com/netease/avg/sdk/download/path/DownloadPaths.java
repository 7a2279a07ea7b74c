package com.netease.avg.sdk.download.path;

/**
 * The player's download folders of storage.DownloadPaths, under the names the player and the video
 * preload use.
 */
public class DownloadPaths extends com.netease.avg.sdk.download.storage.DownloadPaths {
    public static String baseDir = rootDir;

    public static String getDonePath() {
        return getDoneDir();
    }

    public static String getTempPath() {
        return getTempDir();
    }
}
