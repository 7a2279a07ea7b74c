/*
 * Stand-in for AndroidCrashHandler (NetEase crash reporter): keeps the parameters it is given.
 * Started with init, it keeps the custom parameters through ParamFile in the app's files.
 */
package com.netease.androidcrashhandler;

import android.content.Context;

import com.netease.androidcrashhandler.param.ParamFile;

import java.util.HashMap;
import java.util.Map;

public class AndroidCrashHandler {

    private static final AndroidCrashHandler INSTANCE = new AndroidCrashHandler();

    private final Map<String, Object> mParams = new HashMap<>();
    private Context mContext;

    public static AndroidCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        ParamFile.getInstance().init();
        ParamFile.getInstance().startConsumer();
    }

    public Context getContext() {
        return mContext;
    }

    public void putParam(String key, Object value) {
        mParams.put(key, value);
    }
}
