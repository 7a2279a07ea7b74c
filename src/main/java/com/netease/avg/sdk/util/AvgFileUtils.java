/*
 * Builds and creates on demand the SDK's folder tree under external storage, and provides small
 * file helpers that work inside it. The helpers read a whole file as UTF-8, append CRLF-terminated
 * lines under per-folder file-count caps, delete engine files recursively and report free space.
 * Each directory getter rebuilds its path from externalStorageRoot and calls mkdirs when the
 * folder is absent, so callers can use the returned path without a separate setup step. The async
 * variants run the same append logic on an AsyncTask, and any exception they raise is dropped.
 */
package com.netease.avg.sdk.util;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class AvgFileUtils {

    /**
     * Read once when the class loads and kept with a trailing separator, so every getter can
     * concatenate a folder name straight onto it.
     */
    public static String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    public static List<String> pendingNames = new ArrayList<>();
    public static List<String> recentNames = new ArrayList<>();

    public static String getGameResourceDir() {
        // Unlike most getters here, this path has no trailing separator, so callers must add one
        // themselves, as ensureGameDirs does with its leading slash.
        String path = externalStorageRoot + "AvgNetease" + File.separator + "gameResource";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getGameDoneDir() {
        // Ends with a separator, so a caller can append a bare file name directly.
        String path = externalStorageRoot + "AvgNetease" + File.separator + "gameResource" + File.separator + "game" + File.separator + "filedone" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Creates the filedone and filetemp folders under game; the filedone path matches
     * getGameDoneDir. getGameResourceDir has already created the shared parent by the time these
     * are built.
     */
    public static void ensureGameDirs() {
        StringBuilder doneDirSb = new StringBuilder();
        doneDirSb.append(getGameResourceDir()).append("/game/filedone/");
        String doneDirStr = doneDirSb.toString();
        File doneDir = new File(doneDirStr);
        if (!doneDir.exists()) {
            doneDir.mkdirs();
        }
        StringBuilder tempDirSb = new StringBuilder();
        tempDirSb.append(getGameResourceDir()).append("/game/filetemp/");
        String tempDirStr = tempDirSb.toString();
        File tempDir = new File(tempDirStr);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
    }

    public static String getOtherDir() {
        String path = externalStorageRoot + "AvgNetease" + File.separator + "gameResource" + File.separator + "other" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getGameSpecialDir() {
        // The "game/special" part uses a literal forward slash and has no trailing separator, so
        // callers must add one before appending a file name.
        String path = externalStorageRoot + "AvgNetease" + File.separator + "gameResource" + File.separator + "game/special";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getCrashDir() {
        String path = externalStorageRoot + "AvgNetease" + File.separator + "crash" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getLoadingDir() {
        String path = externalStorageRoot + "AvgNetease" + File.separator + "loading" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getFrameDir() {
        String path = externalStorageRoot + "AvgNetease" + File.separator + "frame" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Returns the File even when createNewFile fails, because the exception is only printed;
     * callers cannot tell from the result whether the file exists.
     */
    public static File createOtherFile(String fileName) {
        String filePath = getOtherDir() + fileName;
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * Returns null on any failure. A missing file has length 0, but FileInputStream then throws
     * FileNotFoundException, so the result is null, not an empty string.
     */
    public static String readOtherFile(String fileName) {
        String res = null;
        try {
            File file = new File(getOtherDir() + fileName);
            // The buffer is sized from length() cast to int, and a single read call is used to
            // fill it.
            byte[] im = new byte[(int) file.length()];
            FileInputStream fin;
            fin = new FileInputStream(file);
            fin.read(im);
            fin.close();
            res = new String(im, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * The existing file is deleted before writing, so after the call the file holds only this one
     * line plus CRLF, whatever the method name suggests.
     */
    public static void appendLineToOtherFile(String log, String fileName) {
        createOtherFile(fileName);
        String filePath = getOtherDir() + fileName;
        log += "\r\n";
        try {
            File returnFile = new File(filePath);
            if (returnFile != null && returnFile.exists()) {
                returnFile.delete();
            }
            File saveFile = new File(filePath);
            if (!saveFile.exists()) {
                Log.d("TestFile", "Create the file:" + filePath);
                saveFile.getParentFile().mkdirs();
                saveFile.createNewFile();
            }
            // "rwd" mode writes file content to the storage device synchronously on each write.
            RandomAccessFile randomFile = new RandomAccessFile(saveFile, "rwd");
            randomFile.seek(saveFile.length());
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            randomFile.write(log.getBytes());
            randomFile.close();
        } catch (Exception e) {
        }
    }

    /**
     * Runs appendLineLimited on an AsyncTask, so the caller never blocks on disk I/O; any
     * exception is swallowed and nothing is reported back.
     */
    public static void appendLineAsync(final String msg, final String fileName, final String filePath) {

        AsyncTask<Void, Void, Void> appendCrashTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    appendLineLimited(msg, fileName, filePath);
                } catch (Exception e) {

                }
                return null;
            }
        };
        appendCrashTask.execute();

    }

    /**
     * filePath must end with a separator because the file name is concatenated directly. The write
     * is skipped when the folder already holds more than 100 entries. For example, 100 entries
     * lets a 101st file be created, while 101 entries returns at once. If listFiles returns null,
     * for example because the folder does not exist, the cap is not applied.
     */
    public static void appendLineLimited(String log, String fileName, String filePath) {
        try {
            File dir = new File(filePath);
            File[] fileList = dir.listFiles();
            if (fileList != null && fileList.length > 100) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        //创建文件
        String fullPath = filePath + fileName;
        // If the parent folder is missing, createNewFile throws here and the exception is only
        // printed; the next block creates the parents and retries.
        try {
            File newFile = new File(fullPath);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String savePath = filePath + fileName;
        log += "\r\n";
        try {
            File saveFile = new File(savePath);
            if (!saveFile.exists()) {
                Log.d("TestFile", "Create the file:" + savePath);
                saveFile.getParentFile().mkdirs();
                saveFile.createNewFile();
            }
            RandomAccessFile randomFile = new RandomAccessFile(saveFile, "rwd");
            randomFile.seek(saveFile.length());
            randomFile.write(log.getBytes());
            randomFile.close();
        } catch (Exception e) {
        }
    }

    /**
     * Runs appendCrashLog on an AsyncTask, so a caller such as a crash handler does not do disk
     * I/O itself; failures are ignored.
     */
    public static void appendCrashLogAsync(final String msg, final String fileName) {

        AsyncTask<Void, Void, Void> appendCrashTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    appendCrashLog(msg, fileName);
                } catch (Exception e) {

                }
                return null;
            }
        };
        appendCrashTask.execute();

    }

    /**
     * Same steps as appendLineLimited, but fixed to the crash folder with a cap of 15. With 15
     * entries a 16th file can still be created, while 16 or more skips the write.
     */
    public static void appendCrashLog(String log, String fileName) {
        try {
            // getCrashDir creates the folder, so listFiles normally returns an array here, not
            // null.
            File dir = new File(AvgFileUtils.getCrashDir());
            File[] fileList = dir.listFiles();
            if (fileList != null && fileList.length > 15) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        //创建文件
        String fullPath = AvgFileUtils.getCrashDir() + fileName;
        try {
            File newFile = new File(fullPath);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String savePath = AvgFileUtils.getCrashDir() + fileName;
        log += "\r\n";
        try {
            File saveFile = new File(savePath);
            if (!saveFile.exists()) {
                Log.d("TestFile", "Create the file:" + savePath);
                saveFile.getParentFile().mkdirs();
                saveFile.createNewFile();
            }
            RandomAccessFile randomFile = new RandomAccessFile(saveFile, "rwd");
            randomFile.seek(saveFile.length());
            randomFile.write(log.getBytes());
            randomFile.close();
        } catch (Exception e) {
        }
    }


    public static String getEngineDir() {
        String path = externalStorageRoot + "AvgNetease" + File.separator + "engine" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getEngineInstallDir() {
        String path = getEngineDir() + "avg_engine" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getAppDoneDir() {
        String path = externalStorageRoot + "AvgNetease" + File.separator + "gameResource" + File.separator + "app" + File.separator + "filedone" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Deletes only the direct children of the crash folder. A non-empty subfolder stays, because
     * File.delete fails on a non-empty directory. A null listing would throw, and that exception
     * is swallowed.
     */
    public static void clearCrashDir() {
        try {
            String path = AvgFileUtils.getCrashDir();
            File file = new File(path);
            if (file != null && file.exists()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i] != null && files[i].exists()) {
                        files[i].delete();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes only the app-level engine zip; the installed engine folder is handled by
     * deleteEngineDir.
     */
    public static void deleteAppEngineZip() {
        String path = externalStorageRoot + "AvgNetease" + File.separator + "gameResource" + File.separator + "app" + File.separator + "avg_engine.zip";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void deleteEngineDir() {
        // Same location as getEngineInstallDir, but built without a trailing separator and without
        // creating the folder first.
        String path = externalStorageRoot + "AvgNetease" + File.separator + "engine" + File.separator + "avg_engine";
        File file = new File(path);
        deleteRecursively(file);
    }

    /**
     * Depth-first, so each directory is empty by the time delete is called on it. If a directory's
     * listing returns null, neither its contents nor the directory itself are removed.
     */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        } else if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Returns -1 when external storage is not mounted. Otherwise it returns available blocks times
     * block size; for example, 1000 blocks of 4096 bytes gives 4,096,000. Both values are held as
     * long before multiplying, so large volumes do not overflow int.
     */
    public static long getAvailableExternalBytes() {
        long availableBytes = -1L;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            availableBytes = availableBlocks * blockSize;
        }
        return availableBytes;
    }


    //读取文件中的所有文本
    public static String readFileText(File file) {
        // Same whole-file UTF-8 read as readOtherFile, but for any File; returns null on any
        // failure.
        String res = null;
        try {
            byte[] im = new byte[(int) file.length()];
            FileInputStream fin;
            fin = new FileInputStream(file);
            fin.read(im);
            fin.close();
            res = new String(im, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

}
