/*
 * Part of the stand-in for the app's server (see StubServer): the home tab (feed sections,
 * banners, play history, games by tag, theme categories and the user's picks of them) and
 * today's activity (tasks, their rewards, gift boxes).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.Store.hasId;
import static stubserver.Store.ids;
import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

final class HomeApi {
    private static final String P = StartApi.P;

    private HomeApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/recommend/board/mobile", HomeApi::feed);
        s.route("GET", P + "/slideshow/location/{location}", HomeApi::banners);
        s.route("GET", "/files/{name}", HomeApi::picture);
        s.route("GET", P + "/game/play", HomeApi::playHistory);
        s.route("GET", P + "/tags/game", HomeApi::gamesByTag);
        s.route("GET", P + "/topic/theme/category", c -> Store.toArray(c.store().all("themeCategories")));
        s.route("POST", P + "/topic/theme/category/user", HomeApi::pickCategories);
        s.route("GET", P + "/activity-task", HomeApi::activity);
        s.route("GET", P + "/activity-task/reward/status", HomeApi::rewardStatus);
        s.route("POST", P + "/activity-task/reward", HomeApi::receiveReward);
        s.route("POST", P + "/activity-task/gift-box/reward", HomeApi::openGiftBox);
    }

    // ---- feed ----

    /**
     * NewHomeDataBean: the sections of "homeSections" (offset/limit), each filled from the data by
     * its kind: posts (type 2, and type 3 category 15), role ranking (rankingType 5, 6), game
     * ranking (other rankingType), updated / finished games (category 3 / 4), play history
     * (category 5), games by tag (category 13, 14), else the listed games (gameIds).
     * Type 2 sections come only with showHotTopic=1.
     */
    private static JsonElement feed(Call c) {
        List<JsonObject> sections = new ArrayList<>();
        boolean hotTopics = c.intParam("showHotTopic", 0) == 1;
        for (JsonObject section : c.store().all("homeSections")) {
            if (num(section, "type") != 2 || hotTopics) {
                sections.add(section);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject section : Store.page(sections, c)) {
            data.add(section(c, section));
        }
        return data;
    }

    static JsonObject section(Call c, JsonObject section) {
        Store store = c.store();
        JsonObject item = pick(section, "id", "type", "style");
        JsonObject group = pick(section, "category", "matchId", "matchRankOrder", "joinMatchUrl",
                "rankingType", "limitCount", "topic");
        int type = num(section, "type");
        int category = num(section, "category");
        int rankingType = num(section, "rankingType");
        int limit = num(section, "limitCount");
        JsonArray details = new JsonArray();
        if (type == 2 || type == 3) {
            for (JsonObject post : limit(postsOf(store, section), limit)) {
                details.add(postDetail(store, post));
            }
        } else if (rankingType == 5 || rankingType == 6) {
            int order = 1;
            for (JsonObject role : limit(store.ranking("roles", rankingType), limit)) {
                details.add(roleDetail(store, role, order++));
            }
        } else if (rankingType > 0) {
            for (JsonObject game : limit(store.ranking("games", rankingType), limit)) {
                details.add(gameDetail(game));
            }
        } else if (category == 3 || category == 4) {
            List<JsonObject> byTime = new ArrayList<>();
            for (JsonObject game : store.all("games")) {
                if (num(game, "isFinish") == (category == 4 ? 1 : 0)) {
                    byTime.add(game);
                }
            }
            List<JsonObject> byScore = new ArrayList<>(byTime);
            byScore.sort(Store.byDouble("score"));
            byTime.sort(Store.byLong("lastOnlineTime"));
            for (JsonObject game : limit(byScore, limit)) {
                details.add(gameDetail(game));
            }
            JsonArray all = new JsonArray();
            for (JsonObject game : limit(byTime, limit)) {
                all.add(gameDetail(game));
            }
            group.add("recommendAllDetail", all);
        } else if (category == 5) {
            for (JsonObject play : limit(plays(store, c.userId()), limit)) {
                JsonObject detail = gameDetail(store.find("games", num(play, "gameId")));
                detail.addProperty("lastPlayTime", Store.lng(play, "lastPlayTime"));
                details.add(detail);
            }
        } else if (category == 13 || category == 14) {
            List<String> tags = new ArrayList<>();
            JsonArray gameTags = new JsonArray();
            for (int tagId : ids(section, "tagIds")) {
                JsonObject tag = store.find("tags", tagId);
                if (tag != null) {
                    tags.add(str(tag, "gameTag"));
                    JsonObject gameTag = pick(tag, "name", "gameTag");
                    gameTag.addProperty("gameCategoryId", str(tag, "categoryId"));
                    gameTags.add(gameTag);
                }
            }
            group.add("gameTags", gameTags);
            for (JsonObject game : limit(gamesWithTags(store, tags, new ArrayList<>()), limit)) {
                details.add(gameDetail(game));
            }
        } else {
            for (int gameId : ids(section, "gameIds")) {
                JsonObject game = store.find("games", gameId);
                if (game != null) {
                    details.add(gameDetail(game));
                }
            }
        }
        group.add("recommendDetail", details);
        item.add("recommendGroup", group);
        return item;
    }

    private static List<JsonObject> limit(List<JsonObject> list, int limit) {
        return limit > 0 && list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    private static List<JsonObject> postsOf(Store store, JsonObject section) {
        List<JsonObject> posts = new ArrayList<>();
        if (section.has("postIds")) {
            for (int postId : ids(section, "postIds")) {
                JsonObject post = store.find("posts", postId);
                if (post != null && num(post, "isDelete") == 0) {
                    posts.add(post);
                }
            }
            return posts;
        }
        return store.livePosts();
    }

    private static JsonObject gameDetail(JsonObject game) {
        JsonObject detail = pick(game, "id", "gameName", "score", "isFinish", "currentStatusName",
                "recommendation", "recommendReasonName", "themeName", "lastOnlineTime", "length", "status",
                "isContract", "isExclusive", "isOriginal", "authorId", "studioName");
        detail.addProperty("gameId", num(game, "id"));
        detail.addProperty("coverUrl", str(game, "cover"));
        detail.addProperty("tags", Store.tags(game));
        return detail;
    }

    private static JsonObject roleDetail(Store store, JsonObject role, int order) {
        JsonObject detail = pick(role, "id", "roleName", "painting", "decoration", "cardLevel", "sugar",
                "rankIncrement", "gameId", "isNew");
        detail.addProperty("orderId", order);
        detail.addProperty("gameName", str(store.find("games", num(role, "gameId")), "gameName"));
        return detail;
    }

    private static JsonObject postDetail(Store store, JsonObject post) {
        JsonObject detail = new JsonObject();
        detail.addProperty("id", num(post, "id"));
        detail.addProperty("topicId", num(post, "id"));
        detail.addProperty("type", num(post, "type"));
        detail.addProperty("topicName", str(post, "title"));
        detail.addProperty("contentAbstract", str(post, "contentAbstract"));
        detail.addProperty("recommendation", str(post, "contentAbstract"));
        detail.add("imageInfo", Store.text(post, "imageInfo"));
        detail.add("videoInfo", Store.text(post, "videoInfo"));
        detail.addProperty("coverUrl", cover(post));
        detail.addProperty("gameId", num(post, "gameId"));
        detail.addProperty("gameName", str(store.find("games", num(post, "gameId")), "gameName"));
        store.addAuthor(detail, num(post, "authorId"));
        return detail;
    }

    private static String cover(JsonObject post) {
        for (String key : Arrays.asList("imageInfo", "videoInfo")) {
            JsonElement media = post.get(key);
            if (media != null && media.isJsonArray() && media.getAsJsonArray().size() > 0) {
                JsonObject first = media.getAsJsonArray().get(0).getAsJsonObject();
                return str(first, first.has("cover") ? "cover" : "res");
            }
        }
        return str(post, "videoCover");
    }

    /** A picture file: a plain placeholder, one solid colour, for any name. */
    private static JsonElement picture(Call c) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0x3366cc);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        c.picture = out.toByteArray();
        return null;
    }

    private static JsonElement banners(Call c) {
        int location = c.pathInt("location");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject banner : c.store().all("banners")) {
            if (num(banner, "location") == location) {
                list.add(banner);
            }
        }
        list.sort((a, b) -> Integer.compare(num(a, "order"), num(b, "order")));
        JsonArray data = new JsonArray();
        for (JsonObject banner : list) {
            data.add(pick(banner, "buttonTitles", "photo", "url", "viewCode"));
        }
        return data;
    }

    // ---- games ----

    static List<JsonObject> plays(Store store, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject play : store.all("plays")) {
            if (num(play, "userId") == userId && store.find("games", num(play, "gameId")) != null) {
                list.add(play);
            }
        }
        list.sort(Store.byLong("lastPlayTime"));
        return list;
    }

    /** GameHistoryBean: the signed-in user's plays, latest first. */
    private static JsonElement playHistory(Call c) {
        return playList(c, num(c.user(), "id"));
    }

    /** GameHistoryBean: the plays of userId, latest first. */
    static JsonArray playList(Call c, int userId) {
        Store store = c.store();
        JsonArray data = new JsonArray();
        for (JsonObject play : Store.page(plays(store, userId), c)) {
            JsonObject game = store.gameBrief(store.find("games", num(play, "gameId")));
            game.addProperty("lastPlayTime", Store.lng(play, "lastPlayTime"));
            game.addProperty("position", str(play, "position"));
            data.add(game);
        }
        return data;
    }

    /** Games having any of tags, or a tag of any of categories (both empty: all games). */
    private static List<JsonObject> gamesWithTags(Store store, List<String> tags, List<String> categories) {
        List<String> wanted = new ArrayList<>(tags);
        for (JsonObject tag : store.all("tags")) {
            if (categories.contains(str(tag, "categoryId"))) {
                wanted.add(str(tag, "gameTag"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject game : store.all("games")) {
            boolean matches = tags.isEmpty() && categories.isEmpty();
            for (String tag : Store.tags(game).split(",")) {
                matches |= wanted.contains(tag);
            }
            if (matches) {
                list.add(game);
            }
        }
        return list;
    }

    /**
     * ClassifListBean: games by tags (names) or categories (tag category ids), both comma lists;
     * order 1 by score, 2 by last update, 3 by favorites.
     */
    private static JsonElement gamesByTag(Call c) {
        Store store = c.store();
        List<String> tags = csv(c.param("tags", ""));
        List<String> categories = csv(c.param("categories", ""));
        List<JsonObject> games = gamesWithTags(store, tags, categories);
        int order = c.intParam("order", 1);
        games.sort(order == 2 ? Store.byLong("lastOnlineTime")
                : order == 3 ? Store.byLong("favoriteCount") : Store.byDouble("score"));
        JsonArray list = new JsonArray();
        for (JsonObject game : Store.page(games, c)) {
            list.add(store.gameBrief(game));
        }
        JsonObject data = new JsonObject();
        data.add("gameList", list);
        return data;
    }

    static List<String> csv(String text) {
        List<String> list = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /** The body is a JSON array of theme category ids; they become the user's themeCategoryIds. */
    private static JsonElement pickCategories(Call c) {
        JsonObject user = c.user();
        JsonElement body = c.json();
        List<Integer> picked = new ArrayList<>();
        if (body.isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray()) {
                if (c.store().find("themeCategories", id.getAsInt()) == null) {
                    throw new ApiException(400001, "分类不存在");
                }
                picked.add(id.getAsInt());
            }
        }
        Store.setIds(user, "themeCategoryIds", picked);
        return null;
    }

    // ---- today's activity ----

    /**
     * A user's day lives in the user's "activity": done (task codes finished), received (task
     * codes whose reward is taken), opened (gift box codes). Activity count = the received tasks'
     * activityCount, at most maxActivityCount.
     */
    private static JsonObject day(JsonObject user) {
        if (!user.has("activity")) {
            user.add("activity", new JsonObject());
        }
        return user.getAsJsonObject("activity");
    }

    private static int activityCount(Store store, JsonObject user) {
        JsonObject activity = store.object("activity");
        int count = 0;
        for (JsonElement e : activity.getAsJsonArray("tasks")) {
            if (hasId(day(user), "received", num(e.getAsJsonObject(), "code"))) {
                count += num(e.getAsJsonObject(), "activityCount");
            }
        }
        return Math.min(count, num(activity, "maxActivityCount"));
    }

    /** -1 not done, 0 reward waiting, 1 received. */
    private static int taskState(JsonObject user, int code) {
        return hasId(day(user), "received", code) ? 1 : hasId(day(user), "done", code) ? 0 : -1;
    }

    /** -1 not enough activity, 0 can be opened, 1 opened. */
    private static int boxState(Store store, JsonObject user, JsonObject box) {
        int code = num(box, "code");
        return hasId(day(user), "opened", code) ? 1
                : activityCount(store, user) >= num(box, "activityCount") ? 0 : -1;
    }

    private static JsonElement activity(Call c) {
        Store store = c.store();
        JsonObject user = c.user();
        JsonObject activity = store.object("activity");
        JsonArray tasks = new JsonArray();
        for (JsonElement e : activity.getAsJsonArray("tasks")) {
            JsonObject task = pick(e.getAsJsonObject(), "code", "description", "activityCount");
            task.addProperty("received", taskState(user, num(task, "code")));
            tasks.add(task);
        }
        JsonArray boxes = new JsonArray();
        for (JsonElement e : activity.getAsJsonArray("giftBoxes")) {
            JsonObject box = pick(e.getAsJsonObject(), "code", "activityCount");
            box.addProperty("received", boxState(store, user, e.getAsJsonObject()));
            boxes.add(box);
        }
        JsonObject data = new JsonObject();
        data.addProperty("maxActivityCount", num(activity, "maxActivityCount"));
        data.addProperty("userActivityCount", activityCount(store, user));
        data.addProperty("userLuckyBagCount", num(user, "luckyBagCount"));
        data.add("taskList", tasks);
        data.add("giftBoxList", boxes);
        return data;
    }

    /** HasNewTaskBean: status 1 while a task reward waits or a gift box can be opened. */
    private static JsonElement rewardStatus(Call c) {
        JsonObject activity = (JsonObject) activity(c);
        int status = 0;
        for (String key : Arrays.asList("taskList", "giftBoxList")) {
            for (JsonElement e : activity.getAsJsonArray(key)) {
                if (num(e.getAsJsonObject(), "received") == 0) {
                    status = 1;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        return data;
    }

    private static JsonObject byCode(Store store, String key, int code) {
        for (JsonElement e : store.object("activity").getAsJsonArray(key)) {
            if (num(e.getAsJsonObject(), "code") == code) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException(548104, "任务不存在");
    }

    /**
     * Body GetTaskBean {code}: takes a done task's reward. 548102 not done, 548103 taken before,
     * 548100 taken while the day's activity is already full.
     */
    private static JsonElement receiveReward(Call c) {
        Store store = c.store();
        JsonObject user = c.user();
        int code = num(c.jsonObject(), "code");
        byCode(store, "tasks", code);
        int state = taskState(user, code);
        if (state == -1) {
            throw new ApiException(548102, "任务未完成");
        }
        if (state == 1) {
            throw new ApiException(548103, "奖励已领取");
        }
        boolean full = activityCount(store, user) >= num(store.object("activity"), "maxActivityCount");
        List<Integer> received = ids(day(user), "received");
        received.add(code);
        Store.setIds(day(user), "received", received);
        if (full) {
            throw new ApiException(548100, "今日活跃度已满");
        }
        return null;
    }

    /**
     * Body GetTaskBean {code}: opens a gift box; its credit and lucky bags go to the user.
     * 548101 opened before, 548102 not enough activity. OpenGiftBoxBean.
     */
    private static JsonElement openGiftBox(Call c) {
        Store store = c.store();
        JsonObject user = c.user();
        JsonObject box = byCode(store, "giftBoxes", num(c.jsonObject(), "code"));
        int state = boxState(store, user, box);
        if (state == 1) {
            throw new ApiException(548101, "礼盒已开启");
        }
        if (state == -1) {
            throw new ApiException(548102, "活跃度不足");
        }
        List<Integer> opened = ids(day(user), "opened");
        opened.add(num(box, "code"));
        Store.setIds(day(user), "opened", opened);
        JsonObject wallet = UserApi.wallet(user);
        wallet.addProperty("credit", num(wallet, "credit") + num(box, "credit"));
        user.addProperty("luckyBagCount", num(user, "luckyBagCount") + num(box, "luckyBagCount"));
        JsonObject bags = CardApi.bags(user);
        String boxId = String.valueOf(num(box, "gameCardBoxId"));
        bags.addProperty(boxId, num(bags, boxId) + num(box, "luckyBagCount"));
        return pick(box, "luckyBagCount", "credit", "gameCardBoxId", "gameId");
    }
}
