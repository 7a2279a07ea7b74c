/*
 * Stand-in for VideoProcessor (com.hw.videoprocessor): transcodes nothing. Size, time range and
 * bitrate are taken and ignored; process() copies the input file to the output path unchanged and
 * reports full progress.
 */
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {

        private String mInput;
        private String mOutput;
        private VideoProgressListener mListener;

        public Processor input(String input) {
            mInput = input;
            return this;
        }

        public Processor output(String output) {
            mOutput = output;
            return this;
        }

        public Processor outWidth(int outWidth) {
            return this;
        }

        public Processor outHeight(int outHeight) {
            return this;
        }

        public Processor startTimeMs(int startTimeMs) {
            return this;
        }

        public Processor endTimeMs(int endTimeMs) {
            return this;
        }

        public Processor bitrate(int bitrate) {
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            mListener = listener;
            return this;
        }

        public void process() throws IOException {
            try (InputStream in = new FileInputStream(mInput); OutputStream out = new FileOutputStream(mOutput)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // The listener hears only once, after the copy, whereas the library reports progress
            // as the transcode goes on.
            if (mListener != null) {
                mListener.onProgress(1f);
            }
        }
    }
}
