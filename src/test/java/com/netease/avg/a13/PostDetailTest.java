package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;
import stubserver.StubServer;

/** A post's detail from the community feed, likes, collects, replies, deletes and shares. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class PostDetailTest {

    private AppHarness app;
    /** The post's page (ShareActivity). */
    private ActivityController<? extends Activity> appPage;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /** Starts the app, opens the community tab and taps the post with this title. */
    private void openPost(String data, String title) throws Exception {
        app = new AppHarness(data);
        app.launch();
        app.tap(R.id.skip);
        reopen(title);
    }

    /**
     * Signed out (the follow button shows), a like on the post starts the sign-in (as 星野) and
     * sends nothing; the page then reloads for her. An earlier test's sign-in may still hold.
     */
    private void signInByLike() throws Exception {
        if (AppHarness.find(app.root(), R.id.like_status) != null) {
            app.tap(R.id.bottom_like_layout);
            // Her own post: no follow button once the page knows her.
            AppHarness.waitFor("the page reloaded signed in", () -> AppHarness.find(app.root(), R.id.like_status) == null);
        }
        assertEquals(6, AppHarness.record(app.server.data(), "posts", 4).get("likeCount").getAsInt());
    }

    /** AppHarness.waitFor with three times its time, for the first screens of a busy machine. */
    private static void waitLong(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; ; i++) {
            try {
                AppHarness.waitFor(what, condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /** From the main screen, opens the community tab and taps the post with this title. */
    private Activity reopen(String title) throws Exception {
        app.tap(R.id.community_layout);
        waitLong("the community feed", () -> shown().contains(title));
        app.tapText(title);
        appPage = app.openStarted();
        AppHarness.settle(1500);
        return appPage.get();
    }

    @Test
    public void picturePostShowsItsCommentsAndReplies() throws Exception {
        openPost(AppHarness.sampleData(), "画了小樱");
        AppHarness.waitFor("the post's comments", () -> shown().contains("画得太好了！"));
        List<String> texts = shown();
        assertTrue(texts.toString(), texts.contains("第一次画同人，请多指教"));
    }

    @Test
    public void videoPostPlaysItsVideoAndShowsItsComments() throws Exception {
        JsonObject data = AppHarness.sample();
        JsonObject comment = new JsonObject();
        comment.addProperty("id", 20);
        comment.addProperty("topicId", 3);
        comment.addProperty("authorId", 4);
        comment.addProperty("parentId", 0);
        comment.addProperty("content", "测试评论：手书");
        comment.addProperty("createTime", 1700210000000L);
        data.getAsJsonArray("topicComments").add(comment);
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.community_layout);
        waitLong("the community feed", () -> shown().contains("星遥手书"));
        // On a mobile network a video asks first.
        app.tapText("星遥手书");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();
        AppHarness.waitFor("the video's author", () -> shown().contains("墨白"));
        // The player plays the post's video: the cover over it goes 400 ms after it starts.
        AppHarness.waitFor("the video playing", () -> AppHarness.find(app.root(), R.id.video_cover_show) == null);
        assertTrue(shown().contains("30"));

        app.tap(R.id.comment);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHarness.waitFor("the video's comments", () -> AppHarness.texts(sheet).contains("测试评论：手书"));
    }

    /**
     * On her own post 星野 likes it, collects it, unlikes a comment that she had liked and
     * replies to it; the server holds each, and the post opened again shows them.
     */
    @Test
    public void likesCollectsAndRepliesReachTheServerAndShowAfterReload() throws Exception {
        openPost(AppHarness.sampleData(), "画了小樱");
        AppHarness.waitFor("the post's comments", () -> shown().contains("画得太好了！"));
        signInByLike();
        assertEquals("6", text(R.id.bottom_like_num));

        app.tap(R.id.bottom_like_layout);
        AppHarness.waitFor("the like shown", () -> "7".equals(text(R.id.bottom_like_num)));
        app.tap(R.id.bottom_collect_layout);
        AppHarness.waitFor("the collect shown", () -> "1".equals(text(R.id.bottom_collect_num)));
        // The comment of 墨白 that 星野 liked (2 likes): the tap takes her like back.
        app.tap(R.id.like_layout1);
        AppHarness.waitFor("the comment's like taken back", () -> "1".equals(text(R.id.like_num)));

        JsonObject data = app.server.data();
        JsonObject post = AppHarness.record(data, "posts", 4);
        assertEquals(7, post.get("likeCount").getAsInt());
        assertTrue(post.get("likeUserIds").toString(), post.getAsJsonArray("likeUserIds").contains(new JsonPrimitive(1)));
        assertEquals(1, post.get("favoriteCount").getAsInt());
        assertEquals("[]", AppHarness.record(data, "topicComments", 1).get("likeUserIds").toString());

        // The comment opens its detail with a box to reply to it.
        app.tapText("画得太好了！");
        Activity detail = app.follow();
        ((EditText) detail.findViewById(R.id.edit_text)).setText("谢谢喜欢");
        app.tap(R.id.send_reply);
        AppHarness.waitFor("the reply", () -> shown().contains("星野 回复 墨白：谢谢喜欢"));
        JsonObject reply = AppHarness.record(data, "topicComments", 5);
        assertEquals(1, reply.get("parentId").getAsInt());
        assertEquals(2, reply.get("replyUserId").getAsInt());

        // Opened again, as a message about it opens it.
        A13FragmentManager.getInstance().startShareActivity(detail, new MainDynamicDetailFragment(4, 10, true));
        Activity page = app.follow();
        AppHarness.waitFor("the post reloaded", () -> shown().contains("星野 回复墨白：谢谢喜欢"));
        assertEquals("7", text(R.id.bottom_like_num));
        assertEquals("1", text(R.id.bottom_collect_num));
        assertEquals("1", text(R.id.like_num));

        // Her own post's sheet offers delete; once confirmed the post is gone and its page closes.
        app.tap(R.id.ic_share);
        AppHarness.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.report_1);
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        AppHarness.waitFor("the post deleted", () -> post.has("isDelete") && post.get("isDelete").getAsInt() == 1);
        assertTrue(page.isFinishing());
    }

    /**
     * A post shared to QQ, WeChat and Weibo from its sheet: each tap sends the share log;
     * QQ's done (its listener) and the return from WeChat (the page resumes) report the share
     * done and the topic's share; Weibo's result comes to ShareActivity, which reports it only for
     * a game's page.
     */
    @Test
    public void sharingAPostSendsItsShareLogs() throws Exception {
        openPost(AppHarness.sampleData(), "画了小樱");
        AppHarness.waitFor("the post's comments", () -> shown().contains("画得太好了！"));
        for (String client : new String[]{"com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = client;
            // Not the client's own signature: the WeChat SDK declines to send, as to a fake client.
            info.signatures = new Signature[]{new Signature(new byte[]{1})};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }

        share(R.id.qqhy);
        AppHarness.waitFor("QQ's logs", () -> shareLogs().size() == 2 && topicShares() == 1);
        assertTrue(shareLogs().containsAll(Arrays.asList("QQfriends 4 0", "QQfriends 4 1")));

        share(R.id.wx);
        AppHarness.waitFor("WeChat's share log", () -> shareLogs().size() == 3);
        assertTrue(shareLogs().contains("WechatFriends 4 0"));
        appPage.pause();
        appPage.resume();
        AppHarness.waitFor("WeChat's report", () -> shareLogs().size() == 4 && topicShares() == 2);
        assertTrue(shareLogs().contains("WechatFriends 4 1"));

        share(R.id.wb);
        AppHarness.waitFor("Weibo's share log", () -> shareLogs().size() == 5);
        assertTrue(shareLogs().contains("Weibo 4 0"));
        AppHarness.settle(1500);
        assertEquals(5, shareLogs().size());
        assertEquals(2, topicShares());
    }

    /**
     * The list of more videos under a video post fails once: a tap on the failure view asks for
     * the list again, and the post itself is not added a second time.
     */
    @Test
    public void aVideoPostsRetryAfterAFailedListAddsNoPageTwice() throws Exception {
        JsonObject data = AppHarness.sample();
        JsonObject another = AppHarness.record(data, "posts", 3).deepCopy();
        another.addProperty("id", 90);
        data.getAsJsonArray("posts").add(another);
        app = new AppHarness(data.toString());
        StubServer.Handler videos = app.handler("GET", "/avg-portal-api/topic/video");
        boolean[] failed = {false};
        app.server.route("GET", "/avg-portal-api/topic/video", call -> {
            if (!failed[0]) {
                failed[0] = true;
                throw new IllegalStateException("the list is down");
            }
            return videos.handle(call);
        });
        app.launch();
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new MainDynamicDetailFragment(3, 10, false));
        VerticalViewPager pager = app.follow().findViewById(R.id.view_pager);
        AppHarness.waitFor("the failed list", () -> shown().contains("加载失败，点击屏幕重试"));
        ((View) ReflectionHelpers.getField(A13FragmentManager.getCurrentFragment(), "emptyView")).performClick();
        AppHarness.waitFor("the other video", () -> pager.getAdapter().getCount() == 2);
        AppHarness.settle(1500);
        assertEquals(2, pager.getAdapter().getCount());
    }

    /** A post opened from a message and recreated by the system still shows that post. */
    @Test
    public void aPostRecreatedBySystemShowsTheSamePost() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new MainDynamicDetailFragment(4, 10, true));
        View again = AppHarness.recreated(app.openStarted()).getView();
        AppHarness.waitFor("the post's comments", () -> AppHarness.texts(again).contains("画得太好了！"));
    }

    /** Opens the post's share sheet and taps a channel. */
    private void share(int channel) {
        app.tap(R.id.ic_share);
        AppHarness.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), channel);
    }

    /** The share logs as "channel topicId share". */
    private List<String> shareLogs() {
        List<String> out = new ArrayList<>();
        for (StubServer.LogEntry entry : app.server.logs("/avg-log-api/share/log")) {
            JsonObject body = JsonParser.parseString(entry.body).getAsJsonObject();
            out.add(body.get("sharingChannel").getAsString() + " " + body.get("topicId").getAsString() + " " + body.get("share").getAsInt());
        }
        return out;
    }

    private int topicShares() {
        return app.server.logs("/avg-log-api/topic/4/share").size();
    }

    private String text(int id) {
        View view = AppHarness.find(app.root(), id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private List<String> shown() {
        return AppHarness.shownTexts(app.root());
    }
}
