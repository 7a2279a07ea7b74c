/*
 * Part of the stand-in for the app's server (see StubServer): what the app loads at its start
 * (app config with the navigation icons, version, url whitelist, push subscription) and the
 * session: sign-in on the account SDK and on the portal, sign-out.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;
import java.util.UUID;

import static stubserver.Store.num;
import static stubserver.Store.str;

final class StartApi {
    static final String P = "/avg-portal-api";

    private StartApi() {
    }

    static void register(StubServer s) {
        // ConfigAppBean; its data also holds tabBarIcon and homePageNaviIcon (AppNaviIconBean)
        s.route("GET", P + "/config/app", c -> config(c, "app"));
        s.route("GET", P + "/app/version", c -> config(c, "appVersion"));
        s.route("GET", P + "/link/whitelist", c -> config(c, "whitelist"));
        s.route("GET", P + "/card-box/card/star-sand/config", c -> config(c, "starSand"));
        s.route("POST", P + "/ngpush/subscribe", StartApi::subscribe);
        s.route("GET", P + "/ngpush/subscribe", StartApi::subscribe);
        s.route("DELETE", P + "/ngpush/subscribe", StartApi::unsubscribe);
        s.route("POST", "/a13-sdk-api/signin", StartApi::sdkSignin);
        s.route("GET", "/a13-sdk-api/account", StartApi::sdkAccount);
        s.route("POST", P + "/session/signin", StartApi::signin);
        s.route("POST", P + "/session/signout", StartApi::signout);
    }

    private static JsonElement config(Call c, String key) {
        JsonElement value = c.store().object("config").get(key);
        return value == null ? null : value.deepCopy();
    }

    /**
     * With a regid (SubscribeBean) it subscribes that push id for the signed-in user (or none);
     * PushInfoBean answers whether push is open (a GET, from the settings, only asks that).
     */
    private static JsonElement subscribe(Call c) {
        String regid = str(c.jsonObject(), "regid");
        if (regid.isEmpty()) {
            regid = c.param("regid", "");
        }
        if (!regid.isEmpty()) {
            JsonArray subscriptions = c.store().array("pushSubscriptions");
            JsonObject found = null;
            for (JsonElement e : subscriptions) {
                if (str(e.getAsJsonObject(), "regid").equals(regid)) {
                    found = e.getAsJsonObject();
                }
            }
            if (found == null) {
                found = new JsonObject();
                found.addProperty("regid", regid);
                subscriptions.add(found);
            }
            found.addProperty("userId", c.userId());
        }
        JsonObject data = new JsonObject();
        data.addProperty("isPushOpen", Store.bool(c.store().object("config"), "pushOpen"));
        return data;
    }

    /** Drops the subscription of the push id (SubscribeBean's regid) that the settings switch off. */
    private static JsonElement unsubscribe(Call c) {
        String regid = str(c.jsonObject(), "regid");
        Iterator<JsonElement> it = c.store().array("pushSubscriptions").iterator();
        while (it.hasNext()) {
            if (str(it.next().getAsJsonObject(), "regid").equals(regid)) {
                it.remove();
            }
        }
        return null;
    }

    /** The account with this SDK uid and token, or code 501003. */
    private static JsonObject account(Call c, String uid, String token) {
        JsonObject user = c.store().userByAccount(uid);
        if (user == null || !str(user, "token").equals(token)) {
            throw new ApiException(501003, "账号或登录凭证无效");
        }
        return user;
    }

    /**
     * The account SDK's sign-in (SigninRequest uid + token): LoginResult's uid, account, accessToken;
     * the account module's requests (with a loginMethod) are AccountApi's.
     */
    private static JsonElement sdkSignin(Call c) {
        JsonObject request = c.jsonObject();
        if (request.has("loginMethod")) {
            return AccountApi.signin(c);
        }
        JsonObject user = account(c, str(request, "uid"), str(request, "token"));
        JsonObject data = new JsonObject();
        data.addProperty("uid", Integer.parseInt(str(user, "account")));
        data.addProperty("account", str(user, "accountName"));
        data.addProperty("accessToken", str(user, "token"));
        return data;
    }

    /** AccountResponse: the account that the SDK account (id) is bound to (its mailbox, else its phone), and each. */
    private static JsonElement sdkAccount(Call c) {
        JsonObject user = c.store().userByAccount(c.param("id", ""));
        if (user == null) {
            throw new ApiException(501003, "账号不存在");
        }
        JsonObject data = new JsonObject();
        String bound = str(user, "bindAccount").isEmpty() ? str(user, "phone") : str(user, "bindAccount");
        data.addProperty("bindAccount", bound);
        data.addProperty("boundAccount", bound);
        data.addProperty("mail", str(user, "bindAccount"));
        data.addProperty("mobile", str(user, "phone"));
        return data;
    }

    /**
     * The portal sign-in, in either form the app sends: LoginParam (sdkUid + sdkSessionId) or
     * SessionSigninRequest (loginUid + accessToken); the stored login at start sends the session
     * of its last sign-in as sdkSessionId, which renews it. A banned account (field "forbid") gets code
     * 502106; otherwise the session and csrf cookies are set and SessionLoginBean's (and
     * SessionLoginResult's) data come back.
     */
    private static JsonElement signin(Call c) {
        JsonObject request = c.jsonObject();
        boolean sdkForm = request.has("sdkUid") || request.has("sdkSessionId");
        String uid = sdkForm ? str(request, "sdkUid") : str(request, "loginUid");
        String token = sdkForm ? str(request, "sdkSessionId") : str(request, "accessToken");
        JsonObject user = sdkForm ? c.sessionOwner(token) : null;
        if (user == null) {
            user = account(c, uid, token);
        }
        int id = num(user, "id");
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("userId", id);
        data.addProperty("userName", str(user, "userName"));
        JsonObject forbid = user.getAsJsonObject("forbid");
        if (forbid != null) {
            data.addProperty("forbidReason", str(forbid, "reason"));
            data.addProperty("time", Store.lng(forbid, "time"));
            throw new ApiException(502106, "账号已被封禁", data);
        }
        String session = UUID.randomUUID().toString();
        c.openSession(session, id);
        c.setCookie("session", session);
        c.setCookie("csrf", UUID.randomUUID().toString());
        data.addProperty("matrixAid", Store.lng(user, "matrixAid"));
        data.addProperty("hostId", num(user, "hostId"));
        data.add("sessionToken", new JsonPrimitive(session));
        if (request.has("pushId") || request.has("regid")) {
            user.addProperty("pushId", str(request, request.has("pushId") ? "pushId" : "regid"));
        }
        return data;
    }

    private static JsonElement signout(Call c) {
        c.closeSession();
        c.setCookie("session", "");
        c.setCookie("csrf", "");
        return null;
    }
}
