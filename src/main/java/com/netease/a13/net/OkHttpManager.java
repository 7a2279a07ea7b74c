/*
 * Forwards the account module's POST and PUT calls, each with a JSON body, to the shared
 * HttpClient, which reports back through the given callback; the class keeps no state of its own.
 */
package com.netease.a13.net;

import com.netease.avg.a13.network.HttpClient;

/**
 * The account module's requests, sent through the app's HttpClient.
 */
public class OkHttpManager {
    /**
     * Built once when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final OkHttpManager sInstance = new OkHttpManager();

    public static OkHttpManager getInstance() {
        return sInstance;
    }

    public void postAsyn(String url, String json, ResultCallback callback) {
        HttpClient.getInstance().postJson(url, json, callback);
    }

    public void putAsyn(String url, String json, ResultCallback callback) {
        HttpClient.getInstance().putJson(url, json, callback);
    }
}
