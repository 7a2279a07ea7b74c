/*
 * Two launches in one Robolectric process are checked. The first must show the guide screen, and
 * skipping it must reach the main screen, whose feed carries the game name and section topic
 * written into the sample data. The second launch, after the first activity is destroyed, must go
 * straight to the main screen. That check depends on state left by the first launch, so the order
 * of the launches matters.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.fragment.FirstOpenFragment;
import com.netease.avg.a13.fragment.MainFragment;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class StartTest {

    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void firstStartShowsGuideThenHomeFeedAndSecondStartSkipsGuide() throws Exception {
        JsonObject data = AppHarness.sample();
        data.getAsJsonArray("games").get(0).getAsJsonObject().addProperty("gameName", "测试之书");
        data.getAsJsonArray("homeSections").get(0).getAsJsonObject().addProperty("topic", "本周精选");
        app = new AppHarness(data.toString());
        app.launch();
        assertTrue(app.shown() instanceof FirstOpenFragment);

        app.tap(R.id.skip);
        AppHarness.waitFor("home feed", () -> AppHarness.texts(app.root()).contains("本周精选"));
        assertTrue(app.shown() instanceof MainFragment);
        List<String> texts = AppHarness.texts(app.root());
        System.out.println("TEXTS " + texts);
        assertTrue(texts.contains("测试之书"));

        // Lets the home header's slide finish before the window goes.
        AppHarness.settle(1000);
        // The full pause, stop and destroy sequence runs before relaunching, so the second launch
        // starts after the first activity has been destroyed, not while it is still live.
        app.controller.pause().stop().destroy();
        app.launch();
        assertTrue(app.shown() instanceof MainFragment);
    }
}
