/*
 * Robolectric test that opens the ranking screen from the home page's 排行榜 icon and walks its tabs
 * and sub-rank filters. After each tap it waits until a page's texts hold the expected names in
 * the expected order. `page` finds a tab's fragment by the tag a FragmentPagerAdapter gives it,
 * and `ordered` checks that names appear as a subsequence. The opened ranking activity is kept in
 * a field so tearDown can destroy it before closing the app.
 */
package com.netease.avg.a13.home;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.A13FragmentManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The ranking screen's tabs, each ordered from the data, with their sub-rank filters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class RankTest {

    private AppHarness app;
    /**
     * Controller of the ranking activity; tearDown destroys it first, while the harness it runs in
     * is still open.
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

    /** The texts of the ranking screen's page at index. */
    private List<String> page(int index) {
        Fragment rank = A13FragmentManager.getCurrentFragment();
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the index;
        // a page not yet created is not found.
        Fragment page = rank.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        // An empty list for a missing page or view lets a waitFor keep polling instead of failing
        // on null.
        return page == null || page.getView() == null ? java.util.Collections.<String>emptyList() : AppHarness.texts(page.getView());
    }

    /** Taps the tab with this title, or another shown text, then lets the page answer. */
    private void tap(String text) {
        View view = AppHarness.findText(opened.get().getWindow().getDecorView(), text);
        // The text view itself may not take clicks, so the tap goes to its nearest clickable
        // ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHarness.settle(1500);
    }

    /** Whether the texts hold these names in this order. */
    private static boolean ordered(List<String> texts, String... names) {
        int at = -1;
        for (String name : names) {
            // Searching only after the previous match forces order, while other texts may sit
            // between names. For example, with texts [a, x, b] and names a, b: a is found at 0, so
            // at becomes 0. Then b is found at 1 of the sublist [x, b], so at becomes 0 + 1 + 1 =
            // 2. A name that is missing, or only earlier, gives false.
            int next = texts.subList(at + 1, texts.size()).indexOf(name);
            if (next < 0) {
                return false;
            }
            // next is relative to the sublist starting at at + 1, so adding next + 1 turns it back
            // into an index of the whole list.
            at += next + 1;
        }
        return true;
    }

    @Test
    public void rankingTabsShowTheirRankingsInOrderWithSubRanks() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        app.tap(R.id.skip);
        AppHarness.waitFor("the home page's icons", () -> AppHarness.findText(app.root(), "排行榜") != null);
        app.tapText("排行榜");
        opened = app.openStarted();
        // Games by their score in ranking 1, then ranking 3.
        AppHarness.waitFor("the paid ranking", () -> ordered(page(0), "星之回响", "樱花坡道", "雾中古镇"));
        tap("潜力榜");
        AppHarness.waitFor("the potential ranking", () -> ordered(page(1), "雾中古镇", "星之回响", "第十三号教室"));
        // Roles: ranking 5, and 6 under its second sub-rank.
        tap("角色榜");
        AppHarness.waitFor("the role ranking", () -> ordered(page(2), "沈知秋", "星遥", "小樱"));
        tap("总榜");
        AppHarness.waitFor("the role sub-ranking", () -> ordered(page(2), "星遥", "沈知秋", "小樱"));
        tap("校园榜");
        AppHarness.waitFor("the school ranking", () -> ordered(page(3), "樱花坡道", "第十三号教室", "星之回响"));
        tap("月榜");
        AppHarness.waitFor("the school sub-ranking", () -> ordered(page(3), "星之回响", "樱花坡道"));
        // ordered cannot prove a name is absent, so this checks that the month filter dropped
        // 第十三号教室.
        assertFalse(page(3).contains("第十三号教室"));
        // Users by their contribution.
        tap("粉丝榜");
        AppHarness.waitFor("the fans ranking", () -> ordered(page(4), "墨白", "夏至", "星野"));
    }
}
