/*
 * Writes debug messages to Logcat under the tag "A13", with a null message written as "null".
 */
package com.netease.avg.a13.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "A13";

    public static void log(String message) {
        Log.d(TAG, message == null ? "null" : message);
    }
}
