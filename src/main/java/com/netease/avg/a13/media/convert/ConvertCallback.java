package com.netease.avg.a13.media.convert;

public interface ConvertCallback {
    void onSuccess(String inputFile, String outputFile);

    void onFailure();

    void onProgress(int progress);

    void onStart();
}
