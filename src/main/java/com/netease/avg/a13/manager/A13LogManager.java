/*
 * Builds and sends analytics events for the app: page shows and clicks, topic, user and game
 * exposures, shares, play heartbeats and play sessions. It also sends batched crash, loading and
 * frame reports read from log files. Each event method fills a Gson-serialised bean, attaches a
 * client-info block built from the static screen size and version captured by init(), and posts
 * the JSON through the shared HttpClient, with callbacks that mostly ignore the result. Static
 * fields hold state shared between calls: the log flag makes most event methods return at once,
 * TOPIC_SESSION_ID switches the page type to COMMUNITY, and NOW_LOCALTION picks a location for
 * topic views. getPageName turns page URLs into display names through an ordered chain of prefix
 * tests. The file-based reports delete the files they queued once the server sends any response.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.google.gson.Gson;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.DynamicPageClickParam;
import com.netease.avg.a13.bean.GamePlayLogParam;
import com.netease.avg.a13.bean.PageShowGameId;
import com.netease.avg.a13.bean.PageShowParam;
import com.netease.avg.a13.bean.PageShowTopicId;
import com.netease.avg.a13.bean.RecommendUserShowParam;
import com.netease.avg.a13.bean.ReportCrashBean;
import com.netease.avg.a13.bean.ReportFrameBean;
import com.netease.avg.a13.bean.ReportLoadingBean;
import com.netease.avg.a13.bean.ShareLogParam;
import com.netease.avg.a13.bean.TopicShowParam;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance(). Every instance method reads the static
 * fields below rather than instance state, so any caller sees the same screen size, version and
 * session values.
 */
public class A13LogManager {
    /**
     * Screen width in pixels, written only by init(). It stays 0 until init() runs, and every
     * client-info block reports that value until then.
     */
    public static int mWidth;
    /**
     * Screen height in pixels, set together with mWidth by init() and copied into every
     * client-info block.
     */
    public static int mHeight;
    /**
     * App version name read from the package info in init(). It stays "" if init() has not run or
     * the package lookup failed.
     */
    public static String mVersionCode = "";
    public static long mLogTime = 0;

    public static String sFromPageUrl = "";
    public static String sFromPageType = "";
    public static String sFromPageDetailType = "";

    public static String sPageUrl = "";
    public static String sPageType = "";
    public static String sPageDetailType = "";
    /**
     * Selects fromPageLocation in topicShow when the detail type is a topic home: 0 gives
     * LOCA_NAVIGATION_BAR, 1 gives LOCA_HOME_ICON, 2 gives LOCA_RECOMMEND, and any other value
     * leaves the location unset.
     */
    public static int NOW_LOCALTION = 0;

    /**
     * When true, most event methods return before building anything. logUniSdk, activAtion, the
     * file-based reports and doAdsShowReport do not read it and still send.
     */
    public static boolean log = false;
    /**
     * Becomes true only after the device-info post gets a response, so a failed post leaves it
     * false and the next logUniSdk call tries again.
     */
    public static boolean sHadUniSdkLog = false;

    /**
     * Global community session id. When it is non-empty, logShare and gameShow report the page
     * type COMMUNITY instead of WEBSITE, and topicShare sends it as the session id.
     */
    public static String TOPIC_SESSION_ID = "";

    /**
     * Holder-class idiom: the JVM creates sInstance when SingletonHolder is first loaded, which
     * happens on the first getInstance() call, and class initialisation makes that creation
     * thread-safe without explicit locking.
     */
    private static class SingletonHolder {
        private static A13LogManager sInstance = new A13LogManager();
    }

    private A13LogManager() {
    }

    public static A13LogManager getInstance() {
        return A13LogManager.SingletonHolder.sInstance;
    }

    /**
     * Sends one device-info record built from UniSdk device, udid and game-project values. It does
     * nothing when activity is null or an earlier call already got a response.
     */
    public void logUniSdk(Activity activity) {
        if (activity == null || sHadUniSdkLog) {
            return;
        }
        // Any exception while filling the object is swallowed, so the keys put before the failure
        // are still posted.
        JSONObject object = new JSONObject();
        try {
            object.put("project", "unisdk");
            object.put("source", "unisdk");
            object.put("type", "device_info");
            object.put("device_model",UniSdkUtils.getMobileModel());
            object.put("udid", SdkMgr.getInst().getUdid());
            object.put("imei", UniSdkUtils.getMobileIMEI(activity));
            object.put("idfa",UniSdkUtils.getMobileIMSI(activity));
            object.put("game_project",SdkMgr.getInst().getPropStr("JF_GAMEID"));
        } catch (Exception e) {

        }
        // The body is the JSONObject's string form. A response only sets the sent flag and logs; a
        // failure only logs.
        HttpClient.getInstance().post("https://device-log.example", object.toString(), new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                sHadUniSdkLog = true;
                Log.e("aaaaaa", "aaaaaa111");
            }

            @Override
            public void onFailure(String error) {
                Log.e("aaaaaa", "aaaaaa");
            }

        });
    }

    /**
     * Page-show event. Only showId and the id in topicId shape the payload; the gameId argument is
     * not read. Page names and URLs are passed through CommonUtil.checkUrl, and the page type is
     * fixed to WEBSITE.
     */
    public void logPageShow(int gameId, int showId, String fromClick, String showUrl, int topicId) {
        // Acts as a gate: the event is built only when fromClick is empty, equals the
        // URL_PAGE_PLAYING marker, or contains "http". Any other source string is dropped without
        // sending.
        if (TextUtils.isEmpty(fromClick) || fromClick.equals(A13LogManager.URL_PAGE_PLAYING) || fromClick.contains("http")) {
            if (log) {
                return;
            }
            PageShowParam pageShowParam = null;
            // showId 0 gives a plain payload with no page param. 1 builds a game payload whose
            // game id is topicId and appends that id to showUrl, so URL_PAGE_GAME_DETAIL with
            // topicId 7 becomes URL_PAGE_GAME_DETAIL + "7". 2 builds a topic payload. -1 and any
            // other value leave the param null, which ends the call below.
            switch (showId) {
                case 0:
                    pageShowParam = new PageShowParam();
                    pageShowParam.setPageParam(null);
                    break;
                case 1:
                    pageShowParam = new PageShowGameId();
                    pageShowParam.setPageParam(String.valueOf(topicId));
                    ((PageShowGameId) pageShowParam).setGameId(topicId);
                    showUrl = showUrl + topicId;
                    break;
                case 2:
                    pageShowParam = new PageShowTopicId();
                    ((PageShowTopicId) pageShowParam).setTopicId(topicId);
                    pageShowParam.setPageParam(String.valueOf(topicId));
                    break;
                case -1:
                    break;
            }
            if (pageShowParam == null) {
                return;
            }
            // The source name and URL both come from the same checked fromClick string, unlike
            // logPageClick, which maps the name through getPageName.
            pageShowParam.setFromPageName(CommonUtil.checkUrl(fromClick));
            pageShowParam.setFromPageUrl(CommonUtil.checkUrl(fromClick));
            pageShowParam.setFromPageType("WEBSITE");
            pageShowParam.setPageName(CommonUtil.checkUrl(showUrl));
            pageShowParam.setPageUrl(CommonUtil.checkUrl(showUrl));
            pageShowParam.setPageType("WEBSITE");
            // The list fields are explicitly nulled and the duration zeroed, so the serialised
            // show event carries only page and client data.
            pageShowParam.setGameList(null);
            pageShowParam.setProcedureId(null);
            pageShowParam.setProcedureName(null);
            pageShowParam.setModuleList(null);
            pageShowParam.setDuration(0);
            pageShowParam.setPageList(null);
            Gson gson = new Gson();
            // Client info reads the static fields set by init(), so calling this before init()
            // reports a 0x0 screen and an empty version.
            PageShowParam.ClientInfoBean clientInfoBean = new PageShowParam.ClientInfoBean();
            clientInfoBean.setAppChannel(AppConfig.APP_CHANNEL);
            clientInfoBean.setDeviceId(DeviceUtils.getDeId());
            clientInfoBean.setDeviceHeight(mHeight);
            clientInfoBean.setDeviceWidth(mWidth);
            clientInfoBean.setOsName("android");
            clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
            clientInfoBean.setAppVersion(mVersionCode);
            pageShowParam.setClientInfo(clientInfoBean);
            String string = gson.toJson(pageShowParam);
            if (AppConfig.DEBUG) {
            }
            // Page shows go to the same click endpoint as logPageClick, and both callbacks ignore
            // the outcome.
            HttpClient.getInstance().post(URL_PAGE_PLAYING_LOG_CLICK, string, new HttpCallback<BaseBean>() {

                @Override
                public void onResponse(BaseBean response) {

                }

                @Override
                public void onFailure(String error) {

                }
            });
        }

    }

    /**
     * Click event. clickKind selects the payload kind: 0 plain, 1 game, 2 topic, 3
     * topic themes. The id placed in the payload is always topicId.
     */
    public void logPageClick(int clickKind, String fromPageName, String pageName, String fromPageDetailType, String pageDetailType, String fromPageType, String pageType, String fromPageLocation, String sessionId, int topicId) {
        // Uses the same gate as logPageShow: only an empty source, the URL_PAGE_PLAYING marker, or
        // a source containing "http" lets the event through.
        if (TextUtils.isEmpty(fromPageName) || fromPageName.equals(A13LogManager.URL_PAGE_PLAYING) || fromPageName.contains("http")) {
            if (log) {
                return;
            }
            DynamicPageClickParam pageShowParam = null;
            // For kinds 1 to 3, topicId is appended to pageName only if pageName is non-empty,
            // does not already contain the id as text, and the id is positive. For example,
            // URL_DYNAMIC_DETAIL with 15 gives URL_DYNAMIC_DETAIL + "15", while a name already
            // ending in "15" stays as it is. The contains test is on substrings, so id 1 is not
            // appended to a name that contains "15".
            switch (clickKind) {
                case 0:
                    pageShowParam = new DynamicPageClickParam();
                    pageShowParam.setPageParam(null);
                    pageShowParam.setPageUrl(CommonUtil.checkUrl(pageName));
                    break;
                case 1:
                    pageShowParam = new PageShowGameId();
                    ((PageShowGameId) pageShowParam).setGameId(topicId);
                    pageShowParam.setPageParam(String.valueOf(topicId));
                    if (!TextUtils.isEmpty(pageName) && (!pageName.contains(String.valueOf(topicId))) && topicId > 0) {
                        pageShowParam.setPageUrl(CommonUtil.checkUrl(pageName + topicId));
                    } else {
                        pageShowParam.setPageUrl(CommonUtil.checkUrl(pageName));
                    }

                    break;
                case 2:
                    pageShowParam = new PageShowTopicId();
                    ((PageShowTopicId) pageShowParam).setTopicId(topicId);
                    pageShowParam.setPageParam(String.valueOf(topicId));
                    if (!TextUtils.isEmpty(pageName) && (!pageName.contains(String.valueOf(topicId))) && topicId > 0) {
                        pageShowParam.setPageUrl(CommonUtil.checkUrl(pageName + topicId));
                    } else {
                        pageShowParam.setPageUrl(CommonUtil.checkUrl(pageName));
                    }

                    break;
                case 3:
                    pageShowParam = new DynamicPageClickParam();
                    // Theme ids and the page param are set only for a positive id; for 0 or less
                    // the theme ids are cleared.
                    if (topicId > 0) {
                        pageShowParam.setTopicThemeIds(String.valueOf(topicId));
                        pageShowParam.setPageParam(String.valueOf(topicId));
                    } else {
                        pageShowParam.setTopicThemeIds(null);
                    }
                    if (!TextUtils.isEmpty(pageName) && (!pageName.contains(String.valueOf(topicId))) && topicId > 0) {
                        pageShowParam.setPageUrl(CommonUtil.checkUrl(pageName + topicId));
                    } else {
                        pageShowParam.setPageUrl(CommonUtil.checkUrl(pageName));
                    }

                    break;
                // -1, and any kind outside 0 to 3, leaves the payload null, so the method returns
                // below without posting.
                case -1:
                    break;
            }
            if (pageShowParam == null) {
                return;
            }
            // Display names come from getPageName, while the URL fields carry the checked raw
            // strings, so a known page sends both a readable name and its URL.
            pageShowParam.setFromPageName(getPageName(fromPageName));
            pageShowParam.setFromPageUrl(CommonUtil.checkUrl(fromPageName));
            pageShowParam.setFromPageType(fromPageType);
            pageShowParam.setPageName(getPageName(pageName));
            pageShowParam.setSessionId(sessionId);
            pageShowParam.setFromPageLocation(fromPageLocation);
            pageShowParam.setPageDetailType(pageDetailType);
            pageShowParam.setFromPageDetailType(fromPageDetailType);

            // A non-empty sessionId overrides the caller's pageType with COMMUNITY. Without a
            // session, pageType passes through unchanged, even if null.
            if (TextUtils.isEmpty(sessionId)) {
                pageShowParam.setPageType(pageType);
            } else {
                pageShowParam.setPageType(COMMUNITY);
            }

            pageShowParam.setGameList(null);
            // This overwrites the page param set in the switch for every kind. The payload
            // therefore carries String.valueOf(topicId) even for kind 0 or a non-positive id, for
            // example "0" when topicId is 0.
            pageShowParam.setPageParam(String.valueOf(topicId));
            pageShowParam.setProcedureId(null);
            pageShowParam.setProcedureName(null);
            pageShowParam.setModuleList(null);
            pageShowParam.setDuration(0);
            pageShowParam.setPageList(null);
            Gson gson = new Gson();
            PageShowParam.ClientInfoBean clientInfoBean = new PageShowParam.ClientInfoBean();
            clientInfoBean.setAppChannel(AppConfig.APP_CHANNEL);
            clientInfoBean.setDeviceId(DeviceUtils.getDeId());
            clientInfoBean.setDeviceHeight(mHeight);
            clientInfoBean.setDeviceWidth(mWidth);
            clientInfoBean.setOsName("android");
            clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
            clientInfoBean.setAppVersion(mVersionCode);
            pageShowParam.setClientInfo(clientInfoBean);
            String string = gson.toJson(pageShowParam);
            // Posted to the click endpoint. The result is not used, so a lost event is not
            // retried.
            HttpClient.getInstance().post(URL_PAGE_PLAYING_LOG_CLICK, string, new HttpCallback<BaseBean>() {

                @Override
                public void onResponse(BaseBean response) {

                }

                @Override
                public void onFailure(String error) {

                }
            });
        }

    }

    /**
     * Topic exposure event. The ids in topicIds become one id entry each, in list order, with
     * page, session and location data added. A null or empty list sends nothing.
     */
    public void topicShow(String pageUrl, String detailType, String pageType, String topicSession, List<Integer> topicIds) {
        if (log) {
            return;
        }
        TopicShowParam topicShowParam = new TopicShowParam();
        List<TopicShowParam.IdBean> list = new ArrayList<>();
        // This check comes after the two allocations but before any field is set, so an empty list
        // costs only those objects.
        if (topicIds == null || topicIds.size() <= 0) {
            return;
        }
        for (Integer topicId : topicIds) {
            TopicShowParam.IdBean idBean = new TopicShowParam.IdBean();
            idBean.setId(topicId);
            list.add(idBean);
        }
        topicShowParam.setTopics(list);
        topicShowParam.setPageName(getPageName(pageUrl));
        topicShowParam.setSessionId(topicSession);
        topicShowParam.setPageDetailType(detailType);
        // HOME detail always reports LOCA_RECOMMEND. TOPIC_HOME and TOPIC_HOME_FOUCS take the
        // location from NOW_LOCALTION. Any other detail type sends no location.
        if (A13LogManager.HOME.equals(detailType)) {
            topicShowParam.setFromPageLocation(A13LogManager.LOCA_RECOMMEND);
        } else if (A13LogManager.TOPIC_HOME.equals(detailType) || A13LogManager.TOPIC_HOME_FOUCS.equals(detailType)) {
            if (NOW_LOCALTION == 0) {
                topicShowParam.setFromPageLocation(A13LogManager.LOCA_NAVIGATION_BAR);
            } else if (NOW_LOCALTION == 1) {
                topicShowParam.setFromPageLocation(A13LogManager.LOCA_HOME_ICON);
            } else if (NOW_LOCALTION == 2) {
                topicShowParam.setFromPageLocation(A13LogManager.LOCA_RECOMMEND);
            }
        }
        // The name comes from getPageName and the URL is the checked raw pageUrl, as in the click
        // event.
        topicShowParam.setPageUrl(CommonUtil.checkUrl(pageUrl));
        topicShowParam.setPageType(pageType);
        topicShowParam.setGameList(null);
        topicShowParam.setProcedureId(null);
        topicShowParam.setProcedureName(null);
        topicShowParam.setModuleList(null);
        topicShowParam.setDuration(0);
        topicShowParam.setPageList(null);
        Gson gson = new Gson();
        TopicShowParam.ClientInfoBean clientInfoBean = new TopicShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(AppConfig.APP_CHANNEL);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        topicShowParam.setClientInfo(clientInfoBean);
        String string = gson.toJson(topicShowParam);
        // Exposures have their own endpoint, URL_PAGE_TOPIC_SHOW, separate from the click log, and
        // the outcome is ignored.
        HttpClient.getInstance().post(URL_PAGE_TOPIC_SHOW, string, new HttpCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Exposure event for recommended users, built like topicShow but with user ids, no location
     * field, and the URL_PAGE_USER_SHOW endpoint. A null or empty list sends nothing.
     */
    public void recommendUserShow(String pageUrl, String detailType, String pageType, String topicSession, List<Integer> userIds) {
        if (log) {
            return;
        }
        RecommendUserShowParam userShowParam = new RecommendUserShowParam();
        List<RecommendUserShowParam.IdBean> list = new ArrayList<>();
        if (userIds == null || userIds.size() <= 0) {
            return;
        }
        // Ids are copied in list order without removing duplicates, so a repeated id is reported
        // twice.
        for (Integer userId : userIds) {
            RecommendUserShowParam.IdBean idBean = new RecommendUserShowParam.IdBean();
            idBean.setId(userId);
            list.add(idBean);
        }
        userShowParam.setUsers(list);
        userShowParam.setPageName(getPageName(pageUrl));
        userShowParam.setSessionId(topicSession);
        userShowParam.setPageDetailType(detailType);
        userShowParam.setPageUrl(CommonUtil.checkUrl(pageUrl));
        userShowParam.setPageType(pageType);
        userShowParam.setGameList(null);
        userShowParam.setProcedureId(null);
        userShowParam.setProcedureName(null);
        userShowParam.setModuleList(null);
        userShowParam.setDuration(0);
        userShowParam.setPageList(null);
        Gson gson = new Gson();
        RecommendUserShowParam.ClientInfoBean clientInfoBean = new RecommendUserShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(AppConfig.APP_CHANNEL);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        userShowParam.setClientInfo(clientInfoBean);
        String string = gson.toJson(userShowParam);
        HttpClient.getInstance().post(URL_PAGE_USER_SHOW, string, new HttpCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Maps a page URL to a display name by testing prefixes in order and taking the first match.
     * Order matters wherever one constant starts with another: URL_PAGE_SEARCH starts with
     * URL_PAGE_HOME, and URL_USER_FOLLOW starts with URL_PAGE_PERSON_DETAIL. Each such pair is
     * split either by an explicit exclusion or by testing the longer constant first.
     */
    public static String getPageName(String pageUrl) {
        String name = "";
        if (!TextUtils.isEmpty(pageUrl)) {
            // The search page shares the home prefix, so it is excluded here and matched later by
            // its own branch.
            if (pageUrl.startsWith(URL_PAGE_HOME) && !pageUrl.startsWith(URL_PAGE_SEARCH)) {
                name = "首页";
            } else if (pageUrl.startsWith(URL_APP_HELP)) {
                name = "帮助与反馈";
            } else if (pageUrl.startsWith(URL_APP_FEEDBACK)) {
                name = "编辑反馈";
            } else if (pageUrl.startsWith(URL_PAGE_ROLE_DETAIL)) {
                name = "角色详情";
            } else if (pageUrl.startsWith(URL_TOPIC_HOME_CAGTEGORY)) {
                name = "社区分类";
            } else if (pageUrl.startsWith(URL_PAGE_GAME_DETAIL)) {
                name = "游戏详情";
            } else if (pageUrl.startsWith(URL_PAGE_PERSON_DETAIL) && !pageUrl.startsWith(URL_USER_FOLLOW)) {
                if (pageUrl.contains("collect")) {
                    name = "个人主页收藏";
                } else if (pageUrl.contains("follow")) {
                    name = "个人主页关注";
                } else {
                    name = "个人主页";
                }
            } else if (pageUrl.startsWith(URL_PAGE_RANK)) {
                name = "排行榜";
            } else if (pageUrl.startsWith(URL_TOPIC_HOME_FOUCS)) {
                name = "社区主页关注";
            } else if (pageUrl.startsWith(URL_ME_FOLLOW)) {
                name = "我的关注";
            } else if (pageUrl.startsWith(URL_USER_FOLLOW) && !pageUrl.startsWith(URL_USER_FOLLOW_RECOM)) {
                name = "个人主页关注";
            } else if (pageUrl.startsWith(URL_ME_FOLLOW_RECOM)) {
                name = "我的关注推荐";
            } else if (pageUrl.startsWith(URL_USER_FOLLOW_RECOM)) {
                name = "个人关注推荐";
            } else if (pageUrl.startsWith(URL_ME_FOLLOWER)) {
                name = "我的粉丝";
            } else if (pageUrl.startsWith(A13LogManager.URL_PAGE_SEARCH)) {
                name = "首页搜索";
            } else if (pageUrl.startsWith(A13LogManager.URL_PAGE_USER_INFO)) {
                name = "个人信息页";
            } else if (pageUrl.startsWith(A13LogManager.URL_PAGE_HISTORY)) {
                name = "浏览历史";
            } else if (pageUrl.startsWith(A13LogManager.URL_PAGE_GAME_COLLECT)) {
                if (!pageUrl.contains("#topic")) {
                    name = "游戏收藏";
                } else {
                    name = "动态收藏";
                }
            } else if (pageUrl.startsWith(A13LogManager.URL_PAGE_WALLET)) {
                name = "我的钱包";
            } else if (pageUrl.startsWith(A13LogManager.URL_RECHAGE)) {
                name = "充值页面";
            } else if (pageUrl.startsWith(A13LogManager.URL_PAGE_MESSAGE)) {
                name = "消息页";
            } else if (pageUrl.startsWith(URL_APP_SET)) {
                name = "设置";
            } else if (pageUrl.startsWith(A13LogManager.URL_PAGE_PLAYING)) {
                name = "游戏播放";
            } else if (pageUrl.startsWith(A13LogManager.URL_APP_HOME_MORE)) {
                name = "首页更多页";
            } else if (pageUrl.startsWith(URL_MY_BOARD)) {
                name = "我的展柜";
            } else if (pageUrl.startsWith(A13LogManager.URL_CLASSFI)) {
                name = "分类";
            } else if (pageUrl.startsWith(URL_TOPIC_HOME)) {
                name = "社区首页";
            } else if (pageUrl.startsWith(URL_TOPIC_SEARCH_RESULT)) {
                name = "社区搜索结果";
            } else if (pageUrl.startsWith(URL_TOPIC_SEARCH_THEME)) {
                name = "社区搜索主题";
            } else if (pageUrl.startsWith(URL_TOPIC_SEARCH)) {
                name = "社区搜索";
            } else if (pageUrl.startsWith(A13LogManager.URL_TOPIC_THEME_DETAIL)) {
                name = "社区话题主页";
            } else if (pageUrl.startsWith(A13LogManager.URL_DYNAMIC_DETAIL)) {
                name = "动态详情页";
            } else if (pageUrl.startsWith(A13LogManager.URL_ADD_DYNAMIC_VOICE_EDIT)) {
                name = "动态语音编辑";
            } else if (pageUrl.startsWith(A13LogManager.URL_ADD_DYNAMIC_VOICE_RECORD)) {
                name = "动态语音录制";
            } else if (pageUrl.startsWith(A13LogManager.URL_ADD_DYNAMIC)) {
                if (pageUrl.contains("/video/edit")) {
                    name = "动态视频编辑";
                } else if (pageUrl.contains("/image/edit")) {
                    name = "动态图文编辑";
                } else if (pageUrl.contains("/theme")) {
                    name = "动态添加话题";
                } else if (pageUrl.contains("/image/pick")) {
                    name = "动态选择图片";
                } else if (pageUrl.contains("/video/pick")) {
                    name = "动态选择视频";
                } else {
                    name = "发布动态";
                }
            } else if (pageUrl.startsWith(A13LogManager.URL_ADD_DYNAMIC_ARTICLE)) {
                name = "动态长图文编辑";
            } else if (pageUrl.startsWith(A13LogManager.URL_ME_TOPIC)) {
                name = "发布的动态";
            } else if (pageUrl.startsWith(A13LogManager.URL_ME_THEME_COLLECT)) {
                name = "关注的话题";
            } else if (pageUrl.startsWith(A13LogManager.URL_PAGE_MESSAGE)) {
                name = "消息";
            } else if (pageUrl.startsWith(A13LogManager.URL_FOCUS_TOPIC)) {
                name = "个人中心关注的话题";
            } else if (pageUrl.equals(A13LogManager.URL_ME_MASK)) {
                name = "今日福利";
            } else if (pageUrl.startsWith(A13LogManager.URL_RECHAGE)) {
                name = "我的展柜";
            } else if (pageUrl.startsWith(A13LogManager.URL_MY_BOARD)) {
                name = "关注的话题";
            } else if (pageUrl.startsWith(A13LogManager.URL_MY_DOWNLOAD)) {
                name = "下载列表";
            } else if (pageUrl.startsWith(A13LogManager.URL_FOCUS_TOPIC)) {
                name = "关注的话题";
            } else if (pageUrl.startsWith(A13LogManager.URL_MY_AIDOU)) {
                name = "我的爱豆";
            } else if (pageUrl.startsWith(A13LogManager.URL_APP_ABOUT)) {
                name = "关于";
            } else if (pageUrl.startsWith(A13LogManager.URL_APP_SET)) {
                name = "设置";
            } else if (pageUrl.startsWith(A13LogManager.URL_WEBVIEW)) {
                name = "H5页面";
            } else if (pageUrl.equals(URL_ME)) {
                name = "个人中心";
            } else {
                name = CommonUtil.checkUrl(pageUrl);
            }

        } else {
            // An empty or null URL is also passed to CommonUtil.checkUrl, so whatever that returns
            // for such input becomes the name.
            name = CommonUtil.checkUrl(pageUrl);
        }

        return name;
    }

    /**
     * Sends an activation ping with an empty body. It does not read the log flag, and it ignores
     * the response.
     */
    public void activAtion() {
        HttpClient.getInstance().post(URL_PAGE_ACTIVATION, "", new HttpCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Posts a one-line event (type, user id, text) to the log API's open endpoint. The result is
     * ignored.
     */
    public void openLog(int type, int userId, String content) {
        if (log) {
            return;
        }
        // The three fields are put one by one. An exception is swallowed and the partly filled
        // object is still posted.
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("userId", userId);
            object.put("content", content);
        } catch (Exception e) {

        }
        HttpClient.getInstance().post(URL_OPEN_LOG, object.toString(), new HttpCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Share event. type -1 means nothing to log. Types 0 to 4 map to WeChat friends, WeChat
     * moments, QQ friends, QQ space and Weibo; any other value sends no channel. targetKind 0
     * treats targetId as a game id; any other value treats it as a topic id.
     */
    public void logShare(int targetKind, int targetId, int type, int isLoginShare, int isLoginLog, String topicSession) {
        if (log) {
            return;
        }
        if (type == -1) {
            return;
        }
        ShareLogParam shareLogParam = new ShareLogParam();
        // Both the URL and the name get the same checked string, not a getPageName display name.
        if (targetKind == 0) {
            shareLogParam.setGameId(String.valueOf(targetId));
            shareLogParam.setTopicId(null);
            // The page URL is built from the id, so targetId 42 gives the game detail prefix
            // followed by "42".
            shareLogParam.setPageUrl(CommonUtil.checkUrl(URL_PAGE_GAME_DETAIL + targetId));
            shareLogParam.setPageName(CommonUtil.checkUrl(URL_PAGE_GAME_DETAIL + targetId));
        } else {
            shareLogParam.setTopicId(String.valueOf(targetId));
            shareLogParam.setGameId(null);
            shareLogParam.setPageUrl(CommonUtil.checkUrl(URL_DYNAMIC_DETAIL + targetId));
            shareLogParam.setPageName(CommonUtil.checkUrl(URL_DYNAMIC_DETAIL + targetId));
        }
        switch (type) {
            case 0:
                shareLogParam.setSharingChannel("WechatFriends");
                break;
            case 1:
                shareLogParam.setSharingChannel("WechatMoments");
                break;
            case 2:
                shareLogParam.setSharingChannel("QQfriends");
                break;
            case 3:
                shareLogParam.setSharingChannel("QQspace");
                break;
            case 4:
                shareLogParam.setSharingChannel("Weibo");
                break;
        }
        // The two login flags and the session are passed through unchanged as ints and text.
        shareLogParam.setShare(isLoginShare);
        shareLogParam.setShareLogin(isLoginLog);
        shareLogParam.setShareSession(topicSession);
        shareLogParam.setPageParam(String.valueOf(targetId));
        // The WEBSITE set here is a default that the next test always replaces. The choice uses
        // the global TOPIC_SESSION_ID, not the topicSession argument.
        shareLogParam.setPageType("WEBSITE");
        if (TextUtils.isEmpty(TOPIC_SESSION_ID)) {
            shareLogParam.setPageType("WEBSITE");
        } else {
            shareLogParam.setPageType(COMMUNITY);
        }
        Gson gson = new Gson();
        ShareLogParam.ClientInfoBean clientInfoBean = new ShareLogParam.ClientInfoBean();
        clientInfoBean.setAppChannel(AppConfig.APP_CHANNEL);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        shareLogParam.setClientInfo(clientInfoBean);

        String string = gson.toJson(shareLogParam);
        if (AppConfig.DEBUG) {
        }
        HttpClient.getInstance().post(URL_SHARE_LOG, string, new HttpCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Reports a share of one topic to a path built from its id. For example, topicId 9 posts to
     * URL_TOPIC + "9/share". The session comes from the global TOPIC_SESSION_ID, and the detail
     * type is "topic_detail" followed by the id.
     */
    public void topicShare(int topicId) {
        if (log) {
            return;
        }
        ShareLogParam shareLogParam = new ShareLogParam();
        shareLogParam.setFromPageDetailType(CommonUtil.checkUrl("topic_detail" + topicId));
        shareLogParam.setFromPageType(COMMUNITY);
        shareLogParam.setPageType(COMMUNITY);
        shareLogParam.setSessionId(TOPIC_SESSION_ID);
        shareLogParam.setFromPageDetailType(CommonUtil.checkUrl("topic_detail" + topicId));
        Gson gson = new Gson();
        ShareLogParam.ClientInfoBean clientInfoBean = new ShareLogParam.ClientInfoBean();
        clientInfoBean.setAppChannel(AppConfig.APP_CHANNEL);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        shareLogParam.setClientInfo(clientInfoBean);
        String string = gson.toJson(shareLogParam);
        if (AppConfig.DEBUG) {
        }
        // The id is part of the endpoint path rather than only the body, so a 0 or negative id
        // still produces a request, to URL_TOPIC + "0/share" for example.
        HttpClient.getInstance().post(URL_TOPIC + topicId + "/share", string, new HttpCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Endpoint and page constants. URL_PAGE_PLAYING is a marker compared with equals in the event
     * gates, not a real URL, so it also passes the "http" test by its own clause.
     */
    private static final String URL_PAGE_PLAYING_LOG_CLICK = "http://app.example/avg-log-api/page/click";
    public static final String URL_PAGE_PLAYING = "page_playing";
    public static final String URL_PAGE_GAME_DETAIL = "http://app.example/game/detail/";
    public static final String URL_PAGE_PERSON_DETAIL = "http://app.example/user/";
    public static final String URL_PAGE_HOME = "http://app.example/home";
    public static final String URL_PAGE_SEARCH = "http://app.example/home/search";
    public static final String URL_PAGE_USER_INFO = "http://app.example/me/edit";
    private static final String URL_PAGE_PLAYING_LOG_HEART = "http://app.example/avg-log-api/heartbeat";
    public static final String URL_PAGE_ROLE_DETAIL = "http://app.example/character/";
    public static final String URL_PAGE_RANK = "http://app.example/rankList";
    private static final String URL_SHARE_LOG = "http://app.example/avg-log-api/share/log";
    private static final String URL_TOPIC = "http://app.example/avg-log-api/topic/";
    private static final String URL_PAGE_TOPIC_SHOW = "http://app.example/avg-log-api/topic/view";
    public static final String URL_PAGE_HISTORY = "http://app.example/me/history";
    public static final String URL_PAGE_GAME_COLLECT = "http://app.example/me/collection";
    public static final String URL_PAGE_WALLET = "http://app.example/me/wallet";
    public static final String URL_PAGE_TOPIC_COLLECT = "http://app.example/me/collection#topic";
    public static final String URL_USER_TOPIC = "http://app.example/user/";
    public static final String URL_USER_COLLECT = "http://app.example/user/";
    public static final String URL_PAGE_MESSAGE = "http://app.example/me/message";
    public static final String URL_APP_SET = "http://app.example/app_set";
    public static final String URL_RECHAGE = "http://app.example/recharge";
    public static final String URL_MY_BOARD = "http://app.example/my_board";
    public static final String URL_APP_HOME_MORE = "http://app.example/page_more";
    public static final String URL_CLASSFI = "http://app.example/gameCagtegoryList";
    public static final String URL_APP_HELP = "http://app.example/app_help";
    public static final String URL_APP_FEEDBACK = "http://app.example/app_feedback";
    /**
     * Values for fromPageLocation, chosen in topicShow from the detail type and NOW_LOCALTION.
     */
    public static final String LOCA_NAVIGATION_BAR = "navigation_bar";
    public static final String LOCA_RECOMMEND = "recommend";
    public static final String LOCA_HOME_ICON = "home_icon";
    /**
     * Detail-type keys that callers pass in. topicShow compares HOME, TOPIC_HOME and
     * TOPIC_HOME_FOUCS against its detailType argument.
     */
    public static final String HOME = "home";
    public static final String URL_TOPIC_HOME = "http://app.example/topic/home";
    public static final String URL_TOPIC_HOME_FOUCS = "http://app.example/topic/home#follow";
    public static final String URL_TOPIC_HOME_CAGTEGORY = "http://app.example/topic_home_cagtegory";
    public static final String TOPIC_THEME_DETAIL = "topic_theme_detail";
    public static final String TOPIC_ADD_THEME = "topic_add_theme";
    /**
     * Page type reported when a community session is active; otherwise WEBSITE is used.
     */
    public static final String COMMUNITY = "COMMUNITY";
    public static final String TOPIC_SEARCH_THEME = "topic_search_theme";
    public static final String TOPIC_ADD_TYPE = "topic_add_type";
    public static final String TOPIC_ADD_IMAGE_EDIT = "topic_add_image_edit";
    public static final String TOPIC_ADD_VIDEO_EDIT = "topic_add_video_edit";
    public static final String TOPIC_ADD_ARTICLE_EDIT = "topic_add_article_edit";
    public static final String TOPIC_DETAIL_NEW = "topic_detail";
    public static final String TOPIC_ADD_IMAGE_PICK = "topic_add_image_pick";
    public static final String TOPIC_ADD_VIDEO_PICK = "topic_add_video_pick";
    public static final String TOPIC_ADD_VOICE_EDIT = "topic_add_voice_edit";
    public static final String TOPIC_ADD_VOICE_RECORD = "topic_add_voice_record";
    public static final String TOPIC_HOME_CAGTEGORY = "topic_home_cagtegory";
    public static final String TOPIC_HOME = "topic_home";
    public static final String TOPIC_HOME_FOUCS = "topic_home_focus";

    /**
     * Several of these share prefixes with one another and with URL_PAGE_PERSON_DETAIL, which is
     * why getPageName tests them in a fixed order with exclusions.
     */
    public static final String URL_ME_FOLLOW = "http://app.example/me_follow";
    public static final String URL_USER_FOLLOW = "http://app.example/user/follow";
    public static final String URL_ME_FOLLOW_RECOM = "http://app.example/me/follow/recommend";
    public static final String URL_USER_FOLLOW_RECOM = "http://app.example/user/follow/recommend";
    public static final String URL_ME_FOLLOWER = "http://app.example/me/follower";
    public static final String URL_MY_AIDOU = "http://app.example/myidol";
    public static final String URL_MY_DOWNLOAD = "http://app.example/my_download";
    public static final String TOPIC_SEARCH_RESULT = "topic_search_result";
    private static final String URL_PAGE_USER_SHOW = "http://app.example/avg-log-api/user/focus/recommend/view";
    public static final String TOPIC_SEARCH = "topic_search";
    public static final String URL_TOPIC_SEARCH = "http://app.example/topic/search";
    public static final String URL_TOPIC_SEARCH_RESULT = "http://app.example/topic/search/result";
    public static final String URL_TOPIC_SEARCH_THEME = "http://app.example/topic/search/theme/";
    public static final String URL_TOPIC_THEME_DETAIL = "http://app.example/topic/theme/";
    public static final String URL_ADD_DYNAMIC = "http://app.example/topic/add";
    public static final String URL_ADD_DYNAMIC_THEME = "http://app.example/topic/add/theme";
    public static final String URL_ADD_DYNAMIC_PIC = "http://app.example/topic/add/image/edit";
    public static final String URL_ADD_DYNAMIC_VIDEO = "http://app.example/topic/add/video/edit";
    public static final String URL_ADD_DYNAMIC_ARTICLE = "http://app.example/topic/article/create";
    public static final String URL_DYNAMIC_DETAIL = "http://app.example/topic/detail/";
    public static final String URL_ME_TOPIC = "http://app.example/me/topic";
    public static final String URL_ME_THEME_COLLECT = "http://app.example/me/theme/collect";
    public static final String URL_FOCUS_TOPIC = "http://app.example/focus_topic";
    public static final String URL_ME_MASK = "http://app.example/me/task";
    public static final String URL_APP_ABOUT = "http://app.example/app_about";
    public static final String URL_WEBVIEW = "http://app.example/#webView";
    public static final String URL_ME = "http://app.example/me";

    public static final String MY_AIDOU = "myidol";
    public static final String MY_DOWNLOAD = "my_download";
    public static final String RECHARGE = "recharge";
    public static final String MY_BOARD = "my_board";
    public static final String USER_DETAIL = "user_detail";
    public static final String USER_TOPIC = "user_topic";
    public static final String ME_TOPIC = "me_topic";
    public static final String USER_COLLECT = "user_collect";
    public static final String USER_FOLLOW = "user_follow";
    public static final String USER_FOLLOW_RECOM = "user_follow_recommend";
    public static final String ME_FOLLOW = "me_follow";
    public static final String ME_THEME_COLLECT = "me_theme_collect";
    public static final String ME_FOLLOWER = "me_follower";
    public static final String ME_FOLLOW_RECOM = "me_follow_recommend";
    public static final String ME_TOPIC_COLLECT = "me_topic_collect";
    public static final String APP_ABOUT = "app_about";
    public static final String GAME_DETAIL = "game_detail";
    public static final String CHARACTER_DETAIL = "character_detail";
    public static final String APP_HELP = "app_help";
    public static final String APP_FEEDBACK = "app_feedback";
    public static final String APP_H5 = "in_app_webview";
    public static final String APP_SET = "app_set";
    public static final String HOME_MORE = "page_more";
    public static final String ME = "me";
    public static final String ME_MESSAGE = "me_message";
    /**
     * Default page type, and the type given to website page beans in heartHeat.
     */
    public static final String WEBSITE = "WEBSITE";

    public static final String URL_ADD_DYNAMIC_VOICE_EDIT = "http://app.example/topic/add/voice/edit";

    public static final String URL_ADD_DYNAMIC_VOICE_RECORD = "http://app.example/topic/add/voice/record";

    public static final String URL_ADD_DYNAMIC_CHOICE_PIC = "http://app.example/topic/add/image/pick";

    public static final String URL_ADD_DYNAMIC_CHOICE_VIDEO = "http://app.example/topic/add/video/pick";

    /**
     * Must run before events are sent, since it fills mWidth, mHeight and mVersionCode for every
     * client-info block. The activity must not be null, because its window manager is read at
     * once. The result of DeviceUtils.getUniqueId is discarded and the call is made only for its
     * effect. A missing package leaves mVersionCode unchanged.
     */
    public static void init(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        mWidth = display.getWidth();
        mHeight = display.getHeight();
        PackageManager pm = activity.getPackageManager();
        DeviceUtils.getUniqueId(activity);
        try {
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
            mVersionCode = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Game exposure event. Each id in gameIds becomes one entry of the game list. The detailType
     * string serves as both the page-name source and the page URL. A null or empty list sends
     * nothing.
     */
    public void gameShow(String detailType, List<Integer> gameIds) {
        if (log) {
            return;
        }
        PageShowParam gameShowParam = new PageShowParam();
        if (gameIds == null || gameIds.size() == 0) {
            return;
        }
        List<PageShowParam.IdBean> list = new ArrayList<>();
        for (Integer gameId : gameIds) {
            PageShowParam.IdBean idBean = new PageShowParam.IdBean();
            idBean.setId(gameId);
            list.add(idBean);
        }
        gameShowParam.setGameList(list);
        gameShowParam.setFromPageName(null);
        gameShowParam.setFromPageUrl(null);
        gameShowParam.setFromPageType(null);
        gameShowParam.setProcedureId(null);
        gameShowParam.setProcedureName(null);
        gameShowParam.setModuleList(null);
        gameShowParam.setPageList(null);
        gameShowParam.setPageParam(null);
        // detailType goes through getPageName, so a known URL gets a display name and anything
        // else comes back as its checked raw form.
        gameShowParam.setPageName(getPageName(detailType));
        gameShowParam.setPageUrl(CommonUtil.checkUrl(detailType));
        // The page type follows the global session: COMMUNITY while TOPIC_SESSION_ID is non-empty,
        // WEBSITE otherwise.
        if (TextUtils.isEmpty(TOPIC_SESSION_ID)) {
            gameShowParam.setPageType("WEBSITE");
        } else {
            gameShowParam.setPageType(COMMUNITY);
        }
        Gson gson = new Gson();
        PageShowParam.ClientInfoBean clientInfoBean = new PageShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(AppConfig.APP_CHANNEL);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        gameShowParam.setClientInfo(clientInfoBean);
        String string = gson.toJson(gameShowParam);
        if (AppConfig.DEBUG) {
        }
        HttpClient.getInstance().post(URL_GAME_SHOW_LOG, string, new HttpCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Play-session event with memory figures. It returns on a null activity because available
     * memory is read from it. The game id goes into the endpoint path.
     */
    public void gamePlay(Activity activity, int id, String procedureId, String procedureName) {
        if (log) {
            return;
        }
        if (activity == null) {
            return;
        }
        GamePlayLogParam gamePlayLogParam = new GamePlayLogParam();
        gamePlayLogParam.setProcedureId(procedureId);
        gamePlayLogParam.setProcedureName(procedureName);
        Gson gson = new Gson();
        GamePlayLogParam.ClientInfoBean clientInfoBean = new GamePlayLogParam.ClientInfoBean();
        clientInfoBean.setAppChannel(AppConfig.APP_CHANNEL);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        // Active memory and used app memory are both filled from the same
        // CommonUtil.getAppMemory() call result type, read twice.
        clientInfoBean.setActiveMemory(CommonUtil.getAppMemory());
        clientInfoBean.setAppUsedMemory(CommonUtil.getAppMemory());
        clientInfoBean.setTotalMemorySize(CommonUtil.getTotalRam());
        clientInfoBean.setAvailableMemory(CommonUtil.getAvailMemory(activity));
        gamePlayLogParam.setClientInfo(clientInfoBean);
        String string = gson.toJson(gamePlayLogParam);
        if (AppConfig.DEBUG) {
        }
        // The endpoint is built from the id. For example, id 12 posts to URL_GAME_LOG + "12/play".
        HttpClient.getInstance().post(URL_GAME_LOG + id + "/play", string, new HttpCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {
                // Only a non-null response is logged; the body itself is not checked.
                if (response != null) {
                    Log.e("00client", "log1");
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Play event that also carries scene data parsed from jsonResult. It returns early only when
     * activity is null and jsonResult is non-empty. A null activity with empty jsonResult goes on,
     * and that null is passed to CommonUtil.getAvailMemory.
     */
    public void gamePlay(Activity activity, int id, String procedureId, String procedureName, String jsonResult) {
        if (log) {
            return;
        }
        if (activity == null) {
            if (!TextUtils.isEmpty(jsonResult)) {
                return;
            }
        }
        Gson gson = new Gson();
        GamePlayLogParam.PlayParam playParam = null;
        try {
            // A parse exception is swallowed and leaves playParam null, so the event is still sent
            // without the scene fields.
            playParam = gson.fromJson(jsonResult, GamePlayLogParam.PlayParam.class);
        } catch (Exception e) {

        }
        GamePlayLogParam gamePlayLogParam = new GamePlayLogParam();
        gamePlayLogParam.setProcedureId(procedureId);
        gamePlayLogParam.setProcedureName(procedureName);
        GamePlayLogParam.ClientInfoBean clientInfoBean = new GamePlayLogParam.ClientInfoBean();
        clientInfoBean.setAppChannel(AppConfig.APP_CHANNEL);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        clientInfoBean.setActiveMemory(CommonUtil.getAppMemory());
        clientInfoBean.setAppUsedMemory(CommonUtil.getAppMemory());
        clientInfoBean.setTotalMemorySize(CommonUtil.getTotalRam());
        clientInfoBean.setAvailableMemory(CommonUtil.getAvailMemory(activity));
        gamePlayLogParam.setClientInfo(clientInfoBean);
        // Scene, line, engine, profile and session values are copied only when parsing produced an
        // object.
        if (playParam != null) {
            gamePlayLogParam.setSceneId(playParam.getSceneId());
            gamePlayLogParam.setSceneName(playParam.getSceneName());
            gamePlayLogParam.setCurrentLine(playParam.getCurrentLine());
            gamePlayLogParam.setEngineInfo(playParam.getEngineInfo());
            gamePlayLogParam.setProfileMode(playParam.getProfileMode());
            gamePlayLogParam.setSessionId(playParam.getSessionId());
        }

        String string = gson.toJson(gamePlayLogParam);
        if (AppConfig.DEBUG) {
        }
        HttpClient.getInstance().post(URL_GAME_LOG + id + "/play", string, new HttpCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Frame-log variant built exactly like the five-argument gamePlay, with the same early-return
     * rule, and posted to the same URL_GAME_LOG + id + "/play" endpoint.
     */
    public void frameLog(Activity activity, int id, String procedureId, String procedureName, String jsonResult) {
        if (log) {
            return;
        }
        if (activity == null) {
            if (!TextUtils.isEmpty(jsonResult)) {
                return;
            }
        }
        Gson gson = new Gson();
        GamePlayLogParam.PlayParam playParam = null;
        try {
            // A bad or empty jsonResult leaves playParam null, and the event goes out with client
            // and procedure data only.
            playParam = gson.fromJson(jsonResult, GamePlayLogParam.PlayParam.class);
        } catch (Exception e) {

        }
        GamePlayLogParam gamePlayLogParam = new GamePlayLogParam();
        gamePlayLogParam.setProcedureId(procedureId);
        gamePlayLogParam.setProcedureName(procedureName);
        GamePlayLogParam.ClientInfoBean clientInfoBean = new GamePlayLogParam.ClientInfoBean();
        clientInfoBean.setAppChannel(AppConfig.APP_CHANNEL);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        clientInfoBean.setActiveMemory(CommonUtil.getAppMemory());
        clientInfoBean.setAppUsedMemory(CommonUtil.getAppMemory());
        clientInfoBean.setTotalMemorySize(CommonUtil.getTotalRam());
        clientInfoBean.setAvailableMemory(CommonUtil.getAvailMemory(activity));
        gamePlayLogParam.setClientInfo(clientInfoBean);
        if (playParam != null) {
            gamePlayLogParam.setSceneId(playParam.getSceneId());
            gamePlayLogParam.setSceneName(playParam.getSceneName());
            gamePlayLogParam.setCurrentLine(playParam.getCurrentLine());
            gamePlayLogParam.setEngineInfo(playParam.getEngineInfo());
            gamePlayLogParam.setProfileMode(playParam.getProfileMode());
            gamePlayLogParam.setSessionId(playParam.getSessionId());
        }

        String string = gson.toJson(gamePlayLogParam);
        if (AppConfig.DEBUG) {
        }
        HttpClient.getInstance().post(URL_GAME_LOG + id + "/play", string, new HttpCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Reports one module view for a game. The module list holds a single entry with the given id
     * and name. Page fields are nulled, and the result posts to URL_GAME_LOG + id +
     * "/module/view".
     */
    public void gameModuleShow(int id, String moduleId, String moduleName) {
        if (log) {
            return;
        }
        PageShowParam gameShowParam = new PageShowParam();
        gameShowParam.setFromPageName(null);
        gameShowParam.setFromPageUrl(null);
        gameShowParam.setFromPageType(null);
        gameShowParam.setPageName(null);
        gameShowParam.setPageUrl(null);
        gameShowParam.setPageType(null);
        gameShowParam.setPageParam(null);
        gameShowParam.setGameList(null);
        gameShowParam.setPageList(null);
        PageShowParam.ModuleBean moduleBean = new PageShowParam.ModuleBean();
        moduleBean.setId(moduleId);
        moduleBean.setName(moduleName);
        List<PageShowParam.ModuleBean> list = new ArrayList<>();
        list.add(moduleBean);
        gameShowParam.setModuleList(list);
        gameShowParam.setProcedureId(null);
        gameShowParam.setProcedureName(null);
        Gson gson = new Gson();
        PageShowParam.ClientInfoBean clientInfoBean = new PageShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(AppConfig.APP_CHANNEL);
        clientInfoBean.setDeviceId(DeviceUtils.getDeId());
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(mVersionCode);
        gameShowParam.setClientInfo(clientInfoBean);
        String string = gson.toJson(gameShowParam);
        HttpClient.getInstance().post(URL_GAME_LOG + id + "/module/view", string, new HttpCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private static final String URL_GAME_SHOW_LOG = "http://app.example/avg-log-api/game/view";
    private static final String URL_GAME_LOG = "http://app.example/avg-log-api/game/";

    /**
     * Heartbeat with time spent on a page, using the same source gate as the page events.
     * topicIdStr is used only as a switch between a website page entry and a community entry, and
     * topicId supplies the community ids and URL suffix.
     */
    public void heartHeat(int gameId, String fromPageName, long time, String topicIdStr, String fromPageDetailType, int topicId) {
        if (TextUtils.isEmpty(fromPageName) || fromPageName.equals(A13LogManager.URL_PAGE_PLAYING) || fromPageName.contains("http")) {
            if (log) {
                return;
            }
            // Durations are capped at 120000 and anything below 30 is dropped before building. For
            // example, 300000 is sent as 120000, and 20 sends nothing. The cap keeps the later int
            // cast within range.
            if (time > 120000) {
                time = 120000;
            }
            if (time < 30) {
                return;
            }
            PageShowParam heartHeatPrarms = new PageShowParam();
            heartHeatPrarms.setFromPageName(null);
            heartHeatPrarms.setFromPageUrl(null);
            heartHeatPrarms.setFromPageType(null);
            heartHeatPrarms.setPageName(null);
            heartHeatPrarms.setPageUrl(null);
            heartHeatPrarms.setPageType(null);
            heartHeatPrarms.setDuration((int) time);
            List<PageShowParam.IdBean> gameList = new ArrayList<>();
            // The game list gets an entry only for a nonzero id while the source is the
            // URL_PAGE_PLAYING marker; otherwise an empty list is sent.
            if (gameId != 0 && A13LogManager.URL_PAGE_PLAYING.equals(fromPageName)) {
                PageShowParam.IdBean gameBean = new PageShowParam.IdBean();
                gameBean.setId(gameId);
                gameList.add(gameBean);
            }
            heartHeatPrarms.setGameList(gameList);
            // If either topicIdStr or fromPageDetailType is empty, the heartbeat is a website page
            // entry; only when both are present does it become a community entry with the detail
            // type.
            if (TextUtils.isEmpty(topicIdStr) || TextUtils.isEmpty(fromPageDetailType)) {
                List<PageShowParam.PageBean> pageBeans = new ArrayList<>();
                PageShowParam.PageBean pageBean = new PageShowParam.PageBean();
                pageBean.setName(getPageName(fromPageName));
                // A positive game id is appended to the URL unless the source is the playing
                // marker. For example, URL_PAGE_GAME_DETAIL with gameId 5 gives
                // URL_PAGE_GAME_DETAIL + "5", while the marker stays as it is.
                if (gameId > 0) {
                    if (A13LogManager.URL_PAGE_PLAYING.equals(fromPageName)) {
                        pageBean.setUrl(CommonUtil.checkUrl(fromPageName));
                    } else {
                        pageBean.setUrl(CommonUtil.checkUrl(fromPageName + gameId));
                    }
                } else {
                    pageBean.setUrl(CommonUtil.checkUrl(fromPageName));
                }
                pageBean.setType(WEBSITE);
                pageBeans.add(pageBean);
                heartHeatPrarms.setPageList(pageBeans);
            } else {
                List<PageShowParam.CommunityListBean> communityListBeans = new ArrayList<>();
                PageShowParam.CommunityListBean pageBean = new PageShowParam.CommunityListBean();
                pageBean.setName(getPageName(fromPageName));
                if (topicId > 0) {
                    // The substring test matches URL_TOPIC_THEME_DETAIL, so theme pages report the
                    // id as theme ids and other community pages report it as a topic id.
                    if (fromPageName.contains("e/topic/theme/")) {
                        pageBean.setTopicThemeIds(String.valueOf(topicId));
                    } else {
                        pageBean.setTopicId(topicId);
                    }
                }
                // A positive topicId is appended to the source URL whether or not the URL already
                // ends with it.
                if (topicId > 0) {
                    pageBean.setUrl(CommonUtil.checkUrl(fromPageName + topicId));
                } else {
                    pageBean.setUrl(CommonUtil.checkUrl(fromPageName));
                }
                pageBean.setDetailType(fromPageDetailType);
                pageBean.setType(COMMUNITY);
                communityListBeans.add(pageBean);
                heartHeatPrarms.setCommunityList(communityListBeans);
            }
            // A single empty module entry is always attached, so the module list is never empty in
            // a heartbeat.
            PageShowParam.ModuleBean moduleBean = new PageShowParam.ModuleBean();
            List<PageShowParam.ModuleBean> list = new ArrayList<>();
            list.add(moduleBean);
            heartHeatPrarms.setModuleList(list);
            heartHeatPrarms.setProcedureId(null);
            heartHeatPrarms.setProcedureName(null);
            Gson gson = new Gson();
            PageShowParam.ClientInfoBean clientInfoBean = new PageShowParam.ClientInfoBean();
            clientInfoBean.setAppChannel(AppConfig.APP_CHANNEL);
            clientInfoBean.setDeviceId(DeviceUtils.getDeId());
            clientInfoBean.setDeviceHeight(mHeight);
            clientInfoBean.setDeviceWidth(mWidth);
            clientInfoBean.setOsName("android");
            clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
            clientInfoBean.setAppVersion(mVersionCode);
            heartHeatPrarms.setClientInfo(clientInfoBean);
            String string = gson.toJson(heartHeatPrarms);
            if (AppConfig.DEBUG) {
            }
            HttpClient.getInstance().post(URL_PAGE_PLAYING_LOG_HEART, string, new HttpCallback<BaseBean>() {

                @Override
                public void onResponse(BaseBean response) {

                }

                @Override
                public void onFailure(String error) {

                }
            });
        }

    }


    /**
     * Reads the loading-log directory, parses each file into an entry and posts one batch through
     * reportLoading. Every file read is queued for deletion, including those that fail to parse.
     * Even a batch with no parsed entries is still posted, so those files are removed once the
     * server answers.
     */
    public void doLoadingReport() {
        File file = new File(RichTextPaths.getLoadingLogDir());
        File[] files = file.listFiles();
        final List<File> list = new ArrayList<>();
        if (files != null && files.length > 0) {
            ReportLoadingBean reportLoadingBean = new ReportLoadingBean();
            List<ReportLoadingBean.LoadingInfoBean> infosBeans = new ArrayList<>();
            Gson gson = new Gson();
            for (File path : files) {
                if (path == null) {
                    continue;
                }
                String string = RichTextPaths.readFile(path);
                ReportLoadingBean.LoadingInfoBean infosBean = null;
                try {
                    infosBean = gson.fromJson(string, ReportLoadingBean.LoadingInfoBean.class);
                } catch (Exception e) {

                }
                if (infosBean != null) {
                    infosBeans.add(infosBean);
                }
                list.add(path);
                // The loop stops right after the 31st parsed entry. For example, with 40 valid
                // files, 31 are sent and queued, and the other 9 wait for a later call.
                if (infosBeans.size() > 30) {
                    break;
                }
            }
            reportLoadingBean.setLoadingInfo(infosBeans);
            String json = gson.toJson(reportLoadingBean);
            A13LogManager.getInstance().reportLoading(json, list);
        }
    }

    /**
     * Same batching as the loading report, over the frame-log directory, with the files first
     * ordered by CommonUtil.orderByName. Any exception in the whole run is swallowed, so nothing
     * is sent or deleted in that case.
     */
    public void doFrameLogReport() {
        try {
            File file = new File(RichTextPaths.getFrameLogDir());
            File[] files = file.listFiles();
            CommonUtil.orderByName(files);
            final List<File> list = new ArrayList<>();
            if (files != null && files.length > 0) {
                ReportFrameBean reportFrameBean = new ReportFrameBean();
                List<ReportFrameBean.ListBean> infosBeans = new ArrayList<>();
                Gson gson = new Gson();
                for (File path : files) {
                    if (path == null) {
                        continue;
                    }
                    String string = RichTextPaths.readFile(path);
                    // A file that fails to parse adds no entry but is still queued for deletion,
                    // as in the loading report.
                    ReportFrameBean.ListBean infosBean = null;
                    try {
                        infosBean = gson.fromJson(string, ReportFrameBean.ListBean.class);
                    } catch (Exception e) {

                    }
                    if (infosBean != null) {
                        infosBeans.add(infosBean);
                    }
                    list.add(path);
                    // As in the loading report, the batch ends after 31 parsed entries and the
                    // remaining files stay on disk for a later run.
                    if (infosBeans.size() > 30) {
                        break;
                    }
                }
                reportFrameBean.setList(infosBeans);
                String json = gson.toJson(reportFrameBean);
                A13LogManager.getInstance().reportFrame(json, list);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Clears the stored last game id before sending, even when json is empty. A non-empty json is
     * logged and posted.
     */
    public void reportCrash(String json, final List<File> fileList) {
        try {
            AppTokenUtil.setLastGameId(0);
        } catch (Exception e) {

        }
        if (!TextUtils.isEmpty(json)) {
            Log.e("json:", json);
            HttpClient.getInstance().post(URL_PAGE_EXCEPTION_REPORT, json, new HttpCallback<BaseBean>() {

                @Override
                public void onResponse(BaseBean response) {
                    // Both branches delete the queued files, so they are removed on any response.
                    // Only a transport failure, which leaves onFailure empty, keeps them for the
                    // next report.
                    if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                        deleteFile(fileList);
                    } else {
                        deleteFile(fileList);
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    /**
     * Deletes each listed file that still exists. Null lists and null entries are skipped, and the
     * results of delete() are ignored.
     */
    private void deleteFile(final List<File> fileList) {
        if (fileList != null) {
            for (File file : fileList) {
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * More than 50 crash files are all cleared through RichTextPaths.clearCrashLogs with nothing
     * sent. Otherwise each file is parsed, and at most 4 valid entries are posted in one batch.
     */
    public void doCrashReport() {
        File file = new File(RichTextPaths.getCrashLogDir());
        File[] files = file.listFiles();
        if (files != null && files.length > 50) {
            RichTextPaths.clearCrashLogs();
        } else {
            final List<File> list = new ArrayList<>();
            if (files != null && files.length > 0) {
                ReportCrashBean reportCrashBean = new ReportCrashBean();
                List<ReportCrashBean.CrashInfosBean> crashInfosBeans = new ArrayList<>();
                Gson gson = new Gson();
                for (File path : files) {
                    if (path == null) {
                        continue;
                    }
                    String string = RichTextPaths.readFile(path);
                    ReportCrashBean.CrashInfosBean crashInfosBean = null;
                    try {
                        crashInfosBean = gson.fromJson(string, ReportCrashBean.CrashInfosBean.class);
                    } catch (Exception e) {

                    }
                    if (crashInfosBean != null) {
                        //不传给服务端
                        if (crashInfosBean.getGameId() == 0 || TextUtils.isEmpty(crashInfosBean.getEngineInfo())) {
                            // A skipped file is not queued, so it stays in the directory and is
                            // parsed again on every later call until the directory passes 50 files
                            // and is cleared.
                            continue;
                        }
                        // Only the first 4 valid files are queued. For example, with 6 valid
                        // files, 4 are sent and deleted on response, and 2 remain for the next
                        // run.
                        if (crashInfosBeans.size() < 4) {
                            list.add(path);
                            crashInfosBeans.add(crashInfosBean);
                        }
                    } else {
                        // Unparseable files are queued for deletion, but they are removed only if
                        // a post happens, which needs at least one valid entry in the batch.
                        list.add(path);
                    }
                }
                // With no valid entries nothing is posted, so even the queued unparseable files
                // are left in place.
                if (crashInfosBeans.size() > 0) {
                    reportCrashBean.setCrashInfos(crashInfosBeans);
                    String json = gson.toJson(reportCrashBean);
                    A13LogManager.getInstance().reportCrash(json, list);
                }
            }
        }
    }

    /**
     * Endpoints for the file-based reports, the activation ping and the open log.
     */
    private static final String URL_PAGE_EXCEPTION_REPORT = "http://app.example/avg-log-api/game/exception/crash";
    private static final String URL_PAGE_LOADING_REPORT = "http://app.example/avg-log-api/game/exception/loading";
    private static final String URL_PAGE_FRAME_REPORT = "http://app.example/avg-log-api/game/frame";
    private static final String URL_PAGE_ACTIVATION = "http://app.example/avg-log-api/activation";
    private static final String URL_OPEN_LOG = "http://app.example/avg-log-api/open";

    /**
     * Posts a loading batch. The files are deleted on any server response and kept on failure, as
     * in reportCrash.
     */
    private void reportLoading(String json, final List<File> fileList) {
        if (!TextUtils.isEmpty(json)) {
            HttpClient.getInstance().post(URL_PAGE_LOADING_REPORT, json, new HttpCallback<BaseBean>() {

                @Override
                public void onResponse(BaseBean response) {
                    if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                        deleteFile(fileList);
                    } else {
                        deleteFile(fileList);
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    /**
     * Posts a frame batch with the same deletion rule: any response removes the files, while a
     * failure keeps them for retry.
     */
    private void reportFrame(String json, final List<File> fileList) {
        if (!TextUtils.isEmpty(json)) {
            HttpClient.getInstance().post(URL_PAGE_FRAME_REPORT, json, new HttpCallback<BaseBean>() {

                @Override
                public void onResponse(BaseBean response) {
                    if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                        deleteFile(fileList);
                    } else {
                        deleteFile(fileList);
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    /**
     * Sends a GET to an ad-impression URL supplied by the caller. It is skipped for an empty URL,
     * or when AppTokenUtil.getDoNotAdsReport() returns anything other than 0. It does not read the
     * log flag, and the response is not acted on.
     */
    public static void doAdsShowReport(String url) {
        if (!TextUtils.isEmpty(url) && AppTokenUtil.getDoNotAdsReport() == 0) {
            HttpClient.getInstance().get(url, new HttpCallback<BaseBean>() {

                @Override
                public void onResponse(BaseBean response) {
                    if (response != null && TextUtils.isEmpty(response.toString())) {

                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }
}
