package com.netease.avg.sdk.callback;

public interface LoginResultCallback {
    void onLoginResult(boolean isSuccess);
}
