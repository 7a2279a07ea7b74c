/*
 * Downloads one URL on its own thread into a temp file, reports percentage progress and a final
 * success flag to a listener, then moves the finished file into a done folder. run repeats the
 * whole download for up to three attempts, counted in tryTime; destroy sets tryTime to 3 so no
 * further attempt starts. The file name is the last path segment of the URL with any query
 * removed, and both folders sit under FileHelper.baseFilePath. destroy works on a separate thread:
 * it clears isdownloading, deletes both copies of the file and closes the stream and connection
 * that run keeps in fields.
 */
package com.netease.avg.a13.common.download;

import android.text.TextUtils;

import com.netease.avg.a13.common.download.dbcontrol.FileHelper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRunnable extends Thread {

    private static String DONE_FILEPATH = FileHelper.baseFilePath
            + "/app/filedone";

    private static String TEMP_FILEPATH = FileHelper.baseFilePath
            + "/app/filetemp";

    String taskId = "";

    /**
     * Attempt counter; run loops while it is below 3, so setting it to 3 ends the loop.
     */
    int tryTime = 0;

    public int type;

    boolean isdownloading = false;

    HttpURLConnection urlConn;

    DownloadListenner mDownloadListenner;

    /**
     * Expected byte count from the Content-Length header, used both to size the temp file and as
     * the divisor for progress.
     */
    private long fileSize = 0;

    InputStream inputStream;

    public DownloadRunnable(String path, DownloadListenner downloadListenner) {
        super();
        this.urlPath = path;
        this.mDownloadListenner = downloadListenner;
    }

    public String urlPath;

    /**
     * The file paths are built from the current taskId, which run sets only after it opens a
     * connection.
     */
    public void destroy() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    tryTime = 3;
                    isdownloading = false;
                    File temp = new File(TEMP_FILEPATH + File.separator
                            + taskId);
                    if (temp.exists()) {
                        temp.delete();
                    }
                    File done = new File(DONE_FILEPATH + File.separator + taskId);
                    if (done.exists()) {
                        done.delete();
                    }
                    if (inputStream != null)
                        inputStream.close();
                    if (urlConn != null)
                        urlConn.disconnect();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    public void run() {
        // Each pass is one attempt; a short download or a failed rename costs one attempt, and the
        // listener's finish is called when tryTime reaches 3.
        while (tryTime < 3) {
            boolean result = false;
            isdownloading = true;
            RandomAccessFile tmpAccessFile = null;
            try {
                urlConn = (HttpURLConnection) new URL(urlPath).openConnection();
                urlConn.setConnectTimeout(500000);
                urlConn.setReadTimeout(1000000);
                urlConn.disconnect();
                if (urlPath.contains("?")) {
                    taskId = urlPath.substring(0, urlPath.indexOf("?"));
                } else {
                    taskId = urlPath;
                }
                taskId = taskId.substring(taskId.lastIndexOf("/") + 1);

                fileSize = urlConn.getContentLength();
                long total = 0;
                ensureTempFolder();
                String path = TEMP_FILEPATH + File.separator + taskId;
                tmpAccessFile = new RandomAccessFile(path,
                        "rwd"); // 生成目标文件
                // Sizes the file to the expected length before any bytes are written.
                tmpAccessFile.setLength(fileSize);
                inputStream = urlConn.getInputStream(); // 获取从服务器文件的字节流
                byte[] bytes = new byte[1024 * 4];
                int temp;
                // Stops at end of stream, or early when destroy clears isdownloading.
                while ((temp = inputStream.read(bytes)) != -1 && isdownloading) {
                    tmpAccessFile.write(bytes, 0, temp);
                    total += temp;
                    // Computed in long before the cast, so 2048 of 8192 bytes gives 204800 / 8192
                    // = 25 rather than 0.
                    int p = (int) (total * 100 / fileSize);
                    if (mDownloadListenner != null)
                        mDownloadListenner.progress(p);

                }
                // Only a full byte count is moved to the done folder; anything shorter leaves
                // result false and counts as a failed attempt.
                if (total == fileSize) {
                    String doneFileName = taskId;
                    String contentType = urlConn.getHeaderField("Content-Type");
                    // MP3 content types get ".mp3" appended to the done name, unless the name
                    // already ends with it.
                    if(!TextUtils.isEmpty(contentType) && (contentType.contains("audio/mpeg") || contentType.contains("audio/mpeg3")
                            || contentType.contains("audio/mp3") || contentType.contains("audio/x-mpeg-3"))
                    && !taskId.endsWith(".mp3")){
                        doneFileName = taskId + ".mp3";
                    }
                    result = RenameFile(taskId, doneFileName);
                } else {
                    result = false;
                }

            } catch (Exception e) {
                // Counts the failed attempt here and reports failure on the third; continue skips
                // the counting after the try, so the attempt is not counted twice.
                tryTime++;
                if (tryTime == 3) {
                    if (mDownloadListenner != null) {
                        mDownloadListenner.finish(false);
                    }
                }
                continue;
            } catch (Throwable e) {
                tryTime++;
                if (tryTime == 3) {
                    if (mDownloadListenner != null) {
                        mDownloadListenner.finish(false);
                    }
                }
                // Other throwables are counted and rethrown, which ends the thread once finally
                // has closed the resources.
                throw e;
            } finally {
                try {
                    if (tmpAccessFile != null)
                        tmpAccessFile.close();
                } catch (Exception e) {
                }
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception e) {
                }
                if (urlConn != null)
                    urlConn.disconnect();
            }
            // A rename that succeeds while isdownloading is cleared still counts as a failed
            // attempt.
            if (result && isdownloading) {
                tryTime = 3;
            } else {
                tryTime++;
            }
            if (tryTime == 3) {
                if (mDownloadListenner != null) {
                    mDownloadListenner.finish(result);
                }
            }
        }
    }

    /**
     * Deletes any done file with the same name first and creates the done folder if needed;
     * returns the result of renameTo, which is false when the temp file is missing.
     */
    public static boolean RenameFile(String oldFileName, String newFileName) {
        File doneFile = new File(DONE_FILEPATH + File.separator + newFileName);
        if (doneFile.exists()) {
            doneFile.delete();
        }
        File file = new File(TEMP_FILEPATH + File.separator + oldFileName);
        File doneDir = new File(DONE_FILEPATH);
        if (!doneDir.exists()) {
            doneDir.mkdirs();
        }
        return file.renameTo(doneFile);
    }

    /**
     * Returns whether the temp folder exists afterwards; run ignores this, so a missing folder
     * shows up as an exception when the RandomAccessFile is opened.
     */
    private static boolean ensureTempFolder() {
        try {
            File folder = new File(TEMP_FILEPATH);
            if (!folder.exists()) {
                if (folder.mkdirs()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * progress receives an integer percent after each chunk; finish receives the outcome once the
     * attempts end.
     */
    public interface DownloadListenner {

        void finish(boolean success);

        void progress(int p);
    }

}
