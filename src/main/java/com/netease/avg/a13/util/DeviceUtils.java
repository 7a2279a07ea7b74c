package com.netease.avg.a13.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.netease.avg.a13.AppConfig;

import java.util.UUID;

/**
 * The device id sent with logs and logins, and fresh session ids for share and click logs.
 */
public class DeviceUtils {
    private static final String PREFS = "a13_device";
    private static final String KEY_DEVICE_ID = "device_id";
    private static String sDeviceId;

    /**
     * The id is ANDROID_ID when the system has one, else a random id kept in preferences, so it
     * stays the same across starts. It is cached for getDeId.
     */
    public static synchronized String getUniqueId(Context context) {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        sDeviceId = id;
        return sDeviceId;
    }

    public static String getDeId() {
        return getUniqueId(AppConfig.appContext);
    }

    /**
     * A new id on every call.
     */
    public static String getShareSession() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
