/*
 * Part of the stand-in for the app's server (see StubServer): the account SDK's own accounts
 * (/a13-sdk-api/...): SMS codes, sign-in by phone (code or password) and by a channel's union
 * account, binding a phone, a mailbox or a union account, and a new password. An SDK account is a
 * user of the data: its id is the user's "account", its session the user's "token"; "phone" and
 * "password" (md5) hold its phone account, "unions" its union accounts by login method. A sent
 * code is kept in "smsCodes" (and printed, as a phone would show it) and serves once.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

import static stubserver.Store.str;

final class AccountApi {
    static final String A = "/a13-sdk-api";
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(StubServer s) {
        s.route("POST", A + "/mobile/sms", AccountApi::sms);
        s.route("PUT", A + "/unionaccount/mobilebind", AccountApi::mobileBind);
        s.route("PUT", A + "/account/bind", AccountApi::accountBind);
        s.route("PUT", A + "/unionaccount/bind", AccountApi::unionBind);
        s.route("POST", A + "/account/mobile/password", AccountApi::password);
    }

    /** GetSmsParamBean: sends a code; smsType 1 signs in (a known phone), 2 binds (a free one), 3 changes. */
    private static JsonElement sms(Call c) {
        JsonObject request = c.jsonObject();
        String mobile = str(request, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiException(501003, "手机号格式不正确");
        }
        if (str(request, "validate").isEmpty()) {
            throw new ApiException(505003, "请先完成安全验证");
        }
        int type = Store.num(request, "smsType");
        JsonObject owner = byPhone(c, mobile);
        if (type == 1 && owner == null) {
            throw new ApiException(501003, "该手机号未注册");
        }
        if (type == 2 && owner != null) {
            throw new ApiException(501007, "该手机号已绑定其他账号");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("requestId", UUID.randomUUID().toString());
        sent.addProperty("mobile", mobile);
        sent.addProperty("smsType", type);
        sent.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        c.store().array("smsCodes").add(sent);
        System.out.println("stub server: SMS code " + str(sent, "code") + " to " + mobile);
        return Store.pick(sent, "requestId");
    }

    /** Takes the code sent to mobile under requestId (once), or code 501003. */
    private static void useCode(Call c, JsonObject request) {
        Iterator<JsonElement> it = c.store().array("smsCodes").iterator();
        while (it.hasNext()) {
            JsonObject sent = it.next().getAsJsonObject();
            if (str(sent, "requestId").equals(str(request, "requestId")) && str(sent, "mobile").equals(str(request, "mobile"))
                    && str(sent, "code").equals(str(request, "smsCode"))) {
                it.remove();
                return;
            }
        }
        throw new ApiException(501003, "验证码错误");
    }

    private static JsonObject byPhone(Call c, String mobile) {
        for (JsonObject user : c.store().all("users")) {
            if (!mobile.isEmpty() && str(user, "phone").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** The SDK account signed in as id + sessionId (BindAccountParam), or code 501003. */
    private static JsonObject session(Call c, JsonObject request) {
        JsonObject user = c.store().userByAccount(str(request, "id"));
        if (user == null || !str(user, "token").equals(str(request, "sessionId"))) {
            throw new ApiException(501003, "登录已失效，请重新登录");
        }
        return user;
    }

    /** LoginCallbackBean's data: the SDK account and its session. */
    private static JsonObject login(JsonObject user, String method) {
        JsonObject data = new JsonObject();
        data.addProperty("id", Integer.parseInt(str(user, "account")));
        data.addProperty("sessionId", str(user, "token"));
        data.addProperty("loginMethod", method);
        return data;
    }

    /**
     * The module's sign-in (StartApi's route hands it the requests with a loginMethod): MOBILE by
     * smsCode or by password (BindAccountParam), or a union account (ChannelLoginBean): one not yet
     * bound gets 501008 unless skipBinding, which makes it an account of its own.
     */
    static JsonElement signin(Call c) {
        JsonObject request = c.jsonObject();
        String method = str(request, "loginMethod");
        if (method.equals("MOBILE")) {
            JsonObject user = byPhone(c, str(request, "mobile"));
            if (request.has("smsCode")) {
                useCode(c, request);
            } else if (user != null && !str(user, "password").equals(str(request, "password"))) {
                user = null;
            }
            if (user == null) {
                throw new ApiException(501003, "账号或密码错误");
            }
            return login(user, method);
        }
        JsonObject user = byUnion(c, method, str(request, "sdkUid"));
        if (user == null && Store.num(request, "skipBinding") == 0) {
            throw new ApiException(501008, "请绑定易次元账号");
        }
        if (user == null) {
            user = new JsonObject();
            int id = c.store().nextId("users");
            user.addProperty("id", id);
            user.addProperty("account", String.valueOf(20000 + id));
            user.addProperty("token", UUID.randomUUID().toString());
            user.addProperty("userName", "玩家" + id);
            user.add("unions", new JsonObject());
            user.getAsJsonObject("unions").addProperty(method, str(request, "sdkUid"));
            c.store().array("users").add(user);
        }
        return login(user, method);
    }

    private static JsonObject byUnion(Call c, String method, String sdkUid) {
        for (JsonObject user : c.store().all("users")) {
            JsonObject unions = user.getAsJsonObject("unions");
            if (!sdkUid.isEmpty() && unions != null && str(unions, method).equals(sdkUid)) {
                return user;
            }
        }
        return null;
    }

    /** SetPasswordFragment: binds (or changes) the signed-in account's phone by its code, with a password. */
    private static JsonElement mobileBind(Call c) {
        JsonObject request = c.jsonObject();
        JsonObject user = session(c, request);
        JsonObject owner = byPhone(c, str(request, "mobile"));
        if (owner != null && owner != user) {
            throw new ApiException(501007, "该手机号已绑定其他账号");
        }
        useCode(c, request);
        user.addProperty("phone", str(request, "mobile"));
        user.addProperty("mobile", str(request, "mobile").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        user.addProperty("password", str(request, "password"));
        return null;
    }

    /** BindEmailFragment (NETEASE): binds the mailbox that the mail login took to the signed-in account. */
    private static JsonElement accountBind(Call c) {
        JsonObject request = c.jsonObject();
        JsonObject user = session(c, request);
        String mail = str(request, "ursUsername");
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiException(501003, "邮箱格式不正确");
        }
        user.addProperty("bindAccount", mail);
        return null;
    }

    /** BandPhoneFragment: binds the union account to the phone account with this password. */
    private static JsonElement unionBind(Call c) {
        JsonObject request = c.jsonObject();
        JsonObject user = byPhone(c, str(request, "mobile"));
        if (user == null || !str(user, "password").equals(str(request, "password"))) {
            throw new ApiException(501003, "账号或密码错误");
        }
        if (!user.has("unions")) {
            user.add("unions", new JsonObject());
        }
        user.getAsJsonObject("unions").addProperty(str(request, "loginMethod"), str(request, "sdkUid"));
        return null;
    }

    /** PhoneRegisterBean: a new password for the phone account by its code; answers the account's session. */
    private static JsonElement password(Call c) {
        JsonObject request = c.jsonObject();
        JsonObject user = byPhone(c, str(request, "mobile"));
        useCode(c, request);
        if (user == null) {
            throw new ApiException(501003, "该手机号未注册");
        }
        user.addProperty("password", str(request, "password"));
        JsonObject data = new JsonObject();
        data.addProperty("id", Integer.parseInt(str(user, "account")));
        data.addProperty("sessionId", str(user, "token"));
        return data;
    }
}
