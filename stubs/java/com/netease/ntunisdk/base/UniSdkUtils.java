/*
 * Stand-in for UniSdkUtils (NetEase UniSDK): logging and device facts. The stand-in reads no phone
 * identifiers, so IMEI and IMSI are empty.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class UniSdkUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getMobileIMEI(Context context) {
        return "";
    }

    public static String getMobileIMSI(Context context) {
        return "";
    }
}
