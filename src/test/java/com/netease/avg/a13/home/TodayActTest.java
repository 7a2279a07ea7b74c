/*
 * Robolectric test that starts the app signed out, taps 今日福利 on the home page and confirms the
 * dialog that appears. It then reads the day's task rows on the screen that opens, claims the one
 * reward waiting and checks both the refreshed screen and the server's user record. `row` needs a
 * task's name, count and state to be adjacent in the shown texts, so a state cannot be matched to
 * the wrong task.
 */
package com.netease.avg.a13.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Today's activity from the home page: the day's tasks, a reward claimed, the list refreshed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class TodayActTest {

    private AppHarness app;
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

    private List<String> shown() {
        // Reads the opened activity's window, so it works only after opened has been set.
        return AppHarness.shownTexts(opened.get().getWindow().getDecorView());
    }

    /** Whether the task's row shows its activity count and this state. */
    private boolean row(String task, String count, String state) {
        // For example, row("阅读一部作品", "30活跃度", "领取") holds only when these three texts come
        // consecutively; the same task followed by 已领取 does not match, as whole texts are
        // compared.
        return Collections.indexOfSubList(shown(), Arrays.asList(task, count, state)) >= 0;
    }

    @Test
    public void signedOutWelfareSignsInThenClaimsADoneTasksReward() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        app.tap(R.id.skip);
        AppHarness.waitFor("the home page's icons", () -> AppHarness.findText(app.root(), "今日福利") != null);
        app.tapText("今日福利");
        // The dialog shown to a signed-out user; its ok is what leads to the screen the next line
        // takes.
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        opened = app.openStarted();
        AppHarness.waitFor("the day's tasks", () -> shown().contains("分享一次作品"));
        // 20 out of 100 before claiming, matching the one row already shown as 已领取 with 20.
        assertTrue(shown().contains("20/100"));
        assertTrue(row("每日登录", "20活跃度", "已领取"));
        assertTrue(row("阅读一部作品", "30活跃度", "领取"));
        assertTrue(row("发表一条评论", "20活跃度", "未完成"));

        // The first 领取 found is the reading task's, the only row above in that state; claiming it
        // adds 30, so 20 + 30 gives the 50/100 awaited next.
        AppHarness.findText(opened.get().getWindow().getDecorView(), "领取").performClick();
        AppHarness.waitFor("the refreshed activity", () -> shown().contains("50/100"));
        assertTrue(row("阅读一部作品", "30活跃度", "已领取"));
        JsonObject user = AppHarness.record(app.server.data(), "users", 1);
        // The server's user 1 now records two received ids, as many as the rows now shown as 已领取.
        assertEquals(Arrays.asList(1, 2), Store.ids(user.getAsJsonObject("activity"), "received"));
    }
}
