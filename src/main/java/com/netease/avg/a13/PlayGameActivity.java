/*
 * Hosts a game engine page in a full-screen X5 WebView and answers most of its requests from local
 * storage instead of the network. onCreate configures the view, writes the stored login tokens as
 * cookies for the portal URL, installs a WebViewClient and loads the engine page for the game id
 * taken from the intent. The client's shouldInterceptRequest routes each URL by pattern: scene and
 * config API paths are answered from cached, decoded JSON, engine paths from the engine directory,
 * and other URLs by file name from the game's filedone directory. Page scripts call back through
 * the methods exposed under the bridge name, for login, play logging and recharge. onResume and
 * onPause pair the WebView timers and a wake lock, and after a login a delayed task rewrites the
 * cookies and tells the page.
 */
package com.netease.avg.a13;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.GamePlayConfigBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.common.dialog.ConfirmDialog;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.view.X5WebView;
import com.netease.avg.a13.common.xrichtext.PathHelper;
import com.netease.avg.a13.db.UserInfoDaoUtils;
import com.netease.avg.a13.db.entity.RealmUserInfoBean;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PlayGameActivity extends BaseActivity {

    private X5WebView webView = null;
    private int gameId;
    private View backButton;
    private ConfirmDialog exitDialog;
    private final String bridgeName = "AVG_BRIDGE";
    /**
     * Intent extra key for the game id; callers put an int, and a missing extra yields 0.
     */
    public static String GAME_ID = "game_id";
    private PowerManager powerManager = null;
    /**
     * Created in onCreate but only held between onResume (acquire) and onPause (release).
     */
    private PowerManager.WakeLock wakeLock = null;
    private Handler handler;
    private int requestCount = 0;
    /**
     * Kept in a field so onDestroy can remove a pending post from the handler.
     */
    private Runnable loginStatusRunnable;
    //是否已经登录了
    private boolean loggedIn = false;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler is built on the thread running onCreate, so posted login tasks run there too.
        handler = new Handler();
        // Stops the running game download before play starts; any failure is swallowed so the
        // activity still opens.
        try {
            if (DownLoadService.getDownLoadManager() != null) {
                DownLoadService.getDownLoadManager().stopCurrentGameDownload();
            }
        } catch (Exception e) {
        }
        // Must come before setContentView below; Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //保持屏幕不锁屏
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on, but nothing is held until onResume acquires it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        // Shared by the back button and onBackPressed; confirming finishes the activity,
        // cancelling just closes the dialog.
        exitDialog = new ConfirmDialog(this, "确定退出作品？", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                finish();
            }
        }, "退出", "#F9627D", true);
        setContentView(R.layout.game_engine_layout);
        webView = findViewById(R.id.webview);
        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog != null)
                    exitDialog.show();
            }
        });
        // Remote debugging of page scripts is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(-201326592L);
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);

        // Keeps the stock user agent and appends a marker that the page and portal can read.
        String oldAgent = webView.getSettings().getUserAgentString();
        String newAgent = oldAgent + ";AvgAndroid 0.0.1";          //newAgent表示要修改的字符串
        webSettings.setUserAgentString(newAgent);
        // 大部分网站需要启用JS，脚本和包括使用window.open打开窗口都属于此类
        webSettings.setJavaScriptEnabled(true);
        // Registers this activity itself, so every public @JavascriptInterface method below is
        // callable from the page as AVG_BRIDGE.methodName.
        webView.addJavascriptInterface(this, bridgeName);
        CookieSyncManager.createInstance(PlayGameActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies from earlier sessions are dropped before the tokens are written, so the portal
        // sees only the current login.
        cookieManager.removeAllCookie();
        String ctoken = "";
        String cookie = "";
        // Only the first ';' segment of each token is kept, e.g. "sid=abc; Path=/" becomes
        // "sid=abc".
        if (!TextUtils.isEmpty(AppTokenUtil.getA13Token())) {
            cookie = AppTokenUtil.getA13Token().split(";")[0];
        }
        if (!TextUtils.isEmpty(AppTokenUtil.getToken())) {
            ctoken = AppTokenUtil.getToken();
            ctoken = ctoken.split(";")[0];
        }
        String urlStr = CommonUtil.checkUrl("http://portal.example");
        cookieManager.setCookie(urlStr, cookie);
        cookieManager.setCookie(urlStr, ctoken);
        // API 21 and up persist cookies with flush; older releases need CookieSyncManager.sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//API 21（Android 5.0）及以上
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(PlayGameActivity.this);
            CookieSyncManager.getInstance().sync();//界面显示的相关内容同步
        }
        Intent intent = this.getIntent();
        int game_id = 0;
        if (intent != null) {
            game_id = intent.getIntExtra(GAME_ID, 0);
        }
        gameId = game_id;

        webView.setWebViewClient(new WebViewClient() {
            // The request overload stores the Accept header per thread; the String overload reads
            // it back on the same thread and gets null if nothing was stored there.
            private final ThreadLocal<String> acceptHeaders = new ThreadLocal<>();

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String portal = CommonUtil.checkUrl("http://portal.example");
                if (url != null && (url.equals(portal) || url.startsWith(portal + "/"))) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Any finished URL containing "/engine/" triggers the page's global
                // avgGamePlayerStartGame function.
                if (url != null && url.contains("/engine/")) {
                    view.loadUrl("javascript:avgGamePlayerStartGame()");
                }
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (null != request && null != request.getUrl()) {
                }
                synchronized (PlayGameActivity.this) {
                    requestCount++;
                }
                // 记录请求的 Accept 头，供后续按 URL 拦截时作为 MIME 类型
                acceptHeaders.set(request.getRequestHeaders().get("Accept"));
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                String acceptHeader = acceptHeaders.get();
                String urlStr = CommonUtil.checkUrl("http://portal.example");
                // The scene check must come first because a scene URL also contains the config
                // path. For game 12, ".../game/12/config/scene/7?v=3" gives lastIndex at the '/'
                // before 7 and queryIndex at '?', so sceneId is "7"; without a query the rest of
                // the URL is taken.
                if(url.contains("avg-portal-api/game/"+gameId+"/config/scene/")){
                    String sceneId = "";
                    int lastIndex = url.lastIndexOf("/");
                    int queryIndex = url.lastIndexOf("?");
                    if(queryIndex > 1){
                        sceneId = url.substring(lastIndex+1, queryIndex);
                    } else {
                        sceneId = url.substring(lastIndex+1);
                    }
                    response = buildSceneResponse(sceneId, acceptHeader);
                } else if(url.contains("avg-portal-api/game/"+gameId+"/config")){
                    response = buildConfigResponse("", acceptHeader);
                } else if(url.contains("/engine/")){
                    String s = url.replace(urlStr + "/engine/", "");
                    int indext = s.indexOf("?");
                    String file = "";
                    if (indext == -1) {
                        file = s.substring(0);
                    } else {
                        file = s.substring(0, indext);
                    }
                    response = loadEngineFile(file);
                } else {
                    // Any other URL is reduced to its last path segment, e.g. ".../img/bg.png?t=1"
                    // becomes "bg.png", and looked up in the game's file folder; with no '/' past
                    // index 1 the response stays null.
                    int lastIndex = url.lastIndexOf("?");
                    if(lastIndex > 1){
                        url = url.substring(0, lastIndex);
                    }
                    lastIndex = url.lastIndexOf("/");
                    if(lastIndex > 1){
                        String fileName = url.substring(lastIndex + 1);
                        response = loadGameFile(fileName, acceptHeader);
                    }
                }

                // A null response lets the WebView fetch the resource over the network as usual.
                return response;
            }
        });
        // Initial page is "<portal>/engine/?gameId=<id>&jpgp=60", which the client above serves
        // from local engine files.
        StringBuilder engineUrl = new StringBuilder(urlStr);
        engineUrl.append("/engine/")
                .append("?gameId=")
                .append(game_id)
                .append("&jpgp=60");
        //加载需要显示的网页
        webView.loadUrl(engineUrl.toString());
    }

    /**
     * Repeats the cookie steps of onCreate with the current tokens; run by the delayed login task
     * from onResume.
     */
    private void syncCookies() {
        CookieSyncManager.createInstance(PlayGameActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        String ctoken = "";
        String cookie = "";
        if (!TextUtils.isEmpty(AppTokenUtil.getA13Token())) {
            cookie = AppTokenUtil.getA13Token().split(";")[0];
        }
        if (!TextUtils.isEmpty(AppTokenUtil.getToken())) {
            ctoken = AppTokenUtil.getToken();
            ctoken = ctoken.split(";")[0];
        }
        String urlStr = CommonUtil.checkUrl("http://portal.example");
        cookieManager.setCookie(urlStr, cookie);
        cookieManager.setCookie(urlStr, ctoken);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//API 21（Android 5.0）及以上
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(PlayGameActivity.this);
            CookieSyncManager.getInstance().sync();//界面显示的相关内容同步
        }
    }

    /**
     * Serves a file from the engine directory, with an empty name meaning index.html. Paths that
     * resolve outside that directory, for instance through "..", return null, as does a missing
     * file since FileNotFoundException is an IOException. The MIME type comes from the extension,
     * with application/json when it is unknown, and the open stream is handed to the WebView to
     * read.
     */
    private WebResourceResponse loadEngineFile(String file) {
        WebResourceResponse wrp = null;
        try {
            if (TextUtils.isEmpty(file)) {
                file = "index.html";
            }
            String enginePath = PathHelper.getEnginePath() + file;
            File enginFile = new File(enginePath);
            if (!isInsideDir(new File(PathHelper.getEnginePath()), enginFile)) {
                return null;
            }
            InputStream in = new FileInputStream(enginFile);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(file));
            wrp = new WebResourceResponse(
                    TextUtils.isEmpty(mimeType) ? "application/json" : mimeType,
                    "utf-8",
                    in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return wrp;
    }

    private WebResourceResponse loadGameFile(String fileName, String acceptHeader) {
        WebResourceResponse response = null;
        String mimeType = acceptHeader;
        if (!TextUtils.isEmpty(acceptHeader)) {
            String[] types = acceptHeader.split(",");
            mimeType = types[0];
        }

        try {
            String filePath = PathHelper.getGamePath() + "/game/filedone/" + fileName;
            File file = new File(filePath);
            // Names that resolve outside the filedone folder are refused with null.
            if (!isInsideDir(new File(PathHelper.getGamePath() + "/game/filedone/"), file)) {
                return null;
            }
            InputStream inputStream = new FileInputStream(file);
            byte[] buffer;
            try {
                // The whole file is read into memory and the stream closed before the response is
                // built, so the WebView gets a byte-array stream.
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
            } finally {
                inputStream.close();
            }

            Map<String, String> headers = new HashMap<>();
            // The wildcard CORS header lets page scripts from another origin read the local
            // response.
            headers.put("Access-Control-Allow-Origin", "*");
            response = new WebResourceResponse(mimeType, "UTF-8", new ByteArrayInputStream(buffer));
            response.setResponseHeaders(headers);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops a sibling such as "/data/engine2/a.js" from matching base "/data/engine". Callers
     * catch the IOException thrown by getCanonicalPath.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Reads the cached entry "<gameId>_config", decodes it with CommonUtil.getUidFromBase64,
     * parses it as DataBean and reserialises it wrapped with a fixed state code and message, the
     * envelope the page reads. An empty cache or any parse failure gives null, so the request
     * falls through to the network.
     */
    private WebResourceResponse buildConfigResponse(String sceneId, String acceptHeader) {
        String mimeType = acceptHeader;
        if (!TextUtils.isEmpty(acceptHeader)) {
            String[] types = acceptHeader.split(",");
            mimeType = types[0];
        }
        WebResourceResponse response = null;
        try {
            String filePath = gameId + "_config";
            String buffer = PathHelper.readCache(filePath);
            if(!TextUtils.isEmpty(buffer)){
                GamePlayConfigBean result = new GamePlayConfigBean();
                BaseBean.StateBean stateBean = new BaseBean.StateBean();
                stateBean.setCode(200000);
                stateBean.setMessage("成功");
                result.setState(stateBean);
                Gson gson = new Gson();
                result.setData(gson.fromJson(CommonUtil.getUidFromBase64(buffer), GamePlayConfigBean.DataBean.class));
                ByteArrayInputStream inputStream = new ByteArrayInputStream((gson.toJson(result)).getBytes());
                Map<String, String> headers = new HashMap<>();
                headers.put("Access-Control-Allow-Origin", "*");
                response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
                response.setResponseHeaders(headers);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Same envelope as buildConfigResponse, but the cache key includes the scene, e.g. game 12
     * scene 7 reads "12_7_scene".
     */
    private WebResourceResponse buildSceneResponse(String sceneId, String acceptHeader) {
        String mimeType = acceptHeader;
        if (!TextUtils.isEmpty(acceptHeader)) {
            String[] types = acceptHeader.split(",");
            mimeType = types[0];
        }
        WebResourceResponse response = null;
        try {
            String filePath = gameId + "_" + sceneId + "_scene";
            String buffer = PathHelper.readCache(filePath);

            if(!TextUtils.isEmpty(buffer)){
                GamePlayConfigBean result = new GamePlayConfigBean();
                BaseBean.StateBean stateBean = new BaseBean.StateBean();
                stateBean.setCode(200000);
                stateBean.setMessage("成功");
                result.setState(stateBean);
                Gson gson = new Gson();
                result.setData(gson.fromJson(CommonUtil.getUidFromBase64(buffer), GamePlayConfigBean.DataBean.class));
                ByteArrayInputStream inputStream = new ByteArrayInputStream((gson.toJson(result)).getBytes());
                Map<String, String> headers = new HashMap<>();
                headers.put("Access-Control-Allow-Origin", "*");
                response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
                response.setResponseHeaders(headers);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void onBackPressed() {
        // Back press only opens the exit dialog; the activity finishes only when the user
        // confirms.
        exitDialog.show();
    }

    /**
     * Opens the login flow; when it returns, onResume checks the login state and resyncs cookies.
     */
    @JavascriptInterface
    public void showLogin() {
        this.loggedIn = true;
        LoginManager.getInstance().loginIn(PlayGameActivity.this);
    }

    @JavascriptInterface
    public void avgLog(String info) {
        if (TextUtils.isEmpty(info)) return;
    }


    @JavascriptInterface
    public void avgGamePlayStart() {
    }

    /**
     * Forwards the play id as a string, with this activity's game id and extra data, to the play
     * log.
     */
    @JavascriptInterface
    public void avgGamePlayLog(int playId, String extra) {
        A13LogManager.getInstance().gamePlay(PlayGameActivity.this, gameId, String.valueOf(playId), extra);
    }

    @JavascriptInterface
    public void avgGamePlayerExitFullScreen() {
    }

    /**
     * Both recharge overloads open the same screen.
     */
    @JavascriptInterface
    public void avgGamePlayerShowRecharge(String msg) {
        showRechargeDialog();
    }

    @JavascriptInterface
    public void avgGamePlayerShowRecharge() {
        showRechargeDialog();
    }

    /**
     * Reports to the page that play has started, returning true unconditionally.
     */
    @JavascriptInterface
    public boolean avgGamePlayIsStarted() {
        return true;
    }

    @JavascriptInterface
    public boolean avgUpdateLoginStatus() {
        return true;
    }

    /**
     * Takes the coin balance from the first stored user record, or 0 when no record or no data
     * exists, and opens RechargeFragment with it.
     */
    private void showRechargeDialog() {
        RealmUserInfoBean result = null;
        UserInfoDaoUtils daoUtils = new UserInfoDaoUtils(PlayGameActivity.this);
        if (daoUtils.queryAll() != null && daoUtils.queryAll().size() > 0) {
            result = (RealmUserInfoBean) daoUtils.queryAll().get(0);
        }
        UserInfoBean userInfoBean = null;
        int coin = 0;
        if (result != null) {
            userInfoBean = CommonUtil.toUserInfoBean(result);
            if (userInfoBean != null && userInfoBean.getData() != null) {
                coin = userInfoBean.getData().getCoin();
            }
        }
        RechargeFragment fragment = new RechargeFragment(coin);
        A13FragmentManager.getInstance().startActivity(this, fragment);
    }

    /**
     * Pauses the page and its timers and releases the wake lock taken in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        wakeLock.release();
        // Reports the time since the last mark in A13LogManager.mLogTime as a page_playing
        // heartbeat, then resets the mark for the next interval.
        A13LogManager.getInstance().heartHeat(gameId, "page_playing", (System.currentTimeMillis() - A13LogManager.mLogTime), "", "", 0);
        A13LogManager.mLogTime = System.currentTimeMillis();
    }

    /**
     * Refreshes the login flag from the stored token state before anything uses it.
     */
    @Override
    public void onResume() {
        super.onResume();
        loggedIn = AppTokenUtil.hasLogin();
        if (webView != null) {
            //查看登录状态
            if (loggedIn) {
                //登录了重新设置cookie
                //延迟300毫秒
                loginStatusRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            syncCookies();
                        } catch (Exception e) {
                        }
                        if (webView != null) {
                            // Calls the page's EngineJSBridge.avgUpdateLoginStatus with true.
                            webView.loadUrl("javascript:EngineJSBridge.avgUpdateLoginStatus(true)");
                        }
                    }
                };
                if (handler != null && loginStatusRunnable != null) {
                    handler.postDelayed(loginStatusRunnable, 300);
                }
            }
            // Timers and the page resume on every resume, whether or not the user is logged in.
            webView.resumeTimers();
            webView.onResume();
        }
        // Pairs with the release in onPause.
        wakeLock.acquire();
        // Starts the next heartbeat interval measured in onPause.
        A13LogManager.mLogTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending login task so it cannot run after the activity is destroyed.
        if (handler != null && loginStatusRunnable != null) {
            handler.removeCallbacks(loginStatusRunnable);
        }
        try {
            if (DownLoadService.getDownLoadManager() != null) {
                // Hands control back to the download manager, pairing with the stop in onCreate;
                // failures are ignored.
                DownLoadService.getDownLoadManager().startPendingGame(null);
            }
        } catch (Exception e) {
        }
        if (webView != null) {
            // The field is nulled after destroy so the login task's null check skips the page
            // call.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
