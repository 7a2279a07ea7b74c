/*
 * Part of the stand-in for the app's server (see StubServer): the user center's own screens (profile
 * edits, wallet and histories, collections, browsing history, badges).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.Store.num;
import static stubserver.Store.str;

final class UserCenterApi {
    private static final String P = StartApi.P;

    private UserCenterApi() {
    }

    static void register(StubServer s) {
        s.route("POST", P + "/user/info", UserCenterApi::editInfo);
        s.route("GET", P + "/feedback/category", c -> c.store().array("feedbackCategories").deepCopy());
        s.route("POST", P + "/feedback/problem", UserCenterApi::feedback);
    }

    /**
     * Constant.EditUserBean: the whole profile (name, introduction, avatar, birthday, gender). A
     * name without a letter or CJK character is refused (500004); a new name only while
     * canModifyName.
     */
    private static JsonElement editInfo(Call c) {
        JsonObject user = c.user();
        JsonObject edit = c.jsonObject();
        String name = str(edit, "userName");
        if (!name.codePoints().anyMatch(Character::isLetter)) {
            throw new ApiException(500004, "用户名不合法");
        }
        if (!name.equals(str(user, "userName")) && num(user, "canModifyName") == 0) {
            throw new ApiException(500005, "昵称暂不可修改");
        }
        user.addProperty("userName", name);
        for (String key : new String[]{"authorIntroduction", "avatar"}) {
            if (edit.has(key)) {
                user.add(key, edit.get(key));
            }
        }
        user.addProperty("gender", num(edit, "gender"));
        user.addProperty("birthday", Store.lng(edit, "birthday"));
        return null;
    }

    /** A feedback (categoryId, content, contact), kept with the sender's id; empty content is refused. */
    private static JsonElement feedback(Call c) {
        JsonObject feedback = Store.pick(c.jsonObject(), "categoryId", "content", "contact");
        if (str(feedback, "content").trim().isEmpty()) {
            throw new ApiException(400001, "请填写反馈内容");
        }
        feedback.addProperty("id", c.store().nextId("feedbacks"));
        feedback.addProperty("userId", c.userId());
        c.store().array("feedbacks").add(feedback);
        return null;
    }
}
