/*
 * Part of the stand-in for the app's server (see StubServer): the user center tab (the signed-in
 * user's info with wallet and counts, avatar frames).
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

final class UserApi {
    private static final String P = StartApi.P;

    private UserApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/user/info", UserApi::info);
        s.route("GET", P + "/user/avatar-attachment", UserApi::avatarAttachments);
    }

    /** The user's "wallet": coin, credit, nearExpireCredit, expireTime, starSand. */
    static JsonObject wallet(JsonObject user) {
        if (!user.has("wallet")) {
            user.add("wallet", new JsonObject());
        }
        return user.getAsJsonObject("wallet");
    }

    /** UserInfoBean: the signed-in user, with wallet and counts from the data. */
    private static JsonElement info(Call c) {
        Store store = c.store();
        JsonObject user = c.user();
        int id = num(user, "id");
        JsonObject data = pick(user, "id", "userName", "avatar", "avatarAttachmentId", "vip",
                "authorIntroduction", "mobile", "birthday", "gender", "canModifyName", "verificationInfo",
                "position1", "position2", "position3");
        JsonObject frame = store.find("avatarAttachments", num(user, "avatarAttachmentId"));
        data.addProperty("avatarAttachmentUrl", str(frame, "url"));
        data.addProperty("avatarAttachmentName", str(frame, "name"));
        JsonObject wallet = wallet(user);
        data.addProperty("coin", num(wallet, "coin"));
        data.addProperty("creditTotal", num(wallet, "credit"));
        data.addProperty("nearExpireCredit", num(wallet, "nearExpireCredit"));
        data.addProperty("expireTime", Store.lng(wallet, "expireTime"));
        data.addProperty("starSand", num(wallet, "starSand"));
        List<JsonObject> posts = store.postsBy(id);
        int likes = 0;
        for (JsonObject post : posts) {
            likes += num(post, "likeCount");
        }
        data.addProperty("likeCount", likes);
        data.addProperty("topicCount", posts.size());
        data.addProperty("followingCount", ids(user, "following").size());
        data.addProperty("followerCount", store.followerCount(id));
        data.addProperty("focusTopicThemeCount", ids(user, "focusThemeIds").size());
        JsonArray shares = new JsonArray();
        JsonElement types = store.object("config").get("creditShareTypes");
        if (types != null && types.isJsonArray()) {
            for (JsonElement type : types.getAsJsonArray()) {
                JsonObject share = new JsonObject();
                share.addProperty("type", type.getAsInt());
                share.addProperty("shared", hasId(user, "sharedToday", type.getAsInt()) ? 1 : 0);
                shares.add(share);
            }
        }
        data.add("todayCreditShareStatusList", shares);
        return data;
    }

    /**
     * AvatarEquipListBean: list = the frames the user owns (avatarAttachmentIds), allAist = every
     * frame; isEquipped marks the user's avatarAttachmentId.
     */
    private static JsonElement avatarAttachments(Call c) {
        return avatarAttachments(c, c.user());
    }

    static JsonElement avatarAttachments(Call c, JsonObject user) {
        List<JsonObject> owned = new ArrayList<>();
        JsonArray all = new JsonArray();
        for (JsonObject frame : c.store().all("avatarAttachments")) {
            JsonObject item = pick(frame, "id", "name", "source", "url");
            item.addProperty("isEquipped", num(frame, "id") == num(user, "avatarAttachmentId") ? 1 : 0);
            all.add(item);
            if (hasId(user, "avatarAttachmentIds", num(frame, "id"))) {
                owned.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.toArray(Store.page(owned, c)));
        data.add("allAist", all);
        return data;
    }
}
