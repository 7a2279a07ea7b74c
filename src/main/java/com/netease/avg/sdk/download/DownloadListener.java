package com.netease.avg.sdk.download;

public interface DownloadListener {

    interface DownloadFinishListener {
        void finish();
    }
}
