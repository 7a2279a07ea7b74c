package com.netease.a14.network;

import com.netease.avg.a13.network.HttpCallback;

/**
 * An HttpCallback whose answer arrives in onSuccess.
 */
public abstract class SdkHttpCallback<T> extends HttpCallback<T> {

    public abstract void onSuccess(T result);

    @Override
    public void onResponse(T response) {
        onSuccess(response);
    }
}
