package com.netease.a14;

import com.netease.a13.Config;
import com.netease.avg.a13.AppConfig;

/**
 * Keys of the outside services the sign-in uses: the code's own placeholders.
 */
public class SdkSettings {
    public static String watchmanKey = AppConfig.DUN_BUSINESS_ID;
    public static String tokenKey = AppConfig.DUN_BUSINESS_ID;
    public static String weiboAppKey = Config.APP_KEY_SINA;
    public static String wxAppId = "YOUR_WX_APP_ID";
}
