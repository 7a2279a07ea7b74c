/*
 * Holds the download root, read from RichTextPaths when the class loads, and hands out the
 * finished-files folder, creating it on demand.
 */
package com.netease.avg.a13.common.download.dbcontrol;

import com.netease.avg.a13.common.xrichtext.RichTextPaths;

import java.io.File;

/**
 * Folders of the download manager: finished game files go to baseFilePath/game/filedone.
 */
public class FileHelper {

    /**
     * Public and mutable; every path built from it uses whatever value it holds at that moment.
     */
    public static String baseFilePath = RichTextPaths.getBaseDir();

    private static String userID = "game";

    public static void setUserID(String userID) {
        FileHelper.userID = userID;
    }

    public static String getFileDefaultPath() {
        String path = baseFilePath + "/game/filedone";
        File file = new File(path);
        // Created whenever it is missing at call time; the path is returned either way.
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
