/*
 * Keeps the app's process-wide state in public static fields: channel names, build and logging
 * flags, security ids, share-link suffixes, text stroke widths, the app context and current
 * activity, the signed-in user, server configs, and flags and counters for the login flow, dialogs
 * and detail pages. No field is volatile or synchronized, so a write on one thread has no
 * guaranteed visibility on another. The nested classes are read-only models of server config
 * entries.
 */
package com.netease.avg.a13;

import android.app.Activity;
import android.content.Context;

import com.netease.avg.a13.bean.AppNaviIconBean;
import com.netease.avg.a13.bean.ConfigAppBean;
import com.netease.avg.a13.bean.StarSandConfigBean;
import com.netease.avg.a13.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's process-wide state and settings.
 */
public class AppConfig {
    /** The code's own name for its official channel. */
    public static final String APP_CHANNEL = "a13_sdk";
    /**
     * All three start as APP_CHANNEL, but none is final, so each can be changed at run time on its
     * own.
     */
    public static String channel = APP_CHANNEL;
    public static String channelName = APP_CHANNEL;
    public static String appChannel = APP_CHANNEL;

    /**
     * A final constant, so unlike isRelease it cannot change while the app runs.
     */
    public static final boolean DEBUG = false;
    public static boolean isRelease = false;
    /** Points the app host at the release host (CommonUtil.checkUrl). */
    public static boolean releaseHost = false;
    public static boolean debugEnabled;
    public static boolean logEnabled;
    public static boolean statsEnabled;
    /**
     * Stays 1 until something sets it.
     */
    public static int versionCode = 1;

    // Security SDK ids: the code's own placeholders.
    public static final String DUN_BUSINESS_ID = "YOUR_DUN_BUSINESS_ID";
    public static String dunProductId = DUN_BUSINESS_ID;
    public static String watchmanAppId = "YOUR_WATCHMAN_PRODUCT_ID";

    // Query suffixes of shared links, by target.
    public static final String SHARE_SUFFIX_QQ = "?from=qq";
    public static final String SHARE_SUFFIX_QZONE = "?from=qzone";
    public static final String SHARE_SUFFIX_WX = "?from=wx";
    public static final String SHARE_SUFFIX_WX_TIMELINE = "?from=wxp";
    public static final String SHARE_SUFFIX_WEIBO = "?from=wb";
    /**
     * Second names for the same five suffix constants.
     */
    public static final String QQ_SHARE_SUFFIX = SHARE_SUFFIX_QQ;
    public static final String QZONE_SHARE_SUFFIX = SHARE_SUFFIX_QZONE;
    public static final String WX_SHARE_SUFFIX = SHARE_SUFFIX_WX;
    public static final String WX_TIMELINE_SHARE_SUFFIX = SHARE_SUFFIX_WX_TIMELINE;
    public static final String WB_SHARE_SUFFIX = SHARE_SUFFIX_WEIBO;
    /**
     * Mutable copies that start from the constants; these and the three groups below are separate
     * fields, so giving one a new value leaves the others and the constants unchanged.
     */
    public static String qqShareSuffix = SHARE_SUFFIX_QQ;
    public static String qqZoneShareSuffix = SHARE_SUFFIX_QZONE;
    public static String wxShareSuffix = SHARE_SUFFIX_WX;
    public static String wxpShareSuffix = SHARE_SUFFIX_WX_TIMELINE;
    public static String weiboShareSuffix = SHARE_SUFFIX_WEIBO;
    public static String qqShareParam = SHARE_SUFFIX_QQ;
    public static String qqZoneShareParam = SHARE_SUFFIX_QZONE;
    public static String wxShareParam = SHARE_SUFFIX_WX;
    public static String wxTimelineShareParam = SHARE_SUFFIX_WX_TIMELINE;
    public static String weiboShareParam = SHARE_SUFFIX_WEIBO;
    public static String shareQqhySuffix = SHARE_SUFFIX_QQ;
    public static String shareQqznSuffix = SHARE_SUFFIX_QZONE;
    public static String shareWxSuffix = SHARE_SUFFIX_WX;
    public static String shareWxpSuffix = SHARE_SUFFIX_WX_TIMELINE;
    public static String shareWbSuffix = SHARE_SUFFIX_WEIBO;

    /** Outline stroke that thickens medium-weight text. */
    public static final float STROKE_WIDTH = 0.8f;
    /**
     * Three separately adjustable widths, each starting at 0.8.
     */
    public static float strokeWidth = STROKE_WIDTH;
    public static float boldStrokeWidth = STROKE_WIDTH;
    public static float titleStrokeWidth = STROKE_WIDTH;
    /** Appended to generated cover URLs so a new version bypasses cached images. */
    public static int cacheVersion = 1;

    /**
     * Null until set; while it is null, the account module's ChannelUtil reads "" and writes
     * nothing.
     */
    public static Context appContext;
    public static Activity currentActivity;
    public static boolean isForeground;
    /**
     * Starts true, while the other flags in this group start false.
     */
    public static boolean noActivityCreated = true;
    public static boolean inGame;

    /**
     * Null while no user data is held; the configs below likewise start null.
     */
    public static UserInfoBean.DataBean currentUser;
    public static AppNaviIconBean naviIconBean;
    /**
     * config and activityConfig are two separate fields of the same type, and setting one does not
     * set the other.
     */
    public static ActivityConfig config;
    public static ActivityConfig activityConfig;
    public static CardPriceConfig cardPriceConfig;
    public static ConfigAppBean.DataBean.MidAutumnBean midAutumnConfig;
    /** The app's own link domains, from the server's whitelist. */
    public static final List<String> whitelist = new ArrayList<>();
    /**
     * The same list object as whitelist, not a copy: an item added through either name shows up in
     * both, until selfDomains is given another list.
     */
    public static List<String> selfDomains = whitelist;
    /**
     * A separate list that starts empty.
     */
    public static List<String> filterBannerUrls = new ArrayList<>();

    // Login flow.
    public static boolean showLoginToast;
    /**
     * All login-flow flags start false.
     */
    public static boolean loginToastPending;
    public static boolean loginPending;
    public static boolean signinFlag;
    public static boolean ntLoginRequested;
    public static boolean openTodayActAfterLogin;
    public static boolean forbidInfoShown;
    public static boolean forbidInfoShowing;

    // Dialogs, banners and screens.
    public static boolean canShowDialog = true;
    public static boolean firstOpenShown;
    public static boolean adsDisabled;
    public static boolean navigationDisabled;
    public static boolean allowMobileNetwork;
    public static boolean mobileDataAllowed;
    public static boolean mobileNetworkConfirmed;
    /** The banner type that pages itself: 1 home, 2 community. */
    public static int activeBannerType = 1;
    /**
     * Both start at 0 until set.
     */
    public static int bannerPosition1;
    public static int bannerPosition2;
    public static int tagColorIndex;
    // Open detail pages of each kind, to cap how many stack up.
    public static int gameDetailCount;
    public static int topicDetailCount;
    public static int personInfoCount;
    public static int mainDynamicDetailCount;

    /**
     * Activity entries of the server config, each shown as a banner on its page.
     */
    public static class ActivityConfig {
        /**
         * An int flag that stays 0 until filled; the four entries are null until filled.
         */
        private int isShow;
        private EntryConfig greetConfig;
        private EntryConfig payRankConfig;
        private EntryConfig fancyRankConfig;
        private EntryConfig characterRankConfig;

        public int getIsShow() {
            return isShow;
        }

        public EntryConfig getGreetConfig() {
            return greetConfig;
        }

        public EntryConfig getPayRankConfig() {
            return payRankConfig;
        }

        public EntryConfig getFancyRankConfig() {
            return fancyRankConfig;
        }

        public EntryConfig getCharacterRankConfig() {
            return characterRankConfig;
        }
    }

    /**
     * One banner entry: int flags for showing it and for needing a login, plus title, help page,
     * target URL and background image strings.
     */
    public static class EntryConfig {
        private int isShow;
        private String title;
        private String helpUrl;
        private String url;
        /**
         * An int flag like isShow, 0 when no value is given.
         */
        private int needLogin;
        private String bgImg;

        public int getIsShow() {
            return isShow;
        }

        public String getTitle() {
            return title;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public String getUrl() {
            return url;
        }

        public int getNeedLogin() {
            return needLogin;
        }

        public String getBgImg() {
            return bgImg;
        }
    }

    /**
     * Star-sand price of one normal and one flash card.
     */
    public static class CardPriceConfig {
        /**
         * Both prices are 0 until the config is filled.
         */
        private int normalCardPrice;
        private int flashCardPrice;

        public int getNormalCardPrice() {
            return normalCardPrice;
        }

        public int getFlashCardPrice() {
            return flashCardPrice;
        }
    }
}
