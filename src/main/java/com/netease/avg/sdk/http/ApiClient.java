package com.netease.avg.sdk.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.sdk.bean.HttpResponseBean;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Requests of the game player, sent through the app's HttpClient. A callback typed
 * HttpResponseBean gets the raw answer with its URL; any other is parsed as by HttpClient.
 */
public class ApiClient {
    private static final ApiClient sInstance = new ApiClient();
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    public static ApiClient getInstance() {
        return sInstance;
    }

    public void get(String url, Map<String, String> params, ApiCallback callback) {
        HttpClient.getInstance().get(url, params, relay(url, callback));
    }

    public void request(String url, Map<String, String> params, ApiCallback callback) {
        HttpClient.getInstance().get(url, params, relay(url, callback));
    }

    public void post(String url, String params, ApiCallback callback) {
        HttpClient.getInstance().post(url, params, relay(url, callback));
    }

    public void put(String url, String params, ApiCallback callback) {
        HttpClient.getInstance().put(url, params, relay(url, callback));
    }

    public void delete(String url, String params, ApiCallback callback) {
        HttpClient.getInstance().delete(url, params, relay(url, callback));
    }

    /**
     * A POST whose body has the media type paramType (JSON when empty), with the given headers.
     */
    public void postWithType(String url, String paramType, Map<String, String> headers, String params,
                             ApiCallback callback) {
        MediaType type = MediaType.parse(TextUtils.isEmpty(paramType) ? JSON_TYPE : paramType);
        RequestBody body = RequestBody.create(type != null ? type : MediaType.parse(JSON_TYPE),
                params == null ? "" : params);
        HttpClient.getInstance().send("POST", url, body, headers, relay(url, callback));
    }

    private HttpCallback<String> relay(final String url, final ApiCallback callback) {
        final Type type = HttpClient.responseType(callback);
        return new HttpCallback<String>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(String body) {
                Object result;
                try {
                    result = type == HttpResponseBean.class ? wrap(url, body)
                            : HttpClient.getInstance().parse(body, type);
                } catch (RuntimeException e) {
                    onFailure(200, e.getMessage());
                    return;
                }
                callback.onResponse(result);
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            protected void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        };
    }

    private static HttpResponseBean wrap(String url, String body) {
        JsonObject object = new JsonObject();
        object.addProperty("originalData", body);
        object.addProperty("url", url);
        object.addProperty("code", 200);
        object.addProperty("message", "成功");
        return new Gson().fromJson(object, HttpResponseBean.class);
    }
}
