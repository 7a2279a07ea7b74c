/*
 * End-to-end tests of a game's detail page and the pages it leads to: summary, video, comments,
 * bulletins, card boxes and the share card. Each test builds an AppHarness from the sample JSON
 * data, which it sometimes edits first, then launches the app, skips the splash and taps its way
 * in, or starts a fragment directly through A13FragmentManager. The test then checks the texts on
 * screen and the records the server data holds after likes, collects, scores and replies. The
 * field page always holds the controller of the page a test is looking at. root, shown, all,
 * commentsView and nearest all read from that page, so page is reassigned each time a tap opens a
 * new one, and tearDown destroys it before closing the harness.
 */
package com.netease.avg.a13.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.fragment.game.BulletinListFragment;
import com.netease.avg.a13.fragment.game.ExcellentCommentListFragment;
import com.netease.avg.a13.fragment.game.GameCommentsFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.game.GameSummaryFragment;
import com.netease.avg.a13.fragment.game.ShareGameCommentFragment;
import com.netease.avg.a13.fragment.game.VideoPlayFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.netease.avg.a13.util.AppTokenUtil;
import com.tencent.tauth.Tencent;
import com.willy.ratingbar.BaseRatingBar;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A game's page from the home feed, collecting it, its comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class GameDetailTest {

    private AppHarness app;
    /**
     * Reassigned by each step that opens a page; root() and the text helpers read from whatever it
     * holds.
     */
    private ActivityController<? extends Activity> page;

    @After
    public void tearDown() {
        if (page != null) {
            // The open page is destroyed before the harness is closed.
            page.pause().stop().destroy();
        }
        if (app != null) {
            app.close();
        }
    }

    /** Starts the app on data, taps the game named name on the home page and shows its page. */
    private void openGame(JsonObject data, String name) throws Exception {
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        // Waits until the game's name appears in the home feed, because the feed arrives from the
        // server asynchronously.
        AppHarness.waitFor("the home feed", () -> AppHarness.findText(app.root(), name) != null);
        app.tapText(name);
        // Takes the activity the tap started as the page under test.
        page = app.openStarted();
        AppHarness.settle(1500);
    }

    private List<String> shown() {
        // shown() and all() both read the page's whole decor view; tests use all() where the
        // expected texts may lie outside what shown() reports, such as lower sections of the
        // detail page.
        return AppHarness.shownTexts(page.get().getWindow().getDecorView());
    }

    private List<String> all() {
        return AppHarness.texts(page.get().getWindow().getDecorView());
    }

    /** The header, the detail page's sections and the other pages show the game's data. */
    @Test
    public void gamePageShowsTheServersData() throws Exception {
        JsonObject data = AppHarness.sample();
        AppHarness.record(data, "games", 1).addProperty("description", "测试简介：星海");
        // An empty favourites list makes the game start uncollected.
        AppHarness.record(data, "games", 1).add("favoriteUserIds", new com.google.gson.JsonArray());
        AppHarness.record(data, "cards", 2).addProperty("name", "测试卡：回响");
        openGame(data, "星之回响");
        // Two comments besides the bulletin, two posts about the game.
        AppHarness.waitFor("the game's counts", () -> shown().contains("评论 2") && shown().contains("动态 2"));
        AppHarness.waitFor("the detail's sections", () -> all().contains("测试卡：回响"));
        List<String> shown = shown();
        // The list is passed as the failure message so a miss prints what was actually on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("测试简介：星海", "悬疑", "320", "89")));
        List<String> all = all();
        assertTrue(all.toString(), all.containsAll(Arrays.asList("星遥", "回响工作室", "付费内容：免费",
                "全篇完结", "【公告】番外篇下周上线", "剧情很棒，结局哭了", "星遥手书")));
        // A tap on the studio shows its description.
        root().findViewById(R.id.table).performClick();
        // The studio's description appears in the most recent dialog, not on the page itself.
        android.app.Dialog info = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.texts(info.getWindow().getDecorView()).contains("专注星空题材的独立工作室"));
    }

    /** The preview video of the detail page plays on its own screen. */
    @Test
    public void previewVideoOpensThePlayer() throws Exception {
        openGame(AppHarness.sample(), "星之回响");
        AppHarness.waitFor("the preview", () -> AppHarness.find(root(), R.id.linear_preview_layout) != null);
        AppHarness.tap(AppHarness.find(root(), R.id.linear_preview_layout), R.id.image);
        // The tap on the preview image starts the player page, which becomes the page under test.
        page = app.openStarted();
        AppHarness.settle(1000);
        View player = AppHarness.find(root(), R.id.video_player);
        // The player keeps its URL in a private field, so it is read through reflection to check
        // the address the page passed on.
        Field url = StandardGSYVideoPlayer.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals("http://files.example/games/1-pv.mp4", url.get(player));
    }

    /** A game that the server no longer has shows the page's empty state. */
    @Test
    public void removedGameShowsItsEmptyState() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        // Game 99 is not in the sample data, so the detail request finds nothing.
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new GameDetailFragment(99, "已下架的作品"));
        page = app.openStarted();
        AppHarness.waitFor("the empty state", () -> shown().contains("作品已下架~"));
        // The empty state replaces the page's tabs, so no zero comment count is shown either.
        assertFalse(shown().contains("评论 0"));
    }

    /** Collecting and un-collecting the game; the page shows the server's state when opened again. */
    @Test
    public void collectAndUncollectShowAfterReload() throws Exception {
        JsonObject data = AppHarness.sample();
        // With 776 stored, a collect should show 777 and an un-collect 776 again.
        AppHarness.record(data, "games", 1).addProperty("favoriteCount", 776);
        AppHarness.record(data, "games", 1).add("favoriteUserIds", new com.google.gson.JsonArray());
        openGame(data, "星之回响");
        AppHarness.waitFor("the game's counts", () -> shown().contains("776"));
        // Signed out, the tap signs in; the next one collects.
        AppHarness.tap(root(), R.id.bottom_collect_layout);
        AppHarness.waitFor("the sign-in", AppTokenUtil::hasLogin);
        AppHarness.settle(1000);
        AppHarness.tap(root(), R.id.bottom_collect_layout);
        AppHarness.waitFor("the collect", () -> shown().contains("777"));
        // User 1, the one signed in above, is now in the server's favourites list.
        assertEquals("[1]", favorites().toString());

        reopen("星之回响");
        AppHarness.waitFor("the collected state", () -> shown().contains("777"));
        // After reopening, the selected icon and the count come from the server's data, not from
        // the closed page.
        assertTrue(AppHarness.find(root(), R.id.bottom_ic_collect).isSelected());
        AppHarness.tap(root(), R.id.bottom_collect_layout);
        AppHarness.waitFor("the un-collect", () -> shown().contains("776"));
        assertEquals("[]", favorites().toString());

        reopen("星之回响");
        AppHarness.waitFor("the game's counts", () -> shown().contains("776"));
        assertFalse(AppHarness.find(root(), R.id.bottom_ic_collect).isSelected());
    }

    /** The comments page, its excellent sort, liking a comment, its detail and a reply. */
    @Test
    public void commentsSortLikeAndReply() throws Exception {
        JsonObject data = AppHarness.sample();
        // Without its excellent flag, comment 1 should drop out when the excellent sort is chosen.
        AppHarness.record(data, "gameComments", 1).remove("isExcellent");
        openGame(data, "星之回响");
        AppHarness.waitFor("the game's counts", () -> shown().contains("评论 2"));
        AppHarness.tap(root(), R.id.tab_comment_layout);
        AppHarness.waitFor("the latest comments", () -> comments().containsAll(Arrays.asList("剧情很棒，结局哭了", "画面很美，节奏稍慢")));
        AppHarness.tap(commentsView(), R.id.tab_hot);
        AppHarness.waitFor("the excellent comments", () -> !comments().contains("剧情很棒，结局哭了"));
        assertTrue(comments().toString(), comments().contains("画面很美，节奏稍慢"));

        // Signed out, the tap signs in; the next one likes the comment.
        AppHarness.tap(commentsView(), R.id.ic_like);
        AppHarness.waitFor("the sign-in", AppTokenUtil::hasLogin);
        AppHarness.settle(1000);
        AppHarness.tap(commentsView(), R.id.ic_like);
        // The comment's like count goes from 2 to 3.
        AppHarness.waitFor("the like", () -> comments().contains("3"));
        // The server's data is read under a lock on the data object, as every other read of it in
        // this class is except the score checks.
        synchronized (app.server.data()) {
            assertEquals("[1]", AppHarness.record(app.server.data(), "gameComments", 4).get("likeUserIds").toString());
        }

        AppHarness.tap(commentsView(), R.id.comment);
        // The comment's detail opens as its own page.
        page = app.openStarted();
        AppHarness.waitFor("the comment's detail", () -> shown().contains("画面很美，节奏稍慢"));
        ((EditText) AppHarness.find(root(), R.id.edit_text)).setText("测试回复：同感");
        AppHarness.tap(root(), R.id.send_reply);
        AppHarness.waitFor("the reply", () -> shown().contains("星野 回复 夏至：测试回复：同感"));
        synchronized (app.server.data()) {
            // The reply is stored as comment 5: a child of comment 4, written by user 1.
            JsonObject reply = AppHarness.record(app.server.data(), "gameComments", 5);
            assertEquals(4, reply.get("parentId").getAsInt());
            assertEquals(1, reply.get("authorId").getAsInt());
        }
    }

    /** Rating the game and writing a comment on its comments page; no score and empty input are refused. */
    @Test
    public void rateAndWriteAComment() throws Exception {
        JsonObject data = AppHarness.sample();
        // Without stored scores the user has not rated the game, so the comment button asks for a
        // rating first.
        AppHarness.record(data, "games", 1).remove("userScores");
        openGame(data, "星之回响");
        AppHarness.waitFor("the game's counts", () -> shown().contains("评论 2"));
        AppHarness.tap(root(), R.id.bottom_comment_layout);
        AppHarness.waitFor("the sign-in", AppTokenUtil::hasLogin);
        AppHarness.settle(1000);

        AppHarness.tap(root(), R.id.bottom_comment_layout);
        // The rating panel is a popup window, found through the application's shadow rather than
        // in the page's views.
        View rating = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHarness.tap(rating, R.id.ok);
        // Confirming without a rating is refused with a toast and stores nothing.
        assertEquals("请先评分", ShadowToast.getTextOfLatestToast());
        AppHarness.tap(root(), R.id.bottom_comment_layout);
        rating = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((BaseRatingBar) AppHarness.find(rating, R.id.simpleRatingBar)).setRating(4);
        AppHarness.tap(rating, R.id.ok);
        AppHarness.waitFor("the score", () -> AppHarness.record(app.server.data(), "games", 1).has("userScores"));
        // The server keeps the score keyed by the user's id.
        assertEquals("{\"1\":4}", AppHarness.record(app.server.data(), "games", 1).get("userScores").toString());

        // The game's page is kept here, because page is about to point at the comment editor.
        ActivityController<? extends Activity> game = page;
        AppHarness.tap(root(), R.id.tab_comment_layout);
        // The page's own button, over the comments page's one.
        nearest(R.id.write_comment).performClick();
        // The button opens the comment editor as a new page.
        page = app.openStarted();
        AppHarness.settle(1000);
        AppHarness.tap(root(), R.id.publish);
        // Publishing with empty input is refused with a toast and the editor stays open.
        assertEquals("输入为空", ShadowToast.getTextOfLatestToast());
        ((EditText) AppHarness.find(root(), R.id.edit_text)).setText("测试评价：值得一玩");
        AppHarness.tap(root(), R.id.publish);
        AppHarness.waitFor("the page to close", () -> page.get().isFinishing());
        // The finished editor is destroyed by hand, and page goes back to the game so tearDown and
        // comments() use it.
        page.pause().stop().destroy();
        page = game;
        AppHarness.waitFor("the new comment", () -> comments().contains("测试评价：值得一玩"));
    }

    /** Sharing a comment from its detail: the share card shows the comment and goes to QQ as an image. */
    @Test
    public void shareACommentAsACard() throws Exception {
        // A QQ package is installed in the shadow package manager so the share sheet can offer QQ.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // Mounted external storage lets the card's picture be written to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Cleared so that the wait below sees only this test's share.
        Tencent.lastShare = null;
        openGame(AppHarness.sample(), "星之回响");
        AppHarness.waitFor("the game's counts", () -> shown().contains("评论 2"));
        AppHarness.tap(root(), R.id.tab_comment_layout);
        AppHarness.waitFor("the latest comments", () -> comments().contains("画面很美，节奏稍慢"));
        AppHarness.tap(commentsView(), R.id.comment);
        page = app.openStarted();
        AppHarness.waitFor("the comment's detail", () -> shown().contains("画面很美，节奏稍慢"));

        AppHarness.tap(root(), R.id.ic_share);
        page = app.openStarted();
        // The card is filled once the game's detail has arrived; until then a share tap is dropped.
        AppHarness.waitFor("the share card", () -> all().containsAll(Arrays.asList("星之回响", "夏至", "画面很美，节奏稍慢", "长按识别二维码\n下载易次元App")));
        // 400 ms after filling, the card lays out again to the screen's height with its blurred
        // cover; the share is taken of the finished card.
        AppHarness.settle(1500);
        // The share sheet is the latest popup window; its QQ item starts the share.
        AppHarness.waitFor("the share sheet", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        AppHarness.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.qqhy);
        AppHarness.waitFor("the share to QQ", () -> Tencent.lastShare != null);
        // The shared picture must be a file that is not empty.
        File card = new File(Tencent.lastShare.getString("imageLocalUrl"));
        assertTrue(card.getPath(), card.length() > 0);
        assertEquals(5, Tencent.lastShare.getInt("req_type"));
    }

    /** The share card is drawn into its picture on the main thread, where its views are changed. */
    @Test
    public void theShareCardIsDrawnOnTheMainThread() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Tencent.lastShare = null;
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        GameCommentBean.DataBean comment = new Gson().fromJson("{\"id\": 4, \"gameId\": 1, \"content\": \"画面很美，节奏稍慢\"}", GameCommentBean.DataBean.class);
        // The share page is started directly with a comment parsed from JSON, without going
        // through the game's page.
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new ShareGameCommentFragment("星之回响", "", 4, comment));
        page = app.openStarted();
        AppHarness.waitFor("the share card", () -> all().containsAll(Arrays.asList("星之回响", "画面很美，节奏稍慢")));
        // Lets the card's delayed second layout finish before the probe view is added.
        AppHarness.settle(1500);
        // A view in the card notes the threads it is drawn on.
        List<Thread> drawnOn = new CopyOnWriteArrayList<>();
        ((ViewGroup) ((ViewGroup) root().findViewById(R.id.share_layout)).getChildAt(0)).addView(new View(page.get()) {
            // The probe view records the thread of every onDraw call made on it.
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
            }
        }, new ViewGroup.LayoutParams(10, 10));
        // The settle lets the new view be laid out and drawn; the clear then drops those draws, so
        // only the draws made for the shared picture remain.
        AppHarness.settle(500);
        drawnOn.clear();
        AppHarness.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.qqhy);
        AppHarness.waitFor("the share to QQ", () -> Tencent.lastShare != null);
        // A non-empty list shows the card was drawn for the picture at all; the loop then requires
        // every one of those draws to be on the main thread.
        assertFalse(drawnOn.isEmpty());
        for (Thread thread : drawnOn) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
    }

    /** With more than two bulletins the comments page shows two and a "more" that lists them all. */
    @Test
    public void moreThanTwoBulletinsOpenTheirList() throws Exception {
        JsonObject data = AppHarness.sample();
        for (int i = 1; i <= 2; i++) {
            // Two copies of bulletin 3 get ids 21 and 22, their own text and later create times,
            // giving three bulletins in all.
            JsonObject bulletin = AppHarness.record(data, "gameComments", 3).deepCopy();
            bulletin.addProperty("id", 20 + i);
            bulletin.addProperty("content", "【公告】第" + i + "条");
            bulletin.addProperty("createTime", 1699300000000L + i);
            data.getAsJsonArray("gameComments").add(bulletin);
        }
        openGame(data, "星之回响");
        AppHarness.tap(root(), R.id.tab_comment_layout);
        AppHarness.waitFor("the bulletins", () -> comments().contains("【公告】第2条"));
        // With three bulletins the comments page shows a "more" entry that opens the full list.
        AppHarness.tap(commentsView(), R.id.bulletin_more);
        page = app.openStarted();
        // The full list holds both new bulletins and the original one.
        AppHarness.waitFor("the bulletin list", () -> shown().containsAll(Arrays.asList("【公告】第2条", "【公告】第1条", "【公告】番外篇下周上线")));
    }

    /** The bulletin list, rebuilt after its process died, lists that game's bulletins under its title. */
    @Test
    public void rebuiltBulletinListKeepsItsGame() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        // The bulletin list opens directly with game 1, its name and the title 公告（1）.
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new BulletinListFragment(1, "星之回响", "", "公告（1）"));
        // AppHarness.recreated rebuilds the page; its view is read after the rebuild.
        View rebuilt = AppHarness.recreated(app.openStarted()).getView();
        AppHarness.waitFor("the rebuilt bulletin list", () -> AppHarness.texts(rebuilt).containsAll(Arrays.asList("公告（1）", "【公告】番外篇下周上线")));
    }

    /** A game with more than one card box lists them from its page; a box opens its detail. */
    @Test
    public void aGameWithTwoCardBoxesListsThem() throws Exception {
        JsonObject data = AppHarness.sample();
        JsonObject box = new JsonObject();
        box.addProperty("id", 2);
        box.addProperty("gameId", 1);
        box.addProperty("name", "番外卡包");
        // A second box for game 1 makes the page offer the box list instead of a single box.
        data.getAsJsonArray("cardBoxes").add(box);
        openGame(data, "星之回响");
        AppHarness.waitFor("the game's counts", () -> shown().contains("评论 2"));
        // Signed out, the tap signs in; the next one opens the boxes.
        AppHarness.tap(root(), R.id.pay_card);
        AppHarness.waitFor("the sign-in", AppTokenUtil::hasLogin);
        AppHarness.settle(1000);
        AppHarness.tap(root(), R.id.pay_card);
        page = app.openStarted();
        // The first box's name comes from the sample data; 番外卡包 is the one added above.
        AppHarness.waitFor("the game's boxes", () -> shown().containsAll(Arrays.asList("星之回响卡包", "番外卡包")));
        AppHarness.tap(root(), R.id.card_image_2);
        page = app.openStarted();
        Object detail = A13FragmentManager.getCurrentFragment();
        assertTrue(String.valueOf(detail), detail instanceof CardBoxDetailFragment);
        // The detail's private boxId shows that the second box's detail opened.
        Field id = CardBoxDetailFragment.class.getDeclaredField("boxId");
        id.setAccessible(true);
        assertEquals(2, id.getInt(detail));
    }

    /** The excellent comments page of a game lists that game's excellent comments under its title. */
    @Test
    public void excellentCommentsListTheGamesOwn() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new ExcellentCommentListFragment(1, "星之回响", "", "精彩评论"));
        page = app.openStarted();
        AppHarness.waitFor("the excellent comments", () -> all().containsAll(Arrays.asList("剧情很棒，结局哭了", "画面很美，节奏稍慢")));
        assertTrue(shown().toString(), shown().contains("精彩评论"));
        // Rebuilt after its process died, it still lists them under its title.
        View rebuilt = AppHarness.recreated(page).getView();
        // Cleared so that tearDown does not pause and destroy this controller after the rebuild.
        page = null;
        AppHarness.waitFor("the rebuilt page's comments", () -> AppHarness.texts(rebuilt).containsAll(Arrays.asList("精彩评论", "剧情很棒，结局哭了", "画面很美，节奏稍慢")));
    }

    /** The summary, video and share pages, rebuilt after their process died, show what they were opened with. */
    @Test
    public void rebuiltPagesKeepWhatTheyWereOpenedWith() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new GameSummaryFragment("1", null));
        View summary = AppHarness.recreated(app.openStarted()).getView();
        AppHarness.waitFor("the summary", () -> AppHarness.texts(summary).contains("在星海尽头，少女听见了来自过去的回声。"));
        // Resuming the home activity lets the next page start from it.
        app.controller.resume();

        A13FragmentManager.getInstance().startActivity(app.controller.get(), new VideoPlayFragment("http://files.example/games/1-pv.mp4"));
        View video = AppHarness.recreated(app.openStarted()).getView();
        Field url = StandardGSYVideoPlayer.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals("http://files.example/games/1-pv.mp4", url.get(AppHarness.find(video, R.id.video_player)));
        app.controller.resume();

        GameCommentBean.DataBean comment = new Gson().fromJson("{\"id\": 4, \"gameId\": 1, \"content\": \"画面很美，节奏稍慢\"}", GameCommentBean.DataBean.class);
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new ShareGameCommentFragment("星之回响", "", 4, comment));
        View share = AppHarness.recreated(app.openStarted()).getView();
        AppHarness.waitFor("the share card", () -> AppHarness.texts(share).containsAll(Arrays.asList("星之回响", "画面很美，节奏稍慢")));
    }

    /** The comments page of the shown game page. */
    private View commentsView() {
        // The comments page is a child fragment of one of the activity's fragments, so each
        // fragment's children are searched.
        for (Fragment fragment : ((FragmentActivity) page.get()).getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof GameCommentsFragment) {
                    return child.getView();
                }
            }
        }
        // Thrown when the comments tab has not been built yet.
        throw new AssertionError("no comments page");
    }

    private List<String> comments() {
        return AppHarness.texts(commentsView());
    }

    /** The shown view with this id nearest the window's root (breadth first). */
    private View nearest(int id) {
        // A breadth-first search returns the matching view that lies fewest levels below the root.
        // An invisible view is never returned, and its children are never searched.
        Deque<View> queue = new ArrayDeque<>(Collections.singleton(root()));
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.getVisibility() == View.VISIBLE && view.getId() == id) {
                return view;
            }
            if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    queue.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no shown view " + id);
    }

    private View root() {
        return page.get().getWindow().getDecorView();
    }

    private JsonArray favorites() {
        synchronized (app.server.data()) {
            // Returns the live array from the server's data; its toString is taken by the caller.
            return AppHarness.record(app.server.data(), "games", 1).getAsJsonArray("favoriteUserIds");
        }
    }

    /** Closes the game's page and opens it again from the home page. */
    private void reopen(String name) throws Exception {
        // The game's page is destroyed and cleared before the home activity is resumed, so the
        // next page is a new one.
        page.pause().stop().destroy();
        page = null;
        app.controller.resume();
        View game = AppHarness.findText(app.controller.get().getWindow().getDecorView(), name);
        // The name found is a text view; the search climbs its parents to the clickable item that
        // opens the game.
        while (!game.isClickable()) {
            game = (View) game.getParent();
        }
        game.performClick();
        page = app.openStarted();
    }
}
