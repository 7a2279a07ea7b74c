/*
 * Stand-in for AndroidCrashHandler (NetEase crash reporter): keeps the parameters it is given.
 * Nothing in the app starts the crash reporter, so it holds no context.
 */
package com.netease.androidcrashhandler;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AndroidCrashHandler {

    private static final AndroidCrashHandler INSTANCE = new AndroidCrashHandler();

    private final Map<String, Object> mParams = new HashMap<>();
    private Context mContext;

    public static AndroidCrashHandler getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return mContext;
    }

    public void putParam(String key, Object value) {
        mParams.put(key, value);
    }
}
