/*
 * Opens screens by handing fragments to A13FragmentManager on the top activity and then pushing
 * the started activity with open(). It checks a fans list, follows a recommended user, and
 * confirms that user 1's record on the server lists 5 under following. It then reloads that user's
 * fans, both freshly opened and after the system recreates the fragment.
 */
package com.netease.avg.a13.community;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.fragment.dynamic.AllRecommandUserFragment;
import com.netease.avg.a13.fragment.dynamic.FanListFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** Recommended users, following one, a user's fans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class PeopleTest {

    /**
     * Set in the test; tearDown closes it only if construction got that far.
     */
    private CommunityScreens screens;

    @After
    public void tearDown() {
        if (screens != null) {
            screens.close();
        }
    }

    @Test
    public void fansAndRecommendedUserFollowed() throws Exception {
        screens = new CommunityScreens(AppHarness.sample().toString());
        // The start is only queued here; screens.open() picks the intent up and builds the
        // activity.
        A13FragmentManager.getInstance().startActivity(screens.top(), new FanListFragment(1, 1));
        screens.open();
        screens.waitShown("墨白");
        assertTrue(screens.shown().contains("夏至"));
        assertFalse(screens.shown().contains("阿澈"));

        A13FragmentManager.getInstance().startActivity(screens.top(), new AllRecommandUserFragment(0));
        screens.open();
        screens.waitShown("阿澈");
        // Taps the first visible 关注 in view order.
        screens.tapText("关注");
        // Waits on the server record rather than on the button, so the check passes only once the
        // follow request has been stored.
        AppHarness.waitFor("the follow", () -> Store.hasId(AppHarness.record(screens.app.server.data(), "users", 1), "following", 5));

        // Reloaded, 阿澈's fans hold the user.
        A13FragmentManager.getInstance().startActivity(screens.top(), new FanListFragment(1, 5));
        // A new screen loads from the server again, so the follow made above shows up.
        screens.open();
        screens.waitShown("星野");

        // Recreated by the system, the page still lists 阿澈's fans, not the user's own.
        A13FragmentManager.getInstance().startActivity(screens.top(), new FanListFragment(1, 5));
        // The recreated fragment is not pushed onto the screens stack, so its texts are read from
        // its own view.
        View again = AppHarness.recreated(screens.app.openStarted()).getView();
        AppHarness.waitFor("阿澈's fans", () -> AppHarness.texts(again).contains("星野"));
    }
}
