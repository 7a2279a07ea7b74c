package com.netease.avg.a13.video.model;

/**
 * A frame taken from a video: the image file and its time in the video, in milliseconds.
 */
public class VideoEditInfo {
    public String path;
    public long time;

    public VideoEditInfo(String path, long time) {
        this.path = path;
        this.time = time;
    }
}
