package com.netease.avg.a13.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.event.BannerRefreshEvent;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.common.dialog.AgreementDialog;
import com.netease.avg.common.dialog.HomeActivityDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The home banner shows the server's pictures, turns through them, and a tap opens the shown banner's link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class BannerTest {

    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /**
     * Robolectric leaves the window's visibility at GONE after its first layout: the window
     * manager hides and shows the app's window, as a device does when it comes to the front.
     */
    private void showWindow() {
        Object viewRoot = ReflectionHelpers.callInstanceMethod(app.root(), "getViewRootImpl");
        for (boolean visible : new boolean[] {false, true}) {
            ReflectionHelpers.callInstanceMethod(viewRoot, "dispatchAppVisibility", ClassParameter.from(boolean.class, visible));
            AppHarness.settle(300);
        }
    }

    @Test
    public void bannerShowsTheServersPicturesAndATapOpensTheLink() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        app.tap(R.id.skip);
        BannerLayout[] banner = new BannerLayout[1];
        AppHarness.waitFor("the banner's pictures", () -> {
            banner[0] = (BannerLayout) AppHarness.find(app.root(), R.id.banner);
            return banner[0] != null && banner[0].getPager() != null && banner[0].getPager().getAdapter().getCount() > 1;
        });
        // Banner 1 of location 1 (order 1) shows first.
        assertEquals(0, AppConfig.bannerPosition1);

        // Shown on the screen, the banner turns to the next picture every five seconds, and round again.
        showWindow();
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        assertEquals(1, AppConfig.bannerPosition1);
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        assertEquals(0, AppConfig.bannerPosition1);

        // A tap on the picture shown opens banner 1's link: game 1.
        ViewPager pager = ((BannerLayout) AppHarness.find(app.root(), R.id.banner)).getPager();
        View shown = null;
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (position.getInt(pager.getChildAt(i).getLayoutParams()) == pager.getCurrentItem()) {
                shown = pager.getChildAt(i);
            }
        }
        shown.performClick();
        app.openStarted();
        Object fragment = A13FragmentManager.getCurrentFragment();
        assertTrue(String.valueOf(fragment), fragment instanceof GameDetailFragment);
        Field id = GameDetailFragment.class.getDeclaredField("gameId");
        id.setAccessible(true);
        assertEquals(1, id.getInt(fragment));

        // Turned off while it turns, then taken off the window, the banner leaves no turn queued.
        BannerLayout turning = banner[0];
        turning.setAutoPlay(false);
        ((ViewGroup) turning.getParent()).removeView(turning);
        Handler turns = ReflectionHelpers.getField(turning, "handler");
        assertFalse(turns.hasMessages(ReflectionHelpers.<Integer>getField(turning, "scrollMessageWhat")));
    }

    /** The activity popup (banner location 3) shows once its picture has loaded, once a day. */
    @Test
    public void activityPopupShowsOnceADayAndItsButtonOpensTheLink() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        AppHarness.record(app.server.data(), "banners", 3).addProperty("photo", app.server.url() + "/files/3.png");
        app.launch();
        app.tap(R.id.skip);
        // The agreement comes first; agreeing asks for the popup.
        AppHarness.waitFor("the agreement", () -> ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        AppHarness.waitFor("the activity popup", () -> ShadowDialog.getLatestDialog() instanceof HomeActivityDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("去看看", ((TextView) popup.findViewById(R.id.go)).getText().toString());
        assertEquals(CommonUtil.longTimeToYear(System.currentTimeMillis()), AppTokenUtil.getActivityShowDate());
        // Its button closes it and opens the link, the day's tasks: signed out, the sign-in first.
        popup.findViewById(R.id.go).performClick();
        assertFalse(popup.isShowing());
        AppHarness.waitFor("the sign-in", AppTokenUtil::hasLogin);

        // Asked again the same day, it does not show.
        EventBus.getDefault().post(new BannerRefreshEvent());
        AppHarness.settle(1500);
        assertTrue(ShadowDialog.getLatestDialog() == popup);
    }
}
