/*
 * Sends the app's HTTP requests through one shared OkHttpClient and hands every result back on the
 * main thread. Each public method funnels into get or send: both rewrite the host with serverUrl,
 * fail early on a bad URL, and pass a request builder to execute. execute adds a Cookie header
 * built from AppTokenUtil's stored session and CSRF cookie lines, plus the CSRF header, then
 * enqueues the call. On an answer, keepCookies stores any new session or CSRF cookie before the
 * status is checked. A successful body is parsed into the callback's type argument (responseType),
 * while every failure reaches onFailure(code, message) with the HTTP status or -1.
 */
package com.netease.avg.a13.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.avg.a13.util.AppTokenUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client: JSON bodies, the login cookies on every request, answers parsed with
 * Gson into the callback's type argument and handed back on the main thread.
 */
public class HttpClient {
    /** System property that points every API host at one server, e.g. "http://127.0.0.1:8765". */
    public static final String SERVER_PROPERTY = "a13.server";
    /** Cookie whose Set-Cookie line is kept as AppTokenUtil's token (the CSRF token). */
    public static final String CSRF_COOKIE = "csrf";
    /** Cookie whose Set-Cookie line is kept as AppTokenUtil's A13 token (the login session). */
    public static final String SESSION_COOKIE = "session";
    /**
     * Set by execute on every request whose AppTokenUtil.getCsrfToken() is non-empty.
     */
    public static final String CSRF_HEADER = "X-CSRF-Token";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The one message passed to every onFailure, whatever the code.
     */
    private static final String ERROR_MESSAGE = "网络异常";
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static HttpClient sInstance;

    /**
     * One client for all calls, so they share its connection pool: 15 s to connect, 30 s between
     * reads.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Both results and failures are posted here, so callbacks run on the main thread even when a
     * failure is found before any request is sent.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    /**
     * synchronized so that two threads making the first call get the same instance.
     */
    public static synchronized HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    /**
     * With the system property a13.server set, replaces scheme and host (and port) of url with it
     * and keeps path and query; without it url stays as it is.
     */
    public static String serverUrl(String url) {
        // Read on every call, so setting the property later redirects all later requests.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        // A url without "://" cannot be split into host and path, so it is returned as it is.
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        String rest = url.substring(end);
        // A rest such as "?x=1" gets a '/' in front ("base/?x=1"); an empty rest leaves just base.
        return base + (rest.isEmpty() || rest.charAt(0) == '/' ? rest : "/" + rest);
    }

    /**
     * The type that answers for callback are parsed into: the type argument of its nearest
     * parameterized superclass; String for a raw callback.
     */
    public static Type responseType(Object callback) {
        // Walks up from the callback's own class. An anonymous new HttpCallback<Foo>(){} answers
        // Foo at the first step; a subclass declared as Sub<T> extends HttpCallback<T> yields a
        // type variable, so the loop moves on to that subclass's own superclass.
        Class<?> c = callback.getClass();
        while (c != null && c != Object.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // Only the first type argument is read.
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            c = c.getSuperclass();
        }
        return String.class;
    }

    /**
     * A String or Object type gets the raw body. Any other type goes to Gson, whose parse errors
     * are thrown to the caller; execute turns them into a failure.
     */
    public Object parse(String body, Type type) {
        if (type == String.class || type == Object.class) {
            return body;
        }
        return mGson.fromJson(body, type);
    }

    public void get(String url, Map<String, ?> params, HttpCallback callback) {
        // A null url, or one that HttpUrl.parse rejects, posts onFailure(-1) and sends nothing.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(serverUrl(url));
        if (httpUrl == null) {
            fail(callback, -1);
            return;
        }
        if (params != null) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Entries with a null key or value are skipped. Values are turned into text with
                // String.valueOf (Integer 3 becomes "3") and are added after any query already in
                // url.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            httpUrl = builder.build();
        }
        execute(new Request.Builder().url(httpUrl).get(), callback);
    }

    public void get(String url, HttpCallback callback) {
        get(url, null, callback);
    }

    /**
     * A GET; params is a map of query parameters (anything else adds none).
     */
    @SuppressWarnings("unchecked")
    public void request(String url, Object params, HttpCallback callback) {
        get(url, params instanceof Map ? (Map<String, ?>) params : null, callback);
    }

    /**
     * Same as postJson: the JSON goes through the private send, and a null json is sent as an
     * empty body.
     */
    public void post(String url, String json, HttpCallback callback) {
        send("POST", url, json, callback);
    }

    public void post(String url, Map<String, String> params, HttpCallback callback) {
        // The map is serialized by Gson; a null map becomes the text "null".
        send("POST", url, mGson.toJson(params), callback);
    }

    public void postJson(String url, String json, HttpCallback callback) {
        send("POST", url, json, callback);
    }

    /**
     * A form POST of params.
     */
    public void postParams(String url, Map<String, String> params, HttpCallback callback) {
        // Built as a URL-encoded form rather than JSON; entries with a null key or value are left
        // out, and a null map gives an empty form.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        send("POST", url, form.build(), null, callback);
    }

    public void put(String url, String json, HttpCallback callback) {
        send("PUT", url, json, callback);
    }

    public void putJson(String url, String json, HttpCallback callback) {
        send("PUT", url, json, callback);
    }

    /**
     * A PUT of json: the callers send whole records (profile, score, role upgrade).
     */
    public void sendJson(String url, String json, HttpCallback callback) {
        // Identical to put and putJson.
        send("PUT", url, json, callback);
    }

    /**
     * A DELETE that carries a JSON body, like the PUT methods.
     */
    public void delete(String url, String json, HttpCallback callback) {
        send("DELETE", url, json, callback);
    }

    /**
     * Takes any request body, such as the multipart body from FileUploadClient. execute sets its
     * Cookie and X-CSRF-Token headers after these, and header() replaces a header of the same
     * name, so the stored tokens override caller headers with those names.
     */
    public void send(String method, String url, RequestBody body, Map<String, String> headers,
                     HttpCallback callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(serverUrl(url));
        if (httpUrl == null) {
            fail(callback, -1);
            return;
        }
        // OkHttp's method() throws, to the caller, when the body does not suit the method (for
        // example, a body with GET or none with POST).
        Request.Builder builder = new Request.Builder().url(httpUrl).method(method, body);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        execute(builder, callback);
    }

    private void send(String method, String url, String json, HttpCallback callback) {
        // Every JSON request goes through here with the utf-8 JSON media type.
        send(method, url, RequestBody.create(JSON, json == null ? "" : json), null, callback);
    }

    private void execute(Request.Builder builder, final HttpCallback callback) {
        // Session cookie first, then the CSRF cookie; joinCookies keeps only each one's
        // "name=value" part.
        String cookie = joinCookies(AppTokenUtil.getA13Token(), AppTokenUtil.getToken());
        if (!cookie.isEmpty()) {
            builder.header("Cookie", cookie);
        }
        String csrf = AppTokenUtil.getCsrfToken();
        if (!TextUtils.isEmpty(csrf)) {
            builder.header(CSRF_HEADER, csrf);
        }
        // OkHttp calls both methods below on its own thread, which is why every result goes
        // through mHandler.
        mOkHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No answer at all (connection error, timeout or cancel) is reported as -1.
                fail(callback, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Done before the status check, so error answers can still set or clear the
                    // stored tokens.
                    keepCookies(response.headers("Set-Cookie"));
                    String body = response.body() == null ? "" : response.body().string();
                    // Any status outside 200-299 fails with that status, and the body is dropped.
                    if (!response.isSuccessful()) {
                        fail(callback, response.code());
                        return;
                    }
                    // Parsed on the network thread; only the finished object is posted to the main
                    // thread.
                    final Object result = parse(body, responseType(callback));
                    mHandler.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Read and parse errors report the response's own status, so a 200 with
                    // malformed JSON arrives as onFailure(200, ...).
                    fail(callback, response.code());
                } finally {
                    // Always closes the response, which releases its connection whichever branch
                    // ran.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts even for a null callback; the check is made inside run.
     */
    private void fail(final HttpCallback callback, final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(code, ERROR_MESSAGE);
                }
            }
        });
    }

    /**
     * For example, ("session=abc; Path=/", "csrf=xyz; Path=/") gives "session=abc; csrf=xyz". Null
     * or empty entries are skipped, and "; " goes only between pairs.
     */
    private static String joinCookies(String... cookies) {
        StringBuilder builder = new StringBuilder();
        for (String cookie : cookies) {
            if (!TextUtils.isEmpty(cookie)) {
                String pair = cookie.split(";")[0].trim();
                if (!pair.isEmpty()) {
                    builder.append(builder.length() == 0 ? "" : "; ").append(pair);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Keeps the whole Set-Cookie line ("name=value; Path=/") of the session and CSRF cookies, as
     * AppTokenUtil reads them; a cookie set to an empty value clears its token.
     */
    private static void keepCookies(List<String> setCookies) {
        // Lines without '=' or with an empty name are skipped, as are cookies other than the two
        // names below. For example, "session=; Path=/" has an empty value, so the session token is
        // set to "".
        for (String line : setCookies) {
            String pair = line.split(";")[0];
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            // Keeps the whole line, attributes included, not just the value.
            String value = pair.substring(eq + 1).trim().isEmpty() ? "" : line;
            if (SESSION_COOKIE.equals(name)) {
                AppTokenUtil.setA13Token(value);
            } else if (CSRF_COOKIE.equals(name)) {
                AppTokenUtil.setToken(value);
            }
        }
    }
}
