/*
 * Collects device, network and app-version details and formats them as URL-encoded key=value pairs
 * joined by semicolons. init reads the screen size and version name into static fields, which
 * getClientInfo reads later, so its width and height stay 0 until init runs. Each getter returns a
 * fallback string instead of throwing.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.Display;

import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class ClientInfoManager {
	/**
	 * Screen size in pixels captured by init; 0 until then.
	 */
	public static int mWidth, mHeight;

	/**
	 * Stores the screen size, triggers DeviceUtils.getUniqueId, and replaces mVersionCode with the
	 * package versionName; if the package lookup fails, the previous value is kept.
	 */
	public static void init(Activity targetActivity) {
		Display display = targetActivity.getWindowManager()
				.getDefaultDisplay();
		mWidth = display.getWidth();
		mHeight = display.getHeight();
		PackageManager pm = targetActivity.getPackageManager();

		DeviceUtils.getUniqueId(targetActivity);
		try {
			mVersionCode = pm.getPackageInfo(targetActivity.getPackageName(), 0)
					.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
	}

	private ClientInfoManager() {
	}

	/**
	 * Returns a dotted IPv4 string for the active connection, or "fail" when there is none, when
	 * it is neither mobile nor Wi-Fi, when an exception occurs, or when the result is empty.
	 */
	public static String getIPAddress(Context context) {
		String ret = "fail";
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// 当前使用2G/3G/4G网络
					try {
						// Scans every interface; when several non-loopback IPv4 addresses exist,
						// the last one found wins.
						for (Enumeration<NetworkInterface> en = NetworkInterface
								.getNetworkInterfaces(); en.hasMoreElements(); ) {
							NetworkInterface intf = en.nextElement();
							for (Enumeration<InetAddress> enumIpAddr = intf
									.getInetAddresses(); enumIpAddr
								 .hasMoreElements(); ) {
								InetAddress inetAddress = enumIpAddr.nextElement();
								if (!inetAddress.isLoopbackAddress()
										&& inetAddress instanceof Inet4Address) {
									ret = inetAddress.getHostAddress();
								}
							}
						}
					} catch (SocketException e) {
					}

				} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {// 当前使用无线网络
					WifiManager wifiManager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					String ipAddress = intIP2StringIP(wifiInfo.getIpAddress());// 得到IPV4地址
					ret = ipAddress;
				} else {
					ret = "fail";
				}
			} else {
				ret = "fail";
			}
		} catch (Exception e) {
		}
		if(TextUtils.isEmpty(ret)){
			ret="fail";
		}
		return ret;
	}

	/**
	 * Reads the int low byte first; for example, 0x0100A8C0 gives 192.168.0.1. The & 0xFF after
	 * each shift keeps bytes correct even for negative ints.
	 */
	public static String intIP2StringIP(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
				+ "." + (ip >> 24 & 0xFF);
	}

	private static class SingletonHolder {
		private static ClientInfoManager sInstance = new ClientInfoManager();
	}

	public static ClientInfoManager getInstance() {
		return SingletonHolder.sInstance;
	}

	/**
	 * Each getter below URL-encodes its value as UTF-8 and returns "unknown" if any exception
	 * occurs, such as a null value.
	 */
	public static String getNetWork() {
		String network = "unknown";
		try {
			network = java.net.URLEncoder
					.encode(NetWorkUtils.getNetWorkStatus(), "utf-8");
		} catch (Exception e) {

		}
		return network;
	}

	public static String getIsp() {
		String isp = "unknown";
		try {
			isp = java.net.URLEncoder.encode(NetWorkUtils.getOperator(), "utf-8");
		} catch (Exception e) {

		}
		return isp;
	}

	public static String getDeModel() {
		String deModel = "unknown";
		try {
			deModel = java.net.URLEncoder.encode(android.os.Build.MODEL, "utf-8");
		} catch (Exception e) {

		}
		return deModel;
	}

	public static String getDeModel1() {
		String deModel = "unknown";
		try {
			deModel = java.net.URLEncoder.encode(android.os.Build.PRODUCT, "utf-8");
		} catch (Exception e) {

		}
		return deModel;
	}

	public static String getDeModel11() {
		String deModel = "unknown";
		try {
			deModel = java.net.URLEncoder.encode(android.os.Build.MANUFACTURER, "utf-8");
		} catch (Exception e) {

		}
		return deModel;
	}

	public static String getDevice() {
		String deviceId = "unknown";
		try {
			deviceId = java.net.URLEncoder.encode(DeviceUtils.getDeId(), "utf-8");
		} catch (Exception e) {

		}
		return deviceId;
	}

	public static String getSysVersion() {
		String osVersion = "unknown";
		try {
			osVersion = java.net.URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8");
		} catch (Exception e) {
		}
		return osVersion;
	}

	public static String getSdkVersion() {
		String sdkVersion = "unknown";
		try {
			sdkVersion = java.net.URLEncoder.encode(SdkMgr.getBaseVersion(), "utf-8");
		} catch (Exception e) {
		}
		return sdkVersion;
	}

	/**
	 * Default used until init succeeds in reading the installed versionName.
	 */
	public static String mVersionCode = "1.2.9";

	/**
	 * Appends the fields in a fixed order; the chain appends as it goes, so an exception midway
	 * returns the pairs built so far. The imei and memory entries read AppConfig.currentActivity
	 * and are not URL-encoded here.
	 */
	public static String getClientInfo() {
		StringBuilder sb = new StringBuilder("");
		try {
			sb.append("device_model=").append(ClientInfoManager.getDeModel())
					.append(";").append("network=")
					.append(ClientInfoManager.getNetWork()).append(";")
					.append("isp=").append(ClientInfoManager.getIsp())
					.append(";").append("device_id=")
					.append(ClientInfoManager.getDevice()).append(";")
					.append("device_height=").append(mHeight).append(";")
					.append("device_width=").append(mWidth).append(";")
					.append("os_name=").append("android").append(";")
					.append("os_version=")
					.append(ClientInfoManager.getSysVersion()).append(";")
					.append("app_version=").append(mVersionCode)
					.append(";").append("app_channel=") // 游戏包标识
					.append(AppConfig.appChannel).append(";").append("imei=") // 设备号
					.append(UniSdkUtils.getMobileIMEI(AppConfig.currentActivity)).append(";")
					.append("available_memory=")
					.append(String.valueOf(CommonUtil.getAvailMemory(AppConfig.currentActivity))).append(";")
					.append("active_memory=")
					.append(String.valueOf(CommonUtil.getUsedMemory(AppConfig.currentActivity)))
					.append(";").append("app_used_memory=").append(String.valueOf(CommonUtil.getAppMemory(AppConfig.currentActivity))).append(";")
					.append("total_memory_size=").append(String.valueOf(CommonUtil.getTotalRam())).append(";")
					.append("sdk_version=").append(getSdkVersion());

		} catch (Exception e) {

		}
		return sb.toString();
	}
}
