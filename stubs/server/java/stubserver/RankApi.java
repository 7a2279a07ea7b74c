/*
 * Part of the stand-in for the app's server (see StubServer): the ranking screen (its tabs'
 * config, game, role and fan rankings ordered by the records' rankScores, the next publish time).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.pick;

final class RankApi {
    private static final String P = StartApi.P;

    private RankApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/game/rank/list/config/v2", RankApi::config);
        s.route("GET", P + "/game/ranking", RankApi::ranking);
        s.route("GET", P + "/game-role/ranking", RankApi::roles);
        s.route("GET", P + "/game/ranking/publish/time", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("publishTime", Store.lng(c.store().root, "rankPublishTime"));
            return data;
        });
    }

    /** RankConfigBean: the tabs ("rankConfig") as the JSON text the app parses. */
    private static JsonElement config(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("config", c.store().array("rankConfig").toString());
        return data;
    }

    /** Score and place of each record of a ranking page: orderId from 1, score under scoreKey. */
    private static JsonArray page(Call c, List<JsonObject> ranked, int type, String scoreKey, String... keys) {
        JsonArray data = new JsonArray();
        int order = Math.max(0, c.intParam("offset", 0));
        for (JsonObject item : Store.page(ranked, c)) {
            JsonObject row = pick(item, keys);
            row.addProperty("orderId", ++order);
            row.addProperty(scoreKey, item.getAsJsonObject("rankScores").get(String.valueOf(type)).getAsInt());
            data.add(row);
        }
        return data;
    }

    /** RankListBean (games), or FansRankListBean (users, their contribution) for type 9. */
    private static JsonElement ranking(Call c) {
        int type = c.intParam("type", 1);
        if (type == 9) {
            JsonArray users = page(c, c.store().ranking("users", type), type, "contribution",
                    "id", "userName", "avatar", "vip", "sugar", "isNew", "rankIncrement");
            for (JsonElement user : users) {
                JsonObject row = user.getAsJsonObject();
                row.addProperty("avatarAttachmentUrl", c.store().avatarAttachmentUrl(c.store().find("users", num(row, "id"))));
            }
            return users;
        }
        JsonArray games = page(c, c.store().ranking("games", type), type, "newPopularity",
                "id", "gameName", "cover", "isNew", "rankIncrement");
        for (JsonElement game : games) {
            JsonObject row = game.getAsJsonObject();
            row.addProperty("tags", Store.tags(c.store().find("games", num(row, "id"))));
            row.addProperty("isNew", num(row, "isNew") == 1);
        }
        return games;
    }

    /** RoleRankListBean: type 0 the role ranking 5, type 1 the ranking 6; sugar its score. */
    private static JsonElement roles(Call c) {
        int type = c.intParam("type", 0) + 5;
        JsonArray roles = page(c, c.store().ranking("roles", type), type, "sugar",
                "id", "gameId", "roleName", "painting", "decoration", "isNew", "rankIncrement");
        for (JsonElement role : roles) {
            JsonObject row = role.getAsJsonObject();
            row.addProperty("gameName", Store.str(c.store().find("games", num(row, "gameId")), "gameName"));
        }
        return roles;
    }
}
