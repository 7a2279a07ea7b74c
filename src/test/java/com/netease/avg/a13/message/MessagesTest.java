package com.netease.avg.a13.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.Html5Activity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.topic.CommentDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.AppTokenUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The message tab, its counts and its lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class MessagesTest {

    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /** Starts the app on data, signs in through the message tab and waits for its counts. */
    private void openMessageTab(String data, String... counts) throws Exception {
        app = new AppHarness(data);
        app.launch();
        app.tap(R.id.skip);
        // Signed out, the message tab starts the sign-in; signed in, it shows.
        app.tap(R.id.my_message_layout);
        AppHarness.waitFor("the sign-in", () -> AppTokenUtil.hasLogin());
        AppHarness.settle(1000);
        app.tap(R.id.my_message_layout);
        waitShows(main(), counts);
    }

    /** Waits until root shows these texts one after the other. */
    private static void waitShows(View root, String... texts) throws Exception {
        try {
            AppHarness.waitFor(Arrays.toString(texts), () -> shows(root, texts));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + AppHarness.shownTexts(root));
        }
    }

    private View main() {
        return app.controller.get().getWindow().getDecorView();
    }

    /** Whether the texts shown under root hold these texts one after the other. */
    private static boolean shows(View root, String... texts) {
        return Collections.indexOfSubList(AppHarness.shownTexts(root), Arrays.asList(texts)) >= 0;
    }

    /** Taps a kind of the message tab and returns the screen it opens, once texts show. */
    private ActivityController<? extends Activity> openKind(int id, String... texts) throws Exception {
        // The kinds' ids are shared by rows of other tabs (a post's like_layout): tap in the tab's own view.
        AppHarness.tap((View) AppHarness.find(main(), R.id.reply_layout).getParent(), id);
        ActivityController<? extends Activity> opened = app.openStarted();
        View root = opened.get().getWindow().getDecorView();
        AppHarness.waitFor("the list " + Arrays.toString(texts), () -> shows(root, texts));
        return opened;
    }

    /** Leaves the opened screen as the back key does: the main screen resumes, then it ends. */
    private void back(ActivityController<? extends Activity> opened) {
        opened.pause();
        app.controller.resume();
        opened.stop().destroy();
    }

    /** The ids of the user's messages in box that the server holds unread. */
    private List<Integer> unread(int userId, String box) {
        List<Integer> ids = new java.util.ArrayList<>();
        for (JsonElement element : app.server.data().getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("userId").getAsInt() == userId && box.equals(message.get("box").getAsString())
                    && message.get("isRead").getAsInt() == 0) {
                ids.add(message.get("id").getAsInt());
            }
        }
        return ids;
    }

    @Test
    public void countsShowOnTheTabAndEachKindAndOpeningAKindMarksItRead() throws Exception {
        // Replies: game 1, topic 2, @ 1; likes 1, fans 1, notices 1 (a match). The tab sums the
        // game and topic replies, likes and notices.
        openMessageTab(AppHarness.sampleData(), "回复我的", "4", "收到的赞", "1", "新增粉丝", "1", "活动通知", "1");
        AppHarness.waitFor("the tab's count", () -> shows(main(), "消息", "5", "我的"));

        ActivityController<? extends Activity> likes = openKind(R.id.like_layout, "墨白", "赞了你的动态评论");
        AppHarness.waitFor("the likes read", () -> unread(1, "like").isEmpty());
        back(likes);
        AppHarness.waitFor("the like count gone", () -> shows(main(), "收到的赞", "新增粉丝", "1"));
        AppHarness.waitFor("the tab's count", () -> shows(main(), "消息", "4", "我的"));

        // The replies open on the game replies, which are read once the screen closes.
        ActivityController<? extends Activity> replies = openKind(R.id.reply_layout, "作品", "1", "动态", "2", "@我的", "1");
        back(replies);
        AppHarness.waitFor("the reply count", () -> shows(main(), "回复我的", "3", "收到的赞"));
        assertEquals(Arrays.asList(), unread(1, "gameReply"));
        assertEquals(Arrays.asList(1, 2), unread(1, "topicReply"));
        AppHarness.waitFor("the tab's count", () -> shows(main(), "消息", "3", "我的"));
    }

    /** The reply screen's page at index (0 game, 1 topic, 2 @). */
    private static View pageView(Activity replies, int index) {
        ViewPager pager = (ViewPager) replies.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == index * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static List<String> page(Activity replies, int index) {
        return AppHarness.texts(pageView(replies, index));
    }

    @Test
    public void replyListsShowTheServersMessagesAndPage() throws Exception {
        // 22 more replies to the user's game comment, the latest last: with the sample's one, two pages.
        JsonObject data = AppHarness.sample();
        for (int i = 1; i <= 22; i++) {
            JsonObject reply = new JsonObject();
            reply.addProperty("id", 100 + i);
            reply.addProperty("gameId", 1);
            reply.addProperty("authorId", 4);
            reply.addProperty("parentId", 1);
            reply.addProperty("replyUserId", 1);
            reply.addProperty("content", "第" + i + "条回复");
            reply.addProperty("createTime", 1700000000000L + i);
            data.getAsJsonArray("gameComments").add(reply);
            JsonObject message = new JsonObject();
            message.addProperty("id", 100 + i);
            message.addProperty("userId", 1);
            message.addProperty("box", "gameReply");
            message.addProperty("messageType", 11);
            message.addProperty("fromUserId", 4);
            message.addProperty("gameId", 1);
            message.addProperty("targetId", 100 + i);
            message.addProperty("parentId", 1);
            message.addProperty("isRead", 0);
            message.addProperty("createTime", 1700000000000L + i);
            data.getAsJsonArray("messages").add(message);
        }
        openMessageTab(data.toString(), "回复我的", "26");
        ActivityController<? extends Activity> replies = openKind(R.id.reply_layout, "作品", "23", "动态", "2", "@我的", "1");
        Activity screen = replies.get();
        AppHarness.waitFor("the game replies", () -> page(screen, 0).containsAll(Arrays.asList("夏至", "回复了你的评论", "第22条回复", "剧情很棒，结局哭了", "#星之回响")));
        // Topic replies: a comment on the user's post, a reply to the user's comment.
        AppHarness.waitFor("the topic replies", () -> page(screen, 1).size() > 1 && page(screen, 2).size() > 1);
        assertEquals(Arrays.asList("回复我的", "墨白", "评论了你的动态", "2023-11-18", "画得太好了！", "2",
                "墨白", "回复了你的评论", "2023-11-15", "不客气~", "点赞"), page(screen, 1));
        assertEquals(Arrays.asList("回复我的", "夏至", "在动态中@了你", "2023-11-18", "点赞"), page(screen, 2));

        // A like of a reply taken back shows 点赞 again, as the list shows a reply with no like.
        ViewGroup topicReplies = (ViewGroup) AppHarness.find(pageView(screen, 1), R.id.base_recycler_view);
        View reply = topicReplies.getChildAt(1);
        assertTrue(AppHarness.texts(reply).contains("不客气~"));
        AppHarness.tap(reply, R.id.like_layout);
        assertEquals("1", ((TextView) reply.findViewById(R.id.like_num)).getText().toString());
        AppHarness.tap(reply, R.id.like_layout);
        assertEquals("点赞", ((TextView) reply.findViewById(R.id.like_num)).getText().toString());

        // The end of the first page of 20 asks for the next one.
        RecyclerView list = (RecyclerView) AppHarness.find(replies.get().findViewById(R.id.viewpager), R.id.base_recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHarness.waitFor("the second page", () -> list.getAdapter().getItemCount() == 23);
        list.scrollToPosition(22);
        AppHarness.settle(500);
        List<String> end = AppHarness.texts(list);
        assertTrue(end.toString(), end.containsAll(Arrays.asList("第1条回复", "墨白", "谢谢喜欢！")));
    }

    /** Taps a row of the shown screen by one of its texts and taps reply in the popup it shows. */
    private void replyFromRow(String text) throws Exception {
        AppHarness.waitFor(text, () -> AppHarness.findText(app.root(), text) != null);
        app.tapText(text);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHarness.tap(popup.getContentView(), R.id.reply);
    }

    @Test
    public void replyingFromAReplyMessageAnswersInTheCommentsDetail() throws Exception {
        openMessageTab(AppHarness.sampleData(), "回复我的", "4");
        openKind(R.id.reply_layout, "作品", "1", "动态", "2");
        app.tap(R.id.topic_layout);
        // 墨白 answered the user's comment on post 1: the comment opens, its box hints at 墨白.
        replyFromRow("不客气~");
        ActivityController<? extends Activity> detail = app.openStarted();
        View root = detail.get().getWindow().getDecorView();
        waitShows(root, "感谢整理！", "回复 1", "墨白 回复 星野：不客气~");
        EditText box = (EditText) detail.get().findViewById(R.id.edit_text);
        assertEquals("回复 墨白", box.getHint().toString());

        box.setText("也谢谢你");
        AppHarness.tap(root, R.id.send_reply);
        waitShows(root, "回复 2");
        // The server names the author of the comment answered (the user's own).
        waitShows(root, "星野 回复 星野：也谢谢你");
        JsonObject reply = AppHarness.record(app.server.data(), "topicComments", 5);
        assertEquals(3, reply.get("parentId").getAsInt());
        assertEquals(1, reply.get("topicId").getAsInt());
        assertEquals(1, reply.get("authorId").getAsInt());
    }

    /** The screen that the last tap opened, its activity's start dropped. */
    private static Object opened() {
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return A13FragmentManager.getCurrentFragment();
    }

    private static int intField(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(owner);
    }

    @Test
    public void aTapOpensTheGameOrPostThatTheMessageIsAbout() throws Exception {
        openMessageTab(AppHarness.sampleData(), "回复我的", "4");
        ActivityController<? extends Activity> replies = openKind(R.id.reply_layout, "作品", "1");
        Activity screen = replies.get();
        AppHarness.waitFor("the lists", () -> page(screen, 0).contains("#星之回响") && page(screen, 2).contains("在动态中@了你"));
        app.tapText("#星之回响");
        Object game = opened();
        assertTrue(String.valueOf(game), game instanceof GameDetailFragment);
        assertEquals(1, intField(game, "gameId"));
        pageView(screen, 2).findViewById(R.id.right_layout).performClick();
        Object post = opened();
        assertTrue(String.valueOf(post), post instanceof MainDynamicDetailFragment);
        assertEquals(4, intField(post, "topicId"));
    }

    @Test
    public void likesFansAndMatchesShowAndATapOpensWhatTheyAreAbout() throws Exception {
        openMessageTab(AppHarness.sampleData(), "回复我的", "4");
        ActivityController<? extends Activity> likes = openKind(R.id.like_layout, "收到的赞", "夏至", "赞了你的动态", "2023-11-18",
                "墨白", "赞了你的动态评论", "2023-11-15", "我：感谢整理！");
        // A like of the user's comment opens that comment, fetched from the server.
        app.tapText("赞了你的动态评论");
        AppHarness.waitFor("the liked comment", () -> A13FragmentManager.getCurrentFragment() instanceof CommentDetailFragment);
        opened();
        back(likes);
        ActivityController<? extends Activity> fans = openKind(R.id.fans_layout, "我的粉丝", "墨白", "已关注", "夏至", "已关注");
        back(fans);
        ActivityController<? extends Activity> matches = openKind(R.id.notice_layout, "活动精选", "秋季创作大赛", "征稿截止时间：2031-01-01 00:00",
                "夏日短篇赛", "征稿截止时间：2020-08-31 16:00");
        // A match opens its page.
        app.tapText("秋季创作大赛");
        android.content.Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example/match/1", page.getStringExtra("url"));
    }
}
