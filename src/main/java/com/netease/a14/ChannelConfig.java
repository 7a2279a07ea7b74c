package com.netease.a14;

import android.app.Activity;
import android.content.Intent;

import com.netease.a13.activity.BindNewPhoneActivity;
import com.netease.a13.activity.UserCenterActivity;
import com.netease.a14.callback.LoginCallback;
import com.netease.a14.event.ChannelLoginEvent;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.event.ChargeFailEvent;
import com.netease.avg.a13.event.OrderSuccessEvent;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;

import org.greenrobot.eventbus.EventBus;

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

    // The channel SDK's sign-in (ntLogin) ends here: its account and session go on as a
    // ChannelLoginEvent, which the user center signs in with on the server; a refused or cancelled
    // sign-in goes to loginCallback.
    static {
        SdkMgr.getInst().setLoginListener(new OnLoginDoneListener() {
            @Override
            public void loginDone(int code) {
                if (code == 0) {
                    ChannelLoginEvent event = new ChannelLoginEvent();
                    event.uid = SdkMgr.getInst().getLoginUid();
                    event.token = SdkMgr.getInst().getLoginSession();
                    event.extra = "";
                    event.channel = channel;
                    EventBus.getDefault().post(event);
                } else if (loginCallback != null) {
                    loginCallback.onError("login_channel fail");
                }
            }
        }, 1);
        // An order check (ntCheckOrder) ends here: paid (2) goes on as an OrderSuccessEvent, which
        // the paying screen polls the order's status on, any other status as a ChargeFailEvent.
        SdkMgr.getInst().setOrderListener(new OnOrderCheckListener() {
            @Override
            public void orderCheckDone(OrderInfo order) {
                EventBus.getDefault().post(order.getOrderStatus() == 2 ? new OrderSuccessEvent() : new ChargeFailEvent());
            }
        }, 1);
    }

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
