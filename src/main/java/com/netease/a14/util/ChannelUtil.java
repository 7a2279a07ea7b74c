/*
 * Reads and writes the signed-in account's strings in the app's private preferences file avg_info,
 * one key per value, with each getter and its setter sharing a key. Every call fetches the
 * preferences again from AppConfig.appContext, so nothing is cached. While that context is null,
 * reads return empty strings and writes do nothing.
 */
package com.netease.a14.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.util.AppTokenUtil;

/**
 * The signed-in account of the app's own sign-in, kept in the app's preferences. The sign-in's
 * user id and session are stored under the keys the rest of the app reads them by (the account
 * module's TextInfoUtil too: its id and its session are the SDK account's).
 */
public class ChannelUtil {
    /**
     * The values of these keys are what other readers of avg_info look up, so renaming one cuts
     * off whatever was stored under the old key.
     */
    private static final String SDK_UID = "channel_u_id";
    private static final String SESSION_ID = "channel_session_id";
    private static final String USER_ID = "id";
    private static final String SDK_ACCOUNT = "sdk_account";
    private static final String SDK_TOKEN = "sessionId";
    private static final String UNI_ACCOUNT = "uni_account";
    private static final String ACCESS_TOKEN = "sdk_access_token";
    /**
     * The key is taken from AppTokenUtil.ROLE_ID, so a value written here is found under that
     * class's key.
     */
    private static final String AVG_USER_ID = AppTokenUtil.ROLE_ID;
    private static final String LOGIN_TIME = "sdk_login_time";

    public static String getSdkUid() {
        return get(SDK_UID);
    }

    public static void setSdkUid(String uid) {
        put(SDK_UID, uid);
    }

    public static String getSessionId() {
        return get(SESSION_ID);
    }

    /**
     * This writes the same key that getSessionId reads, even though the method names differ.
     */
    public static void setSessionToken(String sessionToken) {
        put(SESSION_ID, sessionToken);
    }

    public static String getUserId() {
        return get(USER_ID);
    }

    public static void setUserId(String userId) {
        put(USER_ID, userId);
    }

    public static void setSdkAccount(String account) {
        put(SDK_ACCOUNT, account);
    }

    public static void setSdkToken(String token) {
        put(SDK_TOKEN, token);
    }

    public static void setUniAccount(String account) {
        put(UNI_ACCOUNT, account);
    }

    public static void setAccessToken(String token) {
        put(ACCESS_TOKEN, token);
    }

    public static void setAvgUserId(String userId) {
        put(AVG_USER_ID, userId);
    }

    public static void setLoginTime(String time) {
        put(LOGIN_TIME, time);
    }

    private static SharedPreferences preferences() {
        Context context = AppConfig.appContext;
        // AppConfig.appContext has to be set before any read or write here has an effect.
        return context == null ? null : context.getSharedPreferences("avg_info", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        SharedPreferences preferences = preferences();
        // A missing key and a missing context both give "", so an unset value looks the same as an
        // empty one.
        return preferences == null ? "" : preferences.getString(key, "");
    }

    private static void put(String key, String value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // commit writes to disk synchronously and blocks the calling thread until the save
            // ends; the new value replaces any earlier one, and a null value removes the key.
            preferences.edit().putString(key, value).commit();
        }
    }
}
