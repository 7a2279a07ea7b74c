package com.netease.avg.a13.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;

import java.io.File;
import java.math.BigDecimal;

/**
 * Cache sizes and clean-up: the image disk cache, the edited and cached videos, and the size texts
 * shown for downloads.
 */
public class ImageCatchUtil {
    private static final double MB = 1024 * 1024;

    public interface DeleteFileListener {
        void finish(String size);
    }

    /**
     * Counts the folder on a background thread and hands the formatted size to the listener on the
     * main thread ("" when it is empty or missing).
     */
    public static void getCacheSize(final File dir, final DeleteFileListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String size = getFormatSize(getFolderSize(dir));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.finish(size);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Empties Glide's disk cache on a background thread, as Glide requires.
     */
    public static void clearImageDiskCache(final Context context) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(appContext).clearDiskCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Removes the transcoded videos and the frames taken while editing one.
     */
    public static void clearVideoEdit() {
        deleteChildren(new File(RichTextPaths.getVideoDir()));
        deleteChildren(new File(RichTextPaths.getVideoFrameDir()));
    }

    /**
     * clearVideoEdit, and the videos cached for playing.
     */
    public static void clearVideoAll() {
        clearVideoEdit();
        deleteChildren(new File(RichTextPaths.getVideoCacheDir()));
    }

    /**
     * Bytes as text: "512K", "90M", "12.5M", "1.2G"; "" for zero or less.
     */
    public static String getFormatSize(long size) {
        if (size <= 0) {
            return "";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return round(kb) + "K";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return round(mb) + "M";
        }
        return round(mb / 1024) + "G";
    }

    /**
     * Bytes in MB, one decimal.
     */
    public static double getSizeInMb(double size) {
        return new BigDecimal(Double.toString(size / MB)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static String round(double value) {
        return new BigDecimal(Double.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
