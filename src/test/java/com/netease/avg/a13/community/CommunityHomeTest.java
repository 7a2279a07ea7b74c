package com.netease.avg.a13.community;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The community home's pages show the server's posts and users. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class CommunityHomeTest {

    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void communityHomeShowsFeedsByTabAndPages() throws Exception {
        JsonObject data = AppHarness.sample();
        // 25 live posts: the recommended feed shows 20, the next page the oldest five.
        for (int i = 0; i < 20; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("id", 100 + i);
            post.addProperty("type", 1);
            post.addProperty("title", "旧帖" + i);
            post.addProperty("authorId", 5);
            post.add("themeIds", new JsonArray());
            post.getAsJsonArray("themeIds").add(4);
            post.addProperty("createTime", 1600000000000L + i);
            data.getAsJsonArray("posts").add(post);
        }
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);
        AppHarness.waitFor("the sign-in", () -> AppHarness.shownTexts(app.root()).contains("星野"));
        app.tap(R.id.community_layout);

        // 发现 opens first: the recommended feed, paged as the list reaches its end.
        AppHarness.waitFor("the recommended feed", () -> page().contains("长安夜雨读后感"));
        assertFalse(page().contains("旧帖0"));
        RecyclerView list = (RecyclerView) AppHarness.find(pageView(), R.id.base_recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHarness.waitFor("the next page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return page().contains("旧帖0");
        });

        // 关注: posts of the followed users (墨白, 夏至), not of 阿澈 or the user's own.
        tapTab("关注");
        AppHarness.waitFor("the followed feed", () -> page().contains("雾中古镇第三章线索汇总"));
        assertTrue(page().contains("星遥手书"));
        assertFalse(page().contains("长安夜雨读后感"));
        assertFalse(page().contains("画了小樱"));

        // V: posts of VIP authors only.
        tapTab("V");
        AppHarness.waitFor("the VIP feed", () -> page().contains("星遥手书"));
        assertFalse(page().contains("雾中古镇第三章线索汇总"));

        // The navigation tabs: 同人 (cards) and 攻略 (content) list their themes' posts.
        tapTab("同人");
        AppHarness.waitFor("the 同人 cards", () -> page().contains("画了小樱"));
        assertFalse(page().contains("雾中古镇第三章线索汇总"));
        tapTab("攻略");
        AppHarness.waitFor("the 攻略 list", () -> page().contains("雾中古镇第三章线索汇总"));
        assertFalse(page().contains("画了小樱"));
    }

    /** Taps the community tab with this title (scrolled into view as a user would), lets the pager slide. */
    private void tapTab(String title) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) AppHarness.find(app.root(), R.id.tabs)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
                slide();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Runs the pager's scroll on each frame while the clock runs, as drawing does, so its smooth scroll ends. */
    private void slide() {
        ViewPager pager = (ViewPager) AppHarness.find(app.root(), R.id.viewpager);
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            pager.computeScroll();
        }
        AppHarness.settle(500);
    }

    /** The pager's page that lies on screen. */
    private View pageView() {
        ViewPager pager = (ViewPager) AppHarness.find(app.root(), R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private List<String> page() {
        View page = pageView();
        return page == null ? new java.util.ArrayList<>() : AppHarness.texts(page);
    }
}
