/*
 * Part of the stand-in for the app's server (see StubServer): one post (the app's "topic") with
 * its comments and replies, related posts and videos; likes of posts and comments, collects,
 * comments and replies, and deleting one's own post or comment.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.bool;
import static stubserver.Store.hasId;
import static stubserver.Store.ids;
import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Serves one post with its comments, related posts and videos, and handles likes, favorites,
 * comments and deletions. livePost and liveComment look up the path's ids and treat a record that
 * is missing or has isDelete 1 as deleted; liveComment also requires the comment's topicId to
 * match the path id. Deleting sets isDelete to 1 and keeps the record. toggle changes an id list
 * and its count only when the requested state differs from the current one, and never lets the
 * count fall below 0. addComment puts parentId into pathVars so that liveComment checks the parent
 * comment; a reply goes to the author of replyId when that reply shares the parent, and otherwise
 * to the parent comment's author.
 */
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
        s.route("POST", P + "/topic/{id}/like", c -> like(c, livePost(c), "isLike"));
        s.route("PUT", P + "/topic/{id}/favorite", PostApi::favorite);
        s.route("POST", P + "/topic/{id}/comment/{commentId}/like", c -> like(c, liveComment(c), "isLike"));
        s.route("POST", P + "/topic/{id}/comment", PostApi::addComment);
        s.route("DELETE", P + "/topic/{id}", PostApi::deletePost);
        s.route("DELETE", P + "/topic/{id}/comment/{commentId}", PostApi::deleteComment);
    }

    private static JsonObject livePost(Call c) {
        JsonObject post = c.store().find("posts", c.pathInt("id"));
        if (post == null || num(post, "isDelete") == 1) {
            throw new ApiException(522003, "动态已删除");
        }
        return post;
    }

    private static JsonObject liveComment(Call c) {
        JsonObject comment = c.store().find("topicComments", c.pathInt("commentId"));
        if (comment == null || num(comment, "isDelete") == 1 || num(comment, "topicId") != c.pathInt("id")) {
            throw new ApiException(522004, "评论已删除");
        }
        return comment;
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

    /** Likes or unlikes target (a post or comment) for the signed-in user: likeUserIds and likeCount. */
    private static JsonElement like(Call c, JsonObject target, String key) {
        toggle(target, "likeUserIds", "likeCount", num(c.user(), "id"), bool(c.jsonObject(), key));
        return null;
    }

    private static JsonElement favorite(Call c) {
        JsonObject post = livePost(c);
        toggle(post, "favoriteUserIds", "favoriteCount", num(c.user(), "id"), bool(c.jsonObject(), "isFavorite"));
        return null;
    }

    private static void toggle(JsonObject target, String idsKey, String countKey, int userId, boolean on) {
        List<Integer> users = ids(target, idsKey);
        if (on != users.contains(userId)) {
            if (on) {
                users.add(userId);
            } else {
                users.remove(Integer.valueOf(userId));
            }
            Store.setIds(target, idsKey, users);
            target.addProperty(countKey, Math.max(0, num(target, countKey) + (on ? 1 : -1)));
        }
    }

    /**
     * A comment on the post (parentId 0), or a reply to comment parentId, to its author or, with
     * replyId, to the author of that reply; answers the new comment's id.
     */
    private static JsonElement addComment(Call c) {
        Store store = c.store();
        JsonObject user = c.user();
        JsonObject post = livePost(c);
        JsonObject body = c.jsonObject();
        String content = str(body, "content").trim();
        if (content.isEmpty()) {
            throw new ApiException(400001, "输入为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", store.nextId("topicComments"));
        comment.addProperty("topicId", num(post, "id"));
        comment.addProperty("authorId", num(user, "id"));
        int parentId = num(body, "parentId");
        comment.addProperty("parentId", parentId);
        if (parentId > 0) {
            c.pathVars.put("commentId", String.valueOf(parentId));
            JsonObject replied = liveComment(c);
            JsonObject reply = store.find("topicComments", num(body, "replyId"));
            comment.addProperty("replyUserId", num(reply != null && num(reply, "parentId") == parentId ? reply : replied, "authorId"));
        }
        comment.addProperty("content", content);
        comment.addProperty("createTime", System.currentTimeMillis());
        comment.addProperty("likeCount", 0);
        store.array("topicComments").add(comment);
        JsonObject data = new JsonObject();
        data.addProperty("id", num(comment, "id"));
        return data;
    }

    private static JsonElement deletePost(Call c) {
        JsonObject post = livePost(c);
        if (num(post, "authorId") != num(c.user(), "id")) {
            throw new ApiException(522005, "无权删除");
        }
        post.addProperty("isDelete", 1);
        return null;
    }

    /** The comment's author or the post's author may delete it. */
    private static JsonElement deleteComment(Call c) {
        JsonObject comment = liveComment(c);
        int userId = num(c.user(), "id");
        if (num(comment, "authorId") != userId && num(livePost(c), "authorId") != userId) {
            throw new ApiException(522005, "无权删除");
        }
        comment.addProperty("isDelete", 1);
        return null;
    }
}
