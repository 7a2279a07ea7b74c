/*
 * These tests cover bags, card boxes, stickers, role cards and badges through the harness and its
 * stub server. Most run on the sample data, where user 1 (星野) owns card 1 of box 1. Each test
 * signs in with signedIn and starts a page by a tap or through A13FragmentManager. It takes that
 * page with app.openStarted() into opened and reads its texts through shown() and window(). Only
 * one page is tracked at a time. A test that moves opened on destroys the earlier page itself, and
 * sets opened to null once the page is gone, so tearDown does not destroy it twice. Some tests
 * replace server routes to hold a page back or change an order's status over time.
 */
package com.netease.avg.a13.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.view.View;

import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.fragment.person.PersonPageCardsFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.fragment.usercenter.MyCardFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.avg.common.dialog.BadgeInfoDialog;
import com.netease.avg.common.dialog.BadgeSuccessDialog;
import com.netease.avg.common.dialog.DismantlingConfirmDialog;
import com.netease.avg.common.dialog.DismantlingSuccessDialog;
import com.netease.avg.common.dialog.GetOneBagDialog;
import com.netease.avg.common.dialog.NoBagDialog;
import com.netease.avg.common.dialog.UpgradeCardDialog;
import com.netease.avg.common.dialog.SingleFuDaiDialog;

import stubserver.Store;
import stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bags, boxes, cards and roles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class CardsTest {

    private AppHarness app;
    /**
     * The page under test. shown() and window() read it, and tearDown destroys it if it is still
     * set.
     */
    private ActivityController<? extends Activity> opened;

    @After
    public void tearDown() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void bagShowsSealedBagsAndCardsAndOpensABag() throws Exception {
        app = signedIn();
        // The bag row is tapped on the main window while the user center tab is still shown after
        // sign-in.
        app.tap(R.id.bag_layout);
        opened = app.openStarted();
        // The bag lists one sealed 星之回响卡包 and the box's 1/2 progress. The next assert requires the
        // count 1 to sit directly before the bag's name.
        AppHarness.waitFor("the bag's sealed bags and box", () -> shown().containsAll(Arrays.asList("星之回响卡包", "1/2")));
        assertTrue(shown().toString(), Collections.indexOfSubList(shown(), Arrays.asList("1", "星之回响卡包")) >= 0);

        // Opening the bag must report one sticker, leave user 1's owned card amounts summing to 2,
        // and drop the box 1 bag count to 0.
        app.tapText("星之回响卡包");
        Dialog result = shownDialog(SingleFuDaiDialog.class);
        assertEquals("1张贴纸", ((TextView) result.findViewById(R.id.reward_text)).getText().toString());
        JsonObject user = AppHarness.record(app.server.data(), "users", 1);
        int amount = 0;
        for (JsonElement owned : user.getAsJsonArray("ownedCards")) {
            amount += owned.getAsJsonObject().get("amount").getAsInt();
        }
        assertEquals(2, amount);
        assertEquals(0, user.getAsJsonObject("luckyBags").get("1").getAsInt());
        // The drawn card shows in the box after the reload; no bag is left to show.
        String progress = user.getAsJsonArray("ownedCards").size() + "/2";
        // The expected progress is the number of distinct owned card records over the box's 2
        // cards. It is 2/2 when the drawn card is card 2 and 1/2 when it was card 1 again. Once no
        // bag is left, the text 1 must be gone.
        AppHarness.waitFor("the reloaded box", () -> shown().contains(progress) && !shown().contains("1"));

        // Another open: none is left.
        AppHarness.tap(result.getWindow().getDecorView(), R.id.reward_go);
        // With no bag left, reward_go must show the no-bag dialog and close the result dialog.
        assertTrue(shownDialog(NoBagDialog.class).isShowing());
        assertFalse(result.isShowing());
    }

    @Test
    public void cardBoxDetailAndMyRoleCards() throws Exception {
        app = signedIn();
        // Box 1 is opened through startShareActivity. It holds the two cards 星遥·初见 and 星遥·回响.
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new CardBoxDetailFragment(1));
        opened = app.openStarted();
        AppHarness.waitFor("the box's cards", () -> shown().containsAll(Arrays.asList("星之回响卡包福袋", "星遥·初见", "星遥·回响")));
        // The user owns card 1 only.
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("已拥有：1", "未拥有")));
        app.screenshot("card-box");
        // The box page is destroyed here and opened is cleared. The main activity is then resumed
        // before its role card row is tapped.
        opened.pause().stop().destroy();
        opened = null;

        app.controller.resume();
        AppHarness.tap(app.controller.get().getWindow().getDecorView(), R.id.collect_card_layout);
        opened = app.openStarted();
        AppHarness.waitFor("the role cards", () -> shown().containsAll(Arrays.asList("我的爱豆", "星遥")));
    }

    @Test
    public void aFullSetOfStickersComposesTheBoxsBadge() throws Exception {
        JsonObject data = AppHarness.sample();
        // One card 2 added to card 1 completes box 1. The info dialog then shows 2/2 and allows
        // composing.
        JsonObject second = new JsonObject();
        second.addProperty("gameCardId", 2);
        second.addProperty("amount", 1);
        AppHarness.record(data, "users", 1).getAsJsonArray("ownedCards").add(second);
        app = signedIn(data.toString());
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new CardBoxDetailFragment(1));
        opened = app.openStarted();
        AppHarness.waitFor("the box's badge", () -> shown().contains("星之回响收藏家"));
        AppHarness.tap(window(), R.id.composite);
        Dialog info = shownDialog(BadgeInfoDialog.class);
        assertTrue(AppHarness.shownTexts(info.getWindow().getDecorView()).contains("已集齐 2/2 张贴纸，可合成徽章"));
        // Confirming composes the badge: a success dialog appears and the server adds badge 3 to
        // user 1's badgeIds.
        AppHarness.tap(info.getWindow().getDecorView(), R.id.reward_ok);
        AppHarness.waitFor("the badge", () -> ShadowDialog.getLatestDialog() instanceof BadgeSuccessDialog);
        assertTrue(Store.hasId(AppHarness.record(app.server.data(), "users", 1), "badgeIds", 3));
    }

    @Test
    public void dismantleStickersAndUpgradeARoleCard() throws Exception {
        JsonObject data = AppHarness.sample();
        JsonObject user = AppHarness.record(data, "users", 1);
        // User 1 holds 3 of card 1, and a normal card is worth 30 star sand.
        user.getAsJsonArray("ownedCards").get(0).getAsJsonObject().addProperty("amount", 3);
        data.getAsJsonObject("config").getAsJsonObject("starSand").addProperty("normalCardPrice", 30);
        app = signedIn(data.toString());
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new CardBoxDetailFragment(1, true));
        opened = app.openStarted();
        AppHarness.waitFor("the box's cards", () -> shown().contains("已拥有：3"));
        AppHarness.tap(window(), R.id.dismantling_card);
        // The dismantle tap opens a new page into opened. The box page is kept in box and
        // destroyed by hand further on.
        ActivityController<? extends Activity> box = opened;
        opened = app.openStarted();
        AppHarness.settle(1000);
        assertTrue(shown().contains("拥有3张"));
        // After two add taps, the page must offer 2 × 30 = 60 star sand.
        AppHarness.tap(window(), R.id.add);
        AppHarness.tap(window(), R.id.add);
        assertTrue(shown().contains("可获得60星砂"));
        AppHarness.tap(window(), R.id.dismantling_card);
        AppHarness.tap(shownDialog(DismantlingConfirmDialog.class).getWindow().getDecorView(), R.id.ok);
        AppHarness.waitFor("the result", () -> "获得60星砂".equals(((TextView) shownDialog(DismantlingSuccessDialog.class)
                .findViewById(R.id.get_star_num)).getText().toString()));
        // The server must keep 3 − 2 = 1 card and raise star sand from 5 to 5 + 60 = 65.
        JsonObject after = AppHarness.record(app.server.data(), "users", 1);
        assertEquals(1, after.getAsJsonArray("ownedCards").get(0).getAsJsonObject().get("amount").getAsInt());
        assertEquals(5 + 60, after.getAsJsonObject("wallet").get("starSand").getAsInt());
        assertTrue(shown().contains("拥有1张"));
        box.pause().stop().destroy();

        // More than owned is refused by the server.
        AppHarness.tap(window(), R.id.add);
        // After the add tap, the server record is set straight to 0, so the page still offers a
        // card the server no longer has. The balance staying at 65 shows the server refused the
        // dismantle.
        after.getAsJsonArray("ownedCards").get(0).getAsJsonObject().addProperty("amount", 0);
        AppHarness.tap(window(), R.id.dismantling_card);
        AppHarness.tap(shownDialog(DismantlingConfirmDialog.class).getWindow().getDecorView(), R.id.ok);
        assertEquals(65, after.getAsJsonObject("wallet").get("starSand").getAsInt());
        // The dismantle page is closed and cleared before the main window's role card row is
        // tapped.
        opened.pause().stop().destroy();
        opened = null;

        AppHarness.tap(app.controller.get().getWindow().getDecorView(), R.id.collect_card_layout);
        opened = app.openStarted();
        AppHarness.waitFor("the role card", () -> shown().contains("星遥"));
        // Upgrading the first role card must show the upgrade dialog, set its server level to 3
        // and remove that upgrade button.
        AppHarness.tap(window(), R.id.upgrade_1);
        AppHarness.waitFor("the upgrade", () -> ShadowDialog.getLatestDialog() instanceof UpgradeCardDialog);
        assertEquals(3, AppHarness.record(app.server.data(), "users", 1).getAsJsonArray("roleCards").get(0)
                .getAsJsonObject().get("userCurrentCardLevel").getAsInt());
        assertEquals(null, AppHarness.find(window(), R.id.upgrade_1));
    }

    @Test
    public void sugarSentForAnOrderPaidAfterTwoSecondsOpensTheBag() throws Exception {
        app = signedIn();
        // The coin order stays pending for two seconds (of the looper's clock) after it is placed.
        AtomicLong placed = new AtomicLong();
        app.server.route("POST", "/avg-portal-api/luck-bag/order", c -> {
            placed.set(SystemClock.uptimeMillis());
            JsonObject order = new JsonObject();
            order.addProperty("orderId", 7);
            return order;
        });
        app.server.route("GET", "/avg-portal-api/pay/order/{id}/status", c -> {
            JsonObject status = new JsonObject();
            // The status route reads the same looper clock as placed, so only clock time after the
            // order counts toward the two seconds.
            status.addProperty("status", SystemClock.uptimeMillis() - placed.get() < 2000 ? 0 : 1);
            return status;
        });
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new CardBoxDetailFragment(1));
        opened = app.openStarted();
        AppHarness.waitFor("the box's cards", () -> shown().contains("星遥·回响"));
        AppHarness.tap(window(), R.id.send_candy);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pay).performClick();
        // The wait ends on either outcome, so a failure does not run out the timeout. The assert
        // after it then reports the toast text if the failure came.
        AppHarness.waitFor("the bag or the failure", () -> ShadowDialog.getLatestDialog() instanceof GetOneBagDialog
                || "送糖失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowDialog.getLatestDialog() instanceof GetOneBagDialog);
    }

    @Test
    public void bigCardPageFromTheBox() throws Exception {
        app = signedIn();
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new CardBoxDetailFragment(1));
        opened = app.openStarted();
        AppHarness.waitFor("the box's cards", () -> shown().contains("星遥·回响"));
        // Tapping a card opens its big card page, and opened moves to it. The box page is left
        // open behind it.
        app.tapText("星遥·初见");
        opened = app.openStarted();
        AppHarness.waitFor("the big card", () -> shown().containsAll(Arrays.asList("星遥·初见", "已拥有：1", "画师：墨白", "ID：1")));
        // Rebuilt after its process died, it shows the same card, still without the get button.
        View rebuilt = AppHarness.recreated(opened).getView();
        // opened is cleared because recreated has taken over that controller. The rebuilt page
        // must show the same texts and still lack get_sticker.
        opened = null;
        AppHarness.waitFor("the rebuilt big card", () -> AppHarness.shownTexts(rebuilt).containsAll(Arrays.asList("星遥·初见", "已拥有：1", "画师：墨白", "ID：1")));
        assertEquals(null, AppHarness.find(rebuilt, R.id.get_sticker));
    }

    @Test
    public void aSecondCardViewerLeavesTheFirstOnItsOwnCard() throws Exception {
        app = signedIn();
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new MainBigPageCardFragment(twoCards(), 0, 2));
        // first is kept apart from opened, so it can be destroyed at the end after opened has
        // moved on.
        ActivityController<? extends Activity> first = app.openStarted();
        opened = first;
        AppHarness.waitFor("the first card", () -> shown().contains("星遥·初见"));
        // A second viewer on the other card, then back to the first one.
        A13FragmentManager.getInstance().startShareActivity(first.get(), new MainBigPageCardFragment(twoCards(), 1, 2));
        // The second viewer is started from the first viewer's activity, on index 1, which is the
        // other card.
        opened = app.openStarted();
        AppHarness.waitFor("the second card", () -> shown().contains("星遥·回响"));
        // The second viewer is closed by hand, and opened points back at the first viewer.
        opened.pause().stop().destroy();
        opened = first;

        // The first viewer's card is in box 1, the other one in box 2.
        AppHarness.tap(window(), R.id.get_sticker);
        opened = app.openStarted();
        AppHarness.waitFor("box 1", () -> shown().contains("星之回响卡包福袋"));
        // The first viewer is destroyed here. opened now holds the box page, which tearDown
        // closes.
        first.pause().stop().destroy();
    }

    /**
     * Builds cards 1 and 2, each with its box id equal to its own id, so card 1 belongs to box 1
     * and card 2 to box 2. All other fields keep their defaults.
     */
    private static List<GameBoxBean.DataBean.BoxesBean.CardsBean> twoCards() {
        List<GameBoxBean.DataBean.BoxesBean.CardsBean> cards = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
            card.setId(id);
            card.setName(id == 1 ? "星遥·初见" : "星遥·回响");
            card.setGameCardBoxId(id);
            cards.add(card);
        }
        return cards;
    }

    @Test
    public void myBoxesPageShowsEveryRowWhileTheNextPageLoads() throws Exception {
        JsonObject data = AppHarness.sample();
        JsonObject user = AppHarness.record(data, "users", 1);
        // 22 boxes: a first page of 20 (ten rows) and a second of 2.
        for (int id = 2; id <= 22; id++) {
            // Box i gets one card 100 + i, and user 1 owns one of each. For example, box 7 has
            // card 107, named 贴纸7.
            JsonObject box = new JsonObject();
            box.addProperty("id", id);
            box.addProperty("gameId", 1);
            box.addProperty("name", "卡包" + id);
            box.addProperty("badgeId", 3);
            data.getAsJsonArray("cardBoxes").add(box);
            JsonObject card = new JsonObject();
            card.addProperty("id", 100 + id);
            card.addProperty("gameId", 1);
            card.addProperty("gameCardBoxId", id);
            card.addProperty("name", "贴纸" + id);
            data.getAsJsonArray("cards").add(card);
            JsonObject owned = new JsonObject();
            owned.addProperty("gameCardId", 100 + id);
            owned.addProperty("amount", 1);
            user.getAsJsonArray("ownedCards").add(owned);
        }
        app = signedIn(data.toString());
        // The second page waits until the test lets it go.
        String boxes = "/avg-portal-api/card-box/user/{userId}";
        // The original handler is kept, so the new route can wait and then answer exactly as
        // before.
        StubServer.Handler pages = app.handler("GET", boxes);
        CountDownLatch nextPage = new CountDownLatch(1);
        app.server.route("GET", boxes, c -> {
            // Only requests with an offset above 0 wait; the first page comes back at once. The
            // wait gives up after 30 seconds and then answers anyway.
            if (c.intParam("offset", 0) > 0) {
                try {
                    nextPage.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            return pages.handle(c);
        });
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new PersonPageCardsFragment(1, 0));
        opened = app.openStarted();
        AppHarness.waitFor("the first page", () -> shown().contains("卡包2"));
        // The list is scrolled to its end while the second page is held back. 卡包19 and 卡包20, the
        // tenth row of two, must still show.
        RecyclerView list = (RecyclerView) AppHarness.find(window(), R.id.base_recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHarness.settle(1000);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("卡包19", "卡包20")));
        // Releases the held second page.
        nextPage.countDown();
        // Scrolls again on every check, because the adapter grows once the second page arrives.
        AppHarness.waitFor("the second page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shown().containsAll(Arrays.asList("卡包21", "卡包22"));
        });
    }

    @Test
    public void theirBoxesComeBackWhenTheSystemRecreatesThePage() throws Exception {
        app = signedIn();
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new PersonPageCardsFragment(1, 1));
        opened = app.openStarted();
        AppHarness.waitFor("the boxes", () -> shown().containsAll(Arrays.asList("Ta的贴纸", "星之回响卡包")));
        // recreated returns the rebuilt page's fragment. Its activity's window is read here
        // because opened has been cleared.
        Fragment again = AppHarness.recreated(opened);
        opened = null;
        AppHarness.waitFor("the boxes again", () -> AppHarness.shownTexts(again.getActivity().getWindow().getDecorView())
                .containsAll(Arrays.asList("Ta的贴纸", "星之回响卡包")));
    }

    @Test
    public void myRoleCardsComeBackWhenTheSystemRecreatesThePage() throws Exception {
        app = signedIn();
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new MyCardFragment(1));
        // The page is recreated right after it opens and is not kept in opened, so tearDown leaves
        // it alone.
        Fragment again = AppHarness.recreated(app.openStarted());
        AppHarness.waitFor("the role cards again", () -> AppHarness.shownTexts(again.getActivity().getWindow().getDecorView())
                .containsAll(Arrays.asList("我的爱豆", "星遥")));
    }

    @Test
    public void rolePageWithItsTabs() throws Exception {
        app = signedIn();
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new MainRoleCardFragment(1));
        opened = app.openStarted();
        // Its info, confessions newest first, brief, fans of the week ranked by sugar, voices, album.
        AppHarness.waitFor("the role's tabs", () -> AppHarness.texts(window()).containsAll(Arrays.asList("星遥", "来自星海尽头的少女",
                "年龄：17", "星座：双鱼座", "角色宣言：我会一直等你", "初次见面", "声音(1/1)", "相册(1/2)", "星遥·回响", "等你回来", "星遥是最温柔的人")));
        List<String> texts = AppHarness.texts(window());
        // Confessions run newest first, so 等你回来 must come before 星遥是最温柔的人.
        assertTrue(texts.toString(), texts.indexOf("等你回来") < texts.indexOf("星遥是最温柔的人"));
        // The fans of the week appear as rank, name and sugar, in sugar order: 1 星野 500, then 2 墨白
        // 300.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("1", "星野", "500", "2", "墨白", "300")) >= 0);
    }

    @Test
    public void aGiftToTheRoleIsPaidInCoinsAndCountsAsSugar() throws Exception {
        app = signedIn();
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new MainRoleCardFragment(1));
        opened = app.openStarted();
        AppHarness.waitFor("the role", () -> AppHarness.texts(window()).contains("来自星海尽头的少女"));
        AppHarness.tap(window(), R.id.pay_card);
        View gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The gift grid fills after a load, so the wait lasts until its one gift is laid out.
        AppHarness.waitFor("the gifts", () -> ((AdapterView<?>) gifts.findViewById(R.id.gridview)).getChildCount() == 1);
        ((AdapterView<?>) gifts.findViewById(R.id.gridview)).getChildAt(0).performClick();
        // Picking the gift opens the send dialog. One plus tap raises the count to two lollipops.
        Dialog gift = ShadowDialog.getLatestDialog();
        AppHarness.tap(gift.getWindow().getDecorView(), R.id.gift_plus);
        AppHarness.tap(gift.getWindow().getDecorView(), R.id.gift_send);
        AppHarness.waitFor("the gift sent", () -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two lollipops at 10 coins each take the 120 coins down to 100. The role's sugar must
        // read 1220, and the second fan record's week 520.
        JsonObject user = AppHarness.record(app.server.data(), "users", 1);
        assertEquals(100, user.getAsJsonObject("wallet").get("coin").getAsInt());
        JsonObject role = AppHarness.record(app.server.data(), "roles", 1);
        assertEquals(1220, role.get("sugar").getAsInt());
        assertEquals(520, role.getAsJsonArray("fans").get(1).getAsJsonObject().get("week").getAsInt());

        // Eleven lollipops cost 110 coins, more than the 100 left: refused, nothing paid.
        ((AdapterView<?>) gifts.findViewById(R.id.gridview)).getChildAt(0).performClick();
        for (int i = 0; i < 10; i++) {
            AppHarness.tap(gift.getWindow().getDecorView(), R.id.gift_plus);
        }
        AppHarness.tap(gift.getWindow().getDecorView(), R.id.gift_send);
        AppHarness.waitFor("the refusal", () -> "次元币不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused gift leaves the coin balance at 100.
        assertEquals(100, user.getAsJsonObject("wallet").get("coin").getAsInt());
    }

    private AppHarness signedIn() throws Exception {
        // Uses the sample data as one string. The wait below expects user 1 to be named 星野.
        return signedIn(AppHarness.sampleData());
    }

    /**
     * Skips the guide, opens the user center and signs in. It then waits for the fixed name 星野, so
     * any data passed in must keep that name.
     */
    private AppHarness signedIn(String data) throws Exception {
        AppHarness harness = new AppHarness(data);
        harness.launch();
        harness.tap(R.id.skip);
        harness.tap(R.id.user_center_layout);
        harness.tap(R.id.login_out_layout);
        AppHarness.waitFor("the sign-in", () -> AppHarness.shownTexts(harness.root()).contains("星野"));
        return harness;
    }

    /** The last shown dialog of this type. */
    static Dialog shownDialog(Class<? extends Dialog> type) {
        // Scans all shown dialogs in order and keeps the last one of the type, so a later dialog
        // wins. If none matches, the test fails with a no-Type-shown message.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(dialog) ? dialog : found;
        }
        assertTrue("no " + type.getSimpleName() + " shown", found != null);
        return found;
    }

    private List<String> shown() {
        return AppHarness.shownTexts(window());
    }

    private View window() {
        // Throws a NullPointerException when opened has been cleared.
        return opened.get().getWindow().getDecorView();
    }
}
