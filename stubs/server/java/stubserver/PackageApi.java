/*
 * Part of the stand-in for the app's server (see StubServer): a game's package for download (the
 * total config that lists its resources, the game config and its scenes, the resource files, whose
 * bytes are made from the package's data).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

final class PackageApi {
    private static final String P = StartApi.P;

    private PackageApi() {
    }

    static void register(StubServer s) {
        // CommonBean: the total config as a JSON text.
        s.route("GET", P + "/game/{id}/config/total", c -> new JsonPrimitive(pick(pack(c), "resource", "scene").toString()));
        s.route("GET", P + "/game/{id}/config", c -> pack(c).get("config").deepCopy());
        s.route("GET", P + "/game/{id}/config/scene/{sceneId}", PackageApi::scene);
        s.route("GET", "/res/{file}", PackageApi::resource);
    }

    /** The game's package (gamePackages, by the game's id). */
    private static JsonObject pack(Call c) {
        return c.store().require("gamePackages", c.pathInt("id"), 400404, "作品不存在");
    }

    private static JsonElement scene(Call c) {
        for (JsonElement scene : pack(c).getAsJsonArray("scenes")) {
            if (num(scene.getAsJsonObject(), "id") == c.pathInt("sceneId")) {
                return scene.deepCopy();
            }
        }
        throw new ApiException(400404, "场景不存在");
    }

    /** A file that a package lists under resource: its name and the package's game name, repeated to 4 KB. */
    private static JsonElement resource(Call c) {
        String file = c.pathVar("file");
        for (JsonObject pack : c.store().all("gamePackages")) {
            JsonObject resource = pack.getAsJsonObject("resource");
            for (String kind : resource.keySet()) {
                if (!resource.get(kind).isJsonArray() || !resource.get(kind).toString().contains("/res/" + file + "\"")) {
                    continue;
                }
                StringBuilder bytes = new StringBuilder();
                while (bytes.length() < 4096) {
                    bytes.append(file).append(' ').append(str(pack.getAsJsonObject("config"), "gameName")).append('\n');
                }
                c.raw = bytes.toString();
                return null;
            }
        }
        throw new ApiException(404000, "文件不存在");
    }
}
