/*
 * Part of the stand-in for the app's server (see StubServer): a game's page (detail, brief, card
 * boxes, the user's score, its posts), liking and collecting a game, and the game's comments
 * (latest, excellent, bulletins; write, like, reply, delete).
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

final class GameApi {
    private static final String P = StartApi.P;

    private GameApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/game/{id}", GameApi::detail);
        s.route("GET", P + "/game/brief", GameApi::brief);
        s.route("GET", P + "/game/{id}/card-box", GameApi::cardBoxes);
        s.route("GET", P + "/game/score/{id}", GameApi::userScore);
        s.route("PUT", P + "/game/score/{id}/{score}", GameApi::rate);
        s.route("GET", P + "/topic/game/{id}/topics", GameApi::posts);
        s.route("POST", P + "/game/{id}/like", c -> toggle(c, "likeUserIds", "isLike"));
        s.route("PUT", P + "/game/{id}/favorite", c -> toggle(c, "favoriteUserIds", "isFavorite"));
        s.route("GET", P + "/game/{id}/comment/all/new", c -> comments(c, "new"));
        s.route("GET", P + "/game/{id}/comment/excellent", c -> comments(c, "excellent"));
        s.route("GET", P + "/game/{id}/comment/bulletin-board", c -> comments(c, "bulletin"));
        s.route("POST", P + "/game/{id}/comment", GameApi::addComment);
        s.route("POST", P + "/game/{id}/comment/{commentId}/like", GameApi::likeComment);
        s.route("POST", P + "/game/{id}/comment/{commentId}/reply", GameApi::reply);
    }

    static JsonObject game(Call c) {
        return c.store().require("games", c.pathInt("id"), 400404, "作品不存在");
    }

    /** The game's live comments (not replies) of the kind: new (not bulletins), excellent, bulletin. */
    static List<JsonObject> topComments(Store store, int gameId, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : store.all("gameComments")) {
            if (num(comment, "gameId") != gameId || num(comment, "parentId") != 0 || num(comment, "isDelete") == 1) {
                continue;
            }
            boolean bulletin = num(comment, "isBulletin") == 1;
            if (kind.equals("bulletin") ? bulletin : kind.equals("new") ? !bulletin : num(comment, "isExcellent") == 1) {
                list.add(comment);
            }
        }
        list.sort(Store.byLong("createTime"));
        return list;
    }

    /** GameDetailBean.DataBean: the game, its counts and the viewer's like and collect. */
    static JsonElement detail(Call c) {
        Store store = c.store();
        JsonObject game = game(c);
        int id = num(game, "id");
        int viewerId = c.userId();
        JsonObject data = pick(game, "id", "gameName", "cover", "description", "score", "isFinish",
                "currentStatusName", "authorId", "studioName", "themeName", "recommendReasonName", "payModeName",
                "licenseNumber", "sarftVersion", "popularity", "previewPictures", "previewVideos", "categories",
                "matchName", "matchId");
        data.addProperty("tags", Store.tags(game));
        data.addProperty("wordCount", Store.lng(game, "length"));
        data.addProperty("onlineTime", Store.lng(game, "lastOnlineTime"));
        data.add("versionList", game.has("versions") ? game.get("versions").deepCopy() : new JsonArray());
        data.addProperty("isLike", hasId(game, "likeUserIds", viewerId));
        data.addProperty("isFavorite", hasId(game, "favoriteUserIds", viewerId));
        data.addProperty("revisedLikeCount", num(game, "likeCount") + ids(game, "likeUserIds").size());
        data.addProperty("revisedFavoriteCount", num(game, "favoriteCount") + ids(game, "favoriteUserIds").size());
        data.addProperty("commentCount", topComments(store, id, "new").size());
        data.addProperty("nonBulletinCommentCount", topComments(store, id, "new").size());
        data.addProperty("excellentCommentCount", topComments(store, id, "excellent").size());
        data.addProperty("bulletinCommentCount", topComments(store, id, "bulletin").size());
        int topics = 0;
        for (JsonObject post : store.livePosts()) {
            topics += num(post, "gameId") == id ? 1 : 0;
        }
        data.addProperty("topicCount", topics);
        data.addProperty("cardBoxCount", boxesOf(store, id).size());
        JsonObject studio = store.find("studios", num(game, "studioId"));
        if (studio != null) {
            data.addProperty("studioId", num(studio, "id"));
            data.addProperty("studioLogo", Store.str(studio, "logo"));
            data.addProperty("studioDescription", Store.str(studio, "description"));
            data.addProperty("isStudioFocus", hasId(studio, "followerIds", viewerId) ? 1 : 0);
        }
        JsonArray roles = new JsonArray();
        for (JsonObject role : store.all("roles")) {
            if (num(role, "gameId") == id) {
                roles.add(pick(role, "id", "roleName", "painting", "decoration", "description", "audio", "sugar", "likeCount"));
            }
        }
        data.add("leadingRoleList", roles);
        for (JsonObject theme : store.all("themes")) {
            if (num(theme, "gameId") == id) {
                data.addProperty("themeId", num(theme, "id"));
                data.addProperty("topicThemeId", num(theme, "id"));
            }
        }
        return data;
    }

    /** BriefBean: the games of gameId (a comma list) with their latest version and size. */
    private static JsonElement brief(Call c) {
        JsonArray data = new JsonArray();
        for (String id : HomeApi.csv(c.param("gameId", ""))) {
            JsonObject game = c.store().find("games", Integer.parseInt(id));
            if (game != null) {
                data.add(pick(game, "id", "gameName", "cover", "latestVersionId", "size", "orientationMode"));
            }
        }
        return data;
    }

    private static List<JsonObject> boxesOf(Store store, int gameId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject box : store.all("cardBoxes")) {
            if (num(box, "gameId") == gameId) {
                list.add(box);
            }
        }
        return list;
    }

    /** GameBoxBean: the game's card boxes, each with its cards. */
    private static JsonElement cardBoxes(Call c) {
        Store store = c.store();
        JsonArray boxes = new JsonArray();
        for (JsonObject box : boxesOf(store, num(game(c), "id"))) {
            JsonObject item = pick(box, "id", "name", "cover");
            JsonArray cards = new JsonArray();
            for (JsonObject card : store.all("cards")) {
                if (num(card, "gameCardBoxId") == num(box, "id")) {
                    cards.add(card.deepCopy());
                }
            }
            item.addProperty("cardCount", cards.size());
            item.add("cards", cards);
            boxes.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("boxes", boxes);
        return data;
    }

    /** UserGameScoreBean: the signed-in user's score of the game (0: none). */
    private static JsonElement userScore(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("score", num(game(c).getAsJsonObject("userScores"), String.valueOf(num(c.user(), "id"))));
        return data;
    }

    /** Rates the game 1 to 5 for the signed-in user (the game's userScores). */
    private static JsonElement rate(Call c) {
        JsonObject game = game(c);
        int score = c.pathInt("score");
        if (score < 1 || score > 5) {
            throw new ApiException(400001, "请先评分");
        }
        if (!game.has("userScores")) {
            game.add("userScores", new JsonObject());
        }
        game.getAsJsonObject("userScores").addProperty(String.valueOf(num(c.user(), "id")), score);
        return null;
    }

    /** TopicListBean: the live posts about the game, latest first. */
    private static JsonElement posts(Call c) {
        int id = num(game(c), "id");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : c.store().livePosts()) {
            if (num(post, "gameId") == id) {
                posts.add(post);
            }
        }
        return CommunityApi.postList(c, posts);
    }

    /** Adds the signed-in user to (flag true) or takes them from the game's list of ids. */
    private static JsonElement toggle(Call c, String key, String flag) {
        JsonObject user = c.user();
        JsonObject game = game(c);
        List<Integer> list = ids(game, key);
        list.remove(Integer.valueOf(num(user, "id")));
        if (Store.bool(c.jsonObject(), flag)) {
            list.add(num(user, "id"));
        }
        Store.setIds(game, key, list);
        return null;
    }

    /** GameCommentBean: a page of the game's comments of the kind, each with replyLimit replies. */
    private static JsonElement comments(Call c, String kind) {
        Store store = c.store();
        int replyLimit = c.intParam("replyLimit", Integer.MAX_VALUE);
        JsonArray data = new JsonArray();
        for (JsonObject comment : Store.page(topComments(store, num(game(c), "id"), kind), c)) {
            JsonObject item = store.gameComment(comment, c.userId());
            JsonArray replies = item.getAsJsonArray("replyList");
            while (replies.size() > replyLimit) {
                replies.remove(replies.size() - 1);
            }
            data.add(item);
        }
        return data;
    }

    private static JsonObject comment(Call c) {
        JsonObject comment = c.store().find("gameComments", c.pathInt("commentId"));
        if (comment == null || num(comment, "isDelete") == 1 || num(comment, "gameId") != num(game(c), "id")) {
            throw new ApiException(522004, "评论不存在");
        }
        return comment;
    }

    /** Content from the body: 522001 when empty. */
    private static String content(Call c) {
        String content = str(c.jsonObject(), "content").trim();
        if (content.isEmpty()) {
            throw new ApiException(522001, "内容不能为空");
        }
        return content;
    }

    private static JsonObject newComment(Call c, int authorId, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", c.store().nextId("gameComments"));
        comment.addProperty("gameId", num(game(c), "id"));
        comment.addProperty("authorId", authorId);
        comment.addProperty("content", content);
        comment.addProperty("createTime", System.currentTimeMillis());
        comment.addProperty("likeCount", 0);
        return comment;
    }

    /** Body {content, score?}: a new comment of the signed-in user; AddCommentBean {id}. */
    private static JsonElement addComment(Call c) {
        JsonObject user = c.user();
        JsonObject comment = newComment(c, num(user, "id"), content(c));
        comment.addProperty("parentId", 0);
        comment.addProperty("score", num(c.jsonObject(), "score"));
        c.store().array("gameComments").add(comment);
        return pick(comment, "id");
    }

    /** Body {isLike}: the signed-in user likes a comment (the count follows). */
    private static JsonElement likeComment(Call c) {
        JsonObject user = c.user();
        JsonObject comment = comment(c);
        List<Integer> likes = ids(comment, "likeUserIds");
        boolean liked = likes.remove(Integer.valueOf(num(user, "id")));
        boolean like = Store.bool(c.jsonObject(), "isLike");
        if (like) {
            likes.add(num(user, "id"));
        }
        Store.setIds(comment, "likeUserIds", likes);
        comment.addProperty("likeCount", num(comment, "likeCount") + (like ? 1 : 0) - (liked ? 1 : 0));
        return null;
    }

    /**
     * Body {content, replyId?}: the signed-in user replies to a comment, or to its reply replyId.
     */
    private static JsonElement reply(Call c) {
        JsonObject user = c.user();
        JsonObject comment = comment(c);
        JsonObject target = comment;
        int replyId = num(c.jsonObject(), "replyId");
        if (replyId > 0) {
            target = c.store().find("gameComments", replyId);
            if (target == null || num(target, "parentId") != num(comment, "id")) {
                throw new ApiException(522004, "回复不存在");
            }
        }
        JsonObject reply = newComment(c, num(user, "id"), content(c));
        reply.addProperty("parentId", num(comment, "id"));
        reply.addProperty("replyUserId", num(target, "authorId"));
        c.store().array("gameComments").add(reply);
        return null;
    }
}
