/*
 * Part of the stand-in for the app's server (see StubServer): the community tab (post feeds by
 * navigation tab, VIP authors and followed users, hot and followed themes, users to follow) and
 * single comments.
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

final class CommunityApi {
    private static final String P = StartApi.P;

    private CommunityApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/topic/index", c -> postList(c, c.store().livePosts()));
        s.route("GET", P + "/topic/navigation", CommunityApi::navigation);
        s.route("GET", P + "/topic/navigation/{id}", CommunityApi::navigationPosts);
        s.route("GET", P + "/topic/vips", CommunityApi::vipPosts);
        s.route("GET", P + "/topic/focused-user", CommunityApi::followedPosts);
        s.route("GET", P + "/topic/theme/hot/config", CommunityApi::hotThemes);
        s.route("GET", P + "/topic/theme/focus/user/{userId}", CommunityApi::followedThemes);
        s.route("GET", P + "/user/focus/recommend", CommunityApi::usersToFollow);
        s.route("GET", P + "/space/{userId}/following", CommunityApi::following);
        s.route("GET", P + "/topic/comment/{id}", CommunityApi::topicComment);
        s.route("GET", P + "/game/comment/{id}", CommunityApi::gameComment);
    }

    /** TopicListBean: the page of posts, each as TopicDetailBean.DataBean. */
    static JsonElement postList(Call c, List<JsonObject> posts) {
        JsonObject data = new JsonObject();
        data.add("list", c.store().posts(Store.page(posts, c), c.userId()));
        return data;
    }

    /** CommunityNavigationBean: the community tabs (id, name, style). */
    private static JsonElement navigation(Call c) {
        JsonArray data = new JsonArray();
        for (JsonObject tab : c.store().all("navigation")) {
            data.add(pick(tab, "id", "name", "style"));
        }
        return data;
    }

    /** Posts in a theme of the navigation tab (the themes' navigationId). */
    private static JsonElement navigationPosts(Call c) {
        Store store = c.store();
        int tabId = c.pathInt("id");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.livePosts()) {
            for (int themeId : ids(post, "themeIds")) {
                if (num(store.find("themes", themeId), "navigationId") == tabId && !posts.contains(post)) {
                    posts.add(post);
                }
            }
        }
        return postList(c, posts);
    }

    private static JsonElement vipPosts(Call c) {
        Store store = c.store();
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.livePosts()) {
            if (num(store.find("users", num(post, "authorId")), "vip") > 0) {
                posts.add(post);
            }
        }
        return postList(c, posts);
    }

    /** Posts of the users that the signed-in user follows. */
    private static JsonElement followedPosts(Call c) {
        JsonObject user = c.user();
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : c.store().livePosts()) {
            if (hasId(user, "following", num(post, "authorId"))) {
                posts.add(post);
            }
        }
        return postList(c, posts);
    }

    /** HotTopicBean: the themes marked hot, most clicked first, under config.hotThemeTitle. */
    private static JsonElement hotThemes(Call c) {
        Store store = c.store();
        List<JsonObject> themes = new ArrayList<>();
        for (JsonObject theme : store.all("themes")) {
            if (Store.bool(theme, "hot")) {
                themes.add(theme);
            }
        }
        themes.sort(Store.byLong("clickCount"));
        JsonArray list = new JsonArray();
        for (JsonObject theme : Store.page(themes, c)) {
            list.add(pick(theme, "id", "name"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", str(store.object("config"), "hotThemeTitle"));
        data.add("themes", list);
        return data;
    }

    /** CollectTopicThemeBean: the themes that user userId (else the signed-in user) follows (focusThemeIds). */
    static JsonElement followedThemes(Call c) {
        Store store = c.store();
        JsonObject owner = c.pathVar("userId") == null ? c.user() : store.require("users", c.pathInt("userId"), 502003, "用户不存在");
        JsonObject viewer = store.find("users", c.userId());
        List<JsonObject> themes = new ArrayList<>();
        for (int themeId : ids(owner, "focusThemeIds")) {
            JsonObject theme = store.find("themes", themeId);
            if (theme != null) {
                themes.add(theme);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject theme : Store.page(themes, c)) {
            JsonObject item = pick(theme, "id", "name", "background");
            item.addProperty("isFocus", hasId(viewer, "focusThemeIds", num(theme, "id")) ? 1 : 0);
            int count = 0;
            for (JsonObject post : store.livePosts()) {
                count += hasId(post, "themeIds", num(theme, "id")) ? 1 : 0;
            }
            item.addProperty("newTopicCount", count);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("totalSize", themes.size());
        return data;
    }

    /**
     * FoucsRecomUserBean: users that the viewer does not follow (not the viewer), VIPs first, then
     * by followers; with showTopic=1 each with its latest three posts.
     */
    private static JsonElement usersToFollow(Call c) {
        Store store = c.store();
        int viewerId = c.userId();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : store.all("users")) {
            int id = num(user, "id");
            if (id != viewerId && !store.follows(viewerId, id) && !user.has("forbid")) {
                users.add(user);
            }
        }
        users.sort((a, b) -> num(a, "vip") != num(b, "vip") ? num(b, "vip") - num(a, "vip")
                : store.followerCount(num(b, "id")) - store.followerCount(num(a, "id")));
        boolean withPosts = c.intParam("showTopic", 0) == 1;
        JsonArray list = new JsonArray();
        for (JsonObject user : Store.page(users, c)) {
            int id = num(user, "id");
            JsonObject item = pick(user, "id", "userName", "avatar", "vip", "authorIntroduction");
            item.addProperty("avatarAttachmentUrl", store.avatarAttachmentUrl(user));
            item.addProperty("followerCount", store.followerCount(id));
            List<JsonObject> posts = store.postsBy(id);
            item.addProperty("topicCount", posts.size());
            item.addProperty("isFocus", 0);
            if (withPosts) {
                JsonArray topics = new JsonArray();
                for (JsonObject post : posts.subList(0, Math.min(3, posts.size()))) {
                    JsonObject topic = pick(post, "id", "title", "contentAbstract");
                    topic.add("imageInfo", Store.text(post, "imageInfo"));
                    topic.add("videoInfo", Store.text(post, "videoInfo"));
                    topics.add(topic);
                }
                item.add("topics", topics);
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** FoucsUserListBean: the users that userId follows. */
    private static JsonElement following(Call c) {
        Store store = c.store();
        JsonObject owner = store.require("users", c.pathInt("userId"), 502003, "用户不存在");
        List<JsonObject> users = new ArrayList<>();
        for (int id : ids(owner, "following")) {
            JsonObject user = store.find("users", id);
            if (user != null) {
                users.add(user);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject user : Store.page(users, c)) {
            int id = num(user, "id");
            JsonObject item = new JsonObject();
            item.addProperty("targetUserId", id);
            item.addProperty("targetUserName", str(user, "userName"));
            item.addProperty("targetAvatar", str(user, "avatar"));
            item.addProperty("targetAvatarAttachmentUrl", store.avatarAttachmentUrl(user));
            item.addProperty("targetFollowerCount", store.followerCount(id));
            item.addProperty("targetTopicCount", store.postsBy(id).size());
            item.addProperty("targetVip", num(user, "vip"));
            item.addProperty("isTargetUserFocus", store.follows(c.userId(), id) ? 1 : 0);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** TopicCommentOne: one topic comment; a deleted one answers no data. */
    private static JsonElement topicComment(Call c) {
        JsonObject comment = c.store().find("topicComments", c.pathInt("id"));
        return comment == null || num(comment, "isDelete") == 1 ? null
                : c.store().topicComment(comment, c.userId());
    }

    /** GameCommentOne: one game comment; a deleted one answers no data. */
    private static JsonElement gameComment(Call c) {
        JsonObject comment = c.store().find("gameComments", c.pathInt("id"));
        return comment == null || num(comment, "isDelete") == 1 ? null
                : c.store().gameComment(comment, c.userId());
    }
}
