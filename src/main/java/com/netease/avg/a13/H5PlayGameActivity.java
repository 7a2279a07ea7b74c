/*
 * Runs a downloaded H5 game engine inside an X5 WebView and serves as the native side of its
 * JavaScript bridge. onCreate configures the WebView, cookies, pay methods and timed runnables,
 * then loads the engine page from a local index.html or from the server. The WebViewClient answers
 * GET requests for config, scenes, resources and engine files from files on disk, and records URLs
 * it could not serve in pendingConfigUrl and failedSceneUrls, which preloadResource later hands to
 * the download service. Page calls arrive on AVG_BRIDGE methods, and answers return as
 * "javascript:EngineJSBridge..." URLs posted through handler2. Charging keeps state across calls
 * in chargeMethods, chargeStatus, lastGas3Id and chargeRetryCount, and polls order status until it
 * succeeds, fails or gives up.
 */
package com.netease.avg.a13;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a14.ChannelConfig;
import com.netease.a14.channel.ChannelUtil;
import com.netease.avg.a13.event.BagOpenedEvent;
import com.netease.avg.a13.event.HistoryDeletedEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.OrderSuccessEvent;
import com.netease.avg.a13.event.ChargeFailEvent;
import com.netease.avg.a13.event.ChargeSuccessEvent;
import com.netease.avg.a13.event.ActivityResetEvent;
import com.netease.avg.a13.event.ShowLoginEvent;
import com.netease.avg.a13.event.DownloadActionEvent;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.ChargeMethodBean;
import com.netease.avg.a13.bean.GameInfoBean;
import com.netease.avg.a13.bean.GamePlayConfigBean;
import com.netease.avg.a13.bean.OrderStatusBean;
import com.netease.avg.a13.bean.PayMethodBean;
import com.netease.avg.a13.bean.ReportCrashBean;
import com.netease.avg.a13.bean.ReportFrameBean;
import com.netease.avg.a13.bean.ReportLoadingBean;
import com.netease.avg.a13.bean.UrlBean;
import com.netease.avg.common.dialog.ConfirmDialog;
import com.netease.avg.common.dialog.GameInfoView;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.view.BottomShareView;
import com.netease.avg.a13.common.view.X5WebView;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.db.ArchiveDaoUtil;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ClientInfoManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.ArchiveUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.LogUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing WbShareCallback and IUiListener lets the Weibo and QQ share SDKs report back to
 * this activity, where both success paths end in shareSuccess.
 */
public class H5PlayGameActivity extends BaseActivity implements WbShareCallback, IUiListener {

    /**
     * Intent extra keys read in onCreate; a GAME_MODE value of 2 selects portrait and any other
     * value selects landscape, while a missing GAME_ID or GAME_VERSION is read as 0.
     */
    public static String GAME_ID = "game_id";
    public static String GAME_VERSION = "game_version";
    public static String GAME_MODE = "game_orientation_mode";
    /**
     * Static so it outlives the activity: reportCrash sets it, and onDestroy uploads a crash
     * report and clears it only when a network is present, so without one the flag waits for a
     * later instance.
     */
    public static boolean doCrash = false;
    /**
     * 1 is the default landscape mode and 2 is portrait; showGameInfoView treats only 1 as full
     * screen, while onCreate builds the exit dialog full screen for anything but 2.
     */
    private int gameMode = 1;
    private X5WebView webView = null;
    private String gameUrl;
    private int gameId;
    private View maskView;
    private AudioManager audioManager;
    private long startTime;
    private final String jsBridgeName = "AVG_BRIDGE";
    private GameInfoBean gameInfo;
    private PowerManager powerManager = null;
    /**
     * Acquired in onResume and released in onPause, so the screen stays on only while the game is
     * in front.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Incremented under the WebViewClient's lock for each request that passes through the
     * WebResourceRequest overload of shouldInterceptRequest.
     */
    private int requestCount = 0;
    /**
     * Token passed in by updateToken; it is held until the login callback has echoed it back to
     * the page and is then reset to "", so a second callback for the same login does nothing.
     */
    private String tokenValue;
    private boolean loggedIn = false;
    private View.OnClickListener shareListener;

    /**
     * Scene URLs that could not be answered from disk. The scene loaders add to and remove from it
     * while the interceptor runs, and preloadResource copies and clears it inside a synchronized
     * block so no URL added in between is lost.
     */
    private List<String> failedSceneUrls = Collections.synchronizedList(new ArrayList<String>());


    private Runnable loginStateRunnable;
    private Runnable tokenRunnable;
    private GameConfigBean gameConfig;
    private int gameVersion = 0;
    private LinearLayout gameInfoLayout = null;
    private GameInfoView gameInfoView;
    private View backButton;
    private ConfirmDialog exitDialog;
    private PopupWindow sharePopup;
    private Runnable heartbeatRunnable;
    /**
     * Time of the last heartbeat report. onPause uses it to report only the part of the two-minute
     * interval that actually passed.
     */
    private long lastHeartbeat;
    private Runnable appStatusRunnable;
    private ImageView gameImage;

    /**
     * Created in onCreate on the main thread, so every runnable posted to it runs there; bridge
     * methods and HTTP callbacks post through it before touching the WebView.
     */
    private Handler handler2;
    /**
     * Config URL that could not be served locally; set to "" when a local config is served and
     * added to the download list by preloadResource when non-empty.
     */
    private String pendingConfigUrl;


    private Runnable preloadRunnable;
    private Runnable loadingReportRunnable;
    private Runnable frameReportRunnable;

    private Runnable memoryRunnable;


    /**
     * Orientation is requested before super.onCreate and the no-title feature before
     * setContentView, as Android requires. The method then builds runnables and dialogs,
     * configures the WebView and cookies, installs the request interceptor, and finally loads the
     * engine page and requests the platform menu data.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        handler2 = new Handler();

        // Start time used by onConfigurationChanged to ignore configuration changes during the
        // first 3000 ms.
        startTime = System.currentTimeMillis();

        AppConfig.inGame = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //获取 Intent
        Intent intent = getIntent();
        if (intent != null) {
            gameMode = intent.getIntExtra(GAME_MODE, 1);
        }
        // mode 2 is portrait, everything else plays in landscape
        if (gameMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // The forced switch to landscape triggers a configuration change; this flag makes
            // onConfigurationChanged swallow that first change instead of toggling the mask.
            orientationLocked = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard lit; it is only acquired later in onResume.
        wakeLock = this.powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "My App:My Lock");
        // Stops the game download in progress so it does not compete with the game now being
        // played.
        if (DownLoadService.getDownLoadManager() != null) {
            DownLoadService.getDownLoadManager().stopCurrentGameDownload();
        }

        // Posted 2000 ms after onPause and removed in onResume, so the "app is playing" flag is
        // cleared only when the activity stays in the background for two seconds.
        appStatusRunnable = new Runnable() {
            @Override
            public void run() {
                AppTokenUtil.setAppIsPlaying(false);
            }
        };
        // Records app memory use every 3000 ms by reposting itself; the loop stops when onDestroy
        // removes it from handler2.
        memoryRunnable = new Runnable() {
            @Override
            public void run() {
                AppTokenUtil.setLastAppMemo(CommonUtil.getAppMemory());
                if (handler2 != null && memoryRunnable != null) {
                    handler2.postDelayed(memoryRunnable, 3000);
                }
            }
        };

        // engineInstalled becomes true only when rootDir + "AvgNebula/engine/avg_engine" is a
        // directory with at least one entry; listFiles returns null for a missing path or a plain
        // file, which leaves the flag false.
        StringBuilder stringBuilder = new StringBuilder(RichTextPaths.rootDir);
        stringBuilder.append("AvgNebula").append(File.separator).append("engine").append(File.separator).append("avg_engine");
        File engineDir = new File(stringBuilder.toString());
        if (engineDir != null) {
            File[] engineList = engineDir.listFiles();
            if (engineList != null && engineList.length != 0) {
                engineInstalled = true;
            }
        }
        if (engineInstalled) {
            Log.e("had_engine", "had");
        } else {
            Log.e("had_engine", "no");
        }

        handler2.post(memoryRunnable);
        // The exit dialog is built full screen for every mode except portrait mode 2.
        boolean fullScreen = gameMode != 2;


        exitDialog = new ConfirmDialog(H5PlayGameActivity.this, "确定退出作品？", new ConfirmDialog.ConfirmListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void ok() {
                // On confirmed exit the current game id is reset to 0 both in memory and in stored
                // preferences, then the activity turns back to portrait before finishing.
                Application.sGameId = 0;
                AppTokenUtil.setLastGameId(0);
                try {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } catch (Exception e) {

                }
                finish();
            }
        }, "退出", "#F9627D", fullScreen);

        if (AppTokenUtil.hasLogin()) {
            EventBus.getDefault().post(new HistoryDeletedEvent());
        }

        setContentView(com.netease.avg.a13.R.layout.game_engine_layout);


        webView = (X5WebView) findViewById(com.netease.avg.a13.R.id.webview);
        maskView = findViewById(com.netease.avg.a13.R.id.bg_mask);
        gameInfoLayout = (LinearLayout) findViewById(com.netease.avg.a13.R.id.game_info_layout);
        // The info panel starts empty and hidden; tapping the panel's own background hides it
        // again without discarding gameInfoView.
        gameInfoLayout.removeAllViews();
        gameInfoLayout.setVisibility(View.GONE);
        gameInfoLayout.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  if (gameInfoLayout != null) {
                                                      gameInfoLayout.setVisibility(View.GONE);
                                                  }
                                              }
                                          }

        );
        maskView.setVisibility(View.GONE);
        gameImage = (ImageView) findViewById(com.netease.avg.a13.R.id.game_image);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskView != null) {
                    maskView.setVisibility(View.GONE);
                }
            }
        });
        backButton = findViewById(com.netease.avg.a13.R.id.ic_back);
        backButton.setVisibility(View.GONE);
        // Archive DAO used by the save-game bridge methods; it is created before the page loads so
        // those calls never see it unset.
        archiveDao = new ArchiveDaoUtil(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog != null) {
                    exitDialog.show();
                }
            }
        });

        // Reports a full two-minute (120000 ms) heartbeat and reposts itself with the same delay.
        // It is first scheduled in onResume, not here, and onPause cancels it after reporting the
        // partial interval.
        heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                String logType = "page_playing";
                A13LogManager.getInstance().heartHeat(gameId, logType, 1000 * 60 * 2, "", "", 0);
                lastHeartbeat = System.currentTimeMillis();
                if (handler2 != null && heartbeatRunnable != null) {
                    handler2.postDelayed(heartbeatRunnable, (1000 * 60 * 2));
                }
            }
        };


        // payMethod starts with the channel's built-in methods below; for channels other than the
        // four built-in ones, handleChargeMethods later replaces it with the list from the server.
        payMethod = new PayMethodBean();
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                pollChargeStatus();
            }
        };
        // Posted by reportLoading once 30 loading records have been written; the upload is skipped
        // when no network is available at run time.
        loadingReportRunnable = new Runnable() {
            @Override
            public void run() {
                NetWorkUtils.NetWorkType mNetType = NetWorkUtils.getNetWorkType(H5PlayGameActivity.this);
                if (mNetType != NetWorkUtils.NetWorkType.NONE) {
                    A13LogManager.getInstance().doLoadingReport();
                }
            }
        };
        frameReportRunnable = new Runnable() {
            @Override
            public void run() {
                NetWorkUtils.NetWorkType mNetType = NetWorkUtils.getNetWorkType(H5PlayGameActivity.this);
                if (mNetType != NetWorkUtils.NetWorkType.NONE) {
                    A13LogManager.getInstance().doFrameLogReport();
                }
            }
        };
        // Snapshot of the stored gas3 id; pollChargeStatus only queries an order when the stored
        // id has changed from this snapshot.
        lastGas3Id = AppTokenUtil.getGas3Id();
        List<PayMethodBean.DataBean> outerList = new ArrayList<>();
        PayMethodBean.DataBean dataBean = new PayMethodBean.DataBean();
        PayMethodBean.DataBean dataBean1 = null;
        // Channel name selects the built-in pay method ids: 6, 9, 8 and 7 for the four store
        // channels, and 4 plus 5 for "a13_sdk". Any other channel still gets one DataBean added,
        // with no fields set.
        switch (ChannelUtil.getChannelName()) {
            case "igamecool":
                dataBean.setId(6);
                dataBean.setName("华为支付");
                dataBean.setMethod("huawei");
                break;
            case "baidu":
                dataBean.setId(9);
                dataBean.setName("百度支付");
                dataBean.setMethod("baidu");
                break;
            case "360_assistant":
                dataBean.setId(8);
                dataBean.setName("360支付");
                dataBean.setMethod("qihoo");
                break;
            case "nearme_vivo":
                dataBean.setId(7);
                dataBean.setName("vivo支付");
                dataBean.setMethod("vivo");
                break;
            case "a13_sdk":
                dataBean.setId(4);
                dataBean.setName("支付宝 (APP)");
                dataBean.setMethod("alipay");
                dataBean1 = new PayMethodBean.DataBean();
                dataBean1.setId(5);
                dataBean1.setMethod("weixinpay");
                dataBean1.setName("微信 (H5)");
                break;
            default:
                break;
        }
        outerList.add(dataBean);
        if (dataBean1 != null) {
            outerList.add(dataBean1);
        }


        payMethod.setData(outerList);
        // Remote WebView debugging is turned on only when the APK is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        WebSettings webSetting = webView.getSettings();
        webSetting.setDomStorageEnabled(true);
        // Cap of 1887436800 bytes, which is 1800 × 1024 × 1024, that is 1800 MiB.
        webSetting.setAppCacheMaxSize(1887436800L);
        // 2: no cache
        webSetting.setCacheMode(2);
        String dir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(dir);

        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAllowUniversalAccessFromFileURLs(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setDatabaseEnabled(true);   //开启database storage API功能
        webSetting.setDomStorageEnabled(true);// 打开本地DOM存储
        webSetting.setJavaScriptEnabled(true);//启用js
        webSetting.setGeolocationEnabled(true);//启用地理定位
        webSetting.setPluginState(WebSettings.PluginState.ON); // 使页面支持插件
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(2);
        // The page can detect the client from its user agent, which gets ";AvgAndroid
        // <versionCode>" appended, for example "...Mobile Safari/537.36;AvgAndroid 1.2.6" when
        // ClientInfoManager has no version code.
        String originAgent = webView.getSettings().getUserAgentString();
        StringBuilder agentSb = new StringBuilder();
        agentSb.append(originAgent);
        if (TextUtils.isEmpty(ClientInfoManager.mVersionCode)) {
            agentSb.append(";").append("AvgAndroid").append(" ").append("1.2.6");
        } else {
            agentSb.append(";").append("AvgAndroid").append(" ").append(ClientInfoManager.mVersionCode);
        }
        webSetting.setUserAgentString(agentSb.toString());
        webSetting.setJavaScriptEnabled(true);
        // Exposes this activity to page scripts; JavaScript must also be enabled (set just above)
        // for the bridge to be reachable.
        webView.addJavascriptInterface(this, jsBridgeName);
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All cookies are dropped and rebuilt from stored tokens. Only the part before the first
        // ';' is kept, so a stored "sid=abc; Path=/" becomes the cookie "sid=abc", and an empty
        // token sets an empty cookie string.
        cookieManager.removeAllCookie();
        String a13TokenStr = "";
        if (!TextUtils.isEmpty(AppTokenUtil.getA13Token())) {
            a13TokenStr = AppTokenUtil.getA13Token().split(";")[0];
        }
        String tokenCookie = "";
        if (!TextUtils.isEmpty(AppTokenUtil.getToken())) {
            tokenCookie = AppTokenUtil.getToken().split(";")[0];
        }

        String baseUrl = HttpClient.serverUrl(CommonUtil.checkUrl("http://portal.example"));
        cookieManager.setCookie(baseUrl, a13TokenStr);
        cookieManager.setCookie(baseUrl, tokenCookie);
        cookieManager.setCookie(baseUrl, AppTokenUtil.getAppUserId());
        // API 21 and above persist cookies with CookieManager.flush; older versions need
        // CookieSyncManager.sync instead.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }
        Intent intent2 = getIntent();
        int id = 0;
        if (intent2 != null) {
            id = intent2.getIntExtra(GAME_ID, 0);
            gameVersion = intent2.getIntExtra(GAME_VERSION, 0);
        }
        gameId = id;

        try {
            // If the cached config is complete (status 2) or flagged as new, the entry is marked
            // played and its new flag is cleared; any database error is ignored so the game still
            // starts.
            GameConfigBean gameConfigBean = DBCacheManager.getInstance().getGameConfigBean(gameId);
            if (gameConfigBean != null &&
                    (gameConfigBean.status == 2 || gameConfigBean.hasNew == 1)) {
                if (gameConfigBean.hasPlay == 0 || gameConfigBean.hasNew == 1) {
                    gameConfigBean.hasNew = 0;
                    gameConfigBean.hasPlay = 1;
                    DBCacheManager.getInstance().updateOneBean(gameConfigBean, 2, true);
                }
            }
        } catch (Exception e) {

        }

        // Read after the update above; the interceptor uses it to choose between the decoded cache
        // and version-numbered files.
        gameConfig = DBCacheManager.getInstance().getGameConfigBean(gameId);
        webView.setWebViewClient(new WebViewClient() {
            private String acceptHeader;
            private String requestMethod;

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (H5PlayGameActivity.this.webView != null) {
                    H5PlayGameActivity.this.webView.loadUrl("javascript:EngineJSBridge.avgGamePlayerStartGame()");
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("wifi") && url.contains("360")) {
                        view.loadUrl(gameUrl);
                    }
                }
                return true;
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request != null && request.getUrl() != null) {
                }

                synchronized (this) {
                    requestCount++;
                    this.requestMethod = request.getMethod();
                    this.acceptHeader = request.getRequestHeaders().get("Accept");
                    return super.shouldInterceptRequest(view, request);
                }
            }

            // GET requests for config, scenes, engine files and resources are served from the local cache
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = null;
                if (!TextUtils.isEmpty(requestMethod) && requestMethod.equals("GET")) {
                    String baseUrl = HttpClient.serverUrl(CommonUtil.checkUrl("http://portal.example"));

                    if (!TextUtils.isEmpty(url)) {
                        // Scene URLs are matched first because they also contain ".../config";
                        // checking the config pattern first would route scenes to the config
                        // loader.
                        if (url.contains("avg-portal-api/game/" + gameId + "/config/scene/")) {
                            // With gameVersion 0 (no version in the intent) scenes and config are
                            // never served locally.
                            if (gameVersion > 0) {
                                // The scene name is the last path segment without the query:
                                // ".../config/scene/s12?t=1" gives "s12".
                                int start = url.lastIndexOf("/");
                                int end = url.lastIndexOf("?");
                                String sceneName = "";
                                if (end > 1) {
                                    sceneName = url.substring(start + 1, end);
                                } else {
                                    sceneName = url.substring(start + 1);
                                }
                                // When the whole game is cached (status 2) and the cache matches
                                // this version, the scene comes from the app cache store;
                                // otherwise it comes from the per-version file written by the
                                // download service.
                                if (gameConfig != null && gameConfig.getStatus() == 2 &&
                                        gameConfig.gameVersion == gameVersion) {
                                    webResourceResponse = loadCachedScene(url, sceneName, acceptHeader);
                                } else {
                                    webResourceResponse = loadSceneFile(url, sceneName, acceptHeader);
                                }
                            }
                        } else if (url.contains("avg-portal-api/game/" + gameId + "/config")) {
                            if (gameVersion > 0) {
                                if (gameConfig != null && gameConfig.getStatus() == 2 &&
                                        gameConfig.gameVersion == gameVersion) {
                                    webResourceResponse = loadCachedConfig(url, acceptHeader);
                                } else {
                                    webResourceResponse = loadConfigFile(url, "", acceptHeader);
                                }
                            }
                        } else if (!url.contains("/engine/")) {
                            // Resized image URLs are cached under the file name plus the x and y
                            // values: ".../a.png?fop=imageView/4/x/10/y/20/w/..." becomes
                            // "a.png_10_20". A URL missing one of the markers throws, the
                            // exception is swallowed, and the response stays null.
                            if (url.contains("?fop=imageView/4/")) {
                                try {
                                    int end = url.lastIndexOf("?");
                                    String fop = url.substring(end);
                                    String noFop = url.substring(0, end);
                                    int start = noFop.lastIndexOf("/");
                                    if (start > 1) {
                                        String fileName = noFop.substring(start + 1);
                                        StringBuilder stringBuilder = new StringBuilder(fileName);
                                        stringBuilder.append("_").append(fop.substring(fop.indexOf("x/") + 2, fop.indexOf("/y"))).append("_").append(fop.substring(fop.indexOf("y/") + 2, fop.indexOf("/w")));
                                        String reqFileName = stringBuilder.toString();
                                        webResourceResponse = loadFileResponse(url, reqFileName, acceptHeader);
                                    }
                                } catch (Exception e) {

                                }

                            } else {
                                // Plain resources are cached under their last path segment without
                                // the query, so ".../res/bg.jpg?v=2" looks for "bg.jpg".
                                int end = url.lastIndexOf("?");
                                String filePath = "";
                                if (end > 1) {
                                    filePath = url.substring(0, end);
                                } else {
                                    filePath = url;
                                }
                                int start = filePath.lastIndexOf("/");
                                if (start > 1) {
                                    String reqFileName = filePath.substring(start + 1);
                                    webResourceResponse = loadFileResponse(url, reqFileName, acceptHeader);
                                }

                            }
                        } else if (engineInstalled) {
                            String finalUrl = url.replace(baseUrl + "/engine/", "");

                            int end = finalUrl.indexOf("?");
                            String filePath = "";
                            if (end == -1) {
                                filePath = finalUrl.substring(0);
                            } else {
                                filePath = finalUrl.substring(0, end);
                            }
                            webResourceResponse = readEngineFile(filePath);
                        }
                    }
                } else {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                }
                return webResourceResponse;
            }
        });

        // Records which WebView core is in use; reportLoading and reportCrash include it in their
        // reports.
        if (webView.getX5WebViewExtension() != null) {
            AppTokenUtil.setWebviewCore("X5 Core" + QbSdk.getTbsVersion(this));
            Log.e("initx5", "X5");
        } else {
            AppTokenUtil.setWebviewCore("Sys Core");
            Log.e("initx5", "Sys");
        }

        // Requests transient audio focus so other apps' playback pauses while the game runs;
        // onDestroy abandons it.
        stopAudio(true);

        // Builds baseUrl + "/engine/?gameId=<id>&jpgp=40&timestamp=<ms>"; the timestamp makes each
        // launch URL different.
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        urlBuilder.append("/engine/?gameId=").append(id);
        Application.sGameId = id;
        AppTokenUtil.setLastGameId(id);
        urlBuilder.append("&jpgp=40");
        urlBuilder.append("&timestamp=" + System.currentTimeMillis());
        gameUrl = urlBuilder.toString();
        // A local index.html is loaded as page content with gameUrl as its base URL, so relative
        // requests resolve against the server and still pass through the interceptor; a missing or
        // empty file falls back to loading gameUrl from the server.
        String path = RichTextPaths.getEngineDir() + "index.html";

        File newFileData = new File(path);
        if (newFileData.length() > 0) {
            String engineData = RichTextPaths.readFileText(newFileData);
            if (!TextUtils.isEmpty(engineData)) {
                webView.loadDataWithBaseURL(gameUrl, engineData, "text/html", "utf-8", "");
            } else {
                webView.loadUrl(urlBuilder.toString());
            }
        } else {
            webView.loadUrl(urlBuilder.toString());
        }


        // Fetches platform menu data early so the cover image for sharing and the menu are ready
        // before the player asks for them.
        loadGameInfo(false);
        // Click handler for the share sheet. Each button builds a ShareInfo for its channel and
        // records shareChannel 0–4. Both WeChat buttons set shareSuccessPending so onResume
        // reports success; QQ results arrive through onComplete and Weibo results through
        // onWbShareSuccess.
        shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameInfo == null) {
                    return;
                }
                ShareInfo shareInfo = new ShareInfo();
                switch (v.getId()) {
                    case com.netease.avg.a13.R.id.wx: {
                        if (!CommonUtil.isWxInstall(getApplicationContext())) {
                            ToastUtil.getInstance().toast("未安装微信客户端");
                            return;
                        }
                        shareChannel = 0;
                        shareBitmap = CommonUtil.buildWxBitmap(H5PlayGameActivity.this, gameImage);
                        shareInfo.setShareChannel(101);
                        shareInfo.setTitle("《" + gameInfo.getData().getGameName() + "》| 易次元：星云互动阅读平台");
                        shareInfo.setText(gameInfo.getData().getDescription());
                        shareInfo.setDesc("");
                        shareInfo.setLink(CommonUtil.checkUrl("http://portal.example/game/detail/" + gameInfo.getData().getId() + AppConfig.shareWxSuffix));
                        shareInfo.setShareThumb(shareBitmap);
                        sharePopup.dismiss();
                        shareSuccessPending = true;
                    }
                    break;
                    case com.netease.avg.a13.R.id.wxp: {
                        if (!CommonUtil.isWxInstall(getApplicationContext())) {
                            ToastUtil.getInstance().toast("未安装微信客户端");
                            return;
                        }
                        shareChannel = 1;
                        shareBitmap = CommonUtil.buildWxBitmap(H5PlayGameActivity.this, gameImage);
                        shareInfo.setShareChannel(102);
                        shareInfo.setTitle("《" + gameInfo.getData().getGameName() + "》| 易次元：星云互动阅读平台");
                        shareInfo.setText("");
                        shareInfo.setDesc("");
                        shareInfo.setLink(CommonUtil.checkUrl("http://portal.example/game/detail/" + gameInfo.getData().getId() + AppConfig.shareWxpSuffix));
                        shareInfo.setShareThumb(shareBitmap);
                        sharePopup.dismiss();
                        shareSuccessPending = true;
                    }
                    break;
                    case com.netease.avg.a13.R.id.qqhy: {
                        shareChannel = 2;
                        shareInfo.setShareChannel(105);
                        shareInfo.setTitle("《" + gameInfo.getData().getGameName() + "》这么好的作品，不能只有我一个人入坑!");
                        shareInfo.setText(gameInfo.getData().getDescription());
                        shareInfo.setDesc("");
                        shareInfo.setImage(gameInfo.getData().getCover());
                        shareInfo.setLink(CommonUtil.checkUrl("http://portal.example/game/detail/" + gameInfo.getData().getId() + AppConfig.shareQqhySuffix));
                        shareInfo.setShareThumb(null);
                        sharePopup.dismiss();
                    }
                    break;
                    case com.netease.avg.a13.R.id.qqzn: {
                        shareChannel = 3;
                        shareInfo.setShareChannel(106);
                        shareInfo.setTitle("《" + gameInfo.getData().getGameName() + "》这么好的作品，不能只有我一个人入坑!");
                        shareInfo.setText(gameInfo.getData().getDescription());
                        shareInfo.setDesc("");
                        shareInfo.setImage(gameInfo.getData().getCover());
                        shareInfo.setLink(CommonUtil.checkUrl("http://portal.example/game/detail/" + gameInfo.getData().getId() + AppConfig.shareQqznSuffix));
                        shareInfo.setShareThumb(null);
                        sharePopup.dismiss();
                    }
                    break;
                    case com.netease.avg.a13.R.id.wb: {
                        shareChannel = 4;
                        shareBitmap = CommonUtil.buildSinaBitmap(H5PlayGameActivity.this, gameImage);
                        shareInfo.setShareChannel(100);
                        shareInfo.setText("不管别人的故事多精彩，这次我要做主角！来 #星云易次元# 体验《" + gameInfo.getData().getGameName() + "》吧! 传送门:" + CommonUtil.checkUrl("http://portal.example/game/detail/" + gameInfo.getData().getId() + AppConfig.shareWbSuffix));
                        shareInfo.setTitle("");
                        shareInfo.setDesc("");
                        shareInfo.setShareThumb(shareBitmap);
                        sharePopup.dismiss();
                    }
                    break;
                    case com.netease.avg.a13.R.id.cancel_share:
                        sharePopup.dismiss();
                        return;
                    default:
                        break;
                }
                // Every share attempt is logged with result 0 before it is dispatched, with the
                // last flag 1 when logged in and 0 otherwise; shareSuccess later logs result 1
                // with the same session.
                shareSession = DeviceUtils.getShareSession();
                if (AppTokenUtil.hasLogin()) {
                    A13LogManager.getInstance().logShare(0, gameId, shareChannel, 0, 1, shareSession);
                } else {
                    A13LogManager.getInstance().logShare(0, gameId, shareChannel, 0, 0, shareSession);
                }
                // The Weibo install check comes after the attempt has been logged, so a missing
                // client still leaves an attempt record.
                if (v.getId() == com.netease.avg.a13.R.id.wb) {
                    if (!CommonUtil.isWbInstall(getApplicationContext())) {
                        ToastUtil.getInstance().toast("未安装微博客户端");
                        return;
                    }
                    CommonUtil.shareWB(H5PlayGameActivity.this, shareInfo.getText(), shareInfo.getShareThumb());
                } else if (v.getId() == com.netease.avg.a13.R.id.qqhy || v.getId() == com.netease.avg.a13.R.id.qqzn) {
                    CommonUtil.shareQQ(H5PlayGameActivity.this, shareInfo, H5PlayGameActivity.this);
                } else {
                    CommonUtil.shareWx(1, H5PlayGameActivity.this, shareInfo);
                }


            }
        };


    }

    /**
     * Rebuilds the WebView cookies from the current stored tokens exactly as onCreate does; it is
     * called after login changes so page requests carry the new identity, or none after logout.
     */
    private void syncCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        String a13TokenStr = "";
        if (!TextUtils.isEmpty(AppTokenUtil.getA13Token())) {
            a13TokenStr = AppTokenUtil.getA13Token().split(";")[0];
        }
        String tokenCookie = "";
        if (!TextUtils.isEmpty(AppTokenUtil.getToken())) {
            tokenCookie = AppTokenUtil.getToken().split(";")[0];
        }

        String baseUrl = HttpClient.serverUrl(CommonUtil.checkUrl("http://portal.example"));
        cookieManager.setCookie(baseUrl, a13TokenStr);
        cookieManager.setCookie(baseUrl, tokenCookie);
        cookieManager.setCookie(baseUrl, AppTokenUtil.getAppUserId());
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }
    }


    /**
     * Resolves filePath under the engine directory and answers with a stream of that file.
     * isInsideDir rejects paths such as "../x" that would leave the directory, and empty files are
     * skipped. The MIME type comes from the file extension and defaults to application/json; on
     * any error null is returned and the request goes to the network.
     */
    private WebResourceResponse readEngineFile(String filePath) {
        WebResourceResponse webResourceResponse = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                String engineDir = RichTextPaths.getEngineDir();
                String path = engineDir + filePath;


                File engineFile = new File(path);
                if (isInsideDir(new File(engineDir), engineFile) && engineFile.length() >= 1) {
                    FileInputStream fileInputStream = new FileInputStream(engineFile);

                    String mimeType = "application/json";
                    String guessedType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(filePath));
                    if (!TextUtils.isEmpty(guessedType)) {
                        mimeType = guessedType;
                    }
                    String encoding = "utf-8";

                    webResourceResponse = new WebResourceResponse(mimeType, encoding, fileInputStream);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (webResourceResponse);
    }

    /**
     * Compares canonical paths after appending a separator to the base, so "/data/engine2/a.js" is
     * not accepted as inside "/data/engine" and symbolic links or ".." segments are resolved
     * before the check.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * The base handler is overridden with an empty body, so download actions are ignored while the
     * game is playing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadActionEvent downloadActionEvent) {
    }

    /**
     * A ShowLoginEvent shows the exit confirmation dialog here, unless it is already showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowLoginEvent showLoginEvent) {
        try {

            if (exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.show();
            }

        } catch (Exception e) {

        }

    }

    /**
     * Set in onCreate when the local engine directory has entries; it gates engine-file
     * interception and getVideoUrl.
     */
    private boolean engineInstalled;

    private WebResourceResponse loadFileResponse(String url, String reqFileName, String accept) {
        WebResourceResponse webResourceResponse = null;
        if (!TextUtils.isEmpty(accept) && accept.contains(",")) {
            accept = accept.split(",")[0];
        }


        try {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(reqFileName)) {
                String cacheName = reqFileName;
                if (reqFileName.contains(".mp4")) {
                    cacheName = reqFileName.replaceAll(".mp4", "");
                }
                String path = RichTextPaths.getBaseDir() + "/game/filedone/" + cacheName;
                File videoFile = new File(path);
                if (videoFile.length() > 0) {

                    InputStream is = new FileInputStream(videoFile);

                    int length = is.available();
                    byte[] buffer = new byte[length];
                    is.read(buffer);
                    is.close();

                    Map<String, String> header = new HashMap<String, String>();
                    header.put("Access-Control-Allow-Origin", "*");
                    webResourceResponse = new WebResourceResponse(accept,
                            "UTF-8", new ByteArrayInputStream(buffer));
                    webResourceResponse.setResponseHeaders(header);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }

    /**
     * Serves "config_<gameId>_<gameVersion>". The file must contain 200000, the state code that
     * loadCachedConfig puts into the envelopes it builds, and be at least 100 bytes long.
     * Otherwise the URL is stored in pendingConfigUrl, null is returned so the network answers,
     * and a later preloadResource queues the config for download.
     */
    private WebResourceResponse loadConfigFile(String url, String noQueryUrl, String accept) {
        WebResourceResponse webResourceResponse = null;
        if (!TextUtils.isEmpty(accept) && accept.contains(",")) {
            accept = accept.split(",")[0];
        }
        try {
            String path = RichTextPaths.getBaseDir() + "/game/filedone/" + "config_" + gameId + "_" + gameVersion;
            File configFile = new File(path);
            String resultData = RichTextPaths.readFileText(configFile);
            if (!TextUtils.isEmpty(resultData)) {
                if (resultData.contains("200000")) {
                    if (configFile.length() < 100) {
                        pendingConfigUrl = url;
                    } else {
                        InputStream is = new FileInputStream(configFile);

                        int length = is.available();
                        byte[] buffer = new byte[length];
                        is.read(buffer);
                        is.close();
                        pendingConfigUrl = "";

                        Map<String, String> header = new HashMap<String, String>();
                        header.put("Access-Control-Allow-Origin", "*");
                        webResourceResponse = new WebResourceResponse(accept,
                                "UTF-8", new ByteArrayInputStream(buffer));
                        webResourceResponse.setResponseHeaders(header);
                    }

                } else {
                    pendingConfigUrl = url;
                }
            } else {
                pendingConfigUrl = url;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }

    /**
     * Each request starts a SceneLoadTask that deletes older-version copies of this scene in the
     * background. The current file must contain 200000 and exceed 200 bytes to be served;
     * otherwise its URL joins failedSceneUrls for re-download, and a served URL is removed from
     * that list.
     */
    private WebResourceResponse loadSceneFile(String url, String sceneName, String accept) {
        WebResourceResponse webResourceResponse = null;
        if (!TextUtils.isEmpty(accept) && accept.contains(",")) {
            accept = accept.split(",")[0];
        }
        try {

            SceneLoadTask sceneLoadTask = new SceneLoadTask(H5PlayGameActivity.this, sceneName);
            sceneLoadTask.execute();
            String path = RichTextPaths.getBaseDir() + "/game/filedone/" + "scene_" + gameId + "_" + sceneName + "_" + gameVersion;
            File sceneFile = new File(path);
            String resultData = RichTextPaths.readFileText(sceneFile);
            if (!TextUtils.isEmpty(resultData)) {
                if (resultData.contains("200000")) {
                    if (sceneFile.length() <= 200) {
                        if (failedSceneUrls != null) {
                            failedSceneUrls.add(url);
                        }

                    } else {
                        InputStream is = new FileInputStream(sceneFile);

                        int length = is.available();
                        byte[] buffer = new byte[length];
                        is.read(buffer);
                        is.close();
                        if (failedSceneUrls != null && failedSceneUrls.contains(url)) {
                            failedSceneUrls.remove(url);
                        }

                        Map<String, String> header = new HashMap<String, String>();
                        header.put("Access-Control-Allow-Origin", "*");
                        webResourceResponse = new WebResourceResponse(accept,
                                "UTF-8", new ByteArrayInputStream(buffer));
                        webResourceResponse.setResponseHeaders(header);
                    }

                } else {
                    if (failedSceneUrls != null) {
                        failedSceneUrls.add(url);
                    }
                }
            } else {
                if (failedSceneUrls != null) {
                    failedSceneUrls.add(url);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }

    /**
     * Reads the cache entry "<gameId>_config". Entries shorter than 200 characters count as
     * missing. Otherwise the text goes through CommonUtil.getUidFromBase64, is parsed into a
     * DataBean and wrapped in a state of code 200000 before being served as JSON.
     */
    private WebResourceResponse loadCachedConfig(String url, String accept) {
        WebResourceResponse webResourceResponse = null;
        if (!TextUtils.isEmpty(accept) && accept.contains(",")) {
            accept = accept.split(",")[0];
        }
        try {
            String path = gameId + "_config";

            String resultData = RichTextPaths.readCacheText(path);
            if (!TextUtils.isEmpty(resultData)) {
                if (resultData.length() < 200) {
                    pendingConfigUrl = url;
                } else {
                    Gson gson = new Gson();
                    GamePlayConfigBean gamePlayConfigBean = new GamePlayConfigBean();
                    BaseBean.StateBean stateBean = new BaseBean.StateBean();
                    stateBean.setCode(200000);
                    pendingConfigUrl = "";
                    stateBean.setMessage("成功");
                    gamePlayConfigBean.setState(stateBean);
                    gamePlayConfigBean.setData(gson.fromJson(CommonUtil.getUidFromBase64(resultData), GamePlayConfigBean.DataBean.class));
                    InputStream is = new ByteArrayInputStream(gson.toJson(gamePlayConfigBean).getBytes());
                    Map<String, String> header = new HashMap<String, String>();
                    header.put("Access-Control-Allow-Origin", "*");
                    webResourceResponse = new WebResourceResponse(accept,
                            "UTF-8", is);
                    webResourceResponse.setResponseHeaders(header);
                }
            } else {
                pendingConfigUrl = url;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }

    /**
     * Reads "<gameId>_<scene>_scene" from the cache and wraps it like loadCachedConfig. The
     * decoded scene data must also be at least 500 characters long; if it is shorter, null is
     * returned and the network answers, but the URL is not queued in failedSceneUrls.
     */
    private WebResourceResponse loadCachedScene(String url, String sceneName, String accept) {
        WebResourceResponse webResourceResponse = null;
        if (!TextUtils.isEmpty(accept) && accept.contains(",")) {
            accept = accept.split(",")[0];
        }
        try {

            // the game id is part of the key
            String resultData = RichTextPaths.readCacheText(new StringBuilder(String.valueOf(gameId)).append("_").append(sceneName).append("_scene").toString());
            if (!TextUtils.isEmpty(resultData)) {
                if (resultData.length() <= 200) {
                    if (failedSceneUrls != null) {
                        failedSceneUrls.add(url);
                    }
                } else {
                    GamePlayConfigBean gamePlayConfigBean = new GamePlayConfigBean();
                    BaseBean.StateBean stateBean = new BaseBean.StateBean();
                    stateBean.setCode(200000);
                    stateBean.setMessage("成功");
                    if (failedSceneUrls != null && failedSceneUrls.contains(url)) {
                        failedSceneUrls.remove(url);
                    }
                    gamePlayConfigBean.setState(stateBean);
                    Gson gson = new Gson();
                    GamePlayConfigBean.DataBean dataBean = gson.fromJson(CommonUtil.getUidFromBase64(resultData), GamePlayConfigBean.DataBean.class);
                    gamePlayConfigBean.setData(dataBean);
                    InputStream is = new ByteArrayInputStream(gson.toJson(gamePlayConfigBean).getBytes());
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getData()) && dataBean.getData().length() >= 500) {
                        Map<String, String> header = new HashMap<String, String>();
                        header.put("Access-Control-Allow-Origin", "*");
                        webResourceResponse = new WebResourceResponse(accept,
                                "UTF-8", is);
                        webResourceResponse.setResponseHeaders(header);
                    }

                }
            } else {
                if (failedSceneUrls != null) {
                    failedSceneUrls.add(url);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }


    @Override
    public void onBackPressed() {
        if (gameInfoLayout != null && gameInfoLayout.getVisibility() == View.VISIBLE) {
            boolean hasHide = false;
            if (gameInfoView != null && gameInfoView.hideMoreInfo()) {
                hasHide = true;
            }
            if (!hasHide) {
                gameInfoLayout.setVisibility(View.GONE);
                gameInfoLayout.removeAllViews();
                gameInfoView = null;
            }
        } else {
            exitDialog.show();
        }
    }

    @JavascriptInterface
    public void showLogin() {
        loggedIn = true;
        LoginManager.getInstance().loginIn(this);

    }

    @JavascriptInterface
    public void avgLog(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
    }

    @JavascriptInterface
    public void avgGamePlayStart() {
        //开始游戏
    }

    @JavascriptInterface
    public void avgGamePlayLog(int logType, String type) {

        A13LogManager.getInstance().gamePlay(this, gameId, String.valueOf(logType), type);
    }

    @JavascriptInterface
    public void avgGamePlayLog(int logType, String type, String extra) {

        A13LogManager.getInstance().gamePlay(this, gameId, String.valueOf(logType), type, extra);
    }

    /**
     * Frame records written since the last scheduled upload.
     */
    int frameLogCount = 0;

    @JavascriptInterface
    public void avgGameFrameLog(int frameTime, int currentScene, String sceneId, int currentLine, String engineInfo) {

        frameLogCount++;
        ReportFrameBean.ListBean listBean = new ReportFrameBean.ListBean();
        listBean.setGameId(gameId);
        listBean.setSceneId(currentScene);
        listBean.setSceneName(sceneId);
        listBean.setCurrentLine(currentLine);
        listBean.setFrameTime(frameTime);
        listBean.setEngineInfo(engineInfo);

        ReportFrameBean.ListBean.ClientInfoBean clientInfoBean = new ReportFrameBean.ListBean.ClientInfoBean();
        clientInfoBean.setActiveMemory(CommonUtil.getAppMemory());
        clientInfoBean.setAppUsedMemory(CommonUtil.getAppMemory());
        clientInfoBean.setTotalMemorySize(CommonUtil.getTotalRam());
        clientInfoBean.setAvailableMemory(CommonUtil.getAvailMemory(H5PlayGameActivity.this));
        listBean.setClientInfo(clientInfoBean);
        Gson gson = new Gson();
        RichTextPaths.saveReportFile(gson.toJson(listBean), String.valueOf(System.currentTimeMillis()), RichTextPaths.getFrameLogDir());
        if (frameLogCount >= 30) {
            NetWorkUtils.NetWorkType mNetType = NetWorkUtils.getNetWorkType(H5PlayGameActivity.this);
            if (mNetType != NetWorkUtils.NetWorkType.NONE) {
                frameLogCount = 0;
                if (handler2 != null && frameReportRunnable != null) {
                    handler2.postDelayed(frameReportRunnable, 2 * 1000);
                }
            }
        }
    }

    @JavascriptInterface
    public void avgGamePlayerExitFullScreen() {
    }

    @JavascriptInterface
    public void avgGamePlayerShowRecharge(String type) {
        showRecharge();

    }

    @JavascriptInterface
    public void avgGamePlayerShowRecharge() {
        showRecharge();

    }

    @JavascriptInterface
    public boolean avgGamePlayIsStarted() {
        return true;
    }

    @JavascriptInterface
    public boolean avgUpdateLoginStatus() {
        return true;
    }

    /**
     * True while the recharge screen or an SDK order is on top; onPause then keeps the WebView and
     * its timers running, and onResume clears the flag.
     */
    private boolean inCharge;

    /**
     * Opens the recharge screen with the user's stored balance.
     */
    private void showRecharge() {
        inCharge = true;
        int score = AppTokenUtil.getMoneyNum();
        RechargeFragment rechargeFragment = new RechargeFragment(score);
        A13FragmentManager.getInstance().startRechargeActivity(this, rechargeFragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null && !inCharge) {
            webView.onPause();
            webView.pauseTimers();
        }
        this.wakeLock.setReferenceCounted(false);
        this.wakeLock.release();
        if (handler2 != null && appStatusRunnable != null) {
            handler2.removeCallbacks(appStatusRunnable);
        }
        if (handler2 != null && appStatusRunnable != null) {
            handler2.postDelayed(appStatusRunnable, 2000);
        }

        if (handler2 != null && heartbeatRunnable != null) {
            handler2.removeCallbacks(heartbeatRunnable);
        }
        int heartbeatTime = (int) Math.abs(System.currentTimeMillis() - lastHeartbeat);
        if (heartbeatTime >= 1000 * 60 * 2) {
            heartbeatTime = 1000 * 60 * 2;
        }
        A13LogManager.getInstance().heartHeat(gameId, "page_playing", heartbeatTime, "", "", 0);
        lastHeartbeat = System.currentTimeMillis();

    }

    @Override
    public void onResume() {
        super.onResume();
        inCharge = false;

        if (shareSuccessPending) {
            shareSuccess();
            shareSuccessPending = false;
        }
        loggedIn = AppTokenUtil.hasLogin();
        fetchChargeMethods();
        if (webView != null) {
            if (loggedIn) {

            }
            webView.onResume();
            webView.resumeTimers();
        }
        this.wakeLock.acquire();
        lastHeartbeat = System.currentTimeMillis();
        // chargeStatus holds the last pay type; 5 is the id given to the "weixinpay" method in the
        // a13_sdk list, and for it polling restarts at once after returning from the payment app.
        if (chargeStatus == 5) {
            if (handler2 != null && pollRunnable != null) {
                handler2.removeCallbacks(pollRunnable);
                handler2.post(pollRunnable);
            }
        }
        if (handler2 != null && appStatusRunnable != null) {
            handler2.removeCallbacks(appStatusRunnable);
        }
        AppTokenUtil.setAppIsPlaying(true);
        lastHeartbeat = System.currentTimeMillis();
        if (handler2 != null && heartbeatRunnable != null) {
            handler2.removeCallbacks(heartbeatRunnable);
            handler2.postDelayed(heartbeatRunnable, 1000 * 60 * 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(LoginStateEvent loginStateEvent) {
        if (loginStateEvent == null) {
            return;
        }
        loggedIn = AppTokenUtil.hasLogin();
        if (loggedIn) {
            loginStateRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        syncCookies();
                    } catch (Exception e) {

                    }
                    if (webView != null) {
                        webView.loadUrl("javascript:EngineJSBridge.avgUpdateLoginStatus(true)");
                    }

                }
            };
            if (handler2 != null && loginStateRunnable != null) {
                handler2.postDelayed(loginStateRunnable, 300);
            }


        } else {
            loginStateRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.e("login", "success1 23");
                    try {
                        syncCookies();
                    } catch (Exception e) {

                    }
                    if (webView != null) {
                        webView.loadUrl("javascript:EngineJSBridge.avgUpdateLoginStatus(false)");
                    }

                }
            };
            if (handler2 != null && loginStateRunnable != null) {
                handler2.postDelayed(loginStateRunnable, 300);
            }

        }
    }

    /**
     * Holds the activity only weakly, so a pending task does not keep a finished activity in
     * memory; if the activity is gone by then, the task does nothing.
     */
    public static class SceneLoadTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<H5PlayGameActivity> activityrf;
        private String sceneName;

        public SceneLoadTask(H5PlayGameActivity context, String sceneName) {
            activityrf = new WeakReference<H5PlayGameActivity>(context);
            this.sceneName = sceneName;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (activityrf != null && activityrf.get() != null) {
                activityrf.get().deleteSceneFiles(sceneName);
            }
            return null;
        }
    }

    /**
     * Deletes this scene's files for every older version, from gameVersion-1 down to 1: with
     * gameVersion 4 it removes the _3, _2 and _1 files, and with gameVersion 1 or less it removes
     * nothing. Errors are ignored.
     */
    private void deleteSceneFiles(String sceneName) {
        try {
            for (int i = gameVersion - 1; i > 0; i--) {
                String path = RichTextPaths.getBaseDir() + "/game/filedone/" + "scene_" + gameId + "_" + sceneName + "_" + i;
                File sceneFile = new File(path);
                if (sceneFile != null && sceneFile.exists()) {
                    sceneFile.delete();
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs deleteOldConfigFiles off the main thread; started from onDestroy and holding only a
     * weak reference to the activity.
     */
    public static class ConfigCleanTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<H5PlayGameActivity> activityrf;

        public ConfigCleanTask(H5PlayGameActivity context) {
            activityrf = new WeakReference<H5PlayGameActivity>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (activityrf != null && activityrf.get() != null) {
                activityrf.get().deleteOldConfigFiles();
            }
            return null;
        }
    }

    /**
     * Same version sweep as deleteSceneFiles, for "config_<gameId>_<version>" files: version 3
     * removes versions 2 and 1.
     */
    private void deleteOldConfigFiles() {
        try {
            for (int i = gameVersion - 1; i > 0; i--) {
                String path = RichTextPaths.getBaseDir() + "/game/filedone/" + "config_" + gameId + "_" + i;
                File configFile = new File(path);
                if (configFile != null && configFile.exists()) {
                    configFile.delete();
                }

            }
        } catch (Exception e) {

        }
    }

    private ArchiveDaoUtil archiveDao;

    @Override
    protected void onDestroy() {
        AppConfig.inGame = false;
        EventBus.getDefault().post(new BagOpenedEvent());
        EventBus.getDefault().post(new ActivityResetEvent());
        if (handler2 != null && memoryRunnable != null) {
            handler2.removeCallbacks(memoryRunnable);
        }
        if (handler2 != null && heartbeatRunnable != null) {
            handler2.removeCallbacks(heartbeatRunnable);
        }

        if (handler2 != null && appStatusRunnable != null) {
            handler2.removeCallbacks(appStatusRunnable);
        }
        AppTokenUtil.setAppIsPlaying(false);
        NetWorkUtils.NetWorkType mNetType = NetWorkUtils.getNetWorkType(H5PlayGameActivity.this);
        if (mNetType != NetWorkUtils.NetWorkType.NONE) {
            try {
                // The crash flag is cleared only inside the network branch, so when offline it
                // stays set for a later session.
                if (doCrash) {
                    A13LogManager.getInstance().doCrashReport();
                }

                doCrash = false;
            } catch (Exception e) {

            }
        }


        ConfigCleanTask configCleanTask = new ConfigCleanTask(this);
        configCleanTask.execute();
        if (handler2 != null && loginStateRunnable != null) {
            handler2.removeCallbacks(loginStateRunnable);
        }
        if (handler2 != null && loadingReportRunnable != null) {
            handler2.removeCallbacks(loadingReportRunnable);
        }
        if (handler2 != null && frameReportRunnable != null) {
            handler2.removeCallbacks(frameReportRunnable);
        }
        if (handler2 != null && preloadRunnable != null) {
            handler2.removeCallbacks(preloadRunnable);
        }
        if (handler2 != null && chargeRunnable != null) {
            handler2.removeCallbacks(chargeRunnable);
        }
        if (handler2 != null && tokenRunnable != null) {
            handler2.removeCallbacks(tokenRunnable);
        }
        if (handler2 != null && chargeResultRunnable != null) {
            handler2.removeCallbacks(chargeResultRunnable);
        }
        if (handler2 != null && pollRunnable != null) {
            handler2.removeCallbacks(pollRunnable);
        }
        this.stopAudio(false);
        if (audioManager != null) {
            audioManager = null;
        }

        // Stops preloading for this game and lets the download service continue with queued game
        // downloads.
        if (DownLoadService.getDownLoadManager() != null) {
            DownLoadService.getDownLoadManager().stopPreloadGame();
            DownLoadService.getDownLoadManager().startPendingGame(null);
        }

        // pauseTimers in a WebView affects every WebView in the process, so timers are resumed
        // before this view is detached and destroyed and other WebViews are not left paused.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();

            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();

        CommonUtil.shareHandler = null;
    }

    @JavascriptInterface
    public void preloadResource(int preloadType, String extraInfo, String urlStr) {
        if (!TextUtils.isEmpty(urlStr)) {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonArray current = jsonParser.parse(urlStr).getAsJsonArray();
            List<String> keyList = new ArrayList<>();
            List<String> finalList = new ArrayList<>();
            List<String> resultList = new ArrayList<String>();
            for (JsonElement jsonElement : current) {
                UrlBean bean = gson.fromJson(jsonElement, UrlBean.class);
                if (bean != null && !TextUtils.isEmpty(bean.getSrc()) && bean.getSrc().contains("http")) {
                    finalList.add(bean.getSrc());
                }
            }
            resultList.clear();
            if (!TextUtils.isEmpty(pendingConfigUrl)) {
                resultList.add(pendingConfigUrl);
            }
            if (failedSceneUrls != null && failedSceneUrls.size() > 0) {
                synchronized (failedSceneUrls) {
                    resultList.addAll(failedSceneUrls);
                    if (failedSceneUrls != null) {
                        failedSceneUrls.clear();
                    }
                }
            }
            preloadRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (DownLoadService.getDownLoadManager() == null) {
                            startService(new Intent(H5PlayGameActivity.this, DownLoadService.class));
                        }

                    } catch (Exception e) {

                    }
                    try {
                        if (DownLoadService.getDownLoadManager() != null) {
                            DownLoadService.getDownLoadManager().preloadGame(String.valueOf(gameId), keyList, finalList, resultList, gameVersion);
                        }
                    } catch (Exception e) {

                    }
                }
            };
            long freeSpace = 0;
            try {
                freeSpace = RichTextPaths.getAvailableBytes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (freeSpace >= 1024 * 1024 * 50) {
                if (handler2 != null && preloadRunnable != null) {
                    handler2.postDelayed(preloadRunnable, 5000);
                }
            }


        }
    }

    private PayMethodBean payMethod;


    /**
     * -1 means no share is in progress; the share buttons set 0–4 and shareSuccess resets it after
     * logging.
     */
    private int shareChannel = -1;
    private String shareSession = "";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientationLocked || Math.abs(System.currentTimeMillis() - startTime) < 3000) {
            orientationLocked = false;
            return;
        }
        if (newConfig != null) {
            Log.e("wwww", "11");
        }
        if (maskView != null) {
            if (maskView.getVisibility() == View.GONE) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);

            }
        }

    }


    /**
     * With true, requests transient STREAM_MUSIC focus; with false, abandons focus. It returns
     * true only when the request or abandon was granted, and false if no AudioManager can be
     * obtained.
     */
    public boolean stopAudio(boolean play) {
        boolean ret = true;
        if (audioManager == null) {
            audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        }
        if (audioManager != null) {
            if (play) {
                int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    ret = false;
                }
            } else {
                if (audioManager.abandonAudioFocus(null) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    ret = false;
                }
            }
        } else {
            ret = false;
        }
        return (ret);
    }

    @JavascriptInterface
    public void updateToken(String token) {
        tokenValue = token;

        Log.e("wwww", "wwww111");
        Log.e("SSSSSS:", "4");
        LoginManager.getInstance().login(this, new LoginManager.LoginFinish() {
            @Override
            public void loginFinish(boolean success) {
                tokenRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            if (webView != null) {
                                if (!TextUtils.isEmpty(tokenValue)) {
                                    syncCookies();
                                    webView.loadUrl("javascript:EngineJSBridge.updateTokenCallback('" + tokenValue + "', " + true + ")");
                                    tokenValue = "";
                                }

                            }
                        } else {
                            if (webView != null) {
                                if (!TextUtils.isEmpty(tokenValue)) {
                                    AppTokenUtil.setHasLogin(false);
                                    AppTokenUtil.setA13Token("");
                                    AppTokenUtil.setToken("");
                                    AppTokenUtil.setAppUserId("");
                                    syncCookies();
                                    webView.loadUrl("javascript:EngineJSBridge.updateTokenCallback('" + tokenValue + "', " + false + ")");
                                    tokenValue = "";
                                }

                            }
                        }
                    }
                };
                if (handler2 != null && tokenRunnable != null) {
                    handler2.post(tokenRunnable);
                }
            }
        });

    }

    /**
     * Set in onCreate for landscape games so onConfigurationChanged swallows the resulting first
     * change.
     */
    private boolean orientationLocked = false;


    @Override
    public void onLowMemory() {
        super.onLowMemory();

        try {
            //通知 H5 清内存
            if (webView != null) {
                webView.loadUrl("javascript:EngineJSBridge.avgMemoryWarning()");
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public String saveGameToLocalStorage(String name, String data, String image, String time, int hp, int page, long playedTime, long saveStatus) {
        Log.e("1111", "111122");
        return ArchiveUtil.saveArchive(archiveDao, String.valueOf(gameId), name, data, image, time, hp,
                page, playedTime, saveStatus, null);
    }

    @JavascriptInterface
    public String saveGameToLocalStorage(String name, String data, String image, String time, int hp, int page, long playedTime, long saveStatus, int type) {
        Log.e("1111", "11112233");
        return ArchiveUtil.saveArchive(archiveDao, String.valueOf(gameId), name, data, image, time, hp,
                page, playedTime, saveStatus, type);
    }

    @JavascriptInterface
    public String getGameSaveList() {
        Log.e("1111", "222244");
        return ArchiveUtil.getArchiveList(archiveDao, String.valueOf(gameId));
    }

    @JavascriptInterface
    public String getGameSave(String id) {
        Log.e("1111", "333553");
        return ArchiveUtil.getOneArchive(archiveDao, id);
    }

    @JavascriptInterface
    public void avgFileDamaged(String url) {
        if (!TextUtils.isEmpty(url)) {
            String fileName = "";
            if (url.contains("?fop=imageView/4/")) {
                try {
                    int end = url.lastIndexOf("?");
                    String fop = url.substring(end);
                    String noFop = url.substring(0, end);
                    int start = noFop.lastIndexOf("/");
                    if (start > 1) {
                        String name = noFop.substring(start + 1);
                        StringBuilder stringBuilder = new StringBuilder(name);
                        stringBuilder.append("_").append(fop.substring(fop.indexOf("x/") + 2, fop.indexOf("/y"))).append("_").append(fop.substring(fop.indexOf("y/") + 2, fop.indexOf("/w")));
                        fileName = stringBuilder.toString();
                    }
                } catch (Exception e) {

                }

            } else {
                int end = url.lastIndexOf("?");
                if (end > 1) {
                    url = url.substring(0, end);
                }
                int start = url.lastIndexOf("/");
                if (start > 1) {
                    fileName = url.substring(start + 1);
                }
            }
            try {
                if (!TextUtils.isEmpty(fileName)) {
                    String cacheName = fileName;
                    if (fileName.contains(".mp4")) {
                        cacheName = fileName.replaceAll(".mp4", "");
                    }
                    String path = RichTextPaths.getBaseDir() + "/game/filedone/" + cacheName;
                    File videoFile = new File(path);
                    if (videoFile != null && videoFile.exists()) {
                        videoFile.delete();
                    }
                }
            } catch (Exception e) {

            }

        }
    }

    @JavascriptInterface
    public String avgPayMethod() {
        Gson gson = new Gson();
        String result = "";
        try {
            result = gson.toJson(payMethod);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Server pay methods; null until fetchChargeMethods gets a response, and never set for the
     * four store channels, for which startCharge does not need them.
     */
    private List<ChargeMethodBean.DataBean> chargeMethods;

    @JavascriptInterface
    public void avgStartCharge(final int payType, final String orderNo, final int amount) {
        chargeRunnable = new Runnable() {
            @Override
            public void run() {
                startCharge(payType, orderNo, amount);
            }
        };
        if (handler2 != null) {
            handler2.post(chargeRunnable);
        }

    }

    @JavascriptInterface
    public void avgGamePlayerShowPlatformMenu() {
        if (gameInfo == null || gameInfo.getData() == null) {
            loadGameInfo(true);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showGameInfoView();

                    } catch (Exception e) {

                    }
                }
            });
        }

    }

    /**
     * Landscape panels take 162/192 of the screen width capped at 540 sp in pixels, so a 1280 px
     * wide screen gives 1080 px unless the cap is lower; portrait panels are fixed at 275 sp. The
     * share, exit and back buttons of the view are wired here.
     */
    private void showGameInfoView() {
        boolean fullScreen = true;
        if (gameMode != 1) {
            fullScreen = false;
        }
        if (gameInfoView == null) {
            gameInfoView = new GameInfoView(H5PlayGameActivity.this, gameInfo, fullScreen);
        }
        gameInfoLayout.removeAllViews();
        gameInfoLayout.addView(gameInfoView);
        gameInfoLayout.setVisibility(View.VISIBLE);
        int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 162.0f / 192.0f);
        if (width >= CommonUtil.sp2px(H5PlayGameActivity.this, 540.0f)) {
            width = CommonUtil.sp2px(H5PlayGameActivity.this, 540.0f);
        }
        if (!fullScreen) {
            width = CommonUtil.sp2px(H5PlayGameActivity.this, 275.0f);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gameInfoView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            gameInfoView.setLayoutParams(layoutParams);
        }

        gameInfoView.setShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopup == null) {
                    BottomShareView view = new BottomShareView(H5PlayGameActivity.this, shareListener);
                    sharePopup = CommonUtil.getSharePopupView(H5PlayGameActivity.this, view);
                }
                if (sharePopup != null) {
                    CommonUtil.setBackgroundAlpha(H5PlayGameActivity.this, 0.3f);
                    sharePopup.showAtLocation(H5PlayGameActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0, 0);
                }
            }
        });
        gameInfoView.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog != null) {
                    exitDialog.show();
                }
            }
        });
        gameInfoView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameInfoLayout != null && gameInfoView != null) {
                    gameInfoLayout.removeAllViews();
                    gameInfoLayout.setVisibility(View.GONE);
                    gameInfoView = null;
                }
            }
        });
    }

    @JavascriptInterface
    public String getVideoUrl(String videoUrl) {
        String result = "";
        if (TextUtils.isEmpty(videoUrl)) {
            return (result);
        }
        if (!engineInstalled) {
            return result;
        }
        String filePath = videoUrl;
        int start = filePath.lastIndexOf("?");
        if (start > 1) {
            filePath = filePath.substring(0, start);
        }
        start = filePath.lastIndexOf("/");
        if (start > 1) {
            String reqFileName = filePath.substring(start + 1);
            String cacheName = reqFileName;
            if (reqFileName.contains(".mp4")) {
                cacheName = reqFileName.replaceAll(".mp4", "");
            }
            String path = RichTextPaths.getBaseDir() + "game/filedone/" + cacheName;
            File videoFile = new File(path);
            if (videoFile.length() > 0) {
                result = "file://" + path;
            }

        }
        return result;
    }

    /**
     * Loading records written since the last scheduled upload.
     */
    private int loadingReportCount = 0;

    /**
     * Writes one loading record per call, tagging the WebView core with "_<checkResult>" when a
     * check result is given. The end time is recorded only when it is above 10, and the loading
     * time field gets the begin time. Uploads follow the same 30-record rule as avgGameFrameLog.
     */
    @JavascriptInterface
    public void reportLoading(String loadingLocation, String checkResult, long loadingBeginTime,
                              long loadingEndTime) {
        loadingReportCount++;
        ReportLoadingBean.LoadingInfoBean loadingInfoBean = new ReportLoadingBean.LoadingInfoBean();
        if (TextUtils.isEmpty(checkResult)) {
            loadingInfoBean.setEngineInfo(AppTokenUtil.getWebviewCore());
        } else {
            StringBuilder stringBuilder = new StringBuilder(AppTokenUtil.getWebviewCore());
            stringBuilder.append("_").append(checkResult);
            loadingInfoBean.setEngineInfo(stringBuilder.toString());
        }

        loadingInfoBean.setLoadingLocation(loadingLocation);
        loadingInfoBean.setGameId(gameId);
        loadingInfoBean.setIsp(ClientInfoManager.getIsp());
        loadingInfoBean.setIp(ClientInfoManager.getIPAddress(H5PlayGameActivity.this));
        loadingInfoBean.setNetwork(ClientInfoManager.getNetWork());
        loadingInfoBean.setLoadingTime(String.valueOf(loadingBeginTime));
        loadingInfoBean.setLoadingBeginTime(String.valueOf(loadingBeginTime));
        if (loadingEndTime > 10) {
            loadingInfoBean.setLoadingEndTime(String.valueOf(loadingEndTime));
        }
        loadingInfoBean.setAppUsedMemory(CommonUtil.getAppMemory());
        loadingInfoBean.setActiveMemory(CommonUtil.getAppMemory());
        loadingInfoBean.setTotalMemorySize(CommonUtil.getTotalRam());
        loadingInfoBean.setAvailableMemory(CommonUtil.getAvailMemory(H5PlayGameActivity.this));

        Gson gson = new Gson();
        RichTextPaths.saveReportFile(gson.toJson(loadingInfoBean), String.valueOf(System.currentTimeMillis()), RichTextPaths.getLoadingLogDir());

        if (loadingReportCount >= 30) {
            NetWorkUtils.NetWorkType mNetType = NetWorkUtils.getNetWorkType(H5PlayGameActivity.this);
            if (mNetType != NetWorkUtils.NetWorkType.NONE) {
                loadingReportCount = 0;
                if (handler2 != null && loadingReportRunnable != null) {
                    handler2.postDelayed(loadingReportRunnable, 2 * 1000);
                }
            }

        }
    }

    @JavascriptInterface
    public void reportCrash(String engineInfo) {
        if (!TextUtils.isEmpty(engineInfo)) {
            ReportCrashBean.CrashInfosBean crashInfosBean = new ReportCrashBean.CrashInfosBean();
            crashInfosBean.setCrashTime(String.valueOf(System.currentTimeMillis()));
            crashInfosBean.setEngineInfo(engineInfo);
            crashInfosBean.setIsp(ClientInfoManager.getIsp());
            crashInfosBean.setIp(ClientInfoManager.getIPAddress(H5PlayGameActivity.this));
            crashInfosBean.setNetwork(ClientInfoManager.getNetWork());
            crashInfosBean.setAppUsedMemory(CommonUtil.getAppMemory());
            crashInfosBean.setActiveMemory(CommonUtil.getAppMemory());
            crashInfosBean.setTotalMemorySize(CommonUtil.getTotalRam());
            crashInfosBean.setAvailableMemory(CommonUtil.getAvailMemory(H5PlayGameActivity.this));
            StringBuilder stringBuilder = new StringBuilder(AppTokenUtil.getWebviewCore());
            String message = WebView.getCrashExtraMessage(H5PlayGameActivity.this);
            if (!TextUtils.isEmpty(message)) {
                if (message.length() > 5000 + 2) {
                    message = message.substring(0, 5000);
                }
                stringBuilder.append("_").append(message).append("no info");
            } else {
                stringBuilder.append("_").append("no info");
            }

            crashInfosBean.setAppErrorInfo((stringBuilder.toString()));
            crashInfosBean.setGameId(gameId);
            Gson gson = new Gson();
            RichTextPaths.saveCrashReport(gson.toJson(crashInfosBean), String.valueOf(System.currentTimeMillis()));
            doCrash = true;
        }


    }

    /**
     * Runnables kept as fields so onResume and onDestroy can cancel or repost them.
     */
    private Runnable pollRunnable;
    private Runnable chargeRunnable;
    private Runnable chargeResultRunnable;

    /**
     * Polls made for the current order; reset in startCharge and checked against 20 in
     * pollChargeStatus.
     */
    int chargeRetryCount;


    /**
     * Requests the server's pay methods for Android on every onResume; failures are ignored and
     * the previous list stays.
     */
    private void fetchChargeMethods() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("osName", "android");
        HttpCallback<ChargeMethodBean> httpCallback = new HttpCallback<ChargeMethodBean>() {
            @Override
            public void onResponse(ChargeMethodBean response) {
                handleChargeMethods(response);
            }

            @Override
            public void onFailure(String errMsg) {

            }
        };
        HttpClient.getInstance().get("http://portal.example/avg-portal-api/charge/method", params, httpCallback);

    }

    /**
     * For the four store channels the built-in list is kept and chargeMethods stays null.
     * Otherwise the server list is stored for startCharge and mapped into payMethod; an empty list
     * leaves the previous payMethod in place.
     */
    private void handleChargeMethods(ChargeMethodBean methodBean) {
        if (methodBean != null && methodBean.getData() != null) {
            if ("igamecool".equals(ChannelConfig.channelName) || "nearme_vivo".equals(ChannelConfig.channelName)
                    || "baidu".equals(ChannelConfig.channelName)
                    || "360_assistant".equals(ChannelConfig.channelName)) {
                return;
            }
            chargeMethods = methodBean.getData();
            List<ChargeMethodBean.DataBean> list = methodBean.getData();
            List<PayMethodBean.DataBean> outerList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ChargeMethodBean.DataBean dataBean = list.get(i);
                PayMethodBean.DataBean outerBean = new PayMethodBean.DataBean();
                outerBean.setId(dataBean.getId());
                outerBean.setName(dataBean.getName());
                outerBean.setMethod(dataBean.getMethod());
                outerList.add(outerBean);
            }
            if (list.size() > 0) {
                payMethod.setData(outerList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderSuccessEvent orderSuccessEvent) {
        if (handler2 != null && pollRunnable != null) {
            handler2.removeCallbacks(pollRunnable);
            handler2.post(pollRunnable);
        }
    }


    /**
     * Rejects charges when AppConfig.isRelease is set, when the server list is missing for
     * non-store channels, or when the arguments are invalid. It then sets the SDK identity
     * properties. An igamecool channel without a UIN starts SDK login instead of charging;
     * otherwise pay type 4 uses the first server method and any other type needs WeChat and uses
     * the second, before the order goes to ntCheckOrder.
     */
    private void startCharge(int payType, String orderNo, int amount) {
        if (AppConfig.isRelease) {
            ToastUtil.getInstance().toast("release环境禁止充值");
            notifyChargeResult(false);
            return;
        }
        if (((!"igamecool".equals(ChannelConfig.channelName) && !"nearme_vivo".equals(ChannelConfig.channelName)
                && !"baidu".equals(ChannelConfig.channelName)
                && !"360_assistant".equals(ChannelConfig.channelName)) && chargeMethods == null)) {
            notifyChargeResult(false);
            return;
        }
        Log.e("1111:", " " + payType + orderNo + amount);
        // The pay type is stored before validation; onResume uses it to decide whether to poll
        // after the payment app returns.
        chargeStatus = payType;
        if (!(payType > 0) || TextUtils.isEmpty(orderNo) || amount < 0) {
            ToastUtil.getInstance().toast("请选择金额和支付方式！");
            notifyChargeResult(false);
            return;
        }
        SdkMgr.getInst().setPropStr("UDID", AppTokenUtil.getUniId());
        if ("igamecool".equals(ChannelConfig.channelName) || "nearme_vivo".equals(ChannelConfig.channelName)
                || "baidu".equals(ChannelConfig.channelName)
                || "360_assistant".equals(ChannelConfig.channelName)) {
            if (!TextUtils.isEmpty(ChannelUtil.getChannelUin())) {
                SdkMgr.getInst().setPropStr("UIN", ChannelUtil.getChannelUin());
            }
            Log.e("ssss1:", "" + ChannelUtil.getChannelUin());
        } else {
            int uin = 0;
            try {
                uin = Integer.parseInt(AppTokenUtil.getChannelUid());
            } catch (Exception e) {

            }
            if (uin > 0) {
                SdkMgr.getInst().setPropInt("UIN", uin);
            }
            Log.e("ssss2:", "" + uin);
        }
        Log.e("ssss:", "" + ChannelUtil.getChannelUin());

        if ("igamecool".equals(SdkMgr.getInst().getPropStr("APP_CHANNEL")) && TextUtils.isEmpty(SdkMgr.getInst().getPropStr("UIN"))) {
            notifyChargeResult(false);
            AppConfig.loginPending = true;
            SdkMgr.getInst().ntLogin();
        } else {
            SdkMgr.getInst().setPropStr("SESSION", AppTokenUtil.getChannelSessionId());

            SdkMgr.getInst().setPropStr("USERINFO_UID", AppTokenUtil.getRoleId());
            SdkMgr.getInst().setPropInt("USERINFO_HOSTID", AppTokenUtil.getHostId());
            SdkMgr.getInst().setPropStr("USERINFO_AID", AppTokenUtil.getAId());

            LogUtil.log(AppTokenUtil.getRoleId());
            LogUtil.log(AppTokenUtil.getHostId() + "");
            LogUtil.log( AppTokenUtil.getAId() + "");


            SdkMgr.getInst().getUdid();
            OrderInfo orderInfo = new OrderInfo(orderNo);
            orderInfo.setCount(amount);

            if (orderInfo == null) {
                notifyChargeResult(false);
                ToastUtil.getInstance().toast("创建订单失败，请重试！");
            } else {
                orderInfo.setOrderDesc("fgte");
                orderInfo.setOrderCurrency("CNY");
                Log.e("111111", "222222");
                chargeRetryCount = 0;
                if (!"igamecool".equals(ChannelConfig.channelName) && !"nearme_vivo".equals(ChannelConfig.channelName)
                        && !"baidu".equals(ChannelConfig.channelName)
                        && !"360_assistant".equals(ChannelConfig.channelName)) {
                    if (chargeMethods.size() == 0) {
                        notifyChargeResult(false);
                        return;
                    }
                    if (payType == 4) {
                        Log.e("111111", "222222");
                        SdkMgr.getInst().setPropStr("PAY_METHOD", chargeMethods.get(0).getMethod());
                    } else {
                        if (!CommonUtil.isWxInstall(this)) {
                            ToastUtil.getInstance().toast("未安装微信客户端");
                            notifyChargeResult(false);
                            return;
                        }
                        Log.e("111111", "3333333");
                        SdkMgr.getInst().setPropStr("PAY_METHOD", chargeMethods.get(1).getMethod());
                    }

                }
                inCharge = true;
                orderInfo.setOrderCurrency("CNY");
                SdkMgr.getInst().setPropStr("currency", "CNY");
                SdkMgr.getInst().ntCheckOrder(orderInfo);
                LogUtil.log(orderInfo.toString());
            }
        }

    }


    /**
     * Callable from any thread: the JavaScript call EngineJSBridge.avgGameChargeFinished(true or
     * false) is posted to handler2 so it runs on the main thread.
     */
    private void notifyChargeResult(boolean success) {
        chargeResultRunnable = new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    if (success) {
                        Log.e("wwww", "11111111111 success");

                        webView.loadUrl("javascript:EngineJSBridge.avgGameChargeFinished(true)");
                    } else {
                        Log.e("wwww", "2222222222 fail");
                        webView.loadUrl("javascript:EngineJSBridge.avgGameChargeFinished(false)");
                    }


                }
            }
        };
        if (handler2 != null && chargeResultRunnable != null) {
            handler2.post(chargeResultRunnable);
        }
    }


    /**
     * lastGas3Id is the order id already handled; currentGas3Id is the one read on each poll.
     */
    String currentGas3Id;
    String lastGas3Id;
    private int chargeStatus;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(ChargeFailEvent chargeFailEvent) {
        if (chargeFailEvent != null) {
            notifyChargeResult(false);
        }
    }

    /**
     * Polls only when the stored gas3 id is new, non-empty and not "0". Each pass counts toward
     * chargeRetryCount; the 20th pass gives up, reports failure and marks the id handled, so at
     * most 19 status requests go out per charge.
     */
    private void pollChargeStatus() {
        currentGas3Id = AppTokenUtil.getGas3Id();
        if (lastGas3Id.equals(currentGas3Id) || TextUtils.isEmpty(currentGas3Id) || currentGas3Id.equals("0")) {
            return;
        }
        chargeRetryCount++;
        if (chargeRetryCount >= 20) {
            notifyChargeResult(false);
            ToastUtil.getInstance().toastNoVersion("充值失败，请重新选择支付方式");
            lastGas3Id = AppTokenUtil.getGas3Id();
        } else {
            StringBuilder params = new StringBuilder("http://portal.example/avg-portal-api/charge/order/gas3/");
            params.append(currentGas3Id).append("/status");
            HttpCallback<OrderStatusBean> httpCallback = new HttpCallback<OrderStatusBean>() {
                @Override
                public void onResponse(OrderStatusBean response) {
                    handleOrderStatus(response);
                }

                @Override
                public void onFailure(String errMsg) {
                    ToastUtil.getInstance().toastNoVersion("充值失败，请重新选择支付方式");
                }
            };
            HttpClient.getInstance().get(params.toString(), (HashMap<String, String>) null, httpCallback);
        }
    }

    /**
     * A positive status reports success, posts ChargeSuccessEvent and marks the id handled. Status
     * 0 polls again after 500 ms, so a pending order is retried until the limit of 20. A negative
     * status reports failure and resets the stored id via setGas3Id, and a response without data
     * reports failure with the server's message.
     */
    private void handleOrderStatus(OrderStatusBean bean) {
        if (bean != null && bean.getData() != null) {
            if (bean.getData().getStatus() > 0) {
                ToastUtil.getInstance().toastNoVersion("充值成功");

                notifyChargeResult(true);

                EventBus.getDefault().post(new ChargeSuccessEvent());
                lastGas3Id = AppTokenUtil.getGas3Id();
            } else if (bean.getData().getStatus() == 0) {
                if (handler2 != null && pollRunnable != null) {
                    handler2.postDelayed(pollRunnable, 500);
                }
            } else {
                notifyChargeResult(false);
                lastGas3Id = AppTokenUtil.getGas3Id();
                AppTokenUtil.setGas3Id();
                ToastUtil.getInstance().toastNoVersion("充值失败，请重新选择支付方式");
            }

        } else {
            lastGas3Id = AppTokenUtil.getGas3Id();
            notifyChargeResult(false);
            if (bean != null && bean.getState() != null) {
                ToastUtil.getInstance().toast(bean.getState().getMessage());
            }
        }
    }

    /**
     * Loads platform menu data for this game, then loads the cover into gameImage, which the share
     * bitmaps are built from, and opens the menu when showMenu is true. A failure shows the error
     * message as a toast.
     */
    public void loadGameInfo(final boolean showMenu) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("showVersion", String.valueOf(1));
        HttpCallback<GameInfoBean> httpCallback = new HttpCallback<GameInfoBean>() {
            @Override
            public void onResponse(GameInfoBean response) {
                if (response != null && response.getData() != null) {
                    gameInfo = response;
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ImageLoadManager.getInstance().loadGameSecondImage(H5PlayGameActivity.this,
                                            gameInfo.getData().getCover(), gameImage);
                                } catch (Exception e) {

                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                    if (showMenu) {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showGameInfoView();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.getInstance().toast(errMsg);
            }
        };
        HttpClient.getInstance().get("http://portal.example/avg-portal-api/game/" + gameId + "/platform-menu", params, httpCallback);
    }

    private Bitmap shareBitmap;


    private boolean shareDone = false;
    /**
     * Set when a WeChat share is launched; onResume reports success and clears it when the user
     * comes back.
     */
    private boolean shareSuccessPending = false;

    @Override
    public void onComplete(final Object response) {
        shareSuccess();

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {
    }

    long lastShareTime;

    /**
     * Calls within 1000 ms of the previous one are dropped, so a share reported both by its SDK
     * callback and on resume is logged once. The log records result 1 with the login flag, and
     * shareChannel resets to -1.
     */
    public void shareSuccess() {
        if (Math.abs(System.currentTimeMillis() - lastShareTime) < 1000f) {
            return;
        }
        lastShareTime = System.currentTimeMillis();
        shareDone = true;
        if (!AppTokenUtil.hasLogin()) {
            A13LogManager.getInstance().logShare(0, gameId, shareChannel, 1, 0, shareSession);
            shareChannel = -1;
        } else {
            A13LogManager.getInstance().logShare(0, gameId, shareChannel, 1, 1, shareSession);
            shareChannel = -1;
        }
    }

    @Override
    public void onWbShareSuccess() {
        shareSuccess();
    }

    @Override
    public void onWbShareCancel() {
    }

    @Override
    public void onWbShareFail() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (CommonUtil.shareHandler != null) {
            CommonUtil.shareHandler.doResultIntent(intent, this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, H5PlayGameActivity.this);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, this);
            }
        }
    }


}
