/*
 * Part of the stand-in for the app's server (see StubServer): the log collector. Every request
 * under /avg-log-api/ (page clicks, heartbeats, topic/game views, shares, crash, frame and loading
 * reports, activation) and the device log (POST / of its own host) is recorded with method, path,
 * query and body for StubServer.logs, and answered with success.
 */
package stubserver;

import com.google.gson.JsonElement;

final class LogApi {

    private LogApi() {
    }

    static void register(StubServer s) {
        for (String method : new String[]{"POST", "GET", "PUT"}) {
            s.route(method, "/avg-log-api/**", LogApi::record);
        }
        s.route("POST", "/", LogApi::record);
    }

    private static JsonElement record(Call c) {
        c.record();
        return null;
    }
}
