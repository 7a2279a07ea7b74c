/*
 * Part of the stand-in for the app's server (see StubServer): the user center's own screens (profile
 * edits, feedback, wallet with its histories and recharge config, collected games and posts, one's
 * posts, browsing history, the downloaded games' briefs).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

final class UserCenterApi {
    private static final String P = StartApi.P;

    private UserCenterApi() {
    }

    static void register(StubServer s) {
        s.route("POST", P + "/user/info", UserCenterApi::editInfo);
        s.route("PUT", P + "/user/info", UserCenterApi::editInfo);
        s.route("GET", P + "/feedback/category", c -> c.store().array("feedbackCategories").deepCopy());
        s.route("POST", P + "/feedback/problem", UserCenterApi::feedback);
        s.route("GET", P + "/charge/config", c -> c.store().array("chargeConfigs").deepCopy());
        s.route("GET", P + "/charge/method", c -> c.store().array("chargeMethods").deepCopy());
        s.route("GET", P + "/charge/order", c -> orders(c, "charge"));
        s.route("GET", P + "/pay/order", c -> orders(c, "pay"));
        s.route("GET", P + "/credit/order", c -> orders(c, "credit"));
        s.route("GET", P + "/credit/order/expire", c -> orders(c, "creditExpire"));
        s.route("GET", P + "/luck-bag/order/star-sand/charge", c -> orders(c, "starCharge"));
        s.route("GET", P + "/luck-bag/order/star-sand/consumption", c -> orders(c, "starSpend"));
        s.route("GET", P + "/game/favorite", c -> favoriteGames(c, num(c.user(), "id")));
        s.route("GET", P + "/space/{userId}/game/favorite", c -> favoriteGames(c, c.pathInt("userId")));
        s.route("DELETE", P + "/game/favorite", UserCenterApi::unfavoriteGames);
        s.route("PUT", P + "/game/play", UserCenterApi::deletePlays);
        s.route("GET", P + "/topic/favorite/user/{userId}", UserCenterApi::favoritePosts);
        s.route("GET", P + "/game/current/status/list", c -> gamesById(c, "id", "currentStatusName"));
    }

    /**
     * Constant.EditUserBean: the whole profile (name, introduction, avatar, birthday, gender). A
     * name without a letter or CJK character is refused (500004); a new name only while
     * canModifyName.
     */
    private static JsonElement editInfo(Call c) {
        JsonObject user = c.user();
        JsonObject edit = c.jsonObject();
        String name = str(edit, "userName");
        if (!name.codePoints().anyMatch(Character::isLetter)) {
            throw new ApiException(500004, "用户名不合法");
        }
        if (!name.equals(str(user, "userName")) && num(user, "canModifyName") == 0) {
            throw new ApiException(500005, "昵称暂不可修改");
        }
        user.addProperty("userName", name);
        for (String key : new String[]{"authorIntroduction", "avatar"}) {
            if (edit.has(key)) {
                user.add(key, edit.get(key));
            }
        }
        user.addProperty("gender", num(edit, "gender"));
        user.addProperty("birthday", Store.lng(edit, "birthday"));
        return null;
    }

    /**
     * The signed-in user's wallet orders of one kind (charge, pay, credit, creditExpire, starCharge,
     * starSpend), newest first, a page of them as CoinHistoryBean / StarHistoryBean: remark,
     * gameName, typeName, createTime and the amounts coin, credit, starSand.
     */
    private static JsonElement orders(Call c, String kind) {
        int userId = num(c.user(), "id");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : c.store().all("walletOrders")) {
            if (num(order, "userId") == userId && str(order, "kind").equals(kind)) {
                orders.add(order);
            }
        }
        orders.sort(Store.byLong("createTime"));
        JsonArray list = new JsonArray();
        for (JsonObject order : Store.page(orders, c)) {
            JsonObject row = Store.pick(order, "id", "remark", "typeName", "createTime", "coin", "credit", "starSand");
            row.addProperty("gameName", str(c.store().find("games", num(order, "gameId")), "gameName"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** CollectGameBaen: the games whose favoriteUserIds hold the user (the signed-in one, or the space's), a page of them. */
    private static JsonElement favoriteGames(Call c, int userId) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : c.store().all("games")) {
            if (Store.hasId(game, "favoriteUserIds", userId)) {
                games.add(game);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject game : Store.page(games, c)) {
            JsonObject row = c.store().gameBrief(game);
            row.addProperty("popularity", Store.lng(game, "favoriteCount"));
            row.addProperty("currentStatus", num(game, "currentStatus"));
            data.add(row);
        }
        return data;
    }

    /** IdsBean: gameIds, comma-separated; the user leaves each game's favoriteUserIds. */
    private static JsonElement unfavoriteGames(Call c) {
        int userId = num(c.user(), "id");
        for (int gameId : idList(c)) {
            JsonObject game = c.store().find("games", gameId);
            List<Integer> users = Store.ids(game, "favoriteUserIds");
            if (game != null && users.remove(Integer.valueOf(userId))) {
                Store.setIds(game, "favoriteUserIds", users);
                game.addProperty("favoriteCount", num(game, "favoriteCount") - 1);
            }
        }
        return null;
    }

    /** IdsBean: gameIds; the signed-in user's plays of those games leave the browsing history. */
    private static JsonElement deletePlays(Call c) {
        int userId = num(c.user(), "id");
        List<Integer> gameIds = idList(c);
        JsonArray plays = c.store().array("plays");
        for (int i = plays.size() - 1; i >= 0; i--) {
            JsonObject play = plays.get(i).getAsJsonObject();
            if (num(play, "userId") == userId && gameIds.contains(num(play, "gameId"))) {
                plays.remove(i);
            }
        }
        return null;
    }

    private static List<Integer> idList(Call c) {
        List<Integer> ids = new ArrayList<>();
        for (String id : str(c.jsonObject(), "gameIds").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    /** TopicListBean: the live posts whose favoriteUserIds hold user userId, a page of them. */
    private static JsonElement favoritePosts(Call c) {
        int ownerId = c.pathInt("userId");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : c.store().livePosts()) {
            if (Store.hasId(post, "favoriteUserIds", ownerId)) {
                posts.add(post);
            }
        }
        return CommunityApi.postList(c, posts);
    }

    /** The games of param gameId (ids joined by commas), with the given keys (BriefBean, GameStatusBean). */
    private static JsonElement gamesById(Call c, String... keys) {
        JsonArray data = new JsonArray();
        for (String id : c.param("gameId", "").split(",")) {
            JsonObject game = id.trim().isEmpty() ? null : c.store().find("games", Integer.parseInt(id.trim()));
            if (game != null) {
                data.add(Store.pick(game, keys));
            }
        }
        return data;
    }

    /** A feedback (categoryId, content, contact), kept with the sender's id; empty content is refused. */
    private static JsonElement feedback(Call c) {
        JsonObject feedback = Store.pick(c.jsonObject(), "categoryId", "content", "contact");
        if (str(feedback, "content").trim().isEmpty()) {
            throw new ApiException(400001, "请填写反馈内容");
        }
        feedback.addProperty("id", c.store().nextId("feedbacks"));
        feedback.addProperty("userId", c.userId());
        c.store().array("feedbacks").add(feedback);
        return null;
    }
}
