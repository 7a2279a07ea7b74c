/*
 * Stand-in for PushManager (NetEase push SDK): starts at once and gives this install a fixed
 * device id; no push message ever arrives. The sound, vibration and repeat settings are kept.
 */
package com.netease.pushclient;

import android.content.Context;

public class PushManager {

    public interface PushManagerCallback {
        void onInitSuccess();

        void onInitFailed(String errstr);
    }

    private static String sDevId = "";
    private static boolean sSound = true;
    private static boolean sVibrate = true;
    private static boolean sRepeatProtect = true;

    public static void init(Context context, PushManagerCallback callback) {
        sDevId = "stub-push-" + context.getPackageName();
        callback.onInitSuccess();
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
