/*
 * Stores app-wide settings, login tokens, ids and cached server config as key/value pairs in one
 * private SharedPreferences file named "avg_info", through static getter/setter pairs.
 * init(Context) must run first, because it fills the shared sPreferences handle that every
 * accessor reads. Until then, getters return hard-coded fallbacks and most setters do nothing.
 * Each setter writes with commit(), so the value is on disk before the call returns and the next
 * getter sees it. A few methods combine values: hasLogin and getCsrfToken both depend on the A13
 * token, and getPushId prefers the push client's live device id over the stored copy.
 */
package com.netease.avg.a13.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.pushclient.PushManager;

public class AppTokenUtil {
    /**
     * The one handle shared by all accessors. It is null until init runs, which is why nearly
     * every method tests it first and falls back to a default.
     */
    private static SharedPreferences sPreferences;
    public static final String POINT_INVITE_TIP = "point_invite_tip";

    /**
     * Fallback invite tip that getPointInviteTip returns when nothing is stored or the store is
     * not ready. It is a non-final static, so reassigning it changes that fallback for every later
     * call.
     */
    private static String PointInviteTip = "每邀1位好友最高可获得40积分！";
    public static final String AVATAR_LAYER_QQ = "avatar_layer_qq";
    public static final String VIDEO_ACTIVITY_INFO = "video_activity_info";

    /**
     * Returns 0 both when the key was never written and when init has not run, so callers cannot
     * tell either case from a stored 0.
     */
    public static int getDoNotAdsReport() {
        if (null != sPreferences) {
            return sPreferences.getInt(DO_NOT_ADS_REPORT, 0);
        }
        return 0;
    }

    /**
     * Write failures, including runtime exceptions from the editor, are swallowed, and the caller
     * gets no signal that the value was not saved.
     */
    public static void setDoNotAdsReport(int state) {
        try {
            if (sPreferences != null) {
                // commit() writes synchronously and its boolean result is discarded, as in every
                // setter of this class.
                sPreferences.edit().putInt(DO_NOT_ADS_REPORT, state).commit();
            }
        } catch (Exception e) {
        }
    }

    public static boolean getDoPrintLog() {
        if (null != sPreferences) {
            return sPreferences.getBoolean(DO_PRINT_LOG, false);
        }
        return false;
    }

    /**
     * Unlike the try-wrapped setters, this one lets any exception from the editor reach the
     * caller. It only tolerates a missing store.
     */
    public static void setDoPrintLog(boolean state) {
        if (null != sPreferences) {
            sPreferences.edit().putBoolean(DO_PRINT_LOG, state).commit();
        }
    }

    /**
     * Defaults to 2 when nothing is stored and when init has not run, so both cases read the same
     * as a stored 2.
     */
    public static int getLastPlayEngineType() {
        if (null != sPreferences) {
            return sPreferences.getInt(LAST_PLAY_ENGINE_TYPE, 2);
        }
        return 2;
    }

    public static void setLastPlayEngineType(int lastPlayEngineType) {
        if (null != sPreferences) {
            sPreferences.edit().putInt(LAST_PLAY_ENGINE_TYPE, lastPlayEngineType).commit();
        }
    }

    /**
     * Defaults to false in both branches; only a stored true from setHadAgreeAgreement makes this
     * return true.
     */
    public static boolean getHadAgreeAgreement() {
        if (null != sPreferences) {
            return sPreferences.getBoolean(HAD_AGREE_AGREEMENT, false);
        }
        return false;
    }

    public static void setHadAgreeAgreement(boolean hadAgree) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putBoolean(HAD_AGREE_AGREEMENT, hadAgree).commit();
            }
        } catch (Exception e) {
        }
    }

    public static boolean getChannelFirstLogin() {
        if (null != sPreferences) {
            return sPreferences.getBoolean(IS_CHANNEL_FIRST_LOGIN, false);
        }
        return false;
    }

    public static void setChannelFirstLogin(boolean isFirstLogin) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putBoolean(IS_CHANNEL_FIRST_LOGIN, isFirstLogin).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * When the key is absent, the caller gets the whole DEFAULT_APP_BAR JSON text rather than an
     * empty string, so a parser still has a document to read on first run.
     */
    public static String getAppHomeBar() {
        if (null != sPreferences) {
            return sPreferences.getString(APP_HOME_BAR, DEFAULT_APP_BAR);
        }
        return DEFAULT_APP_BAR;
    }

    public static void setAppHomeBar(String appHomeBar) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(APP_HOME_BAR, appHomeBar).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same DEFAULT_APP_BAR fallback as getAppHomeBar but is stored under its own
     * BROWSE_INFO key, so the two values are saved and overwritten independently.
     */
    public static String getBrowseInfo() {
        if (null != sPreferences) {
            return sPreferences.getString(BROWSE_INFO, DEFAULT_APP_BAR);
        }
        return DEFAULT_APP_BAR;
    }

    public static void setBrowseInfo(String browseInfo) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(BROWSE_INFO, browseInfo).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Integer flag with default 0. The getter lacks the usual get prefix, but it reads the same
     * key that setShow9ViewBg writes.
     */
    public static int show9ViewBg() {
        if (null != sPreferences) {
            return sPreferences.getInt(SHOW_9_BG_VIEW, 0);
        }
        return 0;
    }

    public static void setShow9ViewBg(int show9ViewBg) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putInt(SHOW_9_BG_VIEW, show9ViewBg).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stored under the literal "all_state_loss". That string, not the constant's name, is what
     * earlier saved values are filed under.
     */
    public static int getAllowStateLoss() {
        if (null != sPreferences) {
            return sPreferences.getInt(ALLOW_STATE_LOSS, 0);
        }
        return 0;
    }

    public static void setAllowStateLoss(int stateLoss) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putInt(ALLOW_STATE_LOSS, stateLoss).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * An empty string is the fallback in both branches, so "" means either never stored or store
     * not ready.
     */
    public static String getAppConfigMid() {
        if (null != sPreferences) {
            return sPreferences.getString(APP_CONFIG_MID, "");
        }
        return "";
    }

    public static void setAppConfigMid(String configMid) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(APP_CONFIG_MID, configMid).commit();
            }
        } catch (Exception e) {
        }
    }

    public static String getCommunityBavigationData() {
        if (null != sPreferences) {
            return sPreferences.getString(COMMUNITY_BAVIGATION_DATA, "");
        }
        return "";
    }

    public static void setCommunityBavigationData(String navigationData) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(COMMUNITY_BAVIGATION_DATA, navigationData).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Kept as a string rather than a boolean. The fallback is "1", so an absent key reads the same
     * as a stored "1".
     */
    public static String getVersonShowVideo() {
        if (null != sPreferences) {
            return sPreferences.getString(VERSON_SHOW_VIDEO, "1");
        }
        return "1";
    }

    public static void setVersonShowVideo(String isShow) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(VERSON_SHOW_VIDEO, isShow).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the stored tip if one was set, otherwise the current PointInviteTip field.
     */
    public static String getPointInviteTip() {
        if (null != sPreferences) {
            return sPreferences.getString(POINT_INVITE_TIP, PointInviteTip);
        }
        return PointInviteTip;
    }

    public static void setPointInviteTip(String tip) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(POINT_INVITE_TIP, tip).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Falls back to a fixed twelve-digit numeric string in both branches; storing any other string
     * replaces it.
     */
    public static String getAvatarLayerQq() {
        if (null != sPreferences) {
            return sPreferences.getString(AVATAR_LAYER_QQ, "100000000000");
        }
        return "100000000000";
    }

    public static void setAvatarLayerQq(String avatarLayerQq) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(AVATAR_LAYER_QQ, avatarLayerQq).commit();
            }
        } catch (Exception e) {
        }
    }

    public static String getVideoActivityInfo() {
        if (null != sPreferences) {
            return sPreferences.getString(VIDEO_ACTIVITY_INFO, "");
        }
        return "";
    }

    public static void setVideoActivityInfo(String videoActivityInfo) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(VIDEO_ACTIVITY_INFO, videoActivityInfo).commit();
            }
        } catch (Exception e) {
        }
    }

    public static void setLastPickCardId(int lastPickCardId) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putInt(LAST_PICK_CARD_ID, lastPickCardId).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The fallback is -2, distinct from 0, so a stored id of 0 can be told apart from a key that
     * was never written.
     */
    public static int getLastPickCardId() {
        if (null != sPreferences) {
            return sPreferences.getInt(LAST_PICK_CARD_ID, -2);
        }
        return -2;
    }

    public static void setRankConfig(String rankConfig) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(RANK_CONFIG, rankConfig).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Falls back to DEFAULT_RANK_CONFIG, a JSON array, so a missing key still yields a rank list
     * to parse.
     */
    public static String getRankConfig() {
        if (null != sPreferences) {
            return sPreferences.getString(RANK_CONFIG, DEFAULT_RANK_CONFIG);
        }
        return DEFAULT_RANK_CONFIG;
    }

    public static void setAppIsPlaying(boolean isPlaying) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putBoolean(APP_IS_PLAYING, isPlaying).commit();
            }
        } catch (Exception e) {
        }
    }

    public static boolean getAppIsPlaying() {
        if (null != sPreferences) {
            return sPreferences.getBoolean(APP_IS_PLAYING, false);
        }
        return false;
    }

    public static void setWebviewCore(String webviewCore) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(WEBVIEW_CORE, webviewCore).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The fallback is a fixed core label string, not an empty value, in both branches.
     */
    public static String getWebviewCore() {
        if (null != sPreferences) {
            return sPreferences.getString(WEBVIEW_CORE, "X5 Core");
        }
        return "X5 Core";
    }

    public static void setPushId(String pushId) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(PUSH_ID, pushId).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Order matters here. The push client's device id wins whenever it is non-empty, and the
     * stored PUSH_ID is read only when that lookup is empty or throws. Example: getDevId gives
     * "abc" while "xyz" is stored, so the result is "abc"; if getDevId throws, the result is
     * "xyz". If init has not run, the push client is not asked at all and "" is returned.
     */
    public static String getPushId() {
        String pushId = "";
        if (sPreferences != null) {
            try {
                // getDevId is called twice, once for the test and once for the value. An exception
                // from either call is caught and falls through to the stored copy.
                if (!TextUtils.isEmpty(PushManager.getDevId())) {
                    pushId = PushManager.getDevId();
                    return pushId;
                }
            } catch (Exception e) {

            }
            pushId = sPreferences.getString(PUSH_ID, "");
        }
        return pushId;
    }

    /**
     * Stores a plain count; nothing here increments it, so each call replaces the whole value.
     */
    public static void setAppMessageNum(int appMessageNum) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putInt(APP_MESSAGE_NUM, appMessageNum).commit();
            }
        } catch (Exception e) {
        }
    }

    public static int getAppMessageNum() {
        if (null != sPreferences) {
            return sPreferences.getInt(APP_MESSAGE_NUM, 0);
        }
        return 0;
    }

    public static void setAppUserId(String appUserId) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(APP_USER_ID, appUserId).commit();
            }
        } catch (Exception e) {
        }
    }

    public static String getAppUserId() {
        if (null != sPreferences) {
            return sPreferences.getString(APP_USER_ID, "");
        }
        return "";
    }

    /**
     * Integer companion to the string APP_USER_ID. They are separate keys, and setting one does
     * not update the other.
     */
    public static void setAppUserId1(int appUserId) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putInt(APP_USER_ID_1, appUserId).commit();
            }
        } catch (Exception e) {
        }
    }

    public static int getAppUserId1() {
        if (null != sPreferences) {
            return sPreferences.getInt(APP_USER_ID_1, 0);
        }
        return 0;
    }

    public static void setActivityShowDate(String date) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(ACTIVITY_SHOW_DATE, date).commit();
            }
        } catch (Exception e) {
        }
    }

    public static String getActivityShowDate() {
        if (null != sPreferences) {
            return sPreferences.getString(ACTIVITY_SHOW_DATE, "");
        }
        return "";
    }

    /**
     * There is no try/catch here, so editor exceptions propagate; only a missing store is
     * tolerated.
     */
    public static void setLastGameId(int lastGameId) {
        if (null != sPreferences) {
            sPreferences.edit().putInt(LAST_GAME_ID, lastGameId).commit();
        }
    }

    public static int getLastGameId() {
        if (null != sPreferences) {
            return sPreferences.getInt(LAST_GAME_ID, 0);
        }
        return 0;
    }

    public static void setLastAppMemo(int lastAppMemo) {
        if (null != sPreferences) {
            sPreferences.edit().putInt(LAST_APP_MEMO, lastAppMemo).commit();
        }
    }

    public static int getLastAppMemo() {
        if (null != sPreferences) {
            return sPreferences.getInt(LAST_APP_MEMO, 0);
        }
        return 0;
    }

    /**
     * Stored as a long so millisecond timestamps fit. A result of 0 means nothing was recorded or
     * the store is not ready.
     */
    public static void setLastCrashTime(long lastCrashTime) {
        if (null != sPreferences) {
            sPreferences.edit().putLong(LAST_CRASH_TIME, lastCrashTime).commit();
        }
    }

    public static long getLastCrashTime() {
        if (null != sPreferences) {
            return sPreferences.getLong(LAST_CRASH_TIME, 0);
        }
        return 0;
    }

    public static void setShowWhite(boolean show) {
        if (null != sPreferences) {
            sPreferences.edit().putBoolean(SHOW_WHITE, show).commit();
        }
    }

    public static void setNetRelease(boolean netOn) {
        if (null != sPreferences) {
            sPreferences.edit().putBoolean(NET_RELEASE, netOn).commit();
        }
    }

    public static void setMoneyNum(int moneyNum) {
        if (null != sPreferences) {
            sPreferences.edit().putInt(MONEY_NUM, moneyNum).commit();
        }
    }

    /**
     * Returns 0 when nothing is stored, but 1 when init has not run, so the two states give
     * different values.
     */
    public static int getMoneyNum() {
        if (null != sPreferences) {
            return sPreferences.getInt(MONEY_NUM, 0);
        }
        return 1;
    }

    public static int getFirstInstall() {
        if (null != sPreferences) {
            return sPreferences.getInt(FIRST_INSTALL, 0);
        }
        return 0;
    }

    public static void setFirstInstall(int firstInstall) {
        if (null != sPreferences) {
            sPreferences.edit().putInt(FIRST_INSTALL, firstInstall).commit();
        }
    }

    public static void setWX_ID(String wxId) {
        if (null != sPreferences) {
            sPreferences.edit().putString(WX_ID, wxId).commit();
        }
    }

    /**
     * Returns 0 before the first setLastCommitTime, which lets canCommit pass on its first call.
     */
    public static long getLastCommitTime() {
        if (null != sPreferences) {
            return sPreferences.getLong(LAST_COMMIT_TIME, 0);
        }
        return 0;
    }

    public static void setLastCommitTime(long time) {
        if (null != sPreferences) {
            sPreferences.edit().putLong(LAST_COMMIT_TIME, time).commit();
        }
    }

    /**
     * Throttle check that only reads. It is true when at least 4000 ms separate now from the last
     * recorded commit time, in either direction because of Math.abs. Example: last=10000 and
     * now=13000 gives 3000, so false; now=14000 gives true; a clock set back to 5000 gives 5000,
     * so true. The window restarts only when setLastCommitTime stores a new time.
     */
    public static boolean canCommit() {
        long time = System.currentTimeMillis();
        long lastTime = getLastCommitTime();
        return Math.abs(time - lastTime) >= 4000;
    }

    /**
     * Defaults to true in both branches, so a fresh install or a missing store reads as true.
     */
    public static boolean getShowFirst() {
        if (null != sPreferences) {
            return sPreferences.getBoolean(SHOW_FIRST, true);
        }
        return true;
    }

    public static void setShowFirst(boolean value) {
        if (null != sPreferences) {
            sPreferences.edit().putBoolean(SHOW_FIRST, value).commit();
        }
    }

    /**
     * Returns false when the key is absent, but true when init has not run, so an uninitialised
     * store reads as true.
     */
    public static boolean getHadPreferences() {
        if (null != sPreferences) {
            return sPreferences.getBoolean(CHECK_PREFERENCES, false);
        }
        return true;
    }

    public static void setHadPreferences(boolean value) {
        if (null != sPreferences) {
            sPreferences.edit().putBoolean(CHECK_PREFERENCES, value).commit();
        }
    }

    public static String getHadPreferencesUpload() {
        if (null != sPreferences) {
            return sPreferences.getString(CHECK_PREFERENCES_UPLOAD, "");
        }
        return "";
    }

    public static void setHadPreferencesUpload(String value) {
        if (null != sPreferences) {
            sPreferences.edit().putString(CHECK_PREFERENCES_UPLOAD, value).commit();
        }
    }

    public static boolean getGetMessage() {
        if (null != sPreferences) {
            return sPreferences.getBoolean(GET_MESSAGE, true);
        }
        return true;
    }

    /**
     * The only writer of IS_UPDATE_URL here is setIsUpdateUrl, which stores true, so once set this
     * stays true through this class.
     */
    public static boolean getIsUpdateUrl() {
        if (null != sPreferences) {
            return sPreferences.getBoolean(IS_UPDATE_URL, false);
        }
        return false;
    }

    public static void setIsUpdateUrl() {
        if (null != sPreferences) {
            sPreferences.edit().putBoolean(IS_UPDATE_URL, true).commit();
        }
    }

    /**
     * Writes the flag read by getGetMessage, which defaults to true when absent.
     */
    public static void setGetMessage(boolean value) {
        if (null != sPreferences) {
            sPreferences.edit().putBoolean(GET_MESSAGE, value).commit();
        }
    }

    public static String getChannelUid() {
        if (null != sPreferences) {
            return sPreferences.getString(CHANNEL_UID, "");
        }
        return "";
    }

    public static String getOrderId() {
        if (null != sPreferences) {
            return sPreferences.getString(ORDER_ID, "0");
        }
        return "0";
    }

    /**
     * Defaults to "0" when absent. setGas3Id takes no argument and stores "", so after it runs
     * this returns "" rather than "0".
     */
    public static String getGas3Id() {
        if (null != sPreferences) {
            return sPreferences.getString(GAS3_ID, "0");
        }
        return "0";
    }

    public static void setGas3Id() {
        if (null != sPreferences) {
            sPreferences.edit().putString(GAS3_ID, "").commit();
        }
    }

    public static String getChannelSessionId() {
        if (null != sPreferences) {
            return sPreferences.getString(CHANNEL_SESSION_ID, "");
        }
        return "";
    }

    /**
     * Defaults to 1 in both branches.
     */
    public static int getNetType() {
        if (null != sPreferences) {
            return sPreferences.getInt(NET_TYPE, 1);
        }
        return 1;
    }

    public static void setNetType(int value) {
        if (null != sPreferences) {
            sPreferences.edit().putInt(NET_TYPE, value).commit();
        }
    }

    public static String getOrderInfo(String orderId) {
        if (null != sPreferences) {
            return sPreferences.getString(ORDER_INFO, "");
        }
        return "";
    }

    /**
     * Precondition: init must have run, since the store is used here without a null check.
     */
    public static void setHasLogin(boolean state) {
        sPreferences.edit().putBoolean(HAS_LOGIN, state).commit();
    }

    /**
     * Login needs both a non-empty A13 token and a stored true HAS_LOGIN. Clearing the token with
     * setA13Token("") makes this false even while the flag is still true.
     */
    public static boolean hasLogin() {
        if (null == sPreferences || TextUtils.isEmpty(getA13Token())) {
            return false;
        }
        return sPreferences.getBoolean(HAS_LOGIN, false);
    }

    public static void setRoleId(String roleId) {
        if (null != sPreferences) {
            sPreferences.edit().putString(ROLE_ID, roleId).commit();
        }
    }

    /**
     * No null check: getRoleId, getHostId and getAId all need init to have run first. The role
     * fallback is "0".
     */
    public static String getRoleId() {
        return sPreferences.getString(ROLE_ID, "0");
    }

    public static int getHostId() {
        return sPreferences.getInt(HOST_ID, 0);
    }

    public static String getAId() {
        return sPreferences.getString(A_ID, "0");
    }

    /**
     * Stored as a string under UNI_ID, separate from the int U_ID; this class does not keep the
     * two in sync.
     */
    public static void setUniId(String uniId) {
        if (null != sPreferences) {
            sPreferences.edit().putString(UNI_ID, uniId).commit();
        }
    }

    public static String getUniId() {
        if (null != sPreferences) {
            return sPreferences.getString(UNI_ID, "");
        }
        return "";
    }

    public static void setAId(String aId) {
        if (null != sPreferences) {
            sPreferences.edit().putString(A_ID, aId).commit();
        }
    }

    public static void setUId(int uId) {
        if (null != sPreferences) {
            sPreferences.edit().putInt(U_ID, uId).commit();
        }
    }

    public static int getUId() {
        if (null != sPreferences) {
            return sPreferences.getInt(U_ID, 0);
        }
        return 0;
    }

    /**
     * Writes the value that getHostId reads without a null check.
     */
    public static void setHostId(int hostId) {
        if (null != sPreferences) {
            sPreferences.edit().putInt(HOST_ID, hostId).commit();
        }
    }

    /**
     * Must run before the other accessors. It opens the private "avg_info" file, and calling it
     * again reassigns the handle for the same file name.
     */
    public static void init(Context context) {
        sPreferences = context.getSharedPreferences("avg_info", Context.MODE_PRIVATE);
    }

    /**
     * Assumes init has run. Any failure, including a missing store, is swallowed, so the token is
     * silently not saved.
     */
    public static void setToken(String token) {
        try {
            sPreferences.edit().putString(TOKEN, token).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Same silent failure as setToken. getCsrfToken and hasLogin both depend on this value being
     * non-empty.
     */
    public static void setA13Token(String token) {
        try {
            sPreferences.edit().putString(A13_TOKEN, token).commit();
        } catch (Exception e) {
        }
    }

    public static String getToken() {
        if (null != sPreferences) {
            return sPreferences.getString(TOKEN, "");
        }
        return "";
    }

    /**
     * Derives the CSRF value from the stored TOKEN, but only when an A13 token is present;
     * otherwise it returns "". It takes the text before the first ';', then everything after the
     * first '=' in that part. Example: "csrf=abc; Path=/" becomes "csrf=abc", then "abc". With no
     * '=', indexOf gives -1 and substring(0) keeps the whole part, so "abc;x" becomes "abc".
     */
    public static String getCsrfToken() {
        String csrfToken = "";
        if (TextUtils.isEmpty(getA13Token())) {
            return csrfToken;
        }
        csrfToken = getToken();
        try {
            if (!TextUtils.isEmpty(csrfToken)) {
                String[] tokens = csrfToken.split(";");
                // split drops trailing empty strings, so a token made only of ';' gives an empty
                // array and the raw token is returned unchanged.
                if (tokens != null && tokens.length > 0) {
                    csrfToken = tokens[0];
                    csrfToken = csrfToken.substring(csrfToken.indexOf("=") + 1);
                }
            }
        } catch (Exception e) {
        }
        return csrfToken;
    }

    public static void setEngineVersion(String value) {
        if (null != sPreferences) {
            sPreferences.edit().putString(ENGINE_VERSION, value).commit();
        }
    }

    /**
     * The fallback differs by branch: "0" when the key is absent, "" when init has not run.
     */
    public static String getEngineVersion() {
        if (null != sPreferences) {
            return sPreferences.getString(ENGINE_VERSION, "0");
        }
        return "";
    }

    public static String getA13Token() {
        if (null != sPreferences) {
            return sPreferences.getString(A13_TOKEN, "");
        }
        return "";
    }

    /**
     * No null check, so init must have run before this is called.
     */
    public static void setChargeOrderId(int orderId) {
        sPreferences.edit().putInt(CHARGE_ORDER_ID, orderId).commit();
    }

    /**
     * Reads the key "channel_version" and defaults to "0.0.0" in both branches.
     */
    public static String getChannelVersion() {
        if (null != sPreferences) {
            return sPreferences.getString(CHANNEL, "0.0.0");
        }
        return "0.0.0";
    }

    public static int getChargeId() {
        if (null != sPreferences) {
            return sPreferences.getInt(CHARGE_ID, 1);
        }
        return 1;
    }

    public static int getChargeMethodId() {
        if (null != sPreferences) {
            return sPreferences.getInt(CHARGE_METHOD_ID, 5);
        }
        return 5;
    }

    public static int getChargeCount() {
        if (null != sPreferences) {
            return sPreferences.getInt(CHARGE_COUNT, 1);
        }
        return 1;
    }

    public static void setHttps(int value) {
        if (null != sPreferences) {
            sPreferences.edit().putInt(USE_HTTPS, value).commit();
        }
    }

    /**
     * Returns 0 when nothing is stored, but 1 when init has not run.
     */
    public static int getHttps() {
        if (null != sPreferences) {
            return sPreferences.getInt(USE_HTTPS, 0);
        }
        return 1;
    }

    /**
     * Keys into the "avg_info" file. The string values, not the constant names, identify saved
     * data, so editing a literal makes earlier saved values unreachable. The public ones are
     * visible to other classes.
     */
    public static final String MONEY_NUM = "money_num1";
    public static final String ROLE_ID = "role_id";
    public static final String UNI_ID = "uni_id";
    public static final String U_ID = "u_id";
    public static final String HOST_ID = "host_id";
    public static final String A_ID = "a_id";
    private static final String BROWSE_INFO = "browse_info";
    public static final String APP_HOME_BAR = "app_home_bar_info";
    public static final String APP_CONFIG_MID = "app_config_mid_ac";
    public static final String HAS_LOGIN = "has_login";
    public static final String CHANNEL_SESSION_ID = "channel_session_id";
    public static final String USE_HTTPS = "https";
    public static final String A13_TOKEN = "a13_token";
    public static final String TOKEN = "token";
    public static final String ENGINE_VERSION = "engine_version";
    public static final String IS_CHANNEL_FIRST_LOGIN = "is_channel_first_login";
    public static final String HAD_AGREE_AGREEMENT = "had_agree_agreement";
    public static final String CHARGE_ORDER_ID = "charge_order_id";
    public static final String CHANNEL = "channel_version";
    public static final String CHARGE_ID = "charge_id";
    public static final String CHARGE_METHOD_ID = "charge_method_id";
    public static final String CHARGE_COUNT = "charge_count";
    public static final String ORDER_INFO = "order_info";
    public static final String CHANNEL_UID = "channel_u_id";
    public static final String ORDER_ID = "order_id";
    public static final String GAS3_ID = "gas3_id";
    public static final String IS_UPDATE_URL = "is_update_url";
    public static final String GET_MESSAGE = "get_message";
    public static final String CHECK_PREFERENCES_UPLOAD = "check_preferences_upload";
    public static final String CHECK_PREFERENCES = "check_preferences";
    public static final String SHOW_FIRST = "show_first";
    public static final String LAST_COMMIT_TIME = "last_commit_time";
    public static final String WX_ID = "wx_id";
    public static final String QQ_ID = "qq_id";
    public static final String WB_ID = "wb_id";
    public static final String FIRST_INSTALL = "first_install";
    public static final String NET_RELEASE = "net_release";
    public static final String SHOW_WHITE = "show_white";
    public static final String NET_TYPE = "net_type";
    public static final String LAST_CRASH_TIME = "last_crash_time";
    public static final String LAST_PICK_CARD_ID = "last_pick_card_id";
    public static final String LAST_APP_MEMO = "last_app_memo";
    public static final String LAST_GAME_ID = "last_game_id";
    public static final String ACTIVITY_SHOW_DATE = "activity_show_date";
    public static final String APP_USER_ID_1 = "app_user_id_1";
    public static final String APP_USER_ID = "app_user_id";
    public static final String APP_MESSAGE_NUM = "app_message_num";
    public static final String PUSH_ID = "push_id";
    public static final String WEBVIEW_CORE = "webview_core";
    public static final String APP_IS_PLAYING = "app_is_playing";
    public static final String RANK_CONFIG = "rank_config_new";
    public static final String VERSON_SHOW_VIDEO = "verson_show_video";
    public static final String LAST_PLAY_ENGINE_TYPE = "last_play_engine_type";
    public static final String ALLOW_STATE_LOSS = "all_state_loss";
    public static final String COMMUNITY_BAVIGATION_DATA = "community_navigation_data";
    public static final String DO_PRINT_LOG = "do_print_log";
    public static final String SHOULD_portrait = "should_portrait";
    public static final String SHOW_9_BG_VIEW = "show_9_bg_view";

    public static final String DO_NOT_ADS_REPORT = "do_not_ads_report";

    /**
     * Default JSON returned by getAppHomeBar and getBrowseInfo when their keys are absent. It
     * holds a data object with a tabBarIcon map of icon URLs, a homePageNaviIcon list of five
     * named icons typed 0 to 4, and a state object with a message and a code. It is public and
     * non-final, so any class can replace this fallback at run time.
     */
    public static String DEFAULT_APP_BAR = "{\n" +
            "\t\"data\": {\n" +
            "\t\t\"tabBarIcon\": {\n" +
            "\t\t\t\"iconMessageNormal\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\",\n" +
            "\t\t\t\"iconPersonalCenterNormal\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\",\n" +
            "\t\t\t\"iconCommunityNormal\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\",\n" +
            "\t\t\t\"iconMessageSelected\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\",\n" +
            "\t\t\t\"showAvtivityIcon\": 0,\n" +
            "\t\t\t\"iconHomeSelected\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\",\n" +
            "\t\t\t\"iconHomeNormal\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\",\n" +
            "\t\t\t\"iconCommunitySelected\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\",\n" +
            "\t\t\t\"iconPersonalCenterSelected\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\"\n" +
            "\t\t},\n" +
            "\t\t\"homePageNaviIcon\": {\n" +
            "\t\t\t\"icons\": [{\n" +
            "\t\t\t\t\t\"name\": \"有更新\",\n" +
            "\t\t\t\t\t\"icon\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\",\n" +
            "\t\t\t\t\t\"type\": 0\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"name\": \"社区\",\n" +
            "\t\t\t\t\t\"icon\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\",\n" +
            "\t\t\t\t\t\"type\": 1\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"name\": \"排行榜\",\n" +
            "\t\t\t\t\t\"icon\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\",\n" +
            "\t\t\t\t\t\"type\": 2\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"name\": \"今日福利\",\n" +
            "\t\t\t\t\t\"icon\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\",\n" +
            "\t\t\t\t\t\"type\": 3\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"name\": \"分类\",\n" +
            "\t\t\t\t\t\"icon\": \"https://files.example/a13/file/5d51221054b2d30275e2f7adwY4O7Ed502?fop=imageView/0/w/680/h/680\",\n" +
            "\t\t\t\t\t\"type\": 4\n" +
            "\t\t\t\t}\n" +
            "\t\t\t],\n" +
            "\t\t\t\"showActivityIcon\": 0\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"state\": {\n" +
            "\t\t\"message\": \"成功\",\n" +
            "\t\t\"code\": 200000\n" +
            "\t}\n" +
            "}";

    /**
     * Default rank layout returned by getRankConfig: a JSON array of five entries, each with
     * rankName, rankType, rankDisplayType and requestUrl. Two entries use rankType -1 with an
     * empty requestUrl. Each of those two carries a subRankObj list whose items give their own
     * subRankType and subRankRequestUrl.
     */
    private static String DEFAULT_RANK_CONFIG = "[{\"rankName\":\"活跃榜\",\"rankType\":3,\"rankDisplayType\":1,\"requestUrl\":\"game/ranking\"},{\"rankName\":\"角色榜\",\"rankType\":-1,\"requestUrl\":\"\",\"rankDisplayType\":2,\"isHot\":0,\"subRankObj\":[{\"subRankName\":\"本周\",\"subRankType\":5,\"subRankRequestUrl\":\"game-role/ranking\"},{\"subRankName\":\"本月\",\"subRankType\":6,\"subRankRequestUrl\":\"game-role/ranking\"}]},{\"rankName\":\"付费榜\",\"rankDisplayType\":1,\"rankType\":1,\"requestUrl\":\"game/ranking\"},{\"rankName\":\"潜力榜\",\"rankDisplayType\":1,\"rankType\":2,\"requestUrl\":\"game/ranking\",\"isHot\":0},{\"rankName\":\"秋季赛\",\"rankType\":-1,\"requestUrl\":\"\",\"rankDisplayType\":3,\"subRankObj\":[{\"subRankName\":\"每日人气榜\",\"subRankType\":7,\"subRankRequestUrl\":\"game/ranking\"},{\"subRankName\":\"总人气榜\",\"subRankType\":8,\"subRankRequestUrl\":\"game/ranking\"}]}]";
}
