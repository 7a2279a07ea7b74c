package com.netease.a13.net;

import com.netease.avg.a13.network.HttpCallback;

/**
 * The account module's callback: an HttpCallback whose failure may be left unhandled.
 */
public abstract class ResultCallback<T> extends HttpCallback<T> {

    @Override
    public void onFailure(String message) {
    }
}
