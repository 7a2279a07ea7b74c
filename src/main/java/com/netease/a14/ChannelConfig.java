package com.netease.a14;

import android.app.Activity;
import android.content.Intent;

import com.netease.a13.activity.BindNewPhoneActivity;
import com.netease.a13.activity.UserCenterActivity;
import com.netease.a14.callback.LoginCallback;
import com.netease.avg.a13.AppConfig;
import com.netease.ntunisdk.base.SdkMgr;

/**
 * The sign-in channel the app runs under and the account pages of its own channel.
 */
public class ChannelConfig {
    public static String channel = AppConfig.APP_CHANNEL;
    public static String channelName = AppConfig.APP_CHANNEL;
    public static String channelCode = AppConfig.APP_CHANNEL;
    public static String appId = "";
    public static String productId = "";
    public static String sdkVersion = "1.0";
    public static String cpId = "";
    public static String osType = "android";
    public static String sdkFlag = "";
    /** The device id the channel login was made with. */
    public static String udid;
    /** Sign-in attempts, to stop a login loop. */
    public static int loginCount;
    /** 1 once the user logged out in the settings. */
    public static int logoutState;
    /** Told of the result of a channel login. */
    public static LoginCallback loginCallback;

    /**
     * Starts a login through the channel's own sign-in; its result arrives as a channel login
     * event and then in callback.
     */
    public static void channelLogin(Activity activity, String deviceId, LoginCallback callback) {
        udid = deviceId;
        loginCallback = callback;
        SdkMgr.getInst().ntLogin();
    }

    /**
     * The account page for a user whose account is bound.
     */
    public static void openAccountManager(Activity activity) {
        activity.startActivity(new Intent(activity, UserCenterActivity.class));
    }

    public static void openBoundAccountPage(Activity activity) {
        openAccountManager(activity);
    }

    /**
     * The page that binds a phone number to the account.
     */
    public static void openBindAccount(Activity activity) {
        activity.startActivity(new Intent(activity, BindNewPhoneActivity.class));
    }

    public static void openBindAccountPage(Activity activity) {
        openBindAccount(activity);
    }
}
