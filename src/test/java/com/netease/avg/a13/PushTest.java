/*
 * Drives the app's push handling through a fresh AppHarness per test, which tearDown closes. One
 * test waits for the push token that the app obtains at launch, signs in through the user center,
 * and checks that the stub server's user record holds that same token. The other sends receive and
 * click broadcasts to the app's own package through hms, then reads the shadow notification
 * manager and the queue of started activities. hms settles 300 ms after each broadcast so the
 * receiver's work is done before the assertions run.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.netease.avg.a13.util.AppTokenUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push through the Huawei receiver: its token reaches the sign-in; a message notifies, a tap opens the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class PushTest {

    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void pushTokenIsSentAtSignIn() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        // The token comes in asynchronously after launch, so the test waits for it before signing
        // in; the final comparison then checks against a token that the app already held.
        AppHarness.waitFor("the push token", () -> AppTokenUtil.getPushId().startsWith("hms-"));
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);
        AppHarness.waitFor("the sign-in", AppTokenUtil::hasLogin);
        // User 1 is the record that the sign-in request wrote its pushId into on the stub server.
        JsonObject user = AppHarness.record(app.server.data(), "users", 1);
        assertEquals(AppTokenUtil.getPushId(), user.get("pushId").getAsString());
    }

    @Test
    public void messageNotifiesAndItsTapOpensTheApp() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        Application context = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // The count taken before any broadcast keeps the later check free of notifications posted
        // during launch.
        int before = notifications.size();

        hms(context, new Intent("com.huawei.android.push.intent.RECEIVE")
                .putExtra("msg_data", "{\"title\":\"新作上线\",\"msg\":\"星之回响更新了\",\"notify_id\":\"7\",\"gameId\":\"1\"}".getBytes("UTF-8")));
        // The payload's notify_id "7" becomes the notification id, so the lookup uses 7.
        Notification shown = notifications.getNotification(7);
        assertEquals("新作上线", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("星之回响更新了", shown.extras.getString(Notification.EXTRA_TEXT));
        // A payload that is no JSON is dropped.
        hms(context, new Intent("com.huawei.android.push.intent.RECEIVE").putExtra("msg_data", "no json".getBytes("UTF-8")));
        // Only one notification more than before: the JSON message posted one and the non-JSON
        // payload posted none.
        assertEquals(before + 1, notifications.size());

        // Cleared so that getNextStartedActivity returns the activity that the click starts, not
        // one queued during launch.
        shadowOf(context).clearNextStartedActivities();
        hms(context, new Intent("com.huawei.android.push.intent.CLICK")
                .putExtra("pushNotifyId", 7).putExtra("pushMsg", "[{\"gameId\":\"1\"}]"));
        // A click that carries pushNotifyId 7 removes the notification posted above.
        assertNull(notifications.getNotification(7));
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.hasCategory(Intent.CATEGORY_LAUNCHER));
        // A tap whose message carries no data opens the app too.
        hms(context, new Intent("com.huawei.android.push.intent.CLICK").putExtra("pushNotifyId", 8));
        assertEquals(MainActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    /** What HMS broadcasts to the app's push receiver. */
    private static void hms(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        AppHarness.settle(300);
    }
}
