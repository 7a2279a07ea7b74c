package com.netease.avg.a13.community;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.dynamic.FocusTopicFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** Hot and all topics, a topic's detail and posts, following a topic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class TopicsTest {

    private CommunityScreens screens;

    @After
    public void tearDown() {
        if (screens != null) {
            screens.close();
        }
    }

    @Test
    public void hotTopicDetailFollowThenFollowedAndAllTopics() throws Exception {
        // The hot topics, each with its latest posts; 同人绘画 is not hot.
        openHotTopics();
        assertTrue(screens.shown().contains("通关攻略"));
        assertFalse(screens.shown().contains("同人绘画"));

        screens.tapText("闲聊");
        screens.open();
        screens.waitShown("随便聊聊");
        screens.waitShown("长安夜雨读后感");
        AppHarness.tap(screens.root(), R.id.like_status);
        AppHarness.waitFor("the follow", () -> Store.hasId(AppHarness.record(screens.app.server.data(), "users", 1), "focusThemeIds", 4));
        screens.waitShown("已关注");

        // The followed topics list it; its "more" opens all topics by category.
        A13FragmentManager.getInstance().startActivity(screens.top(), new FocusTopicFragment(0, 1));
        screens.open();
        screens.waitShown("闲聊");
        assertTrue(screens.shown().contains("星之回响"));
        assertFalse(screens.shown().contains("同人绘画"));
        AppHarness.tap(screens.root(), R.id.find_more_topic);
        screens.open();
        screens.waitShown("悬疑");
        screens.waitShown("星之回响");
    }

    /** A live post with no comments and no related posts, opened from its topic, shows itself and no empty state. */
    @Test
    public void postWithoutRelatedPostsShowsNoEmptyState() throws Exception {
        openHotTopics();
        screens.tapText("闲聊");
        screens.open();
        screens.waitShown("长安夜雨读后感");
        screens.tapText("长安夜雨读后感");
        screens.open();
        screens.waitShown("还没有评论");
        AppHarness.settle(1000);
        assertFalse(screens.shown().toString(), screens.shown().contains("Oops，该话题被删除了~"));
        assertNull(AppHarness.find(screens.root(), R.id.empty_text));
    }

    /** Signed in, opens the hot topics from the community's 更多. */
    private void openHotTopics() throws Exception {
        screens = new CommunityScreens(AppHarness.sample().toString());
        screens.app.tap(R.id.community_layout);
        AppHarness.waitFor("the hot topics", () -> screens.shown().contains("更多"));
        screens.tapText("更多");
        screens.open();
        screens.waitShown("长安夜雨读后感");
    }
}
