/*
 * Static helpers whose only shared state is MAIN, the executor that posts to the main thread and
 * serves as the delivery scheduler for loadVideos.
 */
package com.netease.avg.a13.video.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.netease.avg.a13.video.model.VideoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Files and bitmaps of the video pages: saving a bitmap as JPEG, a video's thumbnail, duration
 * text, and the list of the device's videos.
 */
public class BitmapSaver {
    /**
     * Schedulers.from wraps this executor so that loadVideos results arrive on the main looper.
     */
    private static final Executor MAIN = new Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    };

    /**
     * Writes the bitmap as JPEG dir/name and returns that path.
     */
    public static String save(Bitmap bitmap, String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            // If creating the folder fails, opening the file below throws FileNotFoundException,
            // which is an IOException.
            folder.mkdirs();
        }
        File file = new File(folder, name);
        // A file of the same name is overwritten.
        OutputStream out = new FileOutputStream(file);
        try {
            // Quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
        return file.getAbsolutePath();
    }

    public static File toFile(String path) {
        return new File(path);
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(long seconds) {
        // e.g. 3,725 seconds gives "1:02:05" and 125 gives "02:05"; Locale.US keeps the digits
        // ASCII.
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static Bitmap getVideoThumbnail(String path) {
        // May return null when no frame can be taken.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * The device's videos, newest first, read from the media store off the main thread and
     * delivered on it.
     */
    public static Observable<ArrayList<VideoItem>> loadVideos(Context context) {
        // Holds only the application context, so a pending query keeps no activity alive.
        final Context appContext = context.getApplicationContext();
        // The query runs again on every subscription.
        return Observable.fromCallable(new Callable<ArrayList<VideoItem>>() {
            @Override
            public ArrayList<VideoItem> call() {
                ArrayList<VideoItem> videos = new ArrayList<>();
                Cursor cursor = appContext.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                        null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                // A null cursor yields an empty list rather than an error.
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            VideoItem item = new VideoItem();
                            // Indices 0 and 1 follow the projection order: file path, then
                            // duration in ms.
                            item.setPath(cursor.getString(0));
                            item.setDuration(cursor.getLong(1));
                            videos.add(item);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                return videos;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(MAIN));
    }
}
