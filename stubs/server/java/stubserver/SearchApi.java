/*
 * Part of the stand-in for the app's server (see StubServer): community search. Posts, topics
 * (themes), users and games whose names hold the keyword; prompt words while typing; hot words
 * (config.hotSearchWords, or the most collected games); the signed-in user's search history, kept by the post search.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

final class SearchApi {
    private static final String P = StartApi.P;

    private SearchApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/search/hot", SearchApi::hotWords);
        s.route("GET", P + "/search/game/hot", SearchApi::hotGames);
        s.route("GET", P + "/search/related/v2", SearchApi::related);
        s.route("GET", P + "/search/app/history", SearchApi::history);
        s.route("DELETE", P + "/search/app/history", SearchApi::clearHistory);
        s.route("GET", P + "/search/topic", SearchApi::posts);
        s.route("GET", P + "/topic/theme/search", SearchApi::themes);
        s.route("GET", P + "/search/user", SearchApi::users);
        s.route("GET", P + "/search/game", SearchApi::games);
    }

    private static boolean holds(String text, String keyword) {
        return !keyword.isEmpty() && text.toLowerCase().contains(keyword.toLowerCase());
    }

    static List<JsonObject> named(Call c, List<JsonObject> items, String key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (holds(str(item, key), c.param("keyword", "")) && !item.has("forbid")) {
                found.add(item);
            }
        }
        return found;
    }

    /** SearchWordBean: config.hotSearchWords. */
    private static JsonElement hotWords(Call c) {
        JsonArray words = new JsonArray();
        JsonElement hot = c.store().object("config").get("hotSearchWords");
        if (hot != null && hot.isJsonArray()) {
            for (JsonElement word : hot.getAsJsonArray()) {
                if (words.size() < c.intParam("limit", 10)) {
                    words.add(word);
                }
            }
        }
        return words;
    }

    /** SearchHotWordBean: the most collected games' names. */
    private static JsonElement hotGames(Call c) {
        List<JsonObject> games = c.store().all("games");
        games.sort(Store.byLong("favoriteCount"));
        JsonArray data = new JsonArray();
        for (JsonObject game : games.subList(0, Math.min(games.size(), c.intParam("limit", 10)))) {
            data.add(pick(game, "gameName"));
        }
        return data;
    }

    /** SearchWordBean: names of games, topics, users and post titles that hold the keyword. */
    private static JsonElement related(Call c) {
        Store store = c.store();
        Set<String> words = new LinkedHashSet<>();
        for (JsonObject game : named(c, store.all("games"), "gameName")) {
            words.add(str(game, "gameName"));
        }
        for (JsonObject theme : named(c, store.all("themes"), "name")) {
            words.add(str(theme, "name"));
        }
        for (JsonObject user : named(c, store.all("users"), "userName")) {
            words.add(str(user, "userName"));
        }
        for (JsonObject post : named(c, store.livePosts(), "title")) {
            words.add(str(post, "title"));
        }
        JsonArray data = new JsonArray();
        for (String word : words) {
            if (data.size() < c.intParam("limit", 20)) {
                data.add(word);
            }
        }
        return data;
    }

    /** SearchHisBean: the signed-in user's keywords, latest first. */
    private static JsonElement history(Call c) {
        JsonArray data = new JsonArray();
        JsonElement kept = c.user().get("searchHistory");
        if (kept != null && kept.isJsonArray()) {
            for (JsonElement keyword : kept.getAsJsonArray()) {
                if (data.size() < c.intParam("limit", 15)) {
                    JsonObject item = new JsonObject();
                    item.add("keyword", keyword);
                    data.add(item);
                }
            }
        }
        return data;
    }

    private static JsonElement clearHistory(Call c) {
        c.user().add("searchHistory", new JsonArray());
        return null;
    }

    /** DynamicSearchTopicListBean: the posts whose title holds the keyword; a first page keeps it in the user's history. */
    private static JsonElement posts(Call c) {
        String keyword = c.param("keyword", "");
        JsonObject user = c.store().find("users", c.userId());
        if (user != null && !keyword.isEmpty() && c.intParam("offset", 0) == 0) {
            JsonArray kept = new JsonArray();
            kept.add(keyword);
            JsonElement old = user.get("searchHistory");
            if (old != null && old.isJsonArray()) {
                for (JsonElement word : old.getAsJsonArray()) {
                    if (!word.getAsString().equals(keyword)) {
                        kept.add(word);
                    }
                }
            }
            user.add("searchHistory", kept);
        }
        List<JsonObject> found = named(c, c.store().livePosts(), "title");
        JsonObject data = new JsonObject();
        data.addProperty("maxSize", found.size());
        data.add("topicList", c.store().posts(Store.page(found, c), c.userId()));
        return data;
    }

    /** SearchTopicThemeBean: the topics whose name holds the keyword. */
    private static JsonElement themes(Call c) {
        Store store = c.store();
        List<JsonObject> found = named(c, store.all("themes"), "name");
        JsonArray list = new JsonArray();
        for (JsonObject theme : Store.page(found, c)) {
            JsonObject item = store.themeBrief(theme, c.userId());
            item.addProperty("background", str(theme, "background"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalSize", found.size());
        data.add("list", list);
        return data;
    }

    /** SearchUserBean: the users whose name holds the keyword. */
    private static JsonElement users(Call c) {
        Store store = c.store();
        List<JsonObject> found = named(c, store.all("users"), "userName");
        JsonArray list = new JsonArray();
        for (JsonObject user : Store.page(found, c)) {
            int id = num(user, "id");
            JsonObject item = pick(user, "id", "userName", "avatar", "vip");
            item.addProperty("avatarAttachmentUrl", store.avatarAttachmentUrl(user));
            item.addProperty("topicCount", store.postsBy(id).size());
            item.addProperty("followerCount", store.followerCount(id));
            item.addProperty("isFocus", store.follows(c.userId(), id) ? 1 : 0);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalSize", found.size());
        data.add("list", list);
        return data;
    }

    /** SearchGameListBean: the games whose name holds the keyword. */
    private static JsonElement games(Call c) {
        Store store = c.store();
        List<JsonObject> found = named(c, store.all("games"), "gameName");
        JsonArray list = new JsonArray();
        for (JsonObject game : Store.page(found, c)) {
            JsonObject item = store.gameBrief(game);
            String studio = str(game, "studioName");
            item.addProperty("authorName", studio.isEmpty() ? store.userName(num(game, "authorId")) : studio);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("maxSize", found.size());
        data.add("gameList", list);
        return data;
    }
}
