/*
 * Part of the stand-in for the app's server (see StubServer): the message tab. A message of the
 * data ("messages") goes to userId, sits in a box (topicReply, gameReply, at, like, follow,
 * platform, match) and names what it is about by id (fromUserId, topicId, gameId, targetId,
 * parentId: comments, game comments for message types 1x, topic comments for 2x); the answers
 * fill in names and contents from the data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.hasId;
import static stubserver.Store.lng;
import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

final class MessageApi {
    private static final String P = StartApi.P;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private MessageApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/message/count", MessageApi::count);
        s.route("GET", P + "/message/reply/topic", c -> list(c, "topicReply"));
        s.route("GET", P + "/message/reply/game", c -> list(c, "gameReply"));
        s.route("GET", P + "/message/at", c -> list(c, "at"));
        s.route("GET", P + "/message/like", c -> list(c, "like"));
        s.route("GET", P + "/match", MessageApi::matches);
        s.route("POST", P + "/message/reply/topic/read", c -> read(c, "topicReply"));
        s.route("POST", P + "/message/reply/game/read", c -> read(c, "gameReply"));
        s.route("POST", P + "/message/reply/read", c -> read(c, "topicReply", "gameReply"));
        s.route("POST", P + "/message/at/read", c -> read(c, "at"));
        s.route("POST", P + "/message/like/read", c -> read(c, "like"));
        s.route("POST", P + "/message/platform/read", c -> read(c, "platform"));
        s.route("POST", P + "/message/read/match", c -> read(c, "match"));
    }

    private static List<JsonObject> box(Call c, String box) {
        int userId = num(c.user(), "id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject message : c.store().all("messages")) {
            if (num(message, "userId") == userId && str(message, "box").equals(box)) {
                list.add(message);
            }
        }
        list.sort(Store.byLong("createTime"));
        return list;
    }

    private static int unread(List<JsonObject> messages) {
        int count = 0;
        for (JsonObject message : messages) {
            count += num(message, "isRead") == 0 ? 1 : 0;
        }
        return count;
    }

    private static long latest(List<JsonObject> messages) {
        return messages.isEmpty() ? 0 : lng(messages.get(0), "createTime");
    }

    /** MessageCountBean: the signed-in user's unread messages per box, and the latest times. */
    private static JsonElement count(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("topicMsgCount", unread(box(c, "topicReply")));
        data.addProperty("gameMsgCount", unread(box(c, "gameReply")));
        data.addProperty("atCount", unread(box(c, "at")));
        data.addProperty("likeCount", unread(box(c, "like")));
        data.addProperty("followerCount", unread(box(c, "follow")));
        data.addProperty("activityCount", unread(box(c, "match")));
        data.addProperty("appPosition1MsgCount", unread(box(c, "platform")));
        data.addProperty("latestTopicMsgTime", latest(box(c, "topicReply")));
        data.addProperty("latestGameMsgTime", latest(box(c, "gameReply")));
        data.addProperty("latestLikeMsgTime", latest(box(c, "like")));
        data.addProperty("latestFocusMsgTime", latest(box(c, "follow")));
        return data;
    }

    /** MessageDataBean / LikeMessageBean: the page of the box, latest first. */
    private static JsonElement list(Call c, String box) {
        JsonArray data = new JsonArray();
        for (JsonObject message : Store.page(box(c, box), c)) {
            data.add(message(c.store(), message, num(c.user(), "id")));
        }
        return data;
    }

    private static JsonObject message(Store store, JsonObject message, int userId) {
        JsonObject result = pick(message, "isRead", "messageType", "targetId", "parentId", "topicId",
                "gameId", "createTime");
        JsonObject from = store.find("users", num(message, "fromUserId"));
        result.addProperty("fromUserId", num(message, "fromUserId"));
        result.addProperty("fromUserName", str(from, "userName"));
        result.addProperty("fromUserAvatar", str(from, "avatar"));
        result.addProperty("fromUserAvatarAttachmentUrl", store.avatarAttachmentUrl(from));
        result.addProperty("fromUserVip", num(from, "vip"));
        JsonObject post = store.find("posts", num(message, "topicId"));
        if (post != null) {
            result.addProperty("topicType", num(post, "type"));
            result.addProperty("topicName", str(post, "title"));
            result.addProperty("topicContent", str(post, "contentAbstract"));
            result.add("topicImageInfo", Store.text(post, "imageInfo"));
            result.add("topicVideoInfo", Store.text(post, "videoInfo"));
            result.addProperty("isTopicDeleted", num(post, "isDelete"));
        }
        result.addProperty("gameName", str(store.find("games", num(message, "gameId")), "gameName"));
        String comments = num(message, "messageType") / 10 == 1 ? "gameComments" : "topicComments";
        JsonObject target = live(store.find(comments, num(message, "targetId")));
        JsonObject parent = live(store.find(comments, num(message, "parentId")));
        result.addProperty("targetContent", str(target, "content"));
        result.add("targetCards", store.cards(target));
        result.addProperty("targetLikeCount", num(target, "likeCount"));
        result.addProperty("targetIsLike", hasId(target, "likeUserIds", userId) ? 1 : 0);
        result.addProperty("targetReplyName", store.userName(num(target, "replyUserId")));
        result.addProperty("parentContent", str(parent, "content"));
        result.add("parentCards", store.cards(parent));
        return result;
    }

    private static JsonObject live(JsonObject comment) {
        return comment == null || num(comment, "isDelete") == 1 ? null : comment;
    }

    /**
     * MatchDataBean: the matches whose status is in the status list (all without one), with the
     * days left until their closingTime.
     */
    private static JsonElement matches(Call c) {
        List<String> statuses = HomeApi.csv(c.param("status", ""));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject match : c.store().all("matches")) {
            if (statuses.isEmpty() || statuses.contains(String.valueOf(num(match, "status")))) {
                matches.add(match);
            }
        }
        matches.sort(Store.byLong("endTime"));
        JsonArray data = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject match : Store.page(matches, c)) {
            JsonObject item = pick(match, "photoUrl", "matchName", "type", "status", "endTime", "closingTime", "url");
            item.addProperty("closingDays", (int) Math.max(0, (lng(match, "closingTime") - now + DAY - 1) / DAY));
            data.add(item);
        }
        return data;
    }

    private static JsonElement read(Call c, String... boxes) {
        for (String box : boxes) {
            for (JsonObject message : box(c, box)) {
                message.addProperty("isRead", 1);
            }
        }
        return null;
    }
}
