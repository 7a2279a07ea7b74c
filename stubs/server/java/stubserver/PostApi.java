/*
 * Part of the stand-in for the app's server (see StubServer): one post (the app's "topic") with
 * its comments and replies, related posts and videos.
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
import static stubserver.Store.str;

final class PostApi {
    private static final String P = StartApi.P;

    private PostApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/topic/{id}", c -> detail(c, false));
        s.route("GET", P + "/topic/my-topic/{id}", c -> detail(c, true));
        s.route("GET", P + "/topic/{id}/comment/new", PostApi::comments);
        s.route("GET", P + "/topic/{id}/related", PostApi::related);
        s.route("GET", P + "/topic/video", PostApi::videos);
    }

    private static JsonObject livePost(Call c) {
        JsonObject post = c.store().find("posts", c.pathInt("id"));
        if (post == null || num(post, "isDelete") == 1) {
            throw new ApiException(522003, "动态已删除");
        }
        return post;
    }

    /** TopicDetailBean; my-topic only for the author's own post. */
    private static JsonElement detail(Call c, boolean own) {
        JsonObject post = livePost(c);
        if (own && num(post, "authorId") != num(c.user(), "id")) {
            throw new ApiException(522003, "动态已删除");
        }
        return c.store().post(post, c.userId());
    }

    /** TopicCommentBean: the post's comments, newest (sort 2) or most liked (1) first, each with its first childrenLimit replies. */
    private static JsonElement comments(Call c) {
        Store store = c.store();
        JsonObject post = livePost(c);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : store.all("topicComments")) {
            if (num(comment, "topicId") == num(post, "id") && num(comment, "parentId") == 0 && num(comment, "isDelete") == 0) {
                list.add(comment);
            }
        }
        list.sort(c.intParam("sort", 2) == 1 ? Store.byLong("likeCount") : Store.byLong("createTime"));
        int childrenLimit = c.intParam("childrenLimit", 5);
        JsonArray data = new JsonArray();
        for (JsonObject comment : Store.page(list, c)) {
            JsonObject item = store.topicComment(comment, c.userId());
            JsonArray children = item.getAsJsonArray("children");
            while (children.size() > childrenLimit) {
                children.remove(children.size() - 1);
            }
            data.add(item);
        }
        return data;
    }

    /** TopicListBean: other posts that share a theme with this one. */
    private static JsonElement related(Call c) {
        JsonObject post = livePost(c);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject other : c.store().livePosts()) {
            if (other != post) {
                for (int themeId : ids(other, "themeIds")) {
                    if (hasId(post, "themeIds", themeId) && !posts.contains(other)) {
                        posts.add(other);
                    }
                }
            }
        }
        return CommunityApi.postList(c, posts);
    }

    /** TopicListBean: the video posts that follow topicId in the video detail. */
    private static JsonElement videos(Call c) {
        int topicId = c.intParam("topicId", 0);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : c.store().livePosts()) {
            if (num(post, "type") == 3 && num(post, "id") != topicId) {
                posts.add(post);
            }
        }
        return CommunityApi.postList(c, posts);
    }
}
