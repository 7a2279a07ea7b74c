/*
 * Opens the report screen for type 4 and target 6. It taps report once with no reason picked and
 * checks that the server holds no report. It then picks 广告营销, reports again, and checks the stored
 * record field by field before waiting for the screen to finish.
 */
package com.netease.avg.a13.community;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Reporting a post: no reason sends nothing; a picked reason is recorded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class ReportTest {

    private CommunityScreens screens;

    @After
    public void tearDown() {
        if (screens != null) {
            screens.close();
        }
    }

    @Test
    public void reportNeedsAReasonThenIsRecorded() throws Exception {
        screens = new CommunityScreens(AppHarness.sample().toString());
        // The first two arguments come back as the report's type and targetId below.
        A13FragmentManager.getInstance().startActivity(screens.top(), new ReportFragment(4, 6, "长安夜雨读后感"));
        screens.open();
        screens.waitShown("广告营销");
        AppHarness.tap(screens.root(), R.id.report);
        // This is read straight after the tap, with no wait.
        assertEquals(0, screens.app.server.data().getAsJsonArray("reports").size());

        // Selecting the reason by its visible text, the way a user would.
        screens.tapText("广告营销");
        AppHarness.tap(screens.root(), R.id.report);
        AppHarness.waitFor("the report", () -> screens.app.server.data().getAsJsonArray("reports").size() == 1);
        JsonObject report = screens.app.server.data().getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals(4, report.get("type").getAsInt());
        assertEquals(6, report.get("targetId").getAsInt());
        // 2 is the reason value stored when 广告营销 is picked.
        assertEquals(2, report.get("reason").getAsInt());
        // 1 is the user signed in by CommunityScreens.
        assertEquals(1, report.get("userId").getAsInt());
        // The report activity stays last on the screens stack, so top() still points at it while
        // it finishes.
        AppHarness.waitFor("the report screen to close", () -> screens.top().isFinishing());
    }
}
