/*
 * Part of the stand-in for the app's server (see StubServer): a user's fans (the users whose
 * "following" holds them); following and unfollowing are PersonApi's.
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
        s.route("GET", P + "/user/followers", PeopleApi::followers);
        s.route("GET", P + "/user/followers/{userId}", PeopleApi::followers);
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
