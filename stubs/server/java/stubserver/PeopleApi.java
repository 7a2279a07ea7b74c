/*
 * Part of the stand-in for the app's server (see StubServer): following and unfollowing a user, and
 * a user's fans (the users whose "following" holds them).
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

final class PeopleApi {
    private static final String P = StartApi.P;

    private PeopleApi() {
    }

    static void register(StubServer s) {
        s.route("POST", P + "/user/focus", c -> focus(c, true));
        s.route("DELETE", P + "/user/focus", c -> focus(c, false));
        s.route("GET", P + "/user/followers", PeopleApi::followers);
        s.route("GET", P + "/user/followers/{userId}", PeopleApi::followers);
    }

    /** Foucs: targetUserId, followed (POST) or unfollowed (DELETE) by the signed-in user. */
    private static JsonElement focus(Call c, boolean follow) {
        JsonObject user = c.user();
        int target = num(c.store().require("users", num(c.jsonObject(), "targetUserId"), 502003, "用户不存在"), "id");
        if (target == num(user, "id")) {
            throw new ApiException(400001, "不能关注自己");
        }
        List<Integer> following = ids(user, "following");
        following.remove(Integer.valueOf(target));
        if (follow) {
            following.add(target);
        }
        Store.setIds(user, "following", following);
        return null;
    }

    /** FanListBean: the fans of user userId (else of the signed-in user). */
    private static JsonElement followers(Call c) {
        Store store = c.store();
        JsonObject owner = c.pathVar("userId") == null ? c.user()
                : store.require("users", c.pathInt("userId"), 502003, "用户不存在");
        List<JsonObject> fans = new ArrayList<>();
        for (JsonObject user : store.all("users")) {
            if (hasId(user, "following", num(owner, "id"))) {
                fans.add(user);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject fan : Store.page(fans, c)) {
            JsonObject item = pick(fan, "avatar", "userName", "vip");
            item.addProperty("userId", num(fan, "id"));
            item.addProperty("avatarAttachmentUrl", store.avatarAttachmentUrl(fan));
            item.addProperty("isUserFocus", store.follows(c.userId(), num(fan, "id")) ? 1 : 0);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }
}
