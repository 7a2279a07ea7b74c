/*
 * Stand-in for WbSdk (Sina Weibo SDK): there is no Weibo app to register with, so install keeps
 * nothing.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    public static void install(Context context, AuthInfo authInfo) {
    }
}
