/*
 * Part of the stand-in for the app's server (see StubServer): cards, card boxes and their lucky
 * bags, dismantling and role card upgrades. A user's bags are "luckyBags" (box id -> count), the
 * cards owned "ownedCards" (gameCardId, amount, isNew) and the role cards "roleCards" (roleId,
 * userCardLevel reached, userCurrentCardLevel shown). The lists of a user's boxes, badges and role
 * cards are PersonApi's.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

final class CardApi {
    private static final String P = StartApi.P;
    private static final Random RANDOM = new Random();

    private CardApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/luck-bag/sealed", CardApi::sealedBags);
        s.route("POST", P + "/luck-bag/{id}/open", CardApi::openBag);
        s.route("GET", P + "/luck-bag/product/config", c -> c.store().array("luckyBagProducts").deepCopy());
        s.route("GET", P + "/card-box/{id}", CardApi::boxDetail);
        s.route("GET", P + "/game-role/{id}", CardApi::role);
        s.route("GET", P + "/game-role/{id}/comment", CardApi::roleComments);
        s.route("GET", P + "/game-role/my/{id}", c -> roleCard(c, roleCardOf(c.user(), c.pathInt("id"))));
        s.route("POST", P + "/game-role/my/{id}/upgrade", CardApi::upgrade);
        s.route("POST", P + "/card-box/card/breakdown", CardApi::breakdown);
        s.route("POST", P + "/card-box/card/info", CardApi::cardInfo);
        s.route("POST", P + "/card-box/badge/create", CardApi::composeBadge);
        s.route("POST", P + "/game-role/pay", CardApi::giveGift);
    }

    static JsonObject bags(JsonObject user) {
        if (!user.has("luckyBags")) {
            user.add("luckyBags", new JsonObject());
        }
        return user.getAsJsonObject("luckyBags");
    }

    static JsonArray ownedCards(JsonObject user) {
        if (!user.has("ownedCards")) {
            user.add("ownedCards", new JsonArray());
        }
        return user.getAsJsonArray("ownedCards");
    }

    static JsonObject owned(JsonObject user, int cardId) {
        for (JsonElement e : ownedCards(user)) {
            if (num(e.getAsJsonObject(), "gameCardId") == cardId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static List<JsonObject> boxCards(Store store, int boxId) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : store.all("cards")) {
            if (num(card, "gameCardBoxId") == boxId) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** NoOpenBagBean: the boxes whose bags the user has, with their count. */
    private static JsonElement sealedBags(Call c) {
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonElement> bag : bags(c.user()).entrySet()) {
            JsonObject box = c.store().find("cardBoxes", Integer.parseInt(bag.getKey()));
            if (box != null && bag.getValue().getAsInt() > 0) {
                JsonObject item = pick(box, "id", "gameId", "name", "cover");
                item.addProperty("amount", bag.getValue().getAsInt());
                data.add(item);
            }
        }
        return data;
    }

    /** OpenFuDaiBean: opens one bag of box id, drawing one of the box's cards; 548206 when none is left. */
    private static JsonElement openBag(Call c) {
        JsonObject user = c.user();
        int boxId = c.pathInt("id");
        JsonObject bags = bags(user);
        int count = num(bags, String.valueOf(boxId));
        List<JsonObject> cards = boxCards(c.store(), boxId);
        if (count <= 0 || cards.isEmpty()) {
            throw new ApiException(548206, "没有福袋了");
        }
        bags.addProperty(String.valueOf(boxId), count - 1);
        user.addProperty("luckyBagCount", Math.max(0, num(user, "luckyBagCount") - 1));
        JsonObject card = cards.get(RANDOM.nextInt(cards.size()));
        JsonObject owned = owned(user, num(card, "id"));
        if (owned == null) {
            owned = new JsonObject();
            owned.addProperty("gameCardId", num(card, "id"));
            ownedCards(user).add(owned);
        }
        owned.addProperty("amount", num(owned, "amount") + 1);
        owned.addProperty("isNew", 1);
        JsonObject drawn = pick(card, "name", "cover");
        drawn.addProperty("gameCardId", num(card, "id"));
        JsonArray data = new JsonArray();
        data.add(drawn);
        return data;
    }

    /** A box with its game's name, its badge's icon and all its cards. */
    static JsonObject box(Store store, JsonObject box) {
        JsonObject item = pick(box, "id", "gameId", "name", "cover");
        List<JsonObject> cards = boxCards(store, num(box, "id"));
        item.addProperty("cardCount", cards.size());
        JsonObject game = new JsonObject();
        game.addProperty("gameName", str(store.find("games", num(box, "gameId")), "gameName"));
        item.add("game", game);
        JsonObject badge = new JsonObject();
        badge.addProperty("iconUrl", str(store.find("badges", num(box, "badgeId")), "iconUrl"));
        item.add("badge", badge);
        JsonArray list = new JsonArray();
        for (JsonObject card : cards) {
            list.add(pick(card, "id", "name", "cover", "fileType", "property", "cardUrl", "userName",
                    "gameCardBoxId", "description"));
        }
        item.add("cards", list);
        return item;
    }

    /**
     * CardDetailBean2: box id with all its cards, its badge, and (showOwned=1, signed in) the
     * user's owned cards and bags of it.
     */
    private static JsonElement boxDetail(Call c) {
        Store store = c.store();
        JsonObject box = store.require("cardBoxes", c.pathInt("id"), 548200, "卡盒不存在");
        JsonObject data = box(store, box);
        data.addProperty("gameName", str(store.find("games", num(box, "gameId")), "gameName"));
        JsonObject badge = store.find("badges", num(box, "badgeId"));
        JsonObject user = store.find("users", c.userId());
        data.add("badge", badge == null ? null : PersonApi.badge(store, badge, user == null ? new JsonObject() : user));
        if (user != null && c.intParam("showOwned", 0) == 1) {
            JsonArray owned = new JsonArray();
            for (JsonObject card : boxCards(store, num(box, "id"))) {
                JsonObject mine = owned(user, num(card, "id"));
                if (mine != null && num(mine, "amount") > 0) {
                    owned.add(mine.deepCopy());
                }
            }
            data.add("ownedCards", owned);
            data.addProperty("amount", num(bags(user), String.valueOf(num(box, "id"))));
        }
        return data;
    }

    /** Composes a box's badge: the user holds every card of its box and not yet the badge. */
    private static JsonElement composeBadge(Call c) {
        JsonObject user = c.user();
        JsonObject badge = c.store().require("badges", num(c.jsonObject(), "id"), 548303, "徽章不存在");
        JsonObject state = PersonApi.badge(c.store(), badge, user);
        if (num(state, "isOwned") == 1 || num(state, "ownCardNum") < num(state, "taskCardNum")) {
            throw new ApiException(548304, "还没有集齐一套贴纸哦");
        }
        List<Integer> owned = Store.ids(user, "badgeIds");
        owned.add(num(badge, "id"));
        Store.setIds(user, "badgeIds", owned);
        return null;
    }

    /**
     * Gives amount of a gift to the role sourceId: its price in coins leaves the wallet (a "pay"
     * order), and the sugar goes to the role and to the giver's place among its fans.
     */
    private static JsonElement giveGift(Call c) {
        Store store = c.store();
        JsonObject user = c.user();
        JsonObject body = c.jsonObject();
        JsonObject gift = store.require("roleGifts", num(body, "giftId"), 548305, "礼物不存在");
        JsonObject role = store.require("roles", num(body, "sourceId"), 548300, "角色不存在");
        int cost = num(gift, "price") * Math.max(1, num(body, "amount"));
        JsonObject wallet = UserApi.wallet(user);
        if (num(wallet, "coin") < cost) {
            throw new ApiException(548306, "次元币不足");
        }
        wallet.addProperty("coin", num(wallet, "coin") - cost);
        JsonObject order = new JsonObject();
        order.addProperty("id", store.nextId("walletOrders"));
        order.addProperty("userId", num(user, "id"));
        order.addProperty("kind", "pay");
        order.addProperty("remark", "赠送" + str(gift, "name"));
        order.addProperty("gameId", num(role, "gameId"));
        order.addProperty("coin", cost);
        order.addProperty("createTime", System.currentTimeMillis());
        store.array("walletOrders").add(order);
        role.addProperty("sugar", num(role, "sugar") + cost);
        if (!role.has("fans")) {
            role.add("fans", new JsonArray());
        }
        JsonObject fan = null;
        for (JsonElement e : role.getAsJsonArray("fans")) {
            fan = num(e.getAsJsonObject(), "userId") == num(user, "id") ? e.getAsJsonObject() : fan;
        }
        if (fan == null) {
            fan = new JsonObject();
            fan.addProperty("userId", num(user, "id"));
            role.getAsJsonArray("fans").add(fan);
        }
        for (String period : new String[] {"week", "month", "total"}) {
            fan.addProperty(period, num(fan, period) + cost);
        }
        return null;
    }

    static JsonObject roleCardOf(JsonObject user, int roleId) {
        for (JsonElement e : user.has("roleCards") ? user.getAsJsonArray("roleCards") : new JsonArray()) {
            if (num(e.getAsJsonObject(), "roleId") == roleId) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException(548300, "还没有这张爱豆卡");
    }

    /** OneCardBean / a role list entry: the role with the user's levels of its card. */
    private static JsonObject roleCard(Call c, JsonObject mine) {
        JsonObject role = c.store().find("roles", num(mine, "roleId"));
        if (role == null) {
            return null;
        }
        JsonObject item = pick(role, "roleName", "gameId", "painting", "decoration", "cardLevel");
        item.addProperty("roleId", num(role, "id"));
        item.addProperty("sugarTotalAmount", num(role, "sugar"));
        item.addProperty("userCardLevel", num(mine, "userCardLevel"));
        item.addProperty("userCurrentCardLevel", num(mine, "userCurrentCardLevel"));
        return item;
    }

    /** Raises the shown level of the user's card of role id by one, up to the level reached and the role's top level. */
    private static JsonElement upgrade(Call c) {
        JsonObject mine = roleCardOf(c.user(), c.pathInt("id"));
        JsonObject role = c.store().require("roles", c.pathInt("id"), 548300, "角色不存在");
        int level = num(mine, "userCurrentCardLevel");
        if (level >= num(mine, "userCardLevel") || level >= num(role, "cardLevel")) {
            throw new ApiException(548301, "暂时无法升级");
        }
        mine.addProperty("userCurrentCardLevel", level + 1);
        return null;
    }

    /** PageCardsInfoBean: the amount that the user owns of each card in cardIds ("1,2"). */
    private static JsonElement cardInfo(Call c) {
        JsonObject user = c.store().find("users", c.userId());
        JsonArray data = new JsonArray();
        for (String id : c.param("cardIds", "").split("\\D+")) {
            if (!id.isEmpty()) {
                JsonObject owned = user == null ? null : owned(user, Integer.parseInt(id));
                JsonObject item = new JsonObject();
                item.addProperty("id", Integer.parseInt(id));
                item.addProperty("amount", num(owned, "amount"));
                data.add(item);
            }
        }
        return data;
    }

    /**
     * Body [{cardId, num}]: dismantles that many of each owned card into star sand (config
     * starSand: normalCardPrice for property 0, flashCardPrice for 1); 548302 when more than owned.
     */
    private static JsonElement breakdown(Call c) {
        JsonObject user = c.user();
        JsonObject prices = c.store().object("config").getAsJsonObject("starSand");
        JsonArray items = c.json().getAsJsonArray();
        for (JsonElement e : items) {
            JsonObject owned = owned(user, num(e.getAsJsonObject(), "cardId"));
            int count = num(e.getAsJsonObject(), "num");
            if (owned == null || count <= 0 || count > num(owned, "amount")) {
                throw new ApiException(548302, "贴纸数量不足");
            }
        }
        int starSand = 0;
        for (JsonElement e : items) {
            int cardId = num(e.getAsJsonObject(), "cardId");
            JsonObject owned = owned(user, cardId);
            int count = num(e.getAsJsonObject(), "num");
            owned.addProperty("amount", num(owned, "amount") - count);
            int property = num(c.store().find("cards", cardId), "property");
            starSand += count * (property == 0 ? num(prices, "normalCardPrice") : property == 1 ? num(prices, "flashCardPrice") : 0);
        }
        JsonObject wallet = UserApi.wallet(user);
        wallet.addProperty("starSand", num(wallet, "starSand") + starSand);
        return null;
    }

    /**
     * RoleDetailBean: the role's info (with its game and brief), its cards as the album with the
     * ones the signed-in user owns, its voices, the gifts that can be given, and its fans ranked by
     * the sugar given this week, this month and in all ("fans": userId, week, month, total).
     */
    private static JsonElement role(Call c) {
        Store store = c.store();
        JsonObject role = store.require("roles", c.pathInt("id"), 548300, "角色不存在");
        JsonObject info = pick(role, "id", "gameId", "roleName", "description", "painting", "decoration", "audio",
                "brief", "sugar", "monthSugar", "weekRank", "monthRank");
        info.addProperty("gameName", str(store.find("games", num(role, "gameId")), "gameName"));
        JsonObject user = store.find("users", c.userId());
        JsonArray cards = new JsonArray();
        JsonArray owned = new JsonArray();
        for (JsonObject card : store.all("cards")) {
            if (num(card, "roleId") == num(role, "id")) {
                cards.add(pick(card, "id", "name", "cover", "fileType", "property", "cardUrl", "userName",
                        "gameCardBoxId", "description"));
                JsonObject mine = user == null ? null : owned(user, num(card, "id"));
                if (mine != null && num(mine, "amount") > 0) {
                    owned.add(mine.deepCopy());
                }
            }
        }
        JsonObject album = new JsonObject();
        album.add("cards", cards);
        album.add("ownedCards", owned);
        album.addProperty("total", cards.size());
        album.addProperty("owned", owned.size());
        JsonArray voices = role.has("voices") ? role.getAsJsonArray("voices").deepCopy() : new JsonArray();
        JsonObject voice = new JsonObject();
        voice.add("voices", voices);
        voice.addProperty("total", voices.size());
        voice.addProperty("owned", voices.size());
        JsonObject data = new JsonObject();
        data.add("roleInfo", info);
        data.add("album", album);
        data.add("voice", voice);
        data.add("roleGiftList", store.array("roleGifts").deepCopy());
        data.add("weekRankingList", fans(store, role, "week"));
        data.add("monthRankingList", fans(store, role, "month"));
        data.add("totalRankingList", fans(store, role, "total"));
        return data;
    }

    private static JsonArray fans(Store store, JsonObject role, String period) {
        List<JsonObject> fans = new ArrayList<>();
        for (JsonElement e : role.has("fans") ? role.getAsJsonArray("fans") : new JsonArray()) {
            if (num(e.getAsJsonObject(), period) > 0) {
                fans.add(e.getAsJsonObject());
            }
        }
        fans.sort((a, b) -> num(b, period) - num(a, period));
        JsonArray list = new JsonArray();
        for (JsonObject fan : fans) {
            JsonObject user = store.find("users", num(fan, "userId"));
            JsonObject item = pick(user, "userName", "avatar", "vip");
            item.addProperty("userId", num(fan, "userId"));
            item.addProperty("sugar", num(fan, period));
            item.addProperty("order", list.size() + 1);
            list.add(item);
        }
        return list;
    }

    /** RoleConfessionBean: the role's confessions ("roleComments"), newest first (order 1) or most liked. */
    private static JsonElement roleComments(Call c) {
        Store store = c.store();
        int roleId = c.pathInt("id");
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : store.all("roleComments")) {
            if (num(comment, "roleId") == roleId) {
                comments.add(comment);
            }
        }
        comments.sort(c.intParam("order", 1) == 1 ? Store.byLong("createTime") : Store.byLong("likeCount"));
        JsonArray list = new JsonArray();
        for (JsonObject comment : Store.page(comments, c)) {
            JsonObject item = pick(comment, "id", "comment", "createTime", "likeCount");
            item.addProperty("isLike", Store.hasId(comment, "likeUserIds", c.userId()) ? 1 : 0);
            item.add("user", pick(store.find("users", num(comment, "userId")), "id", "userName", "avatar", "vip"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }
}
