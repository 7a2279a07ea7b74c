package com.netease.avg.a13.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.google.gson.JsonObject;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home feed's sections from the server, taps on their items, refresh and cache. */
@RunWith(RobolectricTestRunner.class)
// Tall enough for every section of the sample feed to lie on screen.
@Config(qualifiers = "w360dp-h4000dp")
public class HomeFeedTest {

    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    private List<String> shown(View root) {
        return AppHarness.shownTexts(root);
    }

    /** Taps the item that shows text on the main screen, checks the screen it opens (its id field), and comes back. */
    private void open(String text, Class<?> screen, String idField, int id) throws Exception {
        View main = app.controller.get().getWindow().getDecorView();
        View item = AppHarness.findText(main, text);
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        ActivityController<? extends Activity> started = app.openStarted();
        Object fragment = A13FragmentManager.getCurrentFragment();
        assertTrue(fragment.getClass().getName(), screen.isInstance(fragment));
        Field field = screen.getDeclaredField(idField);
        field.setAccessible(true);
        assertEquals(id, field.getInt(fragment));
        started.pause().stop().destroy();
        app.controller.resume();
    }

    @Test
    public void feedSectionsShowServerDataOpenTheirItemsRefreshAndComeFromCache() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        app.tap(R.id.skip);
        View main = app.root();
        AppHarness.waitFor("the feed", () -> shown(main).contains("恋爱·校园"));
        List<String> texts = shown(main);
        // Big picture games, game ranking (by its score), roles (first of the ranking), four games,
        // topics, posts, updated games, games by tag.
        for (String title : new String[] {"编辑推荐", "付费榜", "角色人气榜", "新作速递", "热门帖子", "社区动态", "最近更新"}) {
            assertTrue(title + " in " + texts, texts.contains(title));
        }
        List<String> paid = texts.subList(texts.indexOf("付费榜"), texts.indexOf("角色人气榜"));
        assertTrue(paid.toString(), paid.indexOf("星之回响") < paid.indexOf("樱花坡道")
                && paid.indexOf("樱花坡道") < paid.indexOf("雾中古镇"));
        assertEquals("沈知秋", texts.get(texts.indexOf("角色人气榜") + 2));
        assertTrue(texts.contains("第十三号教室"));
        assertTrue(texts.contains("《星之回响》全结局攻略"));
        assertTrue(texts.contains("长安夜雨读后感"));

        open("第十三号教室", GameDetailFragment.class, "gameId", 5);
        open("《星之回响》全结局攻略", MainDynamicDetailFragment.class, "topicId", 1);
        open("长安夜雨读后感", MainDynamicDetailFragment.class, "topicId", 6);

        // A pull reloads the feed.
        synchronized (app.server.data()) {
            AppHarness.record(app.server.data(), "homeSections", 4).addProperty("topic", "新作抢先看");
        }
        SwipeRefreshLayout refresh = app.controller.get().findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        AppHarness.waitFor("the reloaded feed", () -> shown(main).contains("新作抢先看"));

        // The next start shows the cached feed while the server does not answer.
        AppHarness.settle(1000);
        app.controller.pause().stop().destroy();
        System.setProperty("a13.server", "http://127.0.0.1:1");
        app.launch();
        AppHarness.waitFor("the cached feed", () -> shown(app.root()).contains("新作抢先看"));
        assertTrue(shown(app.root()).contains("第十三号教室"));
    }
}
