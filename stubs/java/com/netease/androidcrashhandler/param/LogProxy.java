/*
 * Stand-in for LogProxy (NetEase crash reporter): logging.
 */
package com.netease.androidcrashhandler.param;

import android.util.Log;

public class LogProxy {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
