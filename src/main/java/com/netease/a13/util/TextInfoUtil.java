/*
 * Keeps session, account, channel and payment values as static accessors over one private
 * SharedPreferences file named "avg_info". init must run with a Context before use, and all
 * accessors share the stored instance. Most getters return a default and most setters do nothing
 * while init has not run. getRoleId, getHostId, getAId, setToken, setA13Token, setChargeOrderId
 * and setGas3Id dereference the instance unchecked and throw NullPointerException before init.
 * Writes use commit, which writes synchronously on the calling thread and whose boolean result is
 * ignored.
 */
package com.netease.a13.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class TextInfoUtil {

    /**
     * Null until init is called; the null checks in most accessors depend on this.
     */
    private static SharedPreferences sPreferences;

    /**
     * Each constant is the key of one stored value; changing a string leaves data saved under the
     * old key unreadable through these accessors.
     */
    public static final String SessionId = "sessionId";

    public static final String UNI_ID = "uni_id";

    public static final String A_ID = "a_id";

    public static final String CHANNEL_UID = "channel_u_id";

    public static final String CHANNEL_SESSION_ID = "channel_session_id";

    public static final String ID = "id";

    public static final String QQ_ID = "qq_id";

    public static final String WX_ID = "wx_id";

    public static final String WB_ID = "wb_id";

    public static final String UID_360 = "u_id_360";

    /**
     * Read and written by getChannel and setChannel; it is a different key from CHANNEL below.
     */
    public static final String CHANNEL_INFO = "channel_info";

    public static final String ORDER_INFO = "order_info";

    public static final String CHARGE_ORDER_ID = "charge_order_id";

    public static final String CHARGE_COUNT = "charge_count";

    public static final String CHARGE_ID = "charge_id";

    public static final String CHARGE_METHOD_ID = "charge_method_id";

    public static final String TOKEN = "token";

    public static final String A13_TOKEN = "a13_token";

    /**
     * Read by getChannelVersion; note the key is "channel_version", not CHANNEL_INFO.
     */
    public static final String CHANNEL = "channel_version";

    public static final String GAS3_ID = "gas3_id";

    public static final String ORDER_ID = "order_id";

    public static final String NET_TYPE = "net_type";

    public static final String LOGIN_METHOD = "login_method";

    public static final String ROLE_ID = "role_id";

    public static final String HOST_ID = "host_id";

    /**
     * Stored and read as an int under the key "https", not as a boolean.
     */
    public static final String USE_HTTPS = "https";

    /**
     * Returns "0" when no role is stored, but requires init to have run.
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

    public static String getLOGIN_METHOD() {
        if (sPreferences != null) {
            return sPreferences.getString(LOGIN_METHOD, "");
        }
        return "";
    }

    public static void setLOGIN_METHOD(String method) {
        if (sPreferences != null) {
            sPreferences.edit().putString(LOGIN_METHOD, method).commit();
        }
    }

    public static String getSessionId() {
        if (sPreferences != null) {
            return sPreferences.getString(SessionId, "");
        }
        return "";
    }

    public static void setSessionId(String sessionId) {
        if (sPreferences != null) {
            sPreferences.edit().putString(SessionId, sessionId).commit();
        }
    }

    public static String getChannel() {
        if (sPreferences != null) {
            return sPreferences.getString(CHANNEL_INFO, "");
        }
        return "";
    }

    public static void setChannel(String channel) {
        if (sPreferences != null) {
            sPreferences.edit().putString(CHANNEL_INFO, channel).commit();
        }
    }

    /**
     * Returns "0" both when no id is stored and when init has not run; SetPasswordFragment parses
     * the result as an int.
     */
    public static String getID() {
        return sPreferences != null ? sPreferences.getString(ID, "0") : "0";
    }

    public static void setID(String ID) {
        if (sPreferences != null) {
            sPreferences.edit().putString(TextInfoUtil.ID, ID).commit();
        }
    }

    /**
     * Takes the stored token, keeps the part before the first ';' and returns what follows its
     * first '='. For example, "csrf=abc; path=/" gives "abc". An empty token is returned as "".
     */
    public static String getCsrfToken() {
        String result = getToken();
        try {
            if (!TextUtils.isEmpty(result)) {
                // A token made only of separators, such as ";", splits into an empty array, so the
                // length check skips the substring and the token is returned unchanged.
                String[] split = result.split(";");
                if (split != null && split.length > 0) {
                    // With no '=' in the first segment, indexOf gives -1 and the substring starts
                    // at 0. For example, "abc;x" yields "abc".
                    result = split[0].substring(split[0].indexOf("=") + 1);
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    public static String getQQ_ID() {
        if (sPreferences != null) {
            return sPreferences.getString(QQ_ID, "");
        }
        return "";
    }

    public static String getWX_ID() {
        if (sPreferences != null) {
            return sPreferences.getString(WX_ID, "");
        }
        return "";
    }

    public static String getWB_ID() {
        if (sPreferences != null) {
            return sPreferences.getString(WB_ID, "");
        }
        return "";
    }

    public static void setOrderId(String orderId) {
        if (sPreferences != null) {
            sPreferences.edit().putString(ORDER_ID, orderId).commit();
        }
    }

    public static void set360lUid(String uid) {
        if (sPreferences != null) {
            sPreferences.edit().putString(UID_360, uid).commit();
        }
    }

    public static String get360Uid() {
        if (sPreferences != null) {
            return sPreferences.getString(UID_360, "");
        }
        return "";
    }

    public static String getChannelUid() {
        if (sPreferences != null) {
            return sPreferences.getString(CHANNEL_UID, "");
        }
        return "";
    }

    public static String getChannelSessionId() {
        if (sPreferences != null) {
            return sPreferences.getString(CHANNEL_SESSION_ID, "");
        }
        return "";
    }

    public static void setChannelUid(String uid) {
        if (sPreferences != null) {
            sPreferences.edit().putString(CHANNEL_UID, uid).commit();
        }
    }

    public static void setChannelSessionId(String channelSessionId) {
        if (sPreferences != null) {
            sPreferences.edit().putString(CHANNEL_SESSION_ID, channelSessionId).commit();
        }
    }

    /**
     * Defaults differ by case: 1 when init has run but no value is stored, 0 when init has not
     * run.
     */
    public static int getNetType() {
        if (sPreferences != null) {
            return sPreferences.getInt(NET_TYPE, 1);
        }
        return 0;
    }

    public static void setOrderInfo(String orderInfo) {
        if (sPreferences != null) {
            sPreferences.edit().putString(ORDER_INFO, orderInfo).commit();
        }
    }

    public static void setRoleId(String roleId) {
        if (sPreferences != null) {
            sPreferences.edit().putString(ROLE_ID, roleId).commit();
        }
    }

    public static void setUniId(String uniId) {
        if (sPreferences != null) {
            sPreferences.edit().putString(UNI_ID, uniId).commit();
        }
    }

    public static void setAId(String aId) {
        if (sPreferences != null) {
            sPreferences.edit().putString(A_ID, aId).commit();
        }
    }

    public static void setHostId(int hostId) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(HOST_ID, hostId).commit();
        }
    }

    /**
     * Must be called before any other accessor; calling it again replaces the stored reference
     * with the preferences obtained from the new context.
     */
    public static void init(Context context) {
        sPreferences = context.getSharedPreferences("avg_info", Context.MODE_PRIVATE);
    }

    /**
     * Unlike most setters, this has no null check and throws if init has not run.
     */
    public static void setToken(String token) {
        sPreferences.edit().putString(TOKEN, token).commit();
    }

    public static void setA13Token(String token) {
        sPreferences.edit().putString(A13_TOKEN, token).commit();
    }

    public static String getToken() {
        if (sPreferences != null) {
            return sPreferences.getString(TOKEN, "");
        }
        return "";
    }

    public static String getA13Token() {
        if (sPreferences != null) {
            return sPreferences.getString(A13_TOKEN, "");
        }
        return "";
    }

    /**
     * Stored as an int under CHARGE_ORDER_ID; no getter for this key is defined here.
     */
    public static void setChargeOrderId(int orderId) {
        sPreferences.edit().putInt(CHARGE_ORDER_ID, orderId).commit();
    }

    public static void setGas3Id(String gasId) {
        sPreferences.edit().putString(GAS3_ID, gasId).commit();
    }

    /**
     * Falls back to "0.0.0" whether the key is missing or init has not run.
     */
    public static String getChannelVersion() {
        return sPreferences != null ? sPreferences.getString(CHANNEL, "0.0.0") : "0.0.0";
    }

    /**
     * The charge getters share one pattern: they return a fixed default (1 for id, 5 for method, 1
     * for count) when the key is missing or init has not run.
     */
    public static int getChargeId() {
        return sPreferences != null ? sPreferences.getInt(CHARGE_ID, 1) : 1;
    }

    public static int getChargeMethodId() {
        return sPreferences != null ? sPreferences.getInt(CHARGE_METHOD_ID, 5) : 5;
    }

    public static int getChargeCount() {
        return sPreferences != null ? sPreferences.getInt(CHARGE_COUNT, 1) : 1;
    }

    /**
     * Returns 0 unless an int has been stored under "https"; no setter for this key is defined in
     * this class.
     */
    public static int getUseHttps() {
        return sPreferences != null ? sPreferences.getInt(USE_HTTPS, 0) : 0;
    }
}
