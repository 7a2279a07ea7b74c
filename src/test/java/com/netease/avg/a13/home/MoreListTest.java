/*
 * Robolectric tests that start the app on sample server data, skip the opening screen and open the
 * full lists behind home sections. The helper `more` scrolls the home feed until a section title
 * appears and taps that section's 更多. It then checks the started screen's fragment and total, and
 * scrolls that list until its last game is fetched. It ends by closing the list and resuming the
 * main screen, so calls to `more` can follow one another. The data can be grown with extra games
 * before the app launches, since the harness takes it as a string.
 */
package com.netease.avg.a13.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.home.MoreInfoFragment;
import com.netease.avg.a13.fragment.home.MoreInfoFragment2;
import com.netease.avg.a13.manager.A13FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A home section's "more" opens its full list, which pages as the user scrolls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MoreListTest {

    /**
     * Set by each test and closed in tearDown; it stays null if a test fails before building it.
     */
    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /** Taps the "更多" of the home section with this title, then scrolls the list it opens to its end. */
    private void more(String section, Class<?> screen, String total, String first, String last) throws Exception {
        View main = app.controller.get().getWindow().getDecorView();
        RecyclerView feed = main.findViewById(R.id.base_recycler_view);
        // Each check of the condition scrolls the feed 300 pixels further, so a section below the
        // screen is reached before the wait gives up.
        AppHarness.waitFor(section, () -> {
            feed.scrollBy(0, 300);
            return AppHarness.findText(main, section) != null;
        });
        View item = AppHarness.findText(main, section);
        // Climbing until an ancestor holds a 更多 text picks the nearest one, which is this
        // section's own rather than another section's button.
        while (AppHarness.findText(item, "更多") == null) {
            item = (View) item.getParent();
        }
        AppHarness.findText(item, "更多").performClick();
        ActivityController<? extends Activity> started = app.openStarted();
        assertTrue(screen.isInstance(A13FragmentManager.getCurrentFragment()));
        View root = started.get().getWindow().getDecorView();
        // The total line shows once the list's first answer has arrived, so the checks below see
        // loaded rows.
        AppHarness.waitFor(total, () -> AppHarness.texts(root).contains(total));
        assertTrue(AppHarness.texts(root).contains(section));
        assertTrue(AppHarness.texts(root).contains(first));
        // The last game must be missing before scrolling, which shows the list arrives in pages
        // rather than all at once.
        assertFalse(AppHarness.texts(root).contains(last));
        RecyclerView list = root.findViewById(R.id.base_recycler_view);
        // Each check scrolls 1000 pixels, and reaching the end makes the list ask for its next
        // page, until the last game shows.
        AppHarness.waitFor("the next page", () -> {
            list.scrollBy(0, 1000);
            return AppHarness.texts(root).contains(last);
        });
        // The main screen must be resumed so the next call of this helper finds and taps views on
        // it.
        started.pause().stop().destroy();
        app.controller.resume();
    }

    @Test
    public void sectionMoreOpensTheFullListWhichPagesOnScroll() throws Exception {
        JsonObject data = AppHarness.sample();
        // Fourteen unfinished games with ids 101 to 114 and names 测试作品01 to 测试作品14, where %02d
        // pads the number. Their update times fall by 1000 per game, so game 1 is 1689999999000
        // and game 14 is 1689999986000, the oldest. That makes 测试作品14 last in a latest-first list.
        for (int i = 1; i <= 14; i++) {
            JsonObject game = new JsonObject();
            game.addProperty("id", 100 + i);
            game.addProperty("gameName", String.format("测试作品%02d", i));
            game.addProperty("isFinish", 0);
            game.addProperty("lastOnlineTime", 1690000000000L - i * 1000L);
            data.getAsJsonArray("games").add(game);
            // Each new id also joins the gameIds of homeSections record 4, which is what the first
            // list below counts.
            AppHarness.record(data, "homeSections", 4).getAsJsonArray("gameIds").add(100 + i);
        }
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        // The section's 4 + 14 games; unfinished games, latest update first: 3 + 14.
        more("新作速递", MoreInfoFragment.class, "—18部作品—", "第十三号教室", "测试作品14");
        more("最近更新", MoreInfoFragment2.class, "—17部作品—", "第十三号教室", "测试作品14");
    }

    /** A list rebuilt after its process died shows the kind and title it was opened with. */
    @Test
    public void rebuiltListKeepsItsKindAndTitle() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        // The list is opened directly with kind 4 and the title 完结佳作, then rebuilt before its view
        // is read.
        A13FragmentManager.getInstance().startShareActivity(app.controller.get(), new MoreInfoFragment2(4, 0, "完结佳作"));
        View root = AppHarness.recreated(app.openStarted()).getView();
        AppHarness.waitFor("the finished games", () -> AppHarness.texts(root).contains("长安夜雨"));
        assertTrue(AppHarness.texts(root).contains("完结佳作"));
        // 雾中古镇 being absent shows the rebuilt list still applies the kind it was opened with, not
        // just the title.
        assertFalse(AppHarness.texts(root).contains("雾中古镇"));
    }
}
