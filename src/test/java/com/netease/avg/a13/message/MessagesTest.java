package com.netease.avg.a13.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Step 17: the message tab, its counts and its lists. */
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
        app.tap(R.id.my_message_layout);
        app.tap(R.id.my_message_layout);
        AppHarness.waitFor("the message counts " + Arrays.toString(counts), () -> shows(main(), counts));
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
        AppHarness.tap(main(), id);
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
}
