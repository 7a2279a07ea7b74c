/*
 * Builds folder paths under the external storage root plus "AvgNebula", creating each folder as
 * its path is asked for, and wraps small UTF-8 file reads and writes that turn IOException into ""
 * or false instead of throwing. rootDir is computed once when the class loads, and only reset()
 * computes it again, so every path getter follows whatever root was last resolved. Bitmaps saved
 * through saveBitmap(Bitmap) are recorded in the shared static paths list, and onImageRemoved and
 * deleteSavedImages delete those files and drop them from the list; files written through
 * saveBitmap(Bitmap, String) are not recorded there. The free-space getters ask StatFs and report
 * 0 when it rejects the path.
 */
package com.netease.avg.a13.common.xrichtext;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's folders on external storage (under AvgNebula/) and small file helpers: text caches,
 * report files, bitmaps saved for upload (remembered in paths until the editor drops them) and
 * free space.
 */
public class RichTextPaths {
    /**
     * Ends with a separator, so getRootPath appends "AvgNebula" directly: a root of /x/ gives
     * /x/AvgNebula.
     */
    public static String rootDir = resolveRootDir();
    /**
     * Gains an entry for each successful saveBitmap(Bitmap) and loses it through onImageRemoved or
     * deleteSavedImages, so it lists the saved images the editor may still show.
     */
    public static List<String> paths = new ArrayList<>();

    private static String resolveRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * Only getters called after this see the new root; path strings already handed out keep the
     * old one.
     */
    public static void reset() {
        rootDir = resolveRootDir();
    }

    public static boolean isStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getRootPath() {
        return rootDir + "AvgNebula";
    }

    public static String getBaseDir() {
        return getRootPath();
    }

    private static String dir(String name) {
        // The trailing separator lets callers append a file name directly, so dir("image") gives
        // <root>/AvgNebula/image/. The path is returned whether or not mkdirs succeeds.
        String path = getRootPath() + File.separator + name + File.separator;
        new File(path).mkdirs();
        return path;
    }

    public static String getEngineDir() {
        // mkdirs creates both levels, engine/ and engine/avg_engine/, so getUnzipDir returns the
        // parent of this folder.
        return dir("engine" + File.separator + "avg_engine");
    }

    public static String getUnzipDir() {
        return dir("engine");
    }

    public static String getImageDir() {
        return dir("image");
    }

    public static String getPictureDir() {
        return dir("picture");
    }

    public static String getGifDir() {
        return dir("gif");
    }

    public static String getDraftDir() {
        return dir("draft");
    }

    public static String getVideoDir() {
        return dir("video");
    }

    public static String getVideoFile() {
        // The name is fixed, so each call points at the same file and a new edit overwrites the
        // previous one.
        return getVideoDir() + "edit.mp4";
    }

    public static String getVideoCacheDir() {
        return dir("video_cache");
    }

    public static String getVideoFrameDir() {
        return dir("video_frame");
    }

    public static String getVoiceRecordDir() {
        return dir("voice");
    }

    public static String getCrashLogDir() {
        return dir("log" + File.separator + "crash");
    }

    public static String getFrameLogDir() {
        return dir("log" + File.separator + "frame");
    }

    public static String getLoadingLogDir() {
        return dir("log" + File.separator + "loading");
    }

    private static String getCacheDir() {
        return dir("other");
    }

    public static void writeCache(String data, String name) {
        // No separator is added because getCacheDir already ends with one. The result of writeFile
        // is dropped, so a failed write is silent.
        writeFile(new File(getCacheDir() + name), data);
    }

    public static String readCache(String name) {
        return readFileText(new File(getCacheDir() + name));
    }

    public static String readCacheText(String name) {
        return readCache(name);
    }

    /**
     * Reads an absolute path, or else a cache entry of that name.
     */
    public static String readFile(String pathOrName) {
        File file = new File(pathOrName);
        // A relative name such as "config" is read from the other/ cache folder, while an absolute
        // path is read as it stands.
        return file.isAbsolute() ? readFileText(file) : readCache(pathOrName);
    }

    public static String readFile(File file) {
        return readFileText(file);
    }

    public static String readFileText(File file) {
        // A null, missing or directory path gives "", the same as a read error, so callers can't
        // tell an empty file from a failure.
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1. Decoding happens once at the end, so a
            // multi-byte UTF-8 character split across two chunks stays whole.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    private static boolean writeFile(File file, String data) {
        FileOutputStream out = null;
        try {
            // Missing parent folders are created before opening. Opening truncates an existing
            // file, and null data writes an empty file.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write((data == null ? "" : data).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Close errors are swallowed so the finally blocks never throw over the value already being
     * returned.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static void saveReportFile(String data, String name, String dirPath) {
        // The File(parent, child) constructor joins the two parts, so dirPath need not end with a
        // separator.
        writeFile(new File(dirPath, name), data);
    }

    public static void saveCrashReport(String data, String name) {
        saveReportFile(data, name, getCrashLogDir());
    }

    public static void saveCrashInfo(String data, String name) {
        saveReportFile(data, name, getCrashLogDir());
    }

    public static void clearCrashLogs() {
        // listFiles returns null when the folder can't be listed. Only its contents are deleted;
        // the crash folder itself stays.
        File[] files = new File(getCrashLogDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Depth-first: children go before their parent because File.delete fails on a non-empty
        // directory. For a plain file, listFiles is null and the loop is skipped.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Saves the bitmap as a JPEG in the image folder and returns its path ("" on failure).
     */
    public static String saveBitmap(Bitmap bitmap) {
        // The name joins the current milliseconds and the list size, e.g. <millis>_2.jpg when two
        // saved paths are held. The .jpg ending makes the two-argument overload choose JPEG.
        String path = getImageDir() + System.currentTimeMillis() + "_" + paths.size() + ".jpg";
        if (!saveBitmap(bitmap, path)) {
            return "";
        }
        // The path is recorded only after a successful save, so a failed save leaves nothing for
        // deleteSavedImages to remove.
        paths.add(path);
        return path;
    }

    public static String save(Bitmap bitmap) {
        return saveBitmap(bitmap);
    }

    /**
     * Saves the bitmap at path, as PNG when the name ends with .png and as JPEG otherwise.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            // The check ignores case, so "A.PNG" is saved as PNG and every other ending as JPEG.
            // Quality 90 affects only JPEG, because Android's PNG output is lossless. The result
            // of compress is returned as is.
            boolean png = path.toLowerCase().endsWith(".png");
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Deletes an image the editor no longer shows, if it is one saved here.
     */
    public static void onImageRemoved(String path) {
        // Paths not in the list, such as remote URLs or files saved elsewhere, are left untouched.
        // remove matches by equals and drops one entry.
        if (path != null && paths.remove(path)) {
            new File(path).delete();
        }
    }

    public static void deleteSavedImages() {
        // Deletion is attempted for every tracked file, and the list is cleared even when some
        // deletes fail.
        for (String path : paths) {
            new File(path).delete();
        }
        paths.clear();
    }

    public static long getAvailableBytes() {
        try {
            // Measures external storage when it is mounted and the internal data partition
            // otherwise.
            StatFs stat = new StatFs(isStorageReady()
                    ? Environment.getExternalStorageDirectory().getPath()
                    : Environment.getDataDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getAvailableSpace() {
        return getAvailableBytes();
    }

    public static long getAvailableSize() {
        return getAvailableBytes();
    }

    public static long getAvailableStorage() {
        return getAvailableBytes();
    }

    public static long getAvailableInternalMemorySize() {
        try {
            // Always measures the internal data partition, whatever the state of external storage.
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
