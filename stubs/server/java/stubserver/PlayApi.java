/*
 * Part of the stand-in for the app's server (see StubServer): playing a game. The player's engine
 * check (which engine plays, the engine package), the game's page that the HTML5 player loads
 * (/engine/?gameId=N: a plain stand-in for the game engine's page, which names the game and calls
 * the app's bridge as the engine does) and the platform menu of a game being played; and the web
 * pages that the app opens in its browser (Html5Activity), one route for each record of
 * "webPages" (path, title, text).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.Store.str;

final class PlayApi {
    private static final String P = StartApi.P;

    private PlayApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/app/version/engine/native", PlayApi::nativeEngine);
        s.route("GET", P + "/game/{id}/platform-menu", GameApi::detail);
        s.route("GET", "/engine/**", PlayApi::engine);
        for (JsonObject page : s.store().all("webPages")) {
            s.route("GET", str(page, "path"), c -> webPage(c, str(page, "path")));
        }
    }

    /** The web page at path: its title, a share title that the app reads, and its text. */
    private static JsonElement webPage(Call c, String path) {
        for (JsonObject page : c.store().all("webPages")) {
            if (str(page, "path").equals(path)) {
                c.raw = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(page, "title")
                        + "</title></head><body><h1 id=\"share_title\">" + str(page, "title") + "</h1><p>"
                        + str(page, "text") + "</p></body></html>";
                return null;
            }
        }
        throw new ApiException(404000, "页面不存在");
    }

    /** CheckEngineTypeBean: updateFlag 1 plays on the native engine, 0 on the HTML5 one. */
    private static JsonElement nativeEngine(Call c) {
        JsonElement value = c.store().object("config").get("nativeEngine");
        return value == null ? new JsonObject() : value.deepCopy();
    }

    /**
     * The engine package (a file under /engine/) or the game's page (/engine/?gameId=N), as text:
     * the page shows the game's name and, once loaded, tells the app that play started and asks
     * for the login status and the saves.
     */
    private static JsonElement engine(Call c) {
        String name = "";
        JsonObject game = c.store().find("games", c.intParam("gameId", 0));
        if (game != null) {
            name = str(game, "gameName");
        } else if (!c.path.endsWith(".zip")) {
            throw new ApiException(400404, "作品不存在");
        }
        c.raw = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                + "<div id=\"game\">" + name + "</div><script>"
                + "var B = window.AVG_BRIDGE; window.EngineJSBridge = {"
                + " avgGamePlayerStartGame: function () { B.avgGamePlayStart(); B.avgUpdateLoginStatus();"
                + " document.getElementById('game').setAttribute('data-saves', B.getGameSaveList()); },"
                + " avgUpdateLoginStatus: function (on) {}, avgGameChargeFinished: function (ok) {},"
                + " updateTokenCallback: function (token, ok) {}, avgMemoryWarning: function () {} };"
                + "</script></body></html>";
        return null;
    }
}
