/*
 * Holds the folder paths for finished and unfinished downloads. Both paths are built from the
 * resource root plus a game folder name, and setGameFolder can swap that folder name.
 */
package com.netease.avg.sdk.download.storage;

import com.netease.avg.sdk.util.AvgFileUtils;

public class DownloadPaths {
    private static String gameFolder = "game";
    public static String rootDir = AvgFileUtils.getGameResourceDir();
    private static String doneDir = rootDir + "/" + gameFolder +"/" + "filedone";
    public static String tempDir=rootDir+"/"+ gameFolder +"/"+ "filetemp";
    private static String[] illegalChars = {"/","\\","*","?","<",">","\"","|"};

    public static String getDoneDir(){
        return doneDir;
    }

    public static String getTempDir(){
        return tempDir;
    }

    /**
     * Both derived paths are rebuilt here because they are plain strings; changing gameFolder
     * alone would leave doneDir and tempDir under the old folder.
     */
    public static void setGameFolder(String folderName){
        gameFolder = folderName;

        doneDir = rootDir + "/" + gameFolder + "/filedone";
        tempDir = rootDir+"/"+ gameFolder +"/filetemp";
    }

}
