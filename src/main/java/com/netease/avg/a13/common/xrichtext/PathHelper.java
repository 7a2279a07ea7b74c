package com.netease.avg.a13.common.xrichtext;

import android.graphics.Bitmap;

/**
 * The folder and file helpers of RichTextPaths under the names the game player and the comment
 * editor use.
 */
public class PathHelper {

    public static String getRootDir() {
        return RichTextPaths.getRootPath();
    }

    public static String getGamePath() {
        return RichTextPaths.getRootPath();
    }

    public static String getEngineDir() {
        return RichTextPaths.getEngineDir();
    }

    public static String getEnginePath() {
        return RichTextPaths.getEngineDir();
    }

    public static String readCache(String name) {
        return RichTextPaths.readCache(name);
    }

    public static String saveBitmap(Bitmap bitmap) {
        return RichTextPaths.saveBitmap(bitmap);
    }

    public static void deleteSavedImages() {
        RichTextPaths.deleteSavedImages();
    }
}
