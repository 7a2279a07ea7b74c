package com.netease.avg.sdk.util;

import java.io.File;

/**
 * Moves a file or folder into a folder: a rename where it can, else a copy and delete.
 */
public class FileMover {

    public static boolean move(String from, String toDir) {
        File source = new File(from);
        if (!source.exists()) {
            return false;
        }
        File dir = new File(toDir);
        dir.mkdirs();
        File target = new File(dir, source.getName());
        if (source.renameTo(target)) {
            return true;
        }
        if (!copy(source, target)) {
            return false;
        }
        AvgFileUtils.deleteRecursively(source);
        return true;
    }

    private static boolean copy(File source, File target) {
        if (source.isDirectory()) {
            target.mkdirs();
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!copy(child, new File(target, child.getName()))) {
                        return false;
                    }
                }
            }
            return true;
        }
        return PermissionUtils.copyFile(source.getAbsolutePath(), target.getAbsolutePath());
    }
}
