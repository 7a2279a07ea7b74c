/*
 * Part of the stand-in for the app's server (see StubServer): topics (the data's "themes") by
 * category and by heat, a theme's detail and posts, following and unfollowing a theme.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.hasId;
import static stubserver.Store.ids;
import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

final class TopicApi {
    private static final String P = StartApi.P;

    private TopicApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/topic/theme", TopicApi::themesOfCategory);
        s.route("GET", P + "/topic/theme/hot", TopicApi::hotThemes);
        s.route("GET", P + "/topic/theme/{id}", TopicApi::detail);
        s.route("GET", P + "/topic/theme/{id}/topics", TopicApi::posts);
        s.route("POST", P + "/topic/theme/{id}/focus", TopicApi::focus);
        s.route("GET", P + "/topic/theme/focus/user", CommunityApi::followedThemes);
    }

    /** ThemeTopicBean: the themes of category cId, most clicked first. */
    private static JsonElement themesOfCategory(Call c) {
        List<JsonObject> themes = new ArrayList<>();
        for (JsonObject theme : c.store().all("themes")) {
            if (num(theme, "categoryId") == c.intParam("cId", 0)) {
                themes.add(theme);
            }
        }
        themes.sort(Store.byLong("clickCount"));
        return items(c, Store.page(themes, c));
    }

    /** AllHotTopicBean: the themes marked hot, most clicked first. */
    private static JsonElement hotThemes(Call c) {
        List<JsonObject> themes = new ArrayList<>();
        for (JsonObject theme : c.store().all("themes")) {
            if (Store.bool(theme, "hot")) {
                themes.add(theme);
            }
        }
        themes.sort(Store.byLong("clickCount"));
        JsonObject data = new JsonObject();
        data.add("list", items(c, Store.page(themes, c)));
        return data;
    }

    /** ThemeTopicBean.DataBean of each theme, with its latest three posts. */
    private static JsonArray items(Call c, List<JsonObject> themes) {
        JsonArray list = new JsonArray();
        for (JsonObject theme : themes) {
            JsonObject item = c.store().themeBrief(theme, c.userId());
            JsonArray topics = new JsonArray();
            for (JsonObject post : postsOf(c.store(), num(theme, "id"))) {
                if (topics.size() < 3) {
                    JsonObject topic = pick(post, "title", "type");
                    topic.add("imageInfo", Store.text(post, "imageInfo"));
                    topic.add("videoInfo", Store.text(post, "videoInfo"));
                    topics.add(topic);
                }
            }
            item.add("topics", topics);
            list.add(item);
        }
        return list;
    }

    private static List<JsonObject> postsOf(Store store, int themeId) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.livePosts()) {
            if (hasId(post, "themeIds", themeId)) {
                posts.add(post);
            }
        }
        return posts;
    }

    /** ThemeTopicDetailBean; 522012 for a theme that is not there. */
    private static JsonElement detail(Call c) {
        Store store = c.store();
        JsonObject theme = store.require("themes", c.pathInt("id"), 522012, "话题已删除");
        JsonObject data = pick(theme, "id", "name", "description", "background", "gameId", "clickCount");
        JsonObject game = store.find("games", num(theme, "gameId"));
        if (game != null) {
            data.add("game", pick(game, "gameName"));
        }
        data.addProperty("topicCount", postsOf(store, num(theme, "id")).size());
        data.addProperty("isFocus", hasId(store.find("users", c.userId()), "focusThemeIds", num(theme, "id")) ? 1 : 0);
        data.addProperty("isThemeGameAuthor", game != null && num(game, "authorId") == c.userId() ? 1 : 0);
        return data;
    }

    /** TopicListBean: the theme's posts; sort 1 most liked first, else newest first. */
    private static JsonElement posts(Call c) {
        List<JsonObject> posts = postsOf(c.store(), c.pathInt("id"));
        if (c.intParam("sort", 2) == 1) {
            posts.sort(Store.byLong("likeCount"));
        }
        return CommunityApi.postList(c, posts);
    }

    /** FocusTopicParam: value 1 follows the theme, any other value unfollows it. */
    private static JsonElement focus(Call c) {
        JsonObject user = c.user();
        int themeId = num(c.store().require("themes", c.pathInt("id"), 522012, "话题已删除"), "id");
        List<Integer> themeIds = ids(user, "focusThemeIds");
        themeIds.remove(Integer.valueOf(themeId));
        if (num(c.jsonObject(), "value") == 1) {
            themeIds.add(themeId);
        }
        Store.setIds(user, "focusThemeIds", themeIds);
        return null;
    }
}
