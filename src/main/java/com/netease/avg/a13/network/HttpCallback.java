package com.netease.avg.a13.network;

/**
 * Answer of a request made through HttpClient, on the main thread. The type argument given to the
 * subclass is the type the JSON answer is parsed into (String or none: the raw body).
 */
public abstract class HttpCallback<T> {

    public abstract void onResponse(T response);

    public abstract void onFailure(String message);

    /**
     * code is the HTTP status, or -1 when no answer came.
     */
    protected void onFailure(int code, String message) {
        onFailure(message);
    }
}
