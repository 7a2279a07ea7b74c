/*
 * Part of the stand-in for the app's server (see StubServer): a user's person page (the user's
 * space: info and counts) and following or unfollowing a user.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Store.ids;
import static stubserver.Store.num;
import static stubserver.Store.pick;

final class PersonApi {
    private static final String P = StartApi.P;

    private PersonApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/space/{userId}", PersonApi::space);
        s.route("POST", P + "/user/focus", c -> focus(c, true));
        s.route("DELETE", P + "/user/focus", c -> focus(c, false));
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
        data.addProperty("cardSize", ids(user, "cardIds").size());
        data.addProperty("gameRoleCardSize", ids(user, "roleCardIds").size());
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
}
