/*
 * Reports the active connection as none, wifi or mobile, plus the operator name, for the
 * application context kept in AppConfig. The string methods are aliases over getNetWorkType and
 * getOperator.
 */
package com.netease.avg.a13.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.avg.a13.AppConfig;

/**
 * The kind of the active connection, and names of network and operator for the client info.
 */
public class NetWorkUtils {

    public enum NetWorkType {
        NONE, WIFI, MOBILE
    }

    public static NetWorkType getNetWorkType(Context context) {
        if (context == null) {
            return NetWorkType.NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or one that is not connected all count
        // as NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetWorkType.NONE;
        }
        // Every connected type other than mobile, ethernet included, is reported as WIFI.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetWorkType.MOBILE;
        }
        return NetWorkType.WIFI;
    }

    /**
     * "wifi", "mobile" or "none", for the application context.
     */
    public static String getNetWorkStatus() {
        NetWorkType type = getNetWorkType(AppConfig.appContext);
        switch (type) {
            case WIFI:
                return "wifi";
            case MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    /**
     * Same as getNetWorkStatus.
     */
    public static String getNetworkType() {
        return getNetWorkStatus();
    }

    /**
     * The mobile operator's name, "unknown" when there is none.
     */
    public static String getOperator() {
        Context context = AppConfig.appContext;
        if (context == null) {
            return "unknown";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null or empty name from TelephonyManager becomes "unknown".
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return TextUtils.isEmpty(name) ? "unknown" : name;
    }

    /**
     * Same as getOperator.
     */
    public static String getIspName() {
        return getOperator();
    }
}
