/*
 * These tests drive the user center's subscreens against the harness's stub server and check both
 * the texts on screen and the records in app.server.data(). Each test starts the app on sample
 * JSON, usually through signedIn, then opens subscreens with open or follow. Every activity a test
 * opens is pushed onto opened, so last() is always the newest screen. tearDown destroys the
 * screens newest first, then tears down Glide, destroys built services and closes the harness. A
 * tap that starts a screen must be followed by follow(); otherwise last() still points at the
 * earlier screen.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.bumptech.glide.Glide;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.usercenter.FeedbackFragment;
import com.netease.avg.a13.fragment.usercenter.ShowBadgePicFragment;
import com.netease.avg.a13.publish.PublishTest;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.common.dialog.AgreementDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The user center's profile, settings, wallet, collections and badges. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class UserCenterTest {

    private AppHarness app;
    /**
     * Services a test builds by hand; tearDown destroys each one after all screens are gone.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * Activity controllers in the order their screens were started: index 0 is the first subscreen
     * a test opened, and the end of the list is what last() and follow() read.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Walks the list backwards, so each screen is destroyed before the screens started beneath
        // it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Glide keeps its disk cache (of this test's files dir) in a static.
        Glide.tearDown();
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void profileEditsReachServerAndUserCenter() throws Exception {
        // In the sample data, user 1 has the name 星野, the gender 女 and the bio checked by the next
        // assert.
        signedIn(AppHarness.sample());
        View info = open(R.id.edit_user);
        List<String> texts = AppHarness.shownTexts(info);
        assertTrue(texts.toString(), texts.contains("星野") && texts.contains("女") && texts.contains("喜欢悬疑和恋爱故事"));

        // Picking the boy option in the gender dialog must relabel the profile as 男 and store
        // gender 1 on the server's user record.
        AppHarness.tap(info, R.id.user_sex_layout);
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.boy_layout);
        AppHarness.waitFor("the new gender", () -> AppHarness.shownTexts(info).contains("男"));
        assertEquals(1, user().get("gender").getAsInt());

        AppHarness.tap(info, R.id.user_birth_layout);
        // DatePicker months are zero-based, so updateDate(2001, 1, 3) selects 3 February 2001. The
        // screen must show 2001-02-03, and the server must hold the value
        // CommonUtil.dateToLong("2001-2-3") returns.
        Dialog birthday = ShadowDialog.getLatestDialog();
        ((DatePicker) birthday.findViewById(R.id.date_picker)).updateDate(2001, 1, 3);
        AppHarness.tap(birthday.getWindow().getDecorView(), R.id.ok);
        AppHarness.waitFor("the new birthday", () -> AppHarness.shownTexts(info).contains("2001-02-03"));
        assertEquals(CommonUtil.dateToLong("2001-2-3"), user().get("birthday").getAsLong());

        // A picked picture is uploaded and becomes the avatar.
        System.setProperty("a13.stub.photos", PublishTest.picture("avatar.png"));
        // The property holds the path PublishTest.picture returned and is set before this tap.
        // pick(last()) answers the newest activity, and the wait ends once the server's avatar URL
        // carries the upload prefix.
        AppHarness.tap(info, R.id.icon_layout);
        PublishTest.pick(last());
        AppHarness.waitFor("the new avatar", () -> user().get("avatar").getAsString().startsWith("http://files.example/upload/"));

        AppHarness.tap(info, R.id.user_name_layout);
        View edit = follow();
        EditText name = edit.findViewById(R.id.edit_user_name);
        // An empty name must be refused on the edit screen itself, with the 1-20 length message,
        // and the screen must stay open.
        name.setText("");
        AppHarness.tap(edit, R.id.save_name);
        assertTrue(AppHarness.shownTexts(edit).contains("昵称必须在1-20个字之间"));
        // A name that the server refuses stays off the profile.
        name.setText("123");
        AppHarness.tap(edit, R.id.save_name);
        AppHarness.waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("请输入正确的用户名"));
        // Index 0 of opened is the profile screen. Pausing and resuming it takes it through resume
        // again, so the next assert checks that the refused name 123 did not replace 星野 there.
        opened.get(0).pause().resume();
        assertTrue(AppHarness.shownTexts(info).contains("星野"));
        name.setText("新名字");
        AppHarness.tap(edit, R.id.save_name);
        // Index 1 of opened is the name screen taken by follow() after the name row tap. It
        // finishing is the sign that the save went through.
        AppHarness.waitFor("the name screen to close", () -> opened.get(1).get().isFinishing());
        assertEquals("新名字", user().get("userName").getAsString());
        assertTrue(AppHarness.shownTexts(info).contains("新名字"));
        // The new name must also reach the main activity's user center, not only the profile
        // screen.
        AppHarness.waitFor("the user center's name", () -> AppHarness.shownTexts(
                app.controller.get().getWindow().getDecorView()).contains("新名字"));
    }

    @Test
    public void settingsClearCacheAgreementsAboutAndFeedback() throws Exception {
        signedIn(AppHarness.sample());
        // Writes 3 * 1024 * 1024 = 3145728 bytes into Glide's photo cache dir. The settings screen
        // must report this as 3M; after clearing, it must report 0M and the file must be gone.
        File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "cached.0");
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        View settings = open(R.id.setting_layout);
        assertTrue(AppHarness.shownTexts(settings).toString(), AppHarness.shownTexts(settings).contains("3M"));
        AppHarness.tap(settings, R.id.clear_cache);
        AppHarness.waitFor("the cleared cache", () -> AppHarness.shownTexts(settings).contains("0M"));
        assertFalse(cached.exists());

        // Each agreement or about link opens its own screen, so follow() comes after every such
        // tap to make that screen the newest.
        AppHarness.tap(settings, R.id.platform_agreement);
        assertTrue(AppHarness.shownTexts(follow()).contains("示例集团隐私政策"));
        AppHarness.tap(settings, R.id.about_us);
        View about = follow();
        AppHarness.tap(about, R.id.service_agreement);
        assertTrue(AppHarness.shownTexts(follow()).contains("易次元服务条款"));

        // The feedback screen is started through A13FragmentManager on the newest activity, not
        // from a settings row.
        A13FragmentManager.getInstance().startActivity(last(), new FeedbackFragment());
        View feedback = follow();
        AppHarness.waitFor("the feedback categories", () -> AppHarness.shownTexts(feedback).contains("功能建议"));
        // Submitting with no content must show the fill-in toast and leave the screen open.
        AppHarness.tap(feedback, R.id.submit);
        assertTrue(ShadowToast.getTextOfLatestToast(), "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("希望增加夜间模式");
        // The category is chosen by its label. An accepted submit closes the screen and stores the
        // first feedbacks record, holding the typed text and user id 1.
        app.tapText("功能建议");
        AppHarness.tap(feedback, R.id.submit);
        AppHarness.waitFor("the feedback screen to close", () -> last().isFinishing());
        JsonObject sent = app.server.data().getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals("希望增加夜间模式", sent.get("content").getAsString());
        assertEquals(1, sent.get("userId").getAsInt());
    }

    @Test
    public void refusingTheAgreementTwiceEndsTheApp() throws Exception {
        // As in a new process: an earlier test's home page closed this one-shot gate.
        AppConfig.canShowDialog = true;
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        // Here the agreement dialog is expected to appear right after the guide is skipped.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof AgreementDialog && terms.isShowing());
        // The first cancel must bring up a second, different dialog. Cancelling that one too must
        // finish the main activity and leave the agreement flag unset.
        AppHarness.tap(terms.getWindow().getDecorView(), R.id.cancel);
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check != terms && check.isShowing());
        AppHarness.tap(check.getWindow().getDecorView(), R.id.cancel);
        assertTrue(app.controller.get().isFinishing());
        assertFalse(AppTokenUtil.getHadAgreeAgreement());
    }

    @Test
    public void walletBalancesHistoriesAndUnpaidRecharge() throws Exception {
        signedIn(AppHarness.sample());
        View wallet = open(R.id.wallet_layout);
        // The signed-in user's wallet shows 30 coupons, 120 coins and 5 star sand.
        AppHarness.waitFor("the balances", () -> AppHarness.shownTexts(wallet).contains("次元券：30"));
        assertTrue(AppHarness.shownTexts(wallet).containsAll(Arrays.asList("次元币：120", "星砂：5")));

        // Each balance row opens its own history screen, read through follow(). The wallet screen
        // stays underneath, so the later row taps still go to the wallet view.
        AppHarness.tap(wallet, R.id.coin_layout);
        View coin = follow();
        AppHarness.waitFor("the charges", () -> AppHarness.shownTexts(coin).contains("充值 60 次元币"));
        assertTrue(AppHarness.shownTexts(coin).contains("充值 100 次元币"));
        AppHarness.tap(wallet, R.id.credit_layout);
        View credit = follow();
        AppHarness.waitFor("the credits", () -> AppHarness.shownTexts(credit).contains("每日分享奖励"));
        // The Q&A dialog's ok button must close it.
        AppHarness.tap(credit, R.id.bi_tag_layout);
        Dialog qa = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.shownTexts(qa.getWindow().getDecorView()).contains("次元券Q&A"));
        AppHarness.tap(qa.getWindow().getDecorView(), R.id.ok);
        assertFalse(qa.isShowing());
        AppHarness.tap(wallet, R.id.star_layout);
        View star = follow();
        AppHarness.waitFor("the star sand", () -> AppHarness.shownTexts(star).contains("粉碎贴纸"));

        AppHarness.tap(wallet, R.id.recharge);
        View recharge = follow();
        AppHarness.waitFor("the goods", () -> AppHarness.shownTexts(recharge).contains("300 次元币"));
        // The goods screen's recharge button is tapped without completing any payment. The paying
        // dialog must not be left showing, and the coin balance must stay at 120 on the server and
        // on screen.
        AppHarness.tap(recharge, R.id.recharge);
        Dialog paying = ShadowDialog.getLatestDialog();
        assertFalse(paying.isShowing());
        assertEquals(120, user().getAsJsonObject("wallet").get("coin").getAsInt());
        assertTrue(AppHarness.shownTexts(recharge).contains("120"));
    }

    @Test
    public void collectedGamesEditModeBackAndRemoval() throws Exception {
        signedIn(AppHarness.sample());
        View games = open(R.id.game_collect_layout);
        AppHarness.waitFor("the collected games", () -> AppHarness.shownTexts(games).contains("樱花坡道"));
        assertTrue(AppHarness.shownTexts(games).contains("星之回响"));
        // Edit mode adds the bottom delete bar. A back press while editing must only leave edit
        // mode, removing the bar, without finishing the screen.
        AppHarness.tap(games, R.id.edit);
        assertTrue(AppHarness.find(games, R.id.bottom_delete) != null);
        last().onBackPressed();
        assertTrue(AppHarness.find(games, R.id.bottom_delete) == null);
        assertFalse(last().isFinishing());

        AppHarness.tap(games, R.id.edit);
        // Selecting 星之回响 and confirming removes only that game. 樱花坡道 stays, and game record 1 on
        // the server has no favorite user ids left.
        app.tapText("星之回响");
        AppHarness.tap(games, R.id.delete_all);
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        AppHarness.waitFor("the removal", () -> !AppHarness.shownTexts(games).contains("星之回响"));
        assertTrue(AppHarness.shownTexts(games).contains("樱花坡道"));
        assertEquals(0, AppHarness.record(app.server.data(), "games", 1).getAsJsonArray("favoriteUserIds").size());
        // Once out of edit mode, back finishes the screen.
        last().onBackPressed();
        assertTrue(last().isFinishing());
    }

    @Test
    public void historyWithDeleteAndCollectedAndPublishedPosts() throws Exception {
        signedIn(AppHarness.sample());
        View history = open(R.id.history_layout);
        AppHarness.waitFor("the history", () -> AppHarness.shownTexts(history).contains("雾中古镇"));
        // History follows the same rule: back while editing leaves edit mode instead of closing
        // the screen.
        AppHarness.tap(history, R.id.delete);
        assertTrue(AppHarness.find(history, R.id.bottom_delete) != null);
        last().onBackPressed();
        assertTrue(AppHarness.find(history, R.id.bottom_delete) == null);
        AppHarness.tap(history, R.id.delete);
        // Deleting 雾中古镇 leaves 星之回响 on screen and one plays record on the server.
        app.tapText("雾中古镇");
        AppHarness.tap(history, R.id.delete_all);
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        AppHarness.waitFor("the deletion", () -> !AppHarness.shownTexts(history).contains("雾中古镇"));
        assertTrue(AppHarness.shownTexts(history).contains("星之回响"));
        assertEquals(1, app.server.data().getAsJsonArray("plays").size());

        // open starts from the main activity's window each time, so the post lists open from the
        // user center while the history screen is still open.
        View collected = open(R.id.collect_dynamic_layout);
        AppHarness.waitFor("the collected posts", () -> AppHarness.shownTexts(collected).contains("雾中古镇第三章线索汇总"));
        View published = open(R.id.dynamic_num_layout);
        AppHarness.waitFor("the published posts", () -> AppHarness.shownTexts(published).contains("画了小樱"));
        // The collected post's title must not appear among the published posts, so the two lists
        // do not mix.
        assertFalse(AppHarness.shownTexts(published).contains("雾中古镇第三章线索汇总"));
    }

    @Test
    public void downloadedGamesEditModeBackAndRemoval() throws Exception {
        signedIn(AppHarness.sample());
        // The launcher started the downloads' service; Android creates it.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create() runs the service's onCreate before the database writes below. The service's
        // controller goes into services so that tearDown destroys it.
        services.add(Robolectric.buildService(DownLoadService.class, service).create());
        // Games 1 and 4 are stored as download rows with status 2, using the names from the
        // sample's game records: 星之回响 and 长安夜雨.
        for (int id : new int[]{1, 4}) {
            GameConfigBean game = new GameConfigBean();
            game.gameId = id;
            game.gameName = AppHarness.record(AppHarness.sample(), "games", id).get("gameName").getAsString();
            game.status = 2;
            DBCacheManager.getInstance().updateOneBean(game, 0, true);
        }
        View cache = open(R.id.game_download_layout);
        AppHarness.waitFor("the downloaded games", () -> AppHarness.shownTexts(cache).contains("长安夜雨"));
        assertTrue(AppHarness.shownTexts(cache).contains("星之回响"));
        AppHarness.tap(cache, R.id.edit);
        assertTrue(AppHarness.find(cache, R.id.bottom_delete) != null);
        last().onBackPressed();
        assertTrue(AppHarness.find(cache, R.id.bottom_delete) == null);
        assertFalse(last().isFinishing());

        AppHarness.tap(cache, R.id.edit);
        app.tapText("长安夜雨");
        AppHarness.tap(cache, R.id.delete_all);
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        AppHarness.waitFor("the removal", () -> !AppHarness.shownTexts(cache).contains("长安夜雨"));
        // After 长安夜雨 is removed, 星之回响 must appear exactly once on the reloaded list, and game 4's
        // download row must be gone.
        assertEquals(1, Collections.frequency(AppHarness.shownTexts(cache), "星之回响"));
        assertEquals(null, DBCacheManager.getInstance().getGameConfigBean(4));
    }

    @Test
    public void badgePageShowsTheBadgeAndWhereItsStickersComeFrom() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        // The badge page gets everything it shows from its constructor arguments and is opened
        // with no sign-in.
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new ShowBadgePicFragment(1, "星之回响收藏家",
                "http://files.example/badges/3.png", "星之回响", "星之回响卡包", 1, 2, 0, 0));
        View badge = follow();
        // The expected texts include the 1/2 sticker progress and a sentence naming both the game
        // and its bag.
        List<String> texts = Arrays.asList("星之回响收藏家", "可通过作品《星之回响》的福袋《星之回响卡包》的一套贴纸合成", "贴纸收集进度：1/2", "获取贴纸");
        assertTrue(AppHarness.shownTexts(badge).toString(), AppHarness.shownTexts(badge).containsAll(texts));
        // The page the system makes again shows the same badge.
        View again = AppHarness.recreated(opened.remove(opened.size() - 1)).getView();
        // The controller was taken off opened, so tearDown does not drive it again once recreated
        // has taken it over. The rebuilt fragment's view is then read with texts.
        assertTrue(AppHarness.texts(again).toString(), AppHarness.texts(again).containsAll(texts));
    }

    @Test
    public void badgePageWearsAndTakesOffTheBadge() throws Exception {
        signedIn(AppHarness.sample());
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new ShowBadgePicFragment(2, "评论达人",
                "http://files.example/badges/2.png", "", "", 0, 0, 1, 0));
        View badge = follow();
        // 星野 owns badge 2 and wears badge 1 only.
        AppHarness.tap(badge, R.id.badge_wear);
        // The first wear tap must add badge 2 to user 1's equipped ids. The second tap must take
        // off only that badge, leaving badge 1 on.
        assertTrue(Store.hasId(AppHarness.record(app.server.data(), "users", 1), "equippedBadgeIds", 2));
        AppHarness.tap(badge, R.id.badge_wear);
        assertFalse(Store.hasId(AppHarness.record(app.server.data(), "users", 1), "equippedBadgeIds", 2));
        assertTrue(Store.hasId(AppHarness.record(app.server.data(), "users", 1), "equippedBadgeIds", 1));
    }

    /** Starts the app on data, signs in from the user center tab and waits for the user's name. */
    private void signedIn(JsonObject data) throws Exception {
        // Skip closes the guide, the user center tab shows the sign-in row, and tapping
        // login_out_layout signs in.
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);
        // The name is read from the same data the app was started on, so a test that renames user
        // 1 still waits for the right text.
        String name = AppHarness.record(data, "users", 1).get("userName").getAsString();
        AppHarness.waitFor("the user's name", () -> AppHarness.shownTexts(
                app.controller.get().getWindow().getDecorView()).contains(name));
    }

    /** Taps the user center's view id and returns the window of the screen it opens. */
    private View open(int id) throws Exception {
        // Starts from the main activity's window rather than last(), and reselects the user center
        // tab before searching it.
        View main = app.controller.get().getWindow().getDecorView();
        AppHarness.tap(main, R.id.user_center_layout);
        // onScreen returns null when no visible view has this id, so a wrong id fails here with a
        // NullPointerException.
        onScreen(main, id).performClick();
        return follow();
    }

    /** The shown view with this id that lies on the screen (the other tabs' pages lie beside it). */
    private static View onScreen(View view, int id) {
        // Skips any subtree that is not VISIBLE or lies wholly outside the window.
        // getGlobalVisibleRect returns false for a view clipped away entirely.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Depth-first search in child order, so the first match found wins. For a view that is not
        // a ViewGroup, the loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Takes the activity that the last tap or start call launched and records it. It then settles
     * for 1500 ms before returning that screen's decor view. Call it once per started screen, in
     * start order.
     */
    private View follow() throws Exception {
        opened.add(app.openStarted());
        AppHarness.settle(1500);
        return opened.get(opened.size() - 1).get().getWindow().getDecorView();
    }

    /**
     * The newest screen recorded by follow(). With nothing opened yet, get(-1) throws an
     * IndexOutOfBoundsException.
     */
    private Activity last() {
        return opened.get(opened.size() - 1).get();
    }

    private JsonObject user() {
        // Reads user 1's live server record. The lock is on the data object itself, so it only
        // excludes code that locks that same object.
        synchronized (app.server.data()) {
            return AppHarness.record(app.server.data(), "users", 1);
        }
    }
}
