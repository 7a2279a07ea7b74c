/*
 * Part of the stand-in for the app's server (see StubServer): publishing. The ban check, themes to
 * pick or create, games by name for a post's tag, the file service (an upload token per file, the multipart upload answering the
 * stored file's url as plain text, release of a file), new posts and the signed-in user's posts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.num;
import static stubserver.Store.str;

final class PublishApi {
    private static final String P = StartApi.P;
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    private PublishApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/topic/banned/me", PublishApi::banned);
        s.route("GET", P + "/topic/theme/recommend", PublishApi::recommendThemes);
        s.route("POST", P + "/topic/theme", PublishApi::createTheme);
        s.route("GET", P + "/filepicker/token", PublishApi::uploadToken);
        s.route("POST", P + "/filepicker/upload", PublishApi::upload);
        s.route("DELETE", P + "/filepicker/file/{type}", PublishApi::releaseFile);
        s.route("POST", P + "/topic", PublishApi::publish);
        s.route("GET", P + "/topic/release", PublishApi::released);
        s.route("GET", P + "/search/game/association", PublishApi::gameNames);
    }

    /** LoadInfoBean: whether the signed-in user may not post (users' "banned"). */
    private static JsonElement banned(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("isBanned", Store.bool(c.user(), "banned") ? 1 : 0);
        return data;
    }

    /** ThemeTopicBean: the hot themes, most clicked first. */
    private static JsonElement recommendThemes(Call c) {
        Store store = c.store();
        List<JsonObject> themes = new ArrayList<>();
        for (JsonObject theme : store.all("themes")) {
            if (Store.bool(theme, "hot")) {
                themes.add(theme);
            }
        }
        themes.sort(Store.byLong("clickCount"));
        JsonArray data = new JsonArray();
        for (JsonObject theme : themes) {
            data.add(store.themeBrief(theme, c.userId()));
        }
        return data;
    }

    /** CreateThemeResponBean: a new theme named name; a taken name is refused. */
    private static JsonElement createTheme(Call c) {
        Store store = c.store();
        JsonObject user = c.user();
        String name = str(c.jsonObject(), "name").trim();
        if (name.isEmpty()) {
            throw new ApiException(400001, "话题名称不能为空");
        }
        for (JsonObject theme : store.all("themes")) {
            if (str(theme, "name").equals(name)) {
                throw new ApiException(522010, "话题已存在");
            }
        }
        JsonObject theme = new JsonObject();
        theme.addProperty("id", store.nextId("themes"));
        theme.addProperty("name", name);
        theme.addProperty("creatorId", num(user, "id"));
        theme.addProperty("clickCount", 0);
        store.array("themes").add(theme);
        JsonObject data = new JsonObject();
        data.addProperty("id", num(theme, "id"));
        return data;
    }

    /** FilePickerBean: a one-time token for uploading one file of the given type. */
    private static JsonElement uploadToken(Call c) {
        c.user();
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString());
        token.addProperty("type", c.param("type", ""));
        c.store().array("uploadTokens").add(token);
        JsonObject data = new JsonObject();
        data.addProperty("token", str(token, "token"));
        return data;
    }

    /**
     * The multipart upload: form fields token and module and the file. It keeps a record of the
     * file (type from its token, which is used up) and answers its url as plain text.
     */
    private static JsonElement upload(Call c) {
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new ApiException(400001, "参数错误");
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        JsonObject fields = new JsonObject();
        String fileName = null;
        int size = 0;
        for (String part : c.body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Matcher m = PART_NAME.matcher(part.substring(0, split));
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (m.find() && m.group(3) != null) {
                fileName = m.group(3);
                size = content.length();
            } else if (m.find(0)) {
                fields.addProperty(m.group(1), content);
            }
        }
        JsonObject token = null;
        for (JsonObject t : c.store().all("uploadTokens")) {
            if (str(t, "token").equals(str(fields, "token"))) {
                token = t;
            }
        }
        if (token == null || fileName == null) {
            throw new ApiException(403001, "上传凭证无效");
        }
        c.store().array("uploadTokens").remove(token);
        JsonObject file = new JsonObject();
        int id = c.store().nextId("files");
        file.addProperty("id", id);
        file.addProperty("type", str(token, "type"));
        file.addProperty("module", str(fields, "module"));
        file.addProperty("name", fileName);
        file.addProperty("size", size);
        file.addProperty("url", "http://files.example/upload/" + id + "/" + fileName);
        c.store().array("files").add(file);
        c.raw = str(file, "url");
        return null;
    }

    /** Marks the uploaded file at the body's "url" (of the given type) released. */
    private static JsonElement releaseFile(Call c) {
        String url = str(c.jsonObject(), "url");
        for (JsonObject file : c.store().all("files")) {
            if (str(file, "url").equals(url) && str(file, "type").equals(c.pathVar("type"))) {
                file.addProperty("isDelete", 1);
            }
        }
        return null;
    }

    /**
     * PublishTopicBean: a new post of the signed-in user from AddTopicParam (type, title, content,
     * contentAbstract, the image/video/audio info as JSON texts, gameId, themes, atUsers).
     */
    private static JsonElement publish(Call c) {
        Store store = c.store();
        JsonObject user = c.user();
        if (Store.bool(user, "banned")) {
            throw new ApiException(522001, "你的发言涉嫌违规，已被禁言");
        }
        JsonObject param = c.jsonObject();
        JsonObject post = new JsonObject();
        post.addProperty("id", store.nextId("posts"));
        post.addProperty("type", num(param, "type"));
        post.addProperty("title", str(param, "title"));
        post.addProperty("content", str(param, "content"));
        post.addProperty("contentAbstract", str(param, "contentAbstract"));
        for (String key : new String[]{"imageInfo", "videoInfo", "audioInfo"}) {
            String info = str(param, key);
            if (!info.isEmpty()) {
                post.add(key, JsonParser.parseString(info));
            }
        }
        post.addProperty("authorId", num(user, "id"));
        post.addProperty("gameId", num(param, "gameId"));
        List<Integer> themeIds = new ArrayList<>();
        for (JsonObject theme : objects(param, "themes")) {
            if (store.find("themes", num(theme, "id")) != null) {
                themeIds.add(num(theme, "id"));
            }
        }
        Store.setIds(post, "themeIds", themeIds);
        List<Integer> atUserIds = new ArrayList<>();
        for (JsonObject at : objects(param, "atUsers")) {
            for (JsonObject mentioned : store.all("users")) {
                if (str(mentioned, "userName").equals(str(at, "userName"))) {
                    atUserIds.add(num(mentioned, "id"));
                }
            }
        }
        Store.setIds(post, "atUserIds", atUserIds);
        post.addProperty("createTime", System.currentTimeMillis());
        post.addProperty("likeCount", 0);
        post.add("likeUserIds", new JsonArray());
        post.addProperty("favoriteCount", 0);
        post.add("favoriteUserIds", new JsonArray());
        store.array("posts").add(post);
        JsonObject data = new JsonObject();
        data.addProperty("id", num(post, "id"));
        return data;
    }

    /** TopicListBeanPerson: a page of the signed-in user's posts. */
    private static JsonElement released(Call c) {
        return c.store().posts(Store.page(c.store().postsBy(num(c.user(), "id")), c), c.userId());
    }

    /** SearchPromptWordBean: the first limit games whose name holds the keyword (id and gameName). */
    private static JsonElement gameNames(Call c) {
        JsonArray data = new JsonArray();
        for (JsonObject game : Store.page(SearchApi.named(c, c.store().all("games"), "gameName"), c)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", num(game, "id"));
            item.addProperty("gameName", str(game, "gameName"));
            data.add(item);
        }
        return data;
    }

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    list.add(item.getAsJsonObject());
                }
            }
        }
        return list;
    }
}
