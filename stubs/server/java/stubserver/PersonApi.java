/*
 * Part of the stand-in for the app's server (see StubServer): a user's person page (the user's
 * space: info and counts) and following or unfollowing a user.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.ids;
import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

/**
 * Serves a user's space page, following, game comments, role cards, card boxes, badges, studios
 * and avatar frames by reading and changing user records in the Store. Handlers find the page's
 * owner from the path's userId through owner, which fails with 502003 when that user is absent, or
 * use the signed-in user through c.user(). Space counts come from scanning the store, for example
 * counting only game comments with parentId 0 and isDelete 0. Following removes the target from
 * "following" and adds it back only when following, so the id appears at most once. Badge slot n
 * holds equippedBadgeIds[n - 1], where 0 is an empty slot; wearBadge first clears the badge from
 * any slot, then pads with zeros up to orderId, so a badge worn in the free slot of [5, 0, 7] with
 * id 9 gives orderId 2 and [5, 9, 7].
 */
final class PersonApi {
    private static final String P = StartApi.P;

    private PersonApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/space/{userId}", PersonApi::space);
        s.route("POST", P + "/user/focus", c -> focus(c, true));
        s.route("DELETE", P + "/user/focus", c -> focus(c, false));
        s.route("GET", P + "/space/{userId}/topics/v2", c -> CommunityApi.postList(c, c.store().postsBy(num(owner(c), "id"))));
        s.route("GET", P + "/space/{userId}/gameComment", PersonApi::gameComments);
        s.route("GET", P + "/space/{userId}/game", c -> HomeApi.playList(c, num(owner(c), "id")));
        s.route("GET", P + "/user/{userId}/avatar-attachment", c -> UserApi.avatarAttachments(c, owner(c)));
        s.route("GET", P + "/game-role", PersonApi::roleCards);
        s.route("GET", P + "/card-box/user/{userId}", c -> cardBoxes(c, owner(c)));
        s.route("GET", P + "/card-box/{userId}/badge", c -> badges(c, owner(c)));
        s.route("GET", P + "/card-box/badge", c -> badges(c, c.user()));
        s.route("GET", P + "/card-box/badge/all", PersonApi::allBadges);
        s.route("GET", P + "/card-box/badge/equipment", PersonApi::badgeSlots);
        s.route("POST", P + "/card-box/badge/equipment", c -> wearBadge(c, c.jsonObject()));
        s.route("POST", P + "/card-box/badge", PersonApi::wearBadgeInAFreeSlot);
        s.route("GET", P + "/card-box", c -> cardBoxes(c, c.user()));
        s.route("GET", P + "/studio/space/{id}", PersonApi::studio);
        s.route("POST", P + "/user/avatar-attachment/{id}/equip", PersonApi::wearFrame);
        s.route("POST", P + "/user/avatar-attachment/uninstall", c -> {
            c.user().addProperty("avatarAttachmentId", 0);
            return null;
        });
    }

    static JsonObject owner(Call c) {
        return c.store().require("users", c.pathInt("userId"), 502003, "用户不存在");
    }

    /** PersonInfoBean: the user's info (isFocus for the viewer) and the counts of the page's tabs. */
    private static JsonElement space(Call c) {
        Store store = c.store();
        JsonObject user = owner(c);
        int id = num(user, "id");
        JsonObject info = pick(user, "id", "userName", "avatar", "avatarAttachmentId", "vip",
                "authorIntroduction", "gender", "verificationInfo", "position1", "position2", "position3");
        info.addProperty("avatarAttachmentUrl", store.avatarAttachmentUrl(user));
        info.addProperty("isFocus", store.follows(c.userId(), id) ? 1 : 0);
        info.addProperty("followerCount", store.followerCount(id));
        info.addProperty("followingCount", ids(user, "following").size());
        JsonObject data = new JsonObject();
        data.add("userInfo", info);
        JsonArray frames = new JsonArray();
        for (int frameId : ids(user, "avatarAttachmentIds")) {
            JsonObject frame = store.find("avatarAttachments", frameId);
            if (frame != null) {
                frames.add(pick(frame, "id", "name", "url"));
            }
        }
        data.add("avatarAttachments", frames);
        data.addProperty("cardSize", array(user, "ownedCards").size());
        data.addProperty("gameRoleCardSize", array(user, "roleCards").size());
        int comments = 0;
        for (JsonObject comment : store.all("gameComments")) {
            comments += num(comment, "authorId") == id && num(comment, "parentId") == 0
                    && num(comment, "isDelete") == 0 ? 1 : 0;
        }
        data.addProperty("gameCommentSize", comments);
        int games = 0;
        for (JsonObject play : store.all("plays")) {
            games += num(play, "userId") == id ? 1 : 0;
        }
        data.addProperty("participateGameCount", games);
        data.addProperty("topicCount", store.postsBy(id).size());
        data.addProperty("focusTopicThemeCount", ids(user, "focusThemeIds").size());
        return data;
    }

    /** Follows (or unfollows) the body's targetUserId: the signed-in user's "following". */
    private static JsonElement focus(Call c, boolean follow) {
        JsonObject user = c.user();
        int targetId = num(c.jsonObject(), "targetUserId");
        c.store().require("users", targetId, 502003, "用户不存在");
        if (targetId == num(user, "id")) {
            throw new ApiException(400002, "不能关注自己");
        }
        List<Integer> following = ids(user, "following");
        following.remove(Integer.valueOf(targetId));
        if (follow) {
            following.add(targetId);
        }
        Store.setIds(user, "following", following);
        return null;
    }

    /** PersonSayItemBean: the user's game comments (not replies), latest first, with the game's name. */
    private static JsonElement gameComments(Call c) {
        Store store = c.store();
        int id = num(owner(c), "id");
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : store.all("gameComments")) {
            if (num(comment, "authorId") == id && num(comment, "parentId") == 0 && num(comment, "isDelete") == 0) {
                comments.add(comment);
            }
        }
        comments.sort(Store.byLong("createTime"));
        JsonArray data = new JsonArray();
        for (JsonObject comment : Store.page(comments, c)) {
            JsonObject item = store.gameComment(comment, c.userId());
            item.addProperty("gameName", str(store.find("games", num(comment, "gameId")), "gameName"));
            item.addProperty("like", Store.bool(item, "isLike"));
            data.add(item);
        }
        return data;
    }

    /** RoleCardListBean: the role cards of the query's userId (its "roleCards"), with their roles. */
    private static JsonElement roleCards(Call c) {
        Store store = c.store();
        JsonObject user = store.require("users", c.intParam("userId", 0), 502003, "用户不存在");
        List<JsonObject> owned = new ArrayList<>();
        for (JsonObject role : store.all("roles")) {
            for (JsonElement held : array(user, "roleCards")) {
                if (num(held.getAsJsonObject(), "roleId") == num(role, "id")) {
                    JsonObject item = pick(role, "roleName", "gameId", "painting", "decoration", "cardLevel");
                    item.addProperty("roleId", num(role, "id"));
                    item.addProperty("gameName", str(store.find("games", num(role, "gameId")), "gameName"));
                    item.add("userCardLevel", held.getAsJsonObject().get("userCardLevel"));
                    item.add("userCurrentCardLevel", held.getAsJsonObject().get("userCurrentCardLevel"));
                    owned.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("userGameRoleList", Store.toArray(Store.page(owned, c)));
        return data;
    }

    /** PersonBoxBean: the card boxes that the user holds a card of, each with all its cards and the owned ones. */
    private static JsonElement cardBoxes(Call c, JsonObject user) {
        Store store = c.store();
        List<JsonObject> boxes = new ArrayList<>();
        for (JsonObject box : store.all("cardBoxes")) {
            JsonObject item = pick(box, "id", "gameId", "name", "cover");
            JsonArray cards = new JsonArray();
            JsonArray owned = new JsonArray();
            for (JsonObject card : store.all("cards")) {
                if (num(card, "gameCardBoxId") == num(box, "id")) {
                    cards.add(card.deepCopy());
                    for (JsonElement held : array(user, "ownedCards")) {
                        if (num(held.getAsJsonObject(), "gameCardId") == num(card, "id")) {
                            owned.add(held.deepCopy());
                        }
                    }
                }
            }
            if (owned.size() > 0) {
                item.addProperty("cardCount", cards.size());
                item.add("game", pick(store.find("games", num(box, "gameId")), "gameName"));
                item.add("badge", pick(store.find("badges", num(box, "badgeId")), "iconUrl"));
                item.add("cards", cards);
                item.add("ownedCards", owned);
                boxes.add(item);
            }
        }
        return Store.toArray(Store.page(boxes, c));
    }

    /** BadgeBean: the user's badges (badgeIds), isEquipped for the worn ones (equippedBadgeIds). */
    private static JsonElement badges(Call c, JsonObject user) {
        List<JsonObject> badges = new ArrayList<>();
        for (int badgeId : ids(user, "badgeIds")) {
            JsonObject badge = c.store().find("badges", badgeId);
            if (badge != null) {
                badges.add(badge(c.store(), badge, user));
            }
        }
        return Store.toArray(Store.page(badges, c));
    }

    /** BadgeBean: every badge, owned and worn as the viewer's (none signed out). */
    private static JsonElement allBadges(Call c) {
        JsonObject viewer = c.store().find("users", c.userId());
        List<JsonObject> badges = new ArrayList<>();
        for (JsonObject badge : c.store().all("badges")) {
            badges.add(badge(c.store(), badge, viewer == null ? new JsonObject() : viewer));
        }
        return Store.toArray(Store.page(badges, c));
    }

    /**
     * CardConfigBean: the signed-in user's badge slots (config.badgeLockerSize, 3 by default); slot
     * n (orderId n) wears equippedBadgeIds[n - 1], 0 for an empty slot.
     */
    private static JsonElement badgeSlots(Call c) {
        JsonObject user = c.user();
        JsonArray cards = new JsonArray();
        List<Integer> worn = ids(user, "equippedBadgeIds");
        for (int i = 0; i < worn.size(); i++) {
            JsonObject badge = c.store().find("badges", worn.get(i));
            if (badge != null) {
                JsonObject item = pick(badge, "id", "iconUrl");
                item.addProperty("orderId", i + 1);
                cards.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        int size = num(c.store().object("config"), "badgeLockerSize");
        data.addProperty("lockerSize", size > 0 ? size : 3);
        return data;
    }

    /** Wears (isEquipped 1) an owned badge in slot orderId, or takes it off (isEquipped 0). */
    private static JsonElement wearBadge(Call c, JsonObject body) {
        JsonObject user = c.user();
        int id = num(body, "id");
        int order = num(body, "orderId");
        if (!Store.hasId(user, "badgeIds", id)) {
            throw new ApiException(400004, "尚未获得该徽章");
        }
        List<Integer> worn = ids(user, "equippedBadgeIds");
        for (int i = 0; i < worn.size(); i++) {
            worn.set(i, worn.get(i) == id ? 0 : worn.get(i));
        }
        if (num(body, "isEquipped") == 1) {
            if (order < 1) {
                throw new ApiException(400001, "参数错误");
            }
            while (worn.size() < order) {
                worn.add(0);
            }
            worn.set(order - 1, id);
        }
        Store.setIds(user, "equippedBadgeIds", worn);
        return null;
    }

    /** The badge page's button: as wearBadge, in the first empty slot (or one after the last). */
    private static JsonElement wearBadgeInAFreeSlot(Call c) {
        List<Integer> worn = ids(c.user(), "equippedBadgeIds");
        JsonObject body = c.jsonObject();
        body.addProperty("orderId", (worn.contains(0) ? worn.indexOf(0) : worn.size()) + 1);
        return wearBadge(c, body);
    }

    /** A badge as BadgeItemBean for user: owned, worn, and the cards held of its card box. */
    static JsonObject badge(Store store, JsonObject badge, JsonObject user) {
        JsonObject item = pick(badge, "id", "name", "iconUrl", "gameCardBoxId", "gameId");
        int id = num(badge, "id");
        item.addProperty("isOwned", Store.hasId(user, "badgeIds", id) ? 1 : 0);
        item.addProperty("isEquipped", Store.hasId(user, "equippedBadgeIds", id) ? 1 : 0);
        int total = 0;
        int held = 0;
        for (JsonObject card : store.all("cards")) {
            if (num(card, "gameCardBoxId") == num(badge, "gameCardBoxId") && badge.has("gameCardBoxId")) {
                total++;
                for (JsonElement owned : array(user, "ownedCards")) {
                    held += num(owned.getAsJsonObject(), "gameCardId") == num(card, "id") ? 1 : 0;
                }
            }
        }
        item.addProperty("taskCardNum", total);
        item.addProperty("ownCardNum", held);
        return item;
    }

    /** AuthorInfoBean: a studio (an author's page) with its members and its games (the games' studioId). */
    private static JsonElement studio(Call c) {
        Store store = c.store();
        JsonObject studio = store.require("studios", c.pathInt("id"), 404001, "工作室不存在");
        JsonObject data = pick(studio, "studioName", "logo", "description");
        data.addProperty("followerCount", ids(studio, "followerIds").size());
        data.addProperty("isStudioFocus", Store.hasId(studio, "followerIds", c.userId()) ? 1 : 0);
        JsonArray members = new JsonArray();
        for (int userId : ids(studio, "memberIds")) {
            JsonObject user = store.find("users", userId);
            if (user != null) {
                JsonObject member = pick(user, "userName", "avatar", "vip", "verificationInfo", "position1", "position2", "position3");
                member.addProperty("userId", userId);
                member.addProperty("avatarAttachmentUrl", store.avatarAttachmentUrl(user));
                members.add(member);
            }
        }
        data.add("memberList", members);
        JsonArray games = new JsonArray();
        for (JsonObject game : store.all("games")) {
            if (num(game, "studioId") == num(studio, "id")) {
                games.add(store.gameBrief(game));
            }
        }
        data.add("gameList", games);
        return data;
    }

    /** Wears an avatar frame (pendant) that the signed-in user owns: their avatarAttachmentId. */
    private static JsonElement wearFrame(Call c) {
        JsonObject user = c.user();
        int id = c.pathInt("id");
        c.store().require("avatarAttachments", id, 404002, "头像挂件不存在");
        if (!Store.hasId(user, "avatarAttachmentIds", id)) {
            throw new ApiException(400003, "尚未获得该头像挂件");
        }
        user.addProperty("avatarAttachmentId", id);
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
