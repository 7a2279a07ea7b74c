/*
 * Stand-in for PushManager (NetEase push SDK): init starts the push platform that the app ships,
 * the Huawei one (com.netease.inner.pushclient.huawei), and takes the registration id that it
 * broadcasts as this install's device id before it reports success. A message that the platform
 * broadcasts is shown as a notification that opens the app; a tap on a platform notification
 * opens the app. The sound, vibration and repeat settings are kept.
 */
package com.netease.pushclient;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.inner.pushclient.PushClientReceiver;
import com.netease.inner.pushclient.huawei.PushClient;

import org.json.JSONObject;

public class PushManager {

    public interface PushManagerCallback {
        void onInitSuccess();

        void onInitFailed(String errstr);
    }

    private static String sDevId = "";
    private static boolean sSound = true;
    private static boolean sVibrate = true;
    private static boolean sRepeatProtect = true;
    private static PushManagerCallback sCallback;
    /** The application that the SDK's receiver is registered with. */
    private static Context sApp;

    public static void init(Context context, PushManagerCallback callback) {
        sCallback = callback;
        if (sApp != context.getApplicationContext()) {
            sApp = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(PushClientReceiver.createNewIDIntent().getAction());
            filter.addAction(PushClientReceiver.createMessageIntent().getAction());
            filter.addAction(PushClientReceiver.createChannelNotiClick().getAction());
            sApp.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    receive(context, intent);
                }
            }, filter);
        }
        PushClient.checkHms(context);
        PushClient.registerPush(context);
    }

    private static void receive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushClientReceiver.createNewIDIntent().getAction().equals(action)) {
            sDevId = intent.getStringExtra("devid");
            if (sCallback != null) {
                sCallback.onInitSuccess();
            }
        } else if (PushClientReceiver.createMessageIntent().getAction().equals(action)) {
            try {
                JSONObject message = new JSONObject(intent.getStringExtra("message"));
                Notification notification = new Notification.Builder(context)
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setContentTitle(message.optString("title"))
                        .setContentText(message.optString("msg"))
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, 0, launch(context),
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                        .build();
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .notify(message.optInt("notify_id"), notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            context.startActivity(launch(context));
        }
    }

    private static Intent launch(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void startService() {
    }

    public static String getDevId() {
        return sDevId;
    }

    public static void enableSound(boolean enable) {
        sSound = enable;
    }

    public static void enableVibrate(boolean enable) {
        sVibrate = enable;
    }

    public static void enableRepeatProtect(boolean enable) {
        sRepeatProtect = enable;
    }
}
