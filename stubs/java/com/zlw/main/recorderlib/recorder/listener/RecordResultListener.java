/*
 * Stand-in for RecordResultListener (com.zlw.main.recorderlib): receives the recorded file.
 */
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File file);
}
