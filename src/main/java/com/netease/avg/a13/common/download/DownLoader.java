/*
 * Each instance owns one SQLDownLoadInfo and runs its transfer as one task on the shared pool:
 * start submits it, stop sets a volatile flag and interrupts it, and destroy also removes the
 * partial file. The worker thread updates the info's sizes and posts every notice through one
 * main-looper Handler. Keyed listeners see progress and then the outcome, and the single
 * DownLoadSuccess hears the same outcome after them. A stopped task reports nothing.
 */
package com.netease.avg.a13.common.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.avg.a13.common.download.dbcontrol.FileHelper;
import com.netease.avg.a13.common.download.dbcontrol.bean.SQLDownLoadInfo;
import com.netease.avg.a13.network.HttpClient;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Downloads one file of a game on the manager's pool: into base/game/filetemp, then renamed to the
 * info's file path. With breakpoint support a partial temp file is continued with a Range request.
 * Up to three attempts; the end is reported once, on the main thread, by task id.
 */
public class DownLoader {
    /**
     * Attempts per start; a stop between attempts ends the loop early.
     */
    private static final int MAX_TRIES = 3;

    public interface DownLoadSuccess {
        void onTaskSuccess(String taskID);

        void onError(String taskID);
    }

    private final SQLDownLoadInfo mInfo;
    private final ThreadPoolExecutor mPool;
    private final String mUserID;
    private final boolean mNewTask;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by caller, so registering again under the same key replaces the earlier listener.
     * Guarded by this, because the worker reads the map while pages add to it.
     */
    private final Map<String, DownLoadListener> mListeners = new HashMap<>();
    private boolean mSupportBreakpoint;
    private DownLoadSuccess mSuccessListener;
    /**
     * Volatile because stop runs on the caller's thread while the worker polls the flag between
     * attempts and between buffer reads.
     */
    private volatile boolean mStopped;
    private Future<?> mFuture;

    public DownLoader(Context context, SQLDownLoadInfo info, ThreadPoolExecutor pool, String userID,
                      boolean isSupportBreakpoint, boolean isNewTask) {
        mInfo = info;
        mPool = pool;
        mUserID = userID;
        mSupportBreakpoint = isSupportBreakpoint;
        mNewTask = isNewTask;
    }

    public String getTaskID() {
        return mInfo.getTaskID();
    }

    public void setSupportBreakpoint(boolean isSupportBreakpoint) {
        mSupportBreakpoint = isSupportBreakpoint;
    }

    public void setDownLodSuccesslistener(DownLoadSuccess listener) {
        mSuccessListener = listener;
    }

    public synchronized void setDownLoadListener(String key, DownLoadListener listener) {
        mListeners.put(key, listener);
    }

    public void start() {
        // Cleared before submitting so that a restarted task is not ended by an earlier stop; the
        // Future is kept for stop to cancel.
        mStopped = false;
        mFuture = mPool.submit(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    public void stop() {
        mStopped = true;
        if (mFuture != null) {
            // cancel(true) interrupts the worker; the flag also ends the read loop at its next
            // chunk.
            mFuture.cancel(true);
        }
    }

    /**
     * Stops and drops the partial file.
     */
    public void destroy() {
        stop();
        tempFile().delete();
    }

    private File tempFile() {
        return new File(FileHelper.baseFilePath + "/" + mUserID + "/filetemp", mInfo.getTaskID());
    }

    private void download() {
        File temp = tempFile();
        temp.getParentFile().mkdirs();
        // A new task without breakpoint support starts from an empty file; otherwise fetch decides
        // whether the old bytes are kept.
        if (mNewTask && !mSupportBreakpoint) {
            temp.delete();
        }
        // Example: two failed fetches followed by a good third one report success, and three
        // failures report an error. A failed rename also uses up an attempt.
        for (int attempt = 0; attempt < MAX_TRIES && !mStopped; attempt++) {
            if (fetch(temp)) {
                File done = new File(mInfo.getFilePath());
                done.getParentFile().mkdirs();
                // Success is reported only once the file sits at its final path.
                if (temp.renameTo(done)) {
                    report(true);
                    return;
                }
            }
        }
        // A stopped task ends silently, so stopping never shows up as an error.
        if (!mStopped) {
            report(false);
        }
    }

    /**
     * One attempt; true when the whole file is in temp.
     */
    private boolean fetch(File temp) {
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            // The resume offset is the temp file's length, used only with breakpoint support; an
            // offset of 0 deletes any leftover file so that writing starts fresh.
            long start = mSupportBreakpoint && temp.exists() ? temp.length() : 0;
            if (start == 0) {
                temp.delete();
            }
            connection = (HttpURLConnection) new URL(HttpClient.serverUrl(mInfo.getUrl())).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            // 200 means the server sent the whole file despite the Range, so writing restarts at
            // byte 0. 206 keeps the offset, and any other code fails the attempt.
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                return false;
            }
            long length = connection.getContentLengthLong();
            // Total size is offset plus body length: 4000 bytes on disk and a 6000-byte partial
            // body give 10000. An unknown length gives -1.
            mInfo.setFileSize(length < 0 ? -1 : start + length);
            out = new RandomAccessFile(temp, "rw");
            // Cuts the file to the offset, dropping any bytes past it, before writing resumes
            // there.
            out.setLength(start);
            out.seek(start);
            in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long written = start;
            int read;
            // Each chunk of up to 8 KB updates downloadSize and posts one progress notice.
            while (!mStopped && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                mInfo.setDownloadSize(written);
                notifyListeners(0);
            }
            // Complete when not stopped and either the size is unknown or exactly the expected
            // bytes arrived. A short stream fails the attempt and leaves the partial file for a
            // resume.
            return !mStopped && (mInfo.getFileSize() < 0 || written == mInfo.getFileSize());
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void report(final boolean success) {
        // The listeners' notice is posted before the success listener's, from the same thread and
        // through the same Handler, so they run in that order on the main thread.
        notifyListeners(success ? 1 : 2);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSuccessListener == null) {
                    return;
                }
                if (success) {
                    mSuccessListener.onTaskSuccess(mInfo.getTaskID());
                } else {
                    mSuccessListener.onError(mInfo.getTaskID());
                }
            }
        });
    }

    /**
     * 0 progress, 1 success, 2 error.
     */
    private void notifyListeners(final int what) {
        final DownLoadListener[] listeners;
        // The listeners are copied under the lock, so later registrations cannot disturb the
        // main-thread loop.
        synchronized (this) {
            if (mListeners.isEmpty()) {
                return;
            }
            listeners = mListeners.values().toArray(new DownLoadListener[0]);
        }
        // The info object itself is passed, so a listener reads its sizes as they are when the
        // runnable runs, which may already be past this chunk.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownLoadListener listener : listeners) {
                    if (what == 0) {
                        listener.onProgress(mInfo);
                    } else if (what == 1) {
                        listener.onSuccess(mInfo);
                    } else {
                        listener.onError(mInfo);
                    }
                }
            }
        });
    }
}
