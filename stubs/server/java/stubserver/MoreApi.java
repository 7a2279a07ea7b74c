/*
 * Part of the stand-in for the app's server (see StubServer): the full lists behind a home
 * section's "more" (the section's games, recently updated and finished games), paged.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.num;

final class MoreApi {
    private static final String P = StartApi.P;

    private MoreApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/recommend/board/{id}/mobile", MoreApi::board);
        s.route("GET", P + "/game/recently", MoreApi::games);
        s.route("GET", P + "/game/isfinish", MoreApi::games);
    }

    /** MoreInfoBean: the home section's whole list (no limitCount), paged; detailCount its size. */
    private static JsonElement board(Call c) {
        JsonObject section = c.store().require("homeSections", c.pathInt("id"), 404001, "栏目不存在").deepCopy();
        section.remove("limitCount");
        JsonObject group = HomeApi.section(c, section).getAsJsonObject("recommendGroup");
        List<JsonObject> details = new ArrayList<>();
        for (JsonElement detail : group.getAsJsonArray("recommendDetail")) {
            details.add(detail.getAsJsonObject());
        }
        group.addProperty("detailCount", details.size());
        group.add("recommendDetail", Store.toArray(Store.page(details, c)));
        JsonObject data = new JsonObject();
        data.add("recommendGroup", group);
        return data;
    }

    /** MoreInfoBean2: games latest update first, the finished ones with isFinish=1; totalSize. */
    private static JsonElement games(Call c) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : c.store().all("games")) {
            if (num(game, "isFinish") == c.intParam("isFinish", 0)) {
                games.add(game);
            }
        }
        games.sort(Store.byLong("lastOnlineTime"));
        JsonArray list = new JsonArray();
        for (JsonObject game : Store.page(games, c)) {
            list.add(c.store().gameBrief(game));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalSize", games.size());
        data.add("gameList", list);
        return data;
    }
}
