/*
 * Stand-in for the app's server: the portal API (/avg-portal-api/..., /portal-api/...), the account
 * SDK API (/a13-sdk-api/...) and the log collector (/avg-log-api/...) that the app reaches on its
 * several hosts. It answers from data held in memory, loaded from a JSON file at its start, applies
 * writes to that data and records what the log endpoints get. It routes on the path only: the app
 * sends every request here when System property "a13.server" holds this server's url.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** Answers one request: returns the "data" of the answer (null for none) or throws ApiException. */
    public interface Handler {
        JsonElement handle(Call call);
    }

    /** One request that a log endpoint got. */
    public static class LogEntry {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        LogEntry(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query) + " " + body;
        }
    }

    static final int OK = 200000;

    private final Store mStore;
    private final Map<String, Handler> mRoutes = new LinkedHashMap<>();
    private final List<LogEntry> mLogs = new ArrayList<>();
    private final Map<String, Integer> mSessions = new LinkedHashMap<>();
    private HttpServer mServer;
    private ExecutorService mExecutor;

    private StubServer(JsonObject data) {
        mStore = new Store(data);
        StartApi.register(this);
        HomeApi.register(this);
        MoreApi.register(this);
        GameApi.register(this);
        RankApi.register(this);
        CommunityApi.register(this);
        TopicApi.register(this);
        PostApi.register(this);
        SearchApi.register(this);
        PeopleApi.register(this);
        ReportApi.register(this);
        MessageApi.register(this);
        UserApi.register(this);
        CardApi.register(this);
        PublishApi.register(this);
        UserCenterApi.register(this);
        PackageApi.register(this);
        PersonApi.register(this);
        PlayApi.register(this);
        LogApi.register(this);
        AccountApi.register(this);
    }

    /**
     * Starts a server on 127.0.0.1 at port (0: a free one) with the data in dataJsonOrFile: a JSON
     * text (starting with '{') or the path of a JSON file.
     */
    public static StubServer start(int port, String dataJsonOrFile) throws IOException {
        String json = dataJsonOrFile.trim().startsWith("{") ? dataJsonOrFile
                : new String(Files.readAllBytes(Paths.get(dataJsonOrFile)), StandardCharsets.UTF_8);
        StubServer server = new StubServer(JsonParser.parseString(json).getAsJsonObject());
        server.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.mServer.createContext("/", server::serve);
        server.mExecutor = Executors.newSingleThreadExecutor();
        server.mServer.setExecutor(server.mExecutor);
        server.mServer.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The data as it stands now, writes applied. Read it while no request runs, or lock on it. */
    public JsonObject data() {
        return mStore.root;
    }

    /** What the log endpoints recorded at path, or under it when path ends with '/'. */
    public List<LogEntry> logs(String path) {
        List<LogEntry> result = new ArrayList<>();
        synchronized (mLogs) {
            for (LogEntry entry : mLogs) {
                if (entry.path.equals(path) || (path.endsWith("/") && entry.path.startsWith(path))) {
                    result.add(entry);
                }
            }
        }
        return result;
    }

    /**
     * Adds a route. pattern is a path whose segments may be {name} (one segment, read with
     * Call.pathInt/pathVar) or a last "**" (the rest of the path).
     */
    public void route(String method, String pattern, Handler handler) {
        mRoutes.put(method + " " + pattern, handler);
    }

    Store store() {
        return mStore;
    }

    void record(Call call) {
        synchronized (mLogs) {
            mLogs.add(new LogEntry(call.method, call.path, call.query, call.body));
        }
    }

    Integer sessionUser(String session) {
        synchronized (mSessions) {
            return session == null ? null : mSessions.get(session);
        }
    }

    void openSession(String session, int userId) {
        synchronized (mSessions) {
            mSessions.put(session, userId);
        }
    }

    void closeSession(String session) {
        synchronized (mSessions) {
            mSessions.remove(session);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        if (path.startsWith("/portal-api/")) {
            path = "/avg-portal-api/" + path.substring("/portal-api/".length());
        }
        String query = exchange.getRequestURI().getRawQuery();
        String body = readBody(exchange.getRequestBody());
        Call call = new Call(this, exchange, method, path, query == null ? "" : query, body);
        Handler handler = match(call);
        JsonObject answer = new JsonObject();
        int status = 200;
        if (handler == null) {
            status = 404;
            answer.add("state", state(404000, "no route: " + method + " " + path));
            System.err.println("stub server: no route for " + method + " " + path);
        } else {
            try {
                JsonElement data;
                synchronized (mStore.root) {
                    data = handler.handle(call);
                }
                answer.add("state", state(OK, "成功"));
                if (data != null) {
                    answer.add("data", data);
                }
            } catch (ApiException e) {
                answer.add("state", state(e.code, e.getMessage()));
                answer.add("error", state(e.code, e.getMessage()));
                if (e.data != null) {
                    answer.add("data", e.data);
                }
            } catch (RuntimeException e) {
                status = 500;
                answer.add("state", state(500000, String.valueOf(e)));
                e.printStackTrace();
            }
        }
        byte[] bytes = call.picture != null ? call.picture : (call.raw != null ? call.raw : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", call.picture != null ? "image/png"
                : call.raw != null ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Handler match(Call call) {
        String[] parts = call.path.split("/", -1);
        Handler best = null;
        int bestVars = Integer.MAX_VALUE;
        Map<String, String> bestVarsMap = null;
        for (Map.Entry<String, Handler> route : mRoutes.entrySet()) {
            String key = route.getKey();
            int space = key.indexOf(' ');
            if (!key.substring(0, space).equals(call.method)) {
                continue;
            }
            String[] pattern = key.substring(space + 1).split("/", -1);
            Map<String, String> vars = new LinkedHashMap<>();
            int count = 0;
            boolean matches = true;
            for (int i = 0; i < pattern.length && matches; i++) {
                if (pattern[i].equals("**") && i == pattern.length - 1) {
                    count += 100;
                    break;
                }
                if (i >= parts.length) {
                    matches = false;
                } else if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    vars.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                    count++;
                    matches = !parts[i].isEmpty();
                } else {
                    matches = pattern[i].equals(parts[i]);
                }
                if (matches && i == pattern.length - 1 && parts.length != pattern.length) {
                    matches = false;
                }
            }
            if (matches && count < bestVars) {
                best = route.getValue();
                bestVars = count;
                bestVarsMap = vars;
            }
        }
        if (best != null) {
            call.pathVars.putAll(bestVarsMap);
        }
        return best;
    }

    static JsonObject state(int code, String message) {
        JsonObject state = new JsonObject();
        state.addProperty("code", code);
        state.addProperty("message", message);
        return state;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Args: port (0 for a free one), data file. Runs until killed. */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java stubserver.StubServer PORT DATA_FILE");
            System.exit(2);
        }
        StubServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("stub server at " + server.url() + " with " + args[1]);
    }
}
