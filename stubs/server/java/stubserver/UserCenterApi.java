/*
 * Part of the stand-in for the app's server (see StubServer): the user center's own screens (profile
 * edits, wallet and histories, collections, browsing history, badges).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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
        s.route("GET", P + "/charge/config", c -> c.store().array("chargeConfigs").deepCopy());
        s.route("GET", P + "/charge/method", c -> c.store().array("chargeMethods").deepCopy());
        s.route("GET", P + "/charge/order", c -> orders(c, "charge"));
        s.route("GET", P + "/pay/order", c -> orders(c, "pay"));
        s.route("GET", P + "/credit/order", c -> orders(c, "credit"));
        s.route("GET", P + "/credit/order/expire", c -> orders(c, "creditExpire"));
        s.route("GET", P + "/luck-bag/order/star-sand/charge", c -> orders(c, "starCharge"));
        s.route("GET", P + "/luck-bag/order/star-sand/consumption", c -> orders(c, "starSpend"));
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

    /**
     * The signed-in user's wallet orders of one kind (charge, pay, credit, creditExpire, starCharge,
     * starSpend), newest first, a page of them as CoinHistoryBean / StarHistoryBean: remark,
     * gameName, typeName, createTime and the amounts coin, credit, starSand.
     */
    private static JsonElement orders(Call c, String kind) {
        int userId = num(c.user(), "id");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : c.store().all("walletOrders")) {
            if (num(order, "userId") == userId && str(order, "kind").equals(kind)) {
                orders.add(order);
            }
        }
        orders.sort(Store.byLong("createTime"));
        JsonArray list = new JsonArray();
        for (JsonObject order : Store.page(orders, c)) {
            JsonObject row = Store.pick(order, "id", "remark", "typeName", "createTime", "coin", "credit", "starSand");
            row.addProperty("gameName", str(c.store().find("games", num(order, "gameId")), "gameName"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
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
