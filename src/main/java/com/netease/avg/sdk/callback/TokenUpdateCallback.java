package com.netease.avg.sdk.callback;

public interface TokenUpdateCallback {
    void onTokenUpdated(boolean isSuccess);
}
