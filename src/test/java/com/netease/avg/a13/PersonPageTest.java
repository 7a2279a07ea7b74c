/*
 * Tests the person page and the screens it leads to, against sample data that each test may edit
 * first. A test launches the app, then either signs in as user 1 from the user center or starts a
 * fragment directly through A13FragmentManager. Every activity started after that is captured by
 * open() onto the opened stack. top(), shown() and page() read texts from the newest activity or
 * from its visible tab. Assertions check both the shown texts and the server's stored records.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.fragment.person.AuthorInfoFragment;
import com.netease.avg.a13.fragment.person.PersonCollectGameFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.fragment.role.RoleConfessionListFragment;
import com.netease.avg.a13.fragment.usercenter.ShowAvatarFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** A user's person page, its tabs, badges and avatar pendants. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class PersonPageTest {

    private AppHarness app;
    /**
     * A stack of the activities this test started, the newest last; top() reads the last one and
     * tearDown destroys whatever is left in it.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Newest first, so each activity is torn down before the one beneath it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        if (app != null) {
            app.close();
        }
    }

    /** Starts the app and signs in from the user center (as 星野, user 1). */
    private void signIn(JsonObject data) throws Exception {
        // Skipping the splash, opening the user center and tapping its login entry signs in as
        // user 1 from the sample data.
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);
        AppHarness.waitFor("the user center signed in", () -> shown().contains("星野"));
    }

    /** Signs in and opens the own person page by the user center's icon. */
    private void openOwnPage(JsonObject data) throws Exception {
        signIn(data);
        app.tap(R.id.user_icon);
        open();
    }

    /**
     * Takes the activity that the latest tap or start call launched, pushes it, and lets it load
     * for 1500 ms before returning its window.
     */
    private View open() throws Exception {
        opened.add(app.openStarted());
        AppHarness.settle(1500);
        return top();
    }

    private View top() {
        // The decor view covers the whole window, including any fragments the activity hosts.
        return opened.get(opened.size() - 1).get().getWindow().getDecorView();
    }

    private List<String> shown() {
        // Before any activity is opened, texts come from the app's main window.
        return AppHarness.shownTexts(opened.isEmpty() ? app.root() : top());
    }

    @Test
    public void personPageShowsInfoAndCountsThenFollowsAndUnfollows() throws Exception {
        JsonObject data = AppHarness.sample();
        // Edited before the harness is built, so the server serves user 2 with this introduction.
        AppHarness.record(data, "users", 2).addProperty("authorIntroduction", "测试简介：墨白");
        openOwnPage(data);
        AppHarness.waitFor("the own page", () -> shown().contains("UID：1"));
        // 星野 follows 2 users and 2 themes; 墨白 and 夏至 follow her.
        List<String> own = shown();
        // From the sample data: 2 followed users plus 2 followed themes make 4, and two followers
        // make 2.
        assertTrue(own.toString(), own.contains("4") && own.contains("2"));
        assertTrue(own.toString(), own.contains("星野"));
        // One's own page keeps the follow button's place but hides it.
        assertEquals(View.INVISIBLE, top().findViewById(R.id.like_status).getVisibility());

        // Her follows, then 墨白's page: followed already.
        AppHarness.tap(top(), R.id.foucs_layout);
        open();
        AppHarness.waitFor("the follows list", () -> shown().contains("墨白"));
        app.tapText("墨白");
        open();
        AppHarness.waitFor("墨白's page", () -> shown().contains("UID：2"));
        assertTrue(shown().toString(), shown().contains("测试简介：墨白"));
        assertTrue(shown().contains("已关注"));

        // Unfollowing asks for confirmation; tapping the dialog's ok button sends the request.
        AppHarness.tap(top(), R.id.like_status);
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppHarness.tap(confirm.getWindow().getDecorView(), R.id.ok);
        AppHarness.waitFor("unfollowed", () -> shown().contains("+ 关注"));
        // Checked on the server's record too, so a display that changes without a stored change
        // fails.
        assertFalse(Store.hasId(AppHarness.record(app.server.data(), "users", 1), "following", 2));

        // Lets the unfollow finish before the button is tapped again to follow.
        AppHarness.settle(400);
        AppHarness.tap(top(), R.id.like_status);
        AppHarness.waitFor("followed", () -> shown().contains("已关注"));
        assertTrue(Store.hasId(AppHarness.record(app.server.data(), "users", 1), "following", 2));
        app.screenshot("person-page");
    }

    @Test
    public void pageOfAMissingUserCloses() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        // No user 99 exists in the sample data, so the page has no user to show.
        A13FragmentManager.getInstance().startPersonActivity(app.controller.get(), new PersonInfoFragment(99));
        open();
        // The only activity opened in this test is at index 0.
        AppHarness.waitFor("the page to close", () -> opened.get(0).get().isFinishing());
    }

    @Test
    public void tabsShowPostsCommentsGamesAndCardBox() throws Exception {
        openOwnPage(AppHarness.sample());
        // page() reads just the visible tab, so a text from a tab the pager keeps off screen
        // cannot satisfy the wait.
        AppHarness.waitFor("the posts tab", () -> page().contains("画了小樱"));

        AppHarness.tap(top(), R.id.tab_topic_layout);
        AppHarness.waitFor("the comments tab", () -> page().contains("剧情很棒，结局哭了"));

        AppHarness.tap(top(), R.id.tab_join_layout);
        AppHarness.waitFor("the played games tab", () -> page().containsAll(Arrays.asList("雾中古镇", "星之回响")));

        AppHarness.tap(top(), R.id.tab_card_layout);
        AppHarness.waitFor("the card box tab", () -> page().containsAll(
                Arrays.asList("星之回响卡包", "1/2", "爱豆", "星光头像框", "樱花头像框", "初来乍到", "评论达人")));
        // Kept before the "more" taps, because top() then points at the newly opened activities
        // while these taps still go to the person page.
        View person = top();

        // The card box's "more": the sticker boxes, the role cards; the big icon.
        AppHarness.tap(person, R.id.more_layout);
        open();
        AppHarness.waitFor("the sticker boxes", () -> shown().containsAll(Arrays.asList("星之回响卡包", "1/2")));
        AppHarness.tap(person, R.id.card_more_layout);
        open();
        AppHarness.waitFor("the role cards", () -> shown().contains("星遥"));
        AppHarness.tap(person, R.id.person_icon_click);
        open();
        assertTrue(shown().contains("更换头像挂件"));
    }

    @Test
    public void aPullToRefreshShowsEachCardAndBoxOnce() throws Exception {
        openOwnPage(AppHarness.sample());
        AppHarness.waitFor("the posts tab", () -> page().contains("画了小樱"));
        AppHarness.tap(top(), R.id.tab_card_layout);
        AppHarness.waitFor("the card box tab", () -> page().containsAll(Arrays.asList("星之回响卡包", "星光头像框")));
        // One card box and one avatar box before the refresh: the counts to compare against
        // afterwards.
        RecyclerView cards = (RecyclerView) AppHarness.find(top(), R.id.card_view);
        RecyclerView boxes = (RecyclerView) AppHarness.find(top(), R.id.tie_zi_view);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals(1, boxes.getAdapter().getItemCount());
        // A pull of the page: the swipe layout calls its listener, which refreshes the tabs.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) AppHarness.find(top(), R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The refreshed lists still hold one item each, so a refresh must replace the items rather
        // than add to them.
        AppHarness.settle(2000);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals(1, boxes.getAdapter().getItemCount());
        // The box's name appears once on the visible tab, not once per load.
        assertEquals(page().toString(), 1, Collections.frequency(page(), "星之回响卡包"));
    }

    @Test
    public void aCardOfACommentOpensItsPageDetail() throws Exception {
        JsonObject data = AppHarness.sample();
        JsonArray cards = new JsonArray();
        cards.add(1);
        cards.add(2);
        // Gives comment 1 the cards 1 and 2, so its grid shows two cards.
        AppHarness.record(data, "gameComments", 1).add("cardIds", cards);
        openOwnPage(data);
        AppHarness.waitFor("the posts tab", () -> page().contains("画了小樱"));
        AppHarness.tap(top(), R.id.tab_topic_layout);
        AppHarness.waitFor("the comments tab", () -> page().contains("剧情很棒，结局哭了"));
        // The second card of the comment opens on its page, with its box's data.
        AppHarness.waitFor("the comment's cards", () -> AppHarness.find(top(), R.id.grid_view) != null
                && ((AdapterView<?>) AppHarness.find(top(), R.id.grid_view)).getChildCount() == 2);
        ((AdapterView<?>) AppHarness.find(top(), R.id.grid_view)).getChildAt(1).performClick();
        // Child 1 is the second card, which is why its page shows "2/2".
        open();
        AppHarness.waitFor("the card's page", () -> shown().containsAll(Arrays.asList("2/2", "星遥·回响", "画师：墨白", "回声的尽头", "星之回响卡包")));
    }

    @Test
    public void authorPageShowsItsGamesAndMembers() throws Exception {
        JsonObject data = AppHarness.sample();
        // A distinct studio name proves the title comes from studio 1's record.
        AppHarness.record(data, "studios", 1).addProperty("studioName", "测试工作室");
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        // As the game page's studio icon opens it.
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new AuthorInfoFragment(1));
        open();
        AppHarness.waitFor("the author's page", () -> shown().containsAll(Arrays.asList("测试工作室", "星之回响", "樱花坡道")));
        // A game that is not studio 1's must not be listed.
        assertFalse(shown().contains("雾中古镇"));
        app.tapText("墨白");
        open();
        AppHarness.waitFor("the member's person page", () -> shown().contains("UID：2"));
    }

    @Test
    public void theBigIconKeepsTheUserWhenRecreated() throws Exception {
        openOwnPage(AppHarness.sample());
        AppHarness.waitFor("the own page", () -> shown().contains("UID：1"));
        AppHarness.tap(top(), R.id.person_icon_click);
        // recreated hands back the fragment after the system rebuilds it, so what follows checks
        // state that survived recreation.
        Fragment icon = AppHarness.recreated(app.openStarted());
        // Her avatar, not the default icon; the pendant button still opens on her pendant (1).
        Drawable big = ((ImageView) icon.getView().findViewById(R.id.icon)).getDrawable();
        // A null drawable passes as well; only an image created from the default icon resource
        // fails.
        assertTrue(big == null || shadowOf(big).getCreatedFromResId() != R.drawable.default_user_icon);
        // pendantId is read by reflection, which works on a private field once setAccessible(true)
        // is called.
        java.lang.reflect.Field pendantId = icon.getClass().getDeclaredField("pendantId");
        pendantId.setAccessible(true);
        assertEquals(1, pendantId.getInt(icon));
    }

    @Test
    public void aShownAvatarKeepsItsPendantWhenRecreated() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        // As an avatar of the card box opens it.
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(),
                new ShowAvatarFragment("http://files.example/frames/1.png", "活动获得", 1, "星光头像框"));
        View again = AppHarness.recreated(app.openStarted()).getView();
        AppHarness.waitFor("the avatar again", () -> AppHarness.texts(again).containsAll(Arrays.asList("星光头像框", "获取方式：活动获得")));
    }

    @Test
    public void collectedGamesOfAnotherUserAreHers() throws Exception {
        JsonObject data = AppHarness.sample();
        JsonArray fans = new JsonArray();
        fans.add(2);
        // Makes user 2 a fan of game 2, so her collected games list shows it.
        AppHarness.record(data, "games", 2).add("favoriteUserIds", fans);
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new PersonCollectGameFragment(2));
        open();
        AppHarness.waitFor("墨白's collected games", () -> shown().contains("雾中古镇"));
        assertFalse(shown().contains("星之回响"));
        // The page the system makes again still lists hers.
        View again = AppHarness.recreated(opened.remove(opened.size() - 1)).getView();
        AppHarness.waitFor("hers again", () -> AppHarness.texts(again).contains("雾中古镇"));
        assertFalse(AppHarness.texts(again).contains("星之回响"));
    }

    @Test
    public void anotherUsersPageKeepsHerAndHerCardBoxWhenRecreated() throws Exception {
        JsonObject data = AppHarness.sample();
        // User 2 gets card 2 and badge 3, and a play record of game 3, so each of her tabs has
        // data of its own.
        JsonObject owned = new JsonObject();
        owned.addProperty("gameCardId", 2);
        owned.addProperty("amount", 1);
        JsonArray cards = new JsonArray();
        cards.add(owned);
        JsonArray badges = new JsonArray();
        badges.add(3);
        AppHarness.record(data, "users", 2).add("ownedCards", cards);
        AppHarness.record(data, "users", 2).add("badgeIds", badges);
        JsonObject play = new JsonObject();
        play.addProperty("userId", 2);
        play.addProperty("gameId", 3);
        data.getAsJsonArray("plays").add(play);
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        A13FragmentManager.getInstance().startPersonActivity(app.controller.get(), new PersonInfoFragment(2));
        open();
        AppHarness.waitFor("墨白's page", () -> shown().contains("UID：2"));
        // The page the system makes again is still hers, and so are its posts, comments, played games and card box.
        View again = AppHarness.recreated(opened.remove(opened.size() - 1)).getView();
        AppHarness.waitFor("her page again", () -> AppHarness.texts(again).containsAll(Arrays.asList("UID：2", "墨白")));
        // The tabs are tapped on the recreated view, so each tab must still load user 2's data.
        AppHarness.tap(again, R.id.tab_dynamic_layout);
        AppHarness.waitFor("her posts", () -> AppHarness.shownTexts(again).contains("星遥手书"));
        // Posts of the signed-in user must not appear on her page.
        assertFalse(AppHarness.texts(again).contains("画了小樱"));
        AppHarness.tap(again, R.id.tab_topic_layout);
        AppHarness.waitFor("her comments", () -> AppHarness.shownTexts(again).contains("【公告】番外篇下周上线"));
        AppHarness.tap(again, R.id.tab_join_layout);
        AppHarness.waitFor("her played games", () -> AppHarness.shownTexts(again).contains("樱花坡道"));
        AppHarness.tap(again, R.id.tab_card_layout);
        AppHarness.waitFor("her card box", () -> AppHarness.texts(again).containsAll(Arrays.asList("星之回响卡包", "星之回响收藏家")));
        // A badge she does not own must not be in her card box.
        assertFalse(AppHarness.texts(again).contains("初来乍到"));
    }

    @Test
    public void roleConfessionsShowTheirAuthorsAndKeepTheHotOrderOnRefresh() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new MainRoleCardFragment(1));
        open();
        // The confessions come with their users but without the role.
        AppHarness.waitFor("the confessions", () -> AppHarness.texts(top()).contains("等你回来"));
        assertTrue(AppHarness.texts(top()).toString(), AppHarness.texts(top()).contains("夏至"));
        // Hot: the one of 5 likes before the newer one of 1 like, also after a pull to refresh.
        AppHarness.tap(top(), R.id.tab_hot);
        // hotFirst serves directly as the wait condition; the same check repeats after the
        // refresh.
        AppHarness.waitFor("the hot order", this::hotFirst);
        // Calls onRefresh on every confession list under each top-level fragment, as a pull would
        // on the list shown.
        for (Fragment role : ((FragmentActivity) opened.get(0).get()).getSupportFragmentManager().getFragments()) {
            for (Fragment page : role.getChildFragmentManager().getFragments()) {
                if (page instanceof RoleConfessionListFragment) {
                    ((RoleConfessionListFragment) page).onRefresh();
                }
            }
        }
        AppHarness.settle(1500);
        assertTrue(AppHarness.texts(top()).toString(), hotFirst());
    }

    private boolean hotFirst() {
        List<String> texts = AppHarness.texts(top());
        // The contains check is needed because indexOf returns -1 for a missing text: without it,
        // -1 < indexOf of the other text would pass when the hot one is absent.
        return texts.contains("星遥是最温柔的人") && texts.indexOf("星遥是最温柔的人") < texts.indexOf("等你回来");
    }

    @Test
    public void wearsAnAvatarPendantFromTheBigIcon() throws Exception {
        openOwnPage(AppHarness.sample());
        AppHarness.waitFor("the own page", () -> shown().contains("UID：1"));
        AppHarness.tap(top(), R.id.person_icon_click);
        open();
        // The button under the big icon opens the pendant list.
        AppHarness.tap(top(), R.id.user_icon_bottom);
        open();
        AppHarness.waitFor("the pendants", () -> shown().containsAll(Arrays.asList("星光头像框", "樱花头像框", "古风头像框")));
        // The worn one (星光) is selected; another owned one is picked and worn.
        assertTrue(shown().containsAll(Arrays.asList("获取方式：活动获得", "取消佩戴")));
        assertFalse(shown().contains("还没有任何东西呢，快去收集吧~"));
        // One not owned (only under 全部) tells where it comes from and is not worn.
        app.tapText("古风头像框");
        // A pendant not owned answers with a dialog naming its source instead of being worn.
        AppHarness.tap(top(), R.id.select_avatar_pendant);
        Dialog source = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.texts(source.getWindow().getDecorView()).contains("比赛奖励"));
        AppHarness.tap(source.getWindow().getDecorView(), R.id.ok);
        // After the dialog's ok, the stored pendant is still 1.
        assertEquals(1, Store.num(AppHarness.record(app.server.data(), "users", 1), "avatarAttachmentId"));

        app.tapText("樱花头像框");
        assertTrue(shown().containsAll(Arrays.asList("获取方式：商城购买", "立即佩戴")));
        AppHarness.tap(top(), R.id.select_avatar_pendant);
        AppHarness.waitFor("worn", () -> shown().contains("取消佩戴"));
        // Wearing the owned pendant stores its id, 2, on user 1.
        assertEquals(2, Store.num(AppHarness.record(app.server.data(), "users", 1), "avatarAttachmentId"));
        // A reload (here at a sign-in) lists each pendant once.
        AppHarness.settle(1000);
        // A sign-in event makes the pendant list reload, as a real sign-in would.
        EventBus.getDefault().post(new LoginStateEvent(true));
        AppHarness.settle(3000);
        // After the reload, the list still holds one entry for each pendant.
        assertEquals(shown().toString(), 1, Collections.frequency(shown(), "古风头像框"));
    }

    @Test
    public void wearsABadgeInAnEmptySlotOfTheShowcase() throws Exception {
        signIn(AppHarness.sample());
        app.tap(R.id.bag_layout);
        View bag = open();
        // Slot 1 wears badge 1; slot 2 is empty and opens the owned badges to wear one there.
        AppHarness.waitFor("the badge slots", () -> slots(bag) != null && slots(bag).getChildCount() == 3);
        // Index 1 is slot 2, which the sample data leaves empty.
        slots(bag).getChildAt(1).performClick();
        AppHarness.settle(1500);
        open();
        AppHarness.waitFor("the owned badges", () -> shown().containsAll(Arrays.asList("初来乍到", "评论达人")));
        app.tapText("评论达人");
        AppHarness.waitFor("the badge list to close", () -> opened.get(opened.size() - 1).get().isFinishing());
        // The badge is stored in slot 2's position; slot 1 keeps badge 1.
        assertEquals("[1,2]", AppHarness.record(app.server.data(), "users", 1).get("equippedBadgeIds").toString());

        // Back on the showcase, slot 2 holds it: a tap takes it off.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // A pause and resume takes the showcase through onResume again after the badge list
        // closes, so it can show the new badge.
        opened.get(0).pause().resume();
        AppHarness.waitFor("slot 2 filled", () -> !emptySlot(slots(bag).getChildAt(1)));
        assertFalse(emptySlot(slots(bag).getChildAt(0)));
        assertTrue(emptySlot(slots(bag).getChildAt(2)));
        slots(bag).getChildAt(1).performClick();
        // Taking the badge off stores 0 in its slot: "[1,2]" becomes "[1,0]".
        AppHarness.waitFor("taken off", () -> "[1,0]".equals(
                AppHarness.record(app.server.data(), "users", 1).get("equippedBadgeIds").toString()));
    }

    /** A badge slot (PageCardView) shows its empty cover. */
    private static boolean emptySlot(View slot) {
        // A slot's first child is taken to be the ImageView that shows either a badge or the empty
        // cover.
        Drawable cover = ((ImageView) ((ViewGroup) slot).getChildAt(0)).getDrawable();
        // A slot counts as empty only when its image was created from the default_d_radius_4
        // resource; a null image counts as filled.
        return cover != null && shadowOf(cover).getCreatedFromResId() == R.drawable.default_d_radius_4;
    }

    private static ViewGroup slots(View root) {
        // The slots are the children of the showcase's config_recycler list.
        return (ViewGroup) AppHarness.find(root, R.id.config_recycler);
    }

    /** The texts of the person page's tab that its pager shows. */
    private List<String> page() {
        ViewPager pager = (ViewPager) AppHarness.find(top(), R.id.viewPager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll: with pages at
            // 0, W and 2W and scrollX W, the second page is read.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return AppHarness.texts(pager.getChildAt(i));
            }
        }
        // No pager, or no page at the scroll position, gives an empty list, so a waiting condition
        // simply keeps polling.
        return new ArrayList<>();
    }
}
