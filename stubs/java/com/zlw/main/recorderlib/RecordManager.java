/*
 * Stand-in for RecordManager (com.zlw.main.recorderlib): records nothing from a microphone. stop()
 * writes a silent MP3 as long as the recording ran (at least one frame) into the record directory
 * and hands it to the result listener.
 */
package com.zlw.main.recorderlib;

import android.app.Application;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();
    // One MPEG-1 Layer III frame, 128 kbit/s, 44.1 kHz, mono, whose side info is all zero: silence.
    private static final int FRAME_BYTES = 417;
    private static final double FRAMES_PER_SECOND = 44100 / 1152.0;

    private RecordConfig.RecordFormat mFormat = RecordConfig.RecordFormat.MP3;
    private String mRecordDir;
    private RecordResultListener mResultListener;
    private long mStartTime = -1;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        mFormat = format;
    }

    public void changeRecordDir(String recordDir) {
        mRecordDir = recordDir;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        mResultListener = listener;
    }

    public void start() {
        mStartTime = System.currentTimeMillis();
    }

    public void stop() {
        if (mStartTime < 0) {
            return;
        }
        long millis = System.currentTimeMillis() - mStartTime;
        mStartTime = -1;
        File file = new File(mRecordDir, "record_" + System.currentTimeMillis() + mFormat.getExtension());
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4;
        try (OutputStream out = new FileOutputStream(file)) {
            long frames = Math.max(1, Math.round(millis / 1000.0 * FRAMES_PER_SECOND));
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            return;
        }
        if (mResultListener != null) {
            mResultListener.onResult(file);
        }
    }
}
