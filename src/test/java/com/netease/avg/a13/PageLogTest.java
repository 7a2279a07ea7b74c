package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Opening a screen sends its page log, and the screen's heartbeat follows while it
 * is shown (BaseFragment: first 10 s after resume, then every 120 s; a pause flushes and stops it).
 * The looper's clock is virtual while durations are read from the wall clock, so durations are
 * not asserted.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLogTest {

    private static final String CLASSIF_URL = "https://app.example/gameCagtegoryList";
    /** The home page's category icon, with its built-in label. */
    private static final String NAVI_NAME = "分类";

    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /** Starts the app, taps the category icon on the home page and shows the screen it opens. */
    private ActivityController<? extends Activity> openCategories() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        app.tap(R.id.skip);
        AppHarness.waitFor("the home page's icons", () -> AppHarness.findText(app.root(), NAVI_NAME) != null);
        app.tapText(NAVI_NAME);
        return app.openStarted();
    }

    private List<JsonObject> heartbeats(String pageUrl) {
        List<JsonObject> out = new ArrayList<>();
        for (StubServer.LogEntry entry : app.server.logs("/avg-log-api/heartbeat")) {
            JsonObject body = JsonParser.parseString(entry.body).getAsJsonObject();
            JsonArray pages = body.getAsJsonArray("pageList");
            if (pages != null && pages.size() == 1
                    && pageUrl.equals(pages.get(0).getAsJsonObject().get("url").getAsString())) {
                out.add(body);
            }
        }
        return out;
    }

    @Test
    public void openingAScreenSendsItsPageLogAndHeartbeat() throws Exception {
        openCategories();
        AppHarness.settle(11000);

        JsonObject click = null;
        for (StubServer.LogEntry entry : app.server.logs("/avg-log-api/page/click")) {
            JsonObject body = JsonParser.parseString(entry.body).getAsJsonObject();
            if (CLASSIF_URL.equals(body.get("pageUrl").getAsString())) {
                click = body;
            }
        }
        assertTrue("page log of the category screen: " + app.server.logs("/avg-log-api/"), click != null);
        assertEquals("分类", click.get("pageName").getAsString());
        assertEquals("https://app.example/home", click.get("fromPageUrl").getAsString());

        List<JsonObject> beats = heartbeats(CLASSIF_URL);
        assertEquals("heartbeats of the category screen: " + app.server.logs("/avg-log-api/heartbeat"), 1, beats.size());
        JsonObject page = beats.get(0).getAsJsonArray("pageList").get(0).getAsJsonObject();
        assertEquals("分类", page.get("name").getAsString());
        assertEquals("WEBSITE", page.get("type").getAsString());
    }

    /** Runs the main looper until its clock reads the given uptime, in steps of at most a second. */
    private static void runUntil(long uptime) {
        while (SystemClock.uptimeMillis() < uptime) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, uptime - SystemClock.uptimeMillis())));
        }
    }

    /** The category screen's heartbeats once what was posted has had time to arrive. */
    private int beatsNow() throws Exception {
        Thread.sleep(700);
        return heartbeats(CLASSIF_URL).size();
    }

    @Test
    public void heartbeatComesTenSecondsAfterResumeThenEvery120SecondsAndStopsOnPause() throws Exception {
        ActivityController<? extends Activity> screen = openCategories();
        long resumed = SystemClock.uptimeMillis();

        runUntil(resumed + 9500);
        assertEquals(0, beatsNow());
        runUntil(resumed + 10500);
        assertEquals(1, beatsNow());
        runUntil(resumed + 129500);
        assertEquals(1, beatsNow());
        runUntil(resumed + 130500);
        assertEquals(2, beatsNow());

        // A pause flushes the time shown so far, then no beat follows.
        runUntil(resumed + 131500);
        Thread.sleep(100);
        screen.pause();
        assertEquals(3, beatsNow());
        runUntil(resumed + 500000);
        assertEquals(3, beatsNow());
    }
}
