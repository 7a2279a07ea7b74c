/*
 * Opens the file in the constructor and keeps the retriever until release is called.
 */
package com.netease.avg.a13.video.tools;

import android.media.MediaMetadataRetriever;

/**
 * The length of a video file, in milliseconds as text.
 */
public class VideoDurationReader {
    private final MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();

    public VideoDurationReader(String path) {
        mRetriever.setDataSource(path);
    }

    public String getDuration() {
        // Null when the file carries no duration.
        return mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public void release() {
        try {
            // Release errors are printed, not thrown.
            mRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
