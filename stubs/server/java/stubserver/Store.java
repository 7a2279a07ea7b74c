/*
 * Part of the stand-in for the app's server (see StubServer): the data, with lookups, paging and
 * the shapes of records that several endpoints answer with (users, posts, games, comments).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class Store {
    public final JsonObject root;

    Store(JsonObject root) {
        this.root = root;
    }

    // ---- access ----

    public JsonArray array(String key) {
        if (!root.has(key) || !root.get(key).isJsonArray()) {
            root.add(key, new JsonArray());
        }
        return root.getAsJsonArray(key);
    }

    public JsonObject object(String key) {
        if (!root.has(key) || !root.get(key).isJsonObject()) {
            root.add(key, new JsonObject());
        }
        return root.getAsJsonObject(key);
    }

    public List<JsonObject> all(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array(key)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    public JsonObject find(String key, int id) {
        for (JsonElement element : array(key)) {
            if (num(element.getAsJsonObject(), "id") == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject require(String key, int id, int code, String message) {
        JsonObject found = find(key, id);
        if (found == null) {
            throw new ApiException(code, message);
        }
        return found;
    }

    public int nextId(String key) {
        int max = 0;
        for (JsonObject item : all(key)) {
            max = Math.max(max, num(item, "id"));
        }
        return max + 1;
    }

    public static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? 0 : e.getAsNumber().intValue();
    }

    public static long lng(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? 0 : e.getAsLong();
    }

    public static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? 0 : e.getAsDouble();
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive()
                && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : e.getAsDouble() != 0);
    }

    public static List<Integer> ids(JsonObject o, String key) {
        List<Integer> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                list.add(id.getAsInt());
            }
        }
        return list;
    }

    public static boolean hasId(JsonObject o, String key, int id) {
        return ids(o, key).contains(id);
    }

    public static void setIds(JsonObject o, String key, Collection<Integer> ids) {
        JsonArray array = new JsonArray();
        for (Integer id : ids) {
            array.add(id);
        }
        o.add(key, array);
    }

    /** A copy of the given keys of source (absent keys stay absent). */
    public static JsonObject pick(JsonObject source, String... keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) {
            if (source.has(key)) {
                result.add(key, source.get(key).deepCopy());
            }
        }
        return result;
    }

    /** A JSON text field as the beans keep it: arrays and objects of the data go out as strings. */
    public static JsonElement text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        return e.isJsonPrimitive() ? e : new JsonPrimitive(e.toString());
    }

    public static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject item : list) {
            array.add(item);
        }
        return array;
    }

    /**
     * The page of list that the request asks for: offset and limit, or else page (from 1) and
     * limit/pageSize; without them the first 20.
     */
    public static <T> List<T> page(List<T> list, Call call) {
        int limit = call.intParam("limit", call.intParam("pageSize", 20));
        int offset = call.intParam("offset", -1);
        if (offset < 0) {
            offset = Math.max(0, call.intParam("page", 1) - 1) * limit;
        }
        if (offset >= list.size() || limit <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + limit)));
    }

    public static Comparator<JsonObject> byLong(final String key) {
        return (a, b) -> Long.compare(lng(b, key), lng(a, key));
    }

    public static Comparator<JsonObject> byDouble(final String key) {
        return (a, b) -> Double.compare(dbl(b, key), dbl(a, key));
    }

    // ---- users ----

    public JsonObject userByAccount(String account) {
        for (JsonObject user : all("users")) {
            if (str(user, "account").equals(account)) {
                return user;
            }
        }
        return null;
    }

    public String userName(int userId) {
        return str(find("users", userId), "userName");
    }

    public boolean follows(int userId, int targetId) {
        return hasId(find("users", userId), "following", targetId);
    }

    public int followerCount(int userId) {
        int count = 0;
        for (JsonObject user : all("users")) {
            if (hasId(user, "following", userId)) {
                count++;
            }
        }
        return count;
    }

    public List<JsonObject> postsBy(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject post : livePosts()) {
            if (num(post, "authorId") == userId) {
                list.add(post);
            }
        }
        return list;
    }

    public String avatarAttachmentUrl(JsonObject user) {
        return str(find("avatarAttachments", num(user, "avatarAttachmentId")), "url");
    }

    /** author fields of a post or comment: authorId, authorName, authorAvatar, ... */
    public void addAuthor(JsonObject target, int authorId) {
        JsonObject user = find("users", authorId);
        target.addProperty("authorId", authorId);
        target.addProperty("authorName", str(user, "userName"));
        target.addProperty("authorAvatar", str(user, "avatar"));
        target.addProperty("authorAvatarAttachmentUrl", avatarAttachmentUrl(user));
        JsonObject author = new JsonObject();
        author.addProperty("vip", num(user, "vip"));
        author.addProperty("verificationInfo", str(user, "verificationInfo"));
        target.add("author", author);
        target.addProperty("position1", str(user, "position1"));
        target.addProperty("position2", str(user, "position2"));
        target.addProperty("position3", str(user, "position3"));
    }

    // ---- posts (the app's "topics") and themes ----

    public List<JsonObject> livePosts() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject post : all("posts")) {
            if (num(post, "isDelete") == 0) {
                list.add(post);
            }
        }
        list.sort(byLong("createTime"));
        return list;
    }

    public int commentCount(int postId) {
        int count = 0;
        for (JsonObject comment : all("topicComments")) {
            if (num(comment, "topicId") == postId && num(comment, "isDelete") == 0) {
                count++;
            }
        }
        return count;
    }

    /** A theme as ThemeTopicBean.DataBean. */
    public JsonObject themeBrief(JsonObject theme, int viewerId) {
        JsonObject result = pick(theme, "id", "name", "gameId", "roleId");
        result.addProperty("gameName", str(find("games", num(theme, "gameId")), "gameName"));
        result.addProperty("isFocus", hasId(find("users", viewerId), "focusThemeIds", num(theme, "id")) ? 1 : 0);
        return result;
    }

    /** A post as TopicDetailBean.DataBean (and TopicListBean's list items). */
    public JsonObject post(JsonObject post, int viewerId) {
        JsonObject result = pick(post, "id", "type", "title", "content", "contentAbstract", "gameId",
                "videoCover", "videoCoverStartDuration", "isDelete", "reviewStatus", "likeCount",
                "favoriteCount", "createTime");
        result.addProperty("contentOrigin", str(post, "content"));
        result.add("imageInfo", text(post, "imageInfo"));
        result.add("videoInfo", text(post, "videoInfo"));
        result.add("audioInfo", text(post, "audioInfo"));
        int authorId = num(post, "authorId");
        addAuthor(result, authorId);
        result.addProperty("isAuthorFocus", follows(viewerId, authorId) ? 1 : 0);
        result.addProperty("canModify", viewerId == authorId);
        result.addProperty("like", hasId(post, "likeUserIds", viewerId));
        result.addProperty("favorite", hasId(post, "favoriteUserIds", viewerId));
        result.addProperty("commentCount", commentCount(num(post, "id")));
        JsonArray themes = new JsonArray();
        JsonArray topThemes = new JsonArray();
        for (int themeId : ids(post, "themeIds")) {
            JsonObject theme = find("themes", themeId);
            if (theme != null) {
                themes.add(themeBrief(theme, viewerId));
                topThemes.add(pick(theme, "id", "name", "iconUrl"));
            }
        }
        result.add("themes", themes);
        result.add("topThemes", topThemes);
        return result;
    }

    public JsonArray posts(List<JsonObject> posts, int viewerId) {
        JsonArray array = new JsonArray();
        for (JsonObject post : posts) {
            array.add(post(post, viewerId));
        }
        return array;
    }

    // ---- games ----

    /** A game as the list beans show it (ClassifListBean, GameHistoryBean ...). */
    public JsonObject gameBrief(JsonObject game) {
        JsonObject result = pick(game, "id", "gameName", "cover", "score", "isFinish", "currentStatusName",
                "lastOnlineTime");
        result.addProperty("tags", tags(game));
        return result;
    }

    /** The game's tags as the beans keep them: names joined by commas. */
    public static String tags(JsonObject game) {
        JsonElement tags = game.get("tags");
        if (tags == null || !tags.isJsonArray()) {
            return str(game, "tags");
        }
        StringBuilder builder = new StringBuilder();
        for (JsonElement tag : tags.getAsJsonArray()) {
            builder.append(builder.length() == 0 ? "" : ",").append(tag.getAsString());
        }
        return builder.toString();
    }

    /** Games ordered by their score in ranking rankingType (field rankScores), unranked left out. */
    public List<JsonObject> ranking(String key, int rankingType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : all(key)) {
            JsonObject scores = item.getAsJsonObject("rankScores");
            if (scores != null && scores.has(String.valueOf(rankingType))) {
                list.add(item);
            }
        }
        final String type = String.valueOf(rankingType);
        list.sort((a, b) -> Double.compare(b.getAsJsonObject("rankScores").get(type).getAsDouble(),
                a.getAsJsonObject("rankScores").get(type).getAsDouble()));
        return list;
    }

    // ---- comments ----

    public JsonArray cards(JsonObject holder) {
        JsonArray cards = new JsonArray();
        for (int cardId : ids(holder, "cardIds")) {
            JsonObject card = find("cards", cardId);
            if (card != null) {
                cards.add(card.deepCopy());
            }
        }
        return cards;
    }

    private JsonArray replies(String key, int commentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reply : all(key)) {
            if (num(reply, "parentId") == commentId && num(reply, "isDelete") == 0) {
                list.add(reply);
            }
        }
        list.sort(byLong("createTime").reversed());
        JsonArray array = new JsonArray();
        for (JsonObject reply : list) {
            JsonObject child = new JsonObject();
            child.addProperty("id", num(reply, "id"));
            child.addProperty("authorId", num(reply, "authorId"));
            child.addProperty("authorName", userName(num(reply, "authorId")));
            child.addProperty("replyName", userName(num(reply, "replyUserId")));
            child.addProperty("content", str(reply, "content"));
            array.add(child);
        }
        return array;
    }

    private JsonObject comment(String key, JsonObject comment, int viewerId) {
        JsonObject result = pick(comment, "id", "content", "createTime", "likeCount");
        addAuthor(result, num(comment, "authorId"));
        result.addProperty("isLike", hasId(comment, "likeUserIds", viewerId));
        JsonArray replies = replies(key, num(comment, "id"));
        result.addProperty("replyCount", replies.size());
        result.add("cards", cards(comment));
        JsonArray badges = new JsonArray();
        for (int badgeId : ids(find("users", num(comment, "authorId")), "equippedBadgeIds")) {
            JsonObject badge = find("badges", badgeId);
            if (badge != null) {
                badges.add(pick(badge, "id", "iconUrl"));
            }
        }
        result.add("badgeEquipments", badges);
        result.add("children", replies);
        return result;
    }

    /** A topic comment as TopicCommentBean.DataBean. */
    public JsonObject topicComment(JsonObject comment, int viewerId) {
        JsonObject result = comment("topicComments", comment, viewerId);
        result.addProperty("topicId", num(comment, "topicId"));
        result.add("cardEquipments", new JsonArray());
        return result;
    }

    /** A game comment as GameCommentBean.DataBean. */
    public JsonObject gameComment(JsonObject comment, int viewerId) {
        JsonObject result = comment("gameComments", comment, viewerId);
        JsonObject game = find("games", num(comment, "gameId"));
        result.addProperty("gameId", num(comment, "gameId"));
        result.addProperty("score", num(comment, "score"));
        result.addProperty("isBulletin", num(comment, "isBulletin"));
        result.addProperty("isGameAuthor", num(game, "authorId") == num(comment, "authorId") ? 1 : 0);
        result.addProperty("studioName", str(game, "studioName"));
        result.addProperty("studioAvatar", str(game, "studioAvatar"));
        result.add("replyList", result.remove("children"));
        return result;
    }
}
