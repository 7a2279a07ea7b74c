package com.netease.a13;

import com.netease.a13.bean.LoginCallbackBean;

/**
 * What the host app tells the account module (channel, version, device, screen, profile) and where
 * the module reports the end of a login.
 */
public class AVG {

    public interface LoginCallback {
        void onSuccess(LoginCallbackBean bean);

        void onError(String error);
    }

    public static LoginCallback mLoginCallback;
    public static String mChannel = "";
    public static String mVersionCode = "";
    public static String sDeviceId = "";
    public static int mWidth;
    public static int mHeight;
    public static String userName = "";
    public static String avatar = "";
    public static int gender;
}
