package com.netease.avg.a13.video.model;

/**
 * A video of the device's media store: its file and its length in milliseconds.
 */
public class VideoItem {
    private String path;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
