/*
 * Part of the stand-in for the app's server (see StubServer): one request as its handler reads it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Call {
    public final String method;
    public final String path;
    public final String query;
    public final String body;
    /** A plain-text answer that the handler gives instead of the JSON one (null: JSON). */
    String raw;
    /** A picture (PNG) that the handler gives instead of the JSON one (null: JSON or raw). */
    byte[] picture;
    final Map<String, String> pathVars = new LinkedHashMap<>();
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, String> mCookies = new LinkedHashMap<>();
    private final StubServer mServer;
    private final HttpExchange mExchange;

    Call(StubServer server, HttpExchange exchange, String method, String path, String query, String body) {
        mServer = server;
        mExchange = exchange;
        this.method = method;
        this.path = path;
        this.query = query;
        this.body = body;
        parseForm(query);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body);
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String pair : cookies.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    mCookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    public Store store() {
        return mServer.store();
    }

    public String param(String name, String fallback) {
        String value = mParams.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String pathVar(String name) {
        return pathVars.get(name);
    }

    public int pathInt(String name) {
        try {
            return Integer.parseInt(pathVars.get(name));
        } catch (NumberFormatException e) {
            throw new ApiException(400001, "参数错误");
        }
    }

    /** The body as JSON (an empty JsonObject for an empty or unreadable body). */
    public JsonElement json() {
        try {
            JsonElement element = JsonParser.parseString(body);
            return element == null || element.isJsonNull() ? new JsonObject() : element;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    public JsonObject jsonObject() {
        JsonElement element = json();
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    public String header(String name) {
        return mExchange.getRequestHeaders().getFirst(name);
    }

    public String cookie(String name) {
        return mCookies.get(name);
    }

    /** The signed-in user's id, 0 when the request carries no live session. */
    public int userId() {
        Integer id = mServer.sessionUser(cookie("session"));
        return id == null ? 0 : id;
    }

    /** The signed-in user; code 502001 when there is none. */
    public JsonObject user() {
        JsonObject user = store().find("users", userId());
        if (user == null) {
            throw new ApiException(502001, "请先登录");
        }
        return user;
    }

    /** The user whose live session this is, or null. */
    public JsonObject sessionOwner(String session) {
        Integer id = mServer.sessionUser(session);
        return id == null ? null : store().find("users", id);
    }

    public void setCookie(String name, String value) {
        mExchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
    }

    void openSession(String session, int userId) {
        mServer.openSession(session, userId);
    }

    void closeSession() {
        String session = cookie("session");
        if (session != null) {
            mServer.closeSession(session);
        }
    }

    void record() {
        mServer.record(this);
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            mParams.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
