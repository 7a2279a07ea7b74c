package com.netease.avg.sdk.http;

import com.netease.avg.a13.network.HttpCallback;

/**
 * Callback of ApiClient: an HttpCallback that also hears the failure's HTTP status (-1 without an
 * answer) in onFailureEngine.
 */
public abstract class ApiCallback<T> extends HttpCallback<T> {

    public void onFailureEngine(int errorCode, String errorMsg) {
    }

    @Override
    protected void onFailure(int code, String message) {
        onFailure(message);
        onFailureEngine(code, message);
    }
}
