/*
 * Stand-in for GSYVideoGifSaveListener (com.shuyu.gsyvideoplayer): progress and result of saving
 * a GIF.
 */
package com.shuyu.gsyvideoplayer.listener;

import java.io.File;

public interface GSYVideoGifSaveListener {
    void process(int curPosition, int total);

    void result(boolean success, File file);
}
