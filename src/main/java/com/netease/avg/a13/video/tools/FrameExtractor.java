/*
 * Runs on its own thread, with one retriever for the whole pass. stopExtract only sets a flag,
 * which the loop and the message send both check, so a stop takes effect after the frame in
 * progress.
 */
package com.netease.avg.a13.video.tools;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.netease.avg.a13.video.model.VideoEditInfo;
import com.netease.avg.a13.video.util.BitmapSaver;

/**
 * Takes count frames at even steps from startMs to endMs of a video, scales each to width x height
 * and saves it as a JPEG in outDir. Each saved frame goes to the handler as message 0 with a
 * VideoEditInfo.
 */
public class FrameExtractor extends Thread {
    private final int mWidth;
    private final int mHeight;
    private final Handler mHandler;
    private final String mVideoPath;
    private final String mOutDir;
    private final long mStartMs;
    private final long mEndMs;
    private final int mCount;
    private volatile boolean mStopped;

    public FrameExtractor(int width, int height, Handler handler, String videoPath, String outDir,
                          long startMs, long endMs, int count) {
        mWidth = width;
        mHeight = height;
        mHandler = handler;
        mVideoPath = videoPath;
        mOutDir = outDir;
        mStartMs = startMs;
        mEndMs = endMs;
        mCount = count;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            // Spreads the frames evenly with both ends included; e.g. 0 to 10,000 ms with 11
            // frames gives a step of 1,000. A single frame uses startMs only.
            long step = mCount > 1 ? (mEndMs - mStartMs) / (mCount - 1) : 0;
            for (int i = 0; i < mCount && !mStopped; i++) {
                long timeMs = mStartMs + step * i;
                // The retriever takes microseconds and returns the nearest key frame, so the image
                // may come from near timeMs rather than exactly at it.
                Bitmap frame = retriever.getFrameAtTime(timeMs * 1000,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    // A frame that cannot be read is skipped, so fewer than count messages may
                    // arrive.
                    continue;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(frame, mWidth, mHeight, true);
                // An IOException from saving goes to the outer catch and ends the whole run.
                String path = BitmapSaver.save(scaled, mOutDir, "frame_" + System.currentTimeMillis() + "_" + i + ".jpeg");
                // createScaledBitmap can hand back the same bitmap when the size already matches;
                // this check keeps it from being recycled twice.
                if (scaled != frame) {
                    frame.recycle();
                }
                scaled.recycle();
                // No message is sent once stopped, even for a frame already saved.
                if (!mStopped && mHandler != null) {
                    mHandler.sendMessage(Message.obtain(mHandler, 0, new VideoEditInfo(path, timeMs)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopExtract() {
        mStopped = true;
    }
}
