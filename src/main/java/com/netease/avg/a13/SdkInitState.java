package com.netease.avg.a13;

import android.content.Context;

import com.netease.avg.a13.bean.AppNaviIconBean;

/**
 * Process-wide state shared by the main screens.
 */
public class SdkInitState {
    public static Context appContext;
    /** The tab bar's icons from the server config. */
    public static AppNaviIconBean appNaviIconBean;
    /** Set when appNaviIconBean changed and the tab icons are not redrawn yet. */
    public static boolean tabIconDirty;
    /** Style of the navigation bar: 1 home, 2 community, 0 neither. */
    public static int naviBgState;
    /** The community screen's current page, kept across its re-creation. */
    public static int communityTab;
    /** Captcha product id for comments: the code's own placeholder. */
    public static String captchaId = AppConfig.DUN_BUSINESS_ID;
    /** Downloads run without updating their progress records while this is set. */
    public static boolean skipDownloadTracking;
    /** When the network last changed; download restarts wait 8 s after it. */
    public static long networkChangeGuardTime;
}
