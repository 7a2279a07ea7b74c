package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.avg.a13.fragment.MainFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The bottom tabs of the main screen show their server data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Tall enough for the community feed to lie on screen below its banner and hot topics.
@Config(qualifiers = "w360dp-h1280dp")
public class TabsTest {

    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void bottomTabsShowCommunityMessagesAndUserCenter() throws Exception {
        JsonObject data = AppHarness.sample();
        AppHarness.record(data, "users", 1).addProperty("userName", "测试用户甲");
        AppHarness.record(data, "posts", 4).addProperty("title", "测试帖：社区首页");
        for (int id = 10; id <= 11; id++) {
            JsonObject like = new JsonObject();
            like.addProperty("id", id);
            like.addProperty("userId", 1);
            like.addProperty("box", "like");
            like.addProperty("isRead", 0);
            like.addProperty("messageType", 21);
            like.addProperty("fromUserId", 2);
            like.addProperty("topicId", 4);
            like.addProperty("createTime", 1700400000000L + id);
            data.getAsJsonArray("messages").add(like);
        }
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);

        app.tap(R.id.community_layout);
        AppHarness.waitFor("the community feed", () -> shown().contains("测试帖：社区首页"));

        app.tap(R.id.user_center_layout);
        assertTrue(shown().contains("点击登录"));
        assertFalse(shown().contains("测试用户甲"));

        // Signed out, the message tab starts the sign-in and the user center stays.
        app.tap(R.id.my_message_layout);
        AppHarness.waitFor("the user center signed in", () -> shown().contains("测试用户甲"));
        assertFalse(shown().contains("点击登录"));

        // Unread likes of user 1: one in the sample, two added here.
        app.tap(R.id.my_message_layout);
        AppHarness.waitFor("the message counts",
                () -> Collections.indexOfSubList(shown(), Arrays.asList("收到的赞", "3")) >= 0);
        app.screenshot("tabs-messages");
    }

    @Test
    public void mainScreenOpenedAgainShowsTheTabItHighlights() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        AppHarness.settle(500);
        // Back out of the app and open it again: the process, and the last chosen tab, stay.
        app.controller.pause().stop().destroy();
        app.launch();
        MainFragment main = (MainFragment) app.shown();
        assertEquals(3, ((ViewPager) ReflectionHelpers.getField(main, "mViewPager")).getCurrentItem());
        TextView userCenter = ReflectionHelpers.getField(main, "mUserCenterText");
        assertEquals(app.controller.get().getResources().getColor(R.color.main_theme_color), userCenter.getCurrentTextColor());
    }

    private List<String> shown() {
        return AppHarness.shownTexts(app.root());
    }
}
