/*
 * Persists SDK settings and session values in one private SharedPreferences file, avg_info,
 * through static getters and setters that each map to a single fixed key. initPreferences must run
 * first to open the file. Until it does, most getters return their hard-coded default and most
 * setters do nothing, because they test the shared prefs field for null. Every write uses commit,
 * so it is written synchronously on the calling thread. Two reads combine values: isLoggedIn needs
 * both the has_login flag and a non-empty a13 token, and getTokenValue parses the stored token
 * string only when an a13 token exists.
 */
package com.netease.avg.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.avg.sdk.NTAvg;

@SuppressWarnings("All")
public class PreferencesStore {
    private static String rankConfigJson = "[{\"rankName\":\"活跃榜\",\"rankType\":3,\"requestType\":3,\"requestUrl\":\"game/ranking\"},{\"rankName\":\"角色榜\",\"rankType\":5,\"requestType\":-1,\"requestUrl\":\"\",\"subRankObj\":[{\"subRankName\":\"本周\",\"subRankType\":\"5\",\"subRankRequestType\":0,\"subRankRequestUrl\":\"game-role/ranking\"},{\"subRankName\":\"本月\",\"subRankType\":\"6\",\"subRankRequestType\":1,\"subRankRequestUrl\":\"game-role/ranking\"}]},{\"rankName\":\"付费榜\",\"rankType\":1,\"requestType\":1,\"requestUrl\":\"game/ranking\"},{\"rankName\":\"潜力榜\",\"rankType\":2,\"requestType\":2,\"requestUrl\":\"game/ranking\"}]";
    private static String defaultHint = "每邀1位好友最高可获得40积分！";
    /**
     * Shared handle to the avg_info file, null until initPreferences runs; the null tests
     * throughout the class make calls made earlier fall back to defaults instead of failing.
     */
    private static SharedPreferences prefs;

    public static int getEngineNormalStart() {
        return prefs == null ? 0 : prefs.getInt("engine_normal_start", 0);
    }

    public static void setEngineNormalStart(int normalStart) {
        if (prefs != null) {
            prefs.edit().putInt("engine_normal_start", normalStart).commit();
        }
    }

    public static int getNativeEngineType() {
        // Returns 2 both before initPreferences and when the key has never been written, so
        // callers cannot tell those two cases apart.
        return prefs == null ?
                2 : prefs.getInt("had_native_engine_type", 2);
    }

    public static void setNativeEngineType(int type) {
        if (prefs != null) {
            prefs.edit().putInt("had_native_engine_type", type).commit();
        }
    }

    public static void setLastPlayEngineType(int type) {
        if (prefs != null) {
            prefs.edit().putInt("last_play_engine_type", type).commit();
        }
    }

    public static boolean hasCopiedH5Storage() {
        return prefs == null ? false : prefs.getBoolean("had_copy_h5_storage", false);
    }

    public static void setH5StorageCopied(boolean copied) {
        if (prefs != null) {
            prefs.edit().putBoolean("had_copy_h5_storage", copied).commit();
        }
    }

    public static void setChannelUserId(String id) {
        if (prefs != null) {
            prefs.edit().putString("channel_u_id", id).commit();
        }
    }

    public static void setChannelSessionId(String id) {
        if (prefs != null) {
            if (!TextUtils.isEmpty(id)) {
                // Only a non-empty id is passed through NTAvg.encode, with its own length as the
                // second argument; a null or empty id is stored as given.
                id = NTAvg.encode(id, id.length());
            }
            prefs.edit().putString("channel_session_id", id).commit();
        }
    }

    public static void setAppPlaying(boolean playing) {
        // The try keeps any exception from edit or commit from reaching the caller; a failed write
        // is simply lost.
        try {
            if (prefs != null) {
                prefs.edit().putBoolean("app_is_playing", playing).commit();
            }
        } catch (Exception e) {

        }
    }

    public static void setWebviewCore(String type) {
        try {
            if (prefs != null) {
                prefs.edit().putString("webview_core", type).commit();
            }
        } catch (Exception e) {

        }
    }

    public static String getWebviewCore() {
        return prefs == null ? "X5 Core" : prefs.getString("webview_core", "X5 Core");
    }

    public static void setAppUserId(String id) {
        try {
            if (prefs != null) {
                prefs.edit().putString("app_user_id", id).commit();
            }
        } catch (Exception e) {

        }
    }

    public static String getAppUserId() {
        return prefs == null ? "" : prefs.getString("app_user_id", "");
    }

    /**
     * Kept under its own key app_user_id_1, separate from the string read by getAppUserId; 0 when
     * unset or before initPreferences.
     */
    public static int getAppUserIdNumeric() {
        return prefs == null ? 0 : prefs.getInt("app_user_id_1", 0);
    }

    public static void setLastGameId(int gameId) {
        if (prefs != null) {
            prefs.edit().putInt("last_game_id", gameId).commit();

        }
    }

    public static void setLastAppMemo(int appMemory) {
        if (prefs != null) {
            prefs.edit().putInt("last_app_memo", appMemory).commit();
        }
    }


    public static String getChannelUserId() {
        return prefs == null ? "" : prefs.getString("channel_u_id", "");
    }

    public static String getGas3Id() {
        // Defaults to "0", but clearGas3Id stores an empty string, so after clearing this returns
        // "" rather than "0".
        return prefs == null ? "0" : prefs.getString("gas3_id", "0");
    }

    public static void clearGas3Id() {
        if (prefs != null) {
            prefs.edit().putString("gas3_id", "").commit();
        }
    }

    public static int getNetType() {
        return prefs == null ? 0 : prefs.getInt("net_type", 0);
    }

    public static void setNetType(int netType) {
        if (prefs != null) {
            prefs.edit().putInt("net_type", netType).commit();
        }
    }

    public static void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("has_login", loggedIn).commit();
    }

    public static boolean isLoggedIn() {
        if (prefs == null) {
            return false;
        }
        // Both conditions must hold: a stored has_login of true with an empty a13 token still
        // reports false, as does a non-empty token with the flag unset.
        return (!TextUtils.isEmpty(getA13Token())) && prefs.getBoolean("has_login", false);
    }

    public static void setRoleId(String roleId) {
        if (prefs != null) {
            prefs.edit().putString("role_id", roleId).commit();
        }
    }

    public static String getRoleId() {
        return prefs.getString("role_id", "0");
    }

    public static int getHostId() {
        return prefs.getInt("host_id", 0);
    }

    public static String getAId() {
        return prefs.getString("a_id", "0");
    }


    public static void setUniId(String uniId) {
        if (prefs != null) {
            prefs.edit().putString("uni_id", uniId).commit();
        }
    }

    public static void setAId(String aId) {
        if (prefs != null) {
            prefs.edit().putString("a_id", aId).commit();
        }
    }

    public static void setHostId(int hostId) {
        if (prefs != null) {
            prefs.edit().putInt("host_id", hostId).commit();
        }
    }

    public static void initPreferences(Context context) {
        // Opens the private avg_info file and replaces any earlier handle; the other methods only
        // see stored values once this has run.
        prefs = context.getSharedPreferences("avg_info", Context.MODE_PRIVATE);
    }

    public static void setToken(String token) {
        try {
            // The try also absorbs the NullPointerException thrown when prefs is still null, in
            // which case the token is not saved and no error surfaces.
            prefs.edit().putString("token", token).commit();
        } catch (Exception e) {

        }
    }

    public static void setA13Token(String a13Token) {
        try {
            prefs.edit().putString("a13_token", a13Token).commit();
        } catch (Exception e) {

        }
    }

    public static String getToken() {
        return prefs == null ? "" : prefs.getString("token", "");
    }

    // Value of the first "key=value" pair of the stored cookie-style token
    public static String getTokenValue() {
        // Without an a13 token the result is "" even when a token string is stored.
        if (TextUtils.isEmpty(getA13Token())) {
            return "";
        }
        String token = getToken();
        try {
            if (!TextUtils.isEmpty(token)) {
                // Keeps the text before the first ';', then drops everything through the first
                // '=': "sid=abc; path=/" becomes "sid=abc" and then "abc"; with no '=', indexOf
                // gives -1, so substring(0) keeps the whole segment.
                token = token.split(";")[0];
                token = token.substring(
                        token.indexOf("=") + 1);
            }
        } catch (Exception e) {
        }
        return token;
    }

    public static void setEngineVersion(String version) {
        if (prefs != null) {
            prefs.edit().putString("engine_version", version).commit();
        }
    }

    public static String getEngineVersion() {
        // Two different defaults: "" before initPreferences, but "0" once the file is open and the
        // key is absent.
        return prefs == null ? "" : prefs.getString("engine_version", "0");
    }

    public static String getA13Token() {
        return prefs == null ? "" : prefs.getString("a13_token", "");
    }
}
