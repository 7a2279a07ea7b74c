/*
 * Gathers device, network and app details into strings for reporting. init stores the Activity and
 * reads the screen size and the package's versionName into static fields. getClientInfo then joins
 * those fields with URL-encoded device values into one semicolon-separated key=value string, so
 * init has to run first or width and height stay 0 and the version keeps its default. Each
 * encoding getter falls back to "unknown" when anything throws. getIPAddress separately works out
 * an IPv4 address from the active connection.
 */
package com.netease.avg.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;

import com.netease.avg.sdk.NTAvg;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.sdk.util.PermissionUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

public class ClientInfoManager {

    public static int mWidth = 0;
    public static int mHeight = 0;
    /**
     * Default used until init reads the package's versionName; it stays at this value if the
     * package lookup fails.
     */
    public static String mVersionCode = "1.2.9";
    public static Activity sActivity = null;

    /**
     * The Activity is kept in sActivity so getClientInfo can later pass it to the PermissionUtils
     * memory queries.
     */
    public static void init(Activity activity) {
        sActivity = activity;
        Display display = sActivity.getWindowManager().getDefaultDisplay();
        mWidth = display.getWidth();
        mHeight = display.getHeight();
        PackageManager packageManager = sActivity.getPackageManager();
        try {
            // A NameNotFoundException is swallowed, so mVersionCode keeps whatever value it had
            // before.
            mVersionCode = packageManager.getPackageInfo(sActivity.getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e) {

        }
    }

    private ClientInfoManager() {
    }

    /**
     * The class keeps all its data in static fields, so the shared instance carries no state of
     * its own.
     */
    public static ClientInfoManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public static String getNetWork() {
        String network = "unknown";
        try {
            // Any exception, including the one URLEncoder.encode throws for a null value, leaves
            // the default "unknown"; the other getters below follow the same pattern.
            network = URLEncoder.encode(NetWorkUtils.getNetworkType(), "utf-8");
        } catch (Exception e) {

        }
        return network;
    }

    public static String getIsp() {
        String isp = "unknown";
        try {
            isp = URLEncoder.encode(NetWorkUtils.getIspName(), "utf-8");
        } catch (Exception e) {

        }
        return isp;
    }

    public static String getDeModel() {
        String deModel = "unknown";
        try {
            deModel = URLEncoder.encode(android.os.Build.MODEL, "utf-8");
        } catch (Exception e) {

        }
        return deModel;
    }

    public static String getProduct() {
        String deModel = "unknown";
        try {
            deModel = URLEncoder.encode(android.os.Build.PRODUCT, "utf-8");
        } catch (Exception e) {

        }
        return deModel;
    }

    public static String getManufacturer() {
        String deModel = "unknown";
        try {
            deModel = URLEncoder.encode(android.os.Build.MANUFACTURER, "utf-8");
        } catch (Exception e) {

        }
        return deModel;
    }

    public static String getDevice() {
        String device = "unknown";
        try {
            device = URLEncoder.encode(NTAvg.sDeviceId, "utf-8");
        } catch (Exception e) {

        }
        return device;
    }

    public static String getImei() {
        String imie = "unknown";
        try {
            imie = URLEncoder.encode(NTAvg.sImei, "utf-8");
        } catch (Exception e) {

        }
        return imie;
    }

    public static String getSysVersion() {
        String osVersion = "unknown";
        try {
            osVersion = URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8");
        } catch (Exception e) {

        }
        return osVersion;
    }

    public static String getSdkVersion() {
        String osVersion = "unknown";
        try {
            osVersion = URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8");
        } catch (Exception e) {

        }
        return osVersion;
    }

    /**
     * 客户端信息
     *
     * @return 以分号分隔的 key=value 形式的终端信息
     */
    public static String getClientInfo() {
        // Each pair ends with ';' except the last, sdk_version. For example, a 1080x1920 screen
        // yields "...;device_height=1920;device_width=1080;...". Getter values are URL-encoded,
        // while mHeight, mWidth, mVersionCode and NTAvg.mAppChannel are appended as they are.
        StringBuilder clientInfo = new StringBuilder("");
        // If any step throws, the pairs already appended are kept and that partial string is
        // returned.
        try {
            clientInfo.append("device_model").append("=").append(getDeModel()).append(";")
                    .append("network").append("=").append(getNetWork()).append(";")
                    .append("isp").append("=").append(getIsp()).append(";")
                    .append("device_id").append("=").append(getDevice()).append(";")
                    .append("device_height").append("=").append(mHeight).append(";")
                    .append("device_width").append("=").append(mWidth).append(";")
                    .append("os_name").append("=").append("android").append(";")
                    .append("os_version").append("=").append(getSysVersion()).append(";")
                    .append("app_version").append("=").append(mVersionCode).append(";")
                    .append("app_channel").append("=").append(NTAvg.mAppChannel).append(";")
                    .append("imei").append("=").append(getImei()).append(";")
                    .append("available_memory").append("=").append(String.valueOf(PermissionUtils.getAvailableMemory(sActivity))).append(";")
                    .append("active_memory").append("=").append(String.valueOf(PermissionUtils.getActiveMemory(sActivity))).append(";")
                    .append("app_used_memory").append("=").append(String.valueOf(PermissionUtils.getAppUsedMemory(sActivity))).append(";")
                    .append("total_memory_size").append("=").append(String.valueOf(PermissionUtils.getTotalMemorySize())).append(";")
                    .append("sdk_version").append("=").append(getSdkVersion());
        } catch (Exception e) {

        }
        return clientInfo.toString();
    }

    public static String getIPAddress(Context context) {
        // Starts as "fail" and is replaced only when an address is actually found for a connected
        // mobile or Wi-Fi network; other connection types keep "fail".
        String ip = "fail";
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // On mobile data every interface and address is scanned, and the last non-loopback
                // IPv4 address seen wins; IPv6 and loopback addresses leave ip unchanged.
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                        while (en.hasMoreElements()) {
                            NetworkInterface intf = en.nextElement();
                            Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                            while (enumIpAddr.hasMoreElements()) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                ip = (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) ? inetAddress.getHostAddress() : ip;
                            }
                        }
                    } catch (SocketException ex) {
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {//当前使用无线网络
                    // Wi-Fi reports the address as a packed int, which intIP2StringIP turns into
                    // dotted form.
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    ip = intIP2StringIP(wifiInfo.getIpAddress());//得到IPV4地址
                }
            } else {
                ip = "fail";
            }
        } catch (Exception e) {
        }
        // An empty result is also mapped to "fail", so callers get "fail" rather than an empty
        // string.
        return TextUtils.isEmpty(ip) ? "fail" : ip;
    }

    /**
     * The int carries the first octet in its lowest byte, so bytes are read from low to high. For
     * example, 0x0100A8C0 gives 192.168.0.1. The final mask is needed because >> keeps the sign
     * bit.
     */
    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and once, under the JVM's class-initialisation locking.
     */
    private static class SingletonHolder {
        private static ClientInfoManager sInstance = new ClientInfoManager();
    }

}
