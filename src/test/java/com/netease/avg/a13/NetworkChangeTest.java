/*
 * Checks how the app reacts to connectivity broadcasts while a user is signed in. connect() sets
 * the shadow ConnectivityManager's active network, sends the system's connectivity broadcast and
 * settles, after which the test reads NetworkConnectChangedReceiver.networkType (asserted as 0 for
 * none, 1 for mobile and 2 for Wi-Fi). rename() edits the server's user record, so a later reload
 * of the user center shows the new name. A repeated type leaves the old name on screen, while a
 * switch to another type shows the latest one.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.avg.a13.receiver.NetworkConnectChangedReceiver;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A connectivity change updates the network type and the signed-in user center reloads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class NetworkChangeTest {

    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void changeUpdatesTypeAndReloadsUserCenterOnce() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);
        AppHarness.waitFor("the user's name", () -> shown().contains("星野"));
        // Starting from no network makes the following Wi-Fi broadcast a change of type.
        connect(null);
        assertEquals(0, NetworkConnectChangedReceiver.networkType);

        rename("星野改");
        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals(2, NetworkConnectChangedReceiver.networkType);
        AppHarness.waitFor("the reloaded name", () -> shown().contains("星野改"));

        // The same type again changes nothing.
        rename("星野再改");
        connect(ConnectivityManager.TYPE_WIFI);
        // connect has already settled for 1500 ms, so the missing new name shows that a repeated
        // type triggered no reload.
        assertEquals(false, shown().contains("星野再改"));

        connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(1, NetworkConnectChangedReceiver.networkType);
        AppHarness.waitFor("the reloaded name", () -> shown().contains("星野再改"));
    }

    private void rename(String name) {
        // Holds the data object's monitor during the edit, so other code that synchronizes on the
        // same object never sees the record half changed.
        synchronized (app.server.data()) {
            AppHarness.record(app.server.data(), "users", 1).addProperty("userName", name);
        }
    }

    /** Sets the active network (null: none) and sends the system's broadcast. */
    private static void connect(Integer type) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Subtype 0, available and connected; a null type leaves no active network at all.
        shadowOf(manager).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Gives the receiver and any reload it starts time to run before the caller asserts.
        AppHarness.settle(1500);
    }

    private List<String> shown() {
        return AppHarness.shownTexts(app.root());
    }
}
