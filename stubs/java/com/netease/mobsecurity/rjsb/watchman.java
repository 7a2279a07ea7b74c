/*
 * Stand-in for watchman (NetEase security SDK): checks nothing and hands out a fixed token per
 * business id.
 */
package com.netease.mobsecurity.rjsb;

import android.content.Context;

public class watchman {

    public static void init(Context context, String productId) {
    }

    public static String getToken(String businessId) {
        return "stub-watchman-" + businessId;
    }
}
