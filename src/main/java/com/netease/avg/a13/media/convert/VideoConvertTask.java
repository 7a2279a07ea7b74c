package com.netease.avg.a13.media.convert;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Rewrites a video into a new MP4 file at outputFile: every video and audio track is copied,
 * sample by sample, through MediaExtractor and MediaMuxer. Progress is the share of the video's
 * duration written so far, 0 to 100. A track the MP4 muxer does not take fails the task and
 * removes the output.
 */
public class VideoConvertTask extends AsyncTask<Void, Integer, Boolean> {
    private static final int BUFFER_SIZE = 1024 * 1024;
    private final String mInputFile;
    private final String mOutputFile;
    private final ConvertCallback mCallback;

    public VideoConvertTask(String inputFile, String outputFile, ConvertCallback callback) {
        mInputFile = inputFile;
        mOutputFile = outputFile;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(mInputFile);
            File output = new File(mOutputFile);
            if (output.getParentFile() != null) {
                output.getParentFile().mkdirs();
            }
            muxer = new MediaMuxer(mOutputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] trackMap = new int[trackCount];
            long duration = 0;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMap[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                    }
                }
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastProgress = -1;
            while (!isCancelled()) {
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                int track = trackMap[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    muxer.writeSampleData(track, buffer, info);
                }
                if (duration > 0) {
                    int progress = (int) Math.min(100, info.presentationTimeUs * 100 / duration);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        publishProgress(progress);
                    }
                }
                extractor.advance();
            }
            muxer.stop();
            return !isCancelled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (mCallback != null) {
            mCallback.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            if (mCallback != null) {
                mCallback.onSuccess(mInputFile, mOutputFile);
            }
        } else {
            new File(mOutputFile).delete();
            if (mCallback != null) {
                mCallback.onFailure();
            }
        }
    }
}
