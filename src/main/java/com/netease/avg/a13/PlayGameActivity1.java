/*
 * Hosts a full-screen web game engine in a WebView and connects it to native login, recharge,
 * logging and download services. onCreate configures the WebView, seeds session cookies for the
 * play host and loads the engine page for the game id from the intent. The WebViewClient serves
 * engine files and downloaded resources from local storage when it finds them, and lets other
 * requests go to the network. Page scripts call into the activity through the bridge methods, and
 * the activity answers by loading javascript: URLs. Runnables posted from those callbacks are
 * removed in onDestroy, while onResume and onPause pair the wake lock and the playing-time
 * heartbeat.
 */
package com.netease.avg.a13;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.bean.UrlBean;
import com.netease.avg.common.dialog.ConfirmDialog;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.view.X5WebView;
import com.netease.avg.a13.common.xrichtext.PathHelper;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.DBCacheManager;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayGameActivity1 extends BaseActivity {

    /**
     * Intent extra keys read by onCreate; callers put the game id and the version under these
     * names.
     */
    public static String GAME_ID = "game_id";
    public static String GAME_VERSION = "game_version";

    /**
     * Set to null in onDestroy, so posted runnables and onLowMemory check it before use.
     */
    private X5WebView webView = null;
    private View backButton;
    /**
     * Shown by both the back button and onBackPressed; confirming it only finishes the activity.
     */
    private ConfirmDialog exitDialog;
    /**
     * Created in onCreate, so posted runnables run on the main thread where the WebView lives.
     */
    private Handler handler;

    /**
     * Name under which this activity is exposed to page scripts by addJavascriptInterface.
     */
    private final String bridgeName = "AVG_BRIDGE";

    private int gameId;
    private PowerManager powerManager = null;
    /**
     * Acquired in onResume and released in onPause, keeping the screen on only while the game is
     * in front.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Incremented once per intercepted request in the request overload of shouldInterceptRequest;
     * showRecharge also assigns the money count to it.
     */
    private int requestCount = 0;
    /**
     * Engine URL built at the end of onCreate; shouldOverrideUrlLoading reloads it for matching
     * redirects.
     */
    private String gameUrl;
    /**
     * Captured from intercepted GET requests whose URL contains this game's config path.
     */
    private String configUrl;
    private String sceneConfigUrl;
    /**
     * Recomputed from AppTokenUtil.hasLogin on every resume; showLogin sets it before starting
     * login.
     */
    private boolean loggedIn = false;
    /**
     * Config cached by DBCacheManager for gameId; it may be null.
     */
    private GameConfigBean gameConfigBean;
    private Runnable preloadRunnable;
    /**
     * Stays -1 only until onCreate reads the intent, where a missing extra gives 0; passed on to
     * preloadGame.
     */
    private int gameVersion = -1;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Stops a running game download before play; onDestroy hands control back with
        // startPendingGame. Exceptions are ignored so a download-manager failure never blocks the
        // game from opening.
        try {
            if (DownLoadService.getDownLoadManager() != null) {
                DownLoadService.getDownLoadManager().stopCurrentGameDownload();
            }
        } catch (Exception e) {

        }

        // Window features must be requested before setContentView below, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; onResume acquires it and onPause releases it.
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        // Cancel does nothing; confirm calls finish, and onDestroy then releases the WebView and
        // audio focus.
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

        webView = (X5WebView) findViewById(R.id.webview);
        backButton = findViewById(R.id.ic_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(exitDialog != null) exitDialog.show();
            }
        });

        // Remote debugging of the WebView is turned on only when the application flags include
        // FLAG_DEBUGGABLE.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        WebSettings webSettings = webView.getSettings();

        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1887436800);
        webSettings.setAppCachePath(this.getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Lets the game start sound without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);

        // Appends an app marker to the default user agent, so every request from this WebView
        // carries it.
        webSettings.setUserAgentString(webView.getSettings().getUserAgentString() + ";AvgAndroid 0.0.1");

        webSettings.setJavaScriptEnabled(true);
        // Exposes each @JavascriptInterface method of this activity to page scripts under
        // AVG_BRIDGE; callbacks that touch the WebView hand their work to the handler.
        webView.addJavascriptInterface(this, bridgeName);

        // Clears all stored cookies before seeding only the two session cookies below;
        // refreshCookies repeats this sequence.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();//移除

        String a13token = "";
        String token = "";
        // Only the text before the first ';' is kept, dropping cookie attributes; for example
        // 'a=1; Path=/' becomes 'a=1'.
        if (!TextUtils.isEmpty(AppTokenUtil.getA13Token())) {
            a13token = AppTokenUtil.getA13Token().split(";")[0];
        }
        if (!TextUtils.isEmpty(AppTokenUtil.getToken())) {
            token = AppTokenUtil.getToken().split(";")[0];
        }

        // The checked base URL is both the cookie host and the prefix of the engine URL and of the
        // /engine/ path that intercepted requests are matched against.
        String url = CommonUtil.checkUrl("http://play.example");
        cookieManager.setCookie(url, a13token);
        cookieManager.setCookie(url, token);

        // API 21 and later persist cookies with flush; older versions need the CookieSyncManager
        // sync instead.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }

        Intent intent = getIntent();
        // A missing extra leaves the game id and the version at 0.
        if (intent != null) {
            gameId = intent.getIntExtra(GAME_ID, 0);
            gameVersion = intent.getIntExtra(GAME_VERSION, 0);
        }
        // Looked up once here and read later by preloadResource.
        gameConfigBean = DBCacheManager.getInstance().getGameConfigBean(gameId);

        webView.setWebViewClient(new WebViewClient() {

            // Shared by the two shouldInterceptRequest overloads: the request overload records
            // them and the String overload reads them, so the request overload has to run first
            // for each request. Both overloads are synchronized on this client.
            private String method;
            private String acceptHeader;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true cancels every navigation; a URL containing both 'wifi' and '360'
                // additionally reloads the engine URL in place.
                if(!TextUtils.isEmpty(url) && url.contains("wifi")
                        && url.contains("360")){
                    webView.loadUrl(gameUrl);
                    return true;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Runs after each finished page load, including reloads made by
                // shouldOverrideUrlLoading.
                view.loadUrl("javascript:avgGamePlayerStartGame()");
            }

            @SuppressLint("NewApi")
            @Override
            public synchronized WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {

                if(webResourceRequest != null && webResourceRequest.getUrl() != null) {
                }
                // Stores the method and the raw Accept header for the String overload below, which
                // chooses a MIME type from that header.
                requestCount = requestCount + 1;
                method = webResourceRequest.getMethod();
                acceptHeader = webResourceRequest.getRequestHeaders().get("Accept");
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public synchronized WebResourceResponse shouldInterceptRequest(WebView webView, String url) {

                WebResourceResponse webResourceResponse = null;
                // Only GET requests are served locally or recorded; others get the default
                // handling. method holds the last value the request overload stored.
                if (!TextUtils.isEmpty(method) && method.equals("GET")) {

                    String splitUrl = CommonUtil.checkUrl("http://play.example");

                    Log.e("0WW" + url, ":" + System.currentTimeMillis());


                    // The scene check must come first because a scene config URL also contains the
                    // plain config path; .../game/7/config/scene/3 matches both and would
                    // otherwise land in configUrl. These URLs are only recorded, and the null
                    // response lets the network serve them.
                    if (url.contains("avg-portal-api/game/" + gameId + "/config/scene/")) {
                        sceneConfigUrl = url;
                    } else if (url.contains("avg-portal-api/game/" + gameId + "/config")) {
                        configUrl = url;
                    } else if (url.contains("/engine/")) {
                        // Strips the base URL and /engine/ prefix, then any query;
                        // base/engine/js/main.js?v=2 yields js/main.js, and base/engine/?gameId=7
                        // yields an empty name that loadEngineFile maps to index.html.
                        String fileName = url.replace(splitUrl + "/engine/", "");
                        int param = fileName.indexOf("?");
                        if (param == -1) {
                            fileName = fileName.substring(0);
                        } else {
                            fileName = fileName.substring(0, param);
                        }
                        webResourceResponse = loadEngineFile(fileName);
                    } else {
                        int param = url.lastIndexOf("?");
                        String newUrl = url;
                        if (param > 1) {
                            newUrl = url.substring(0, param);
                        }
                        int lastSlash = newUrl.lastIndexOf("/");
                        if (lastSlash > 1) {
                            String fileName = newUrl.substring(lastSlash + 1);
                            // A null result from the lookup sends the request to the network.
                            webResourceResponse = loadCachedResource(url, fileName, acceptHeader);
                        }
                    }
                } else {
                    webResourceResponse = super.shouldInterceptRequest(webView, url);
                }

                return webResourceResponse;
            }
        });

        //加载需要显示的网页
        stopAudio(true);
        // The engine URL is the base plus /engine/?gameId=<id>&jpgp=40, so gameId 7 gives
        // .../engine/?gameId=7&jpgp=40. Transient audio focus has been requested just before
        // loading.
        StringBuilder sb = new StringBuilder(url);
        sb.append("/engine/?");
        sb.append("gameId=");
        sb.append(gameId);
        sb.append("&jpgp=40");
        webView.loadUrl(sb.toString());
        gameUrl = sb.toString();
    }

    /**
     * html, htm, js and css are matched by suffix regardless of case; other names go through
     * MimeTypeMap, and a name with no known type falls back to application/json, so 'index.HTML'
     * is text/html and 'manifest' is application/json.
     */
    private static String engineMimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html";
        if (lower.endsWith(".js")) return "application/javascript";
        if (lower.endsWith(".css")) return "text/css";
        String ext = MimeTypeMap.getFileExtensionFromUrl(name);
        String type = TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type != null ? type : "application/json";
    }

    /**
     * Rebuilds the session cookies from the current tokens: wipes all cookies, sets the first
     * name=value pair of each token on the play host, then persists them. Callers run it before
     * notifying the page, so the page's next requests carry the new cookies.
     */
    private void refreshCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();//移除

        String a13token = "";
        String token = "";
        if (!TextUtils.isEmpty(AppTokenUtil.getA13Token())) {
            a13token = AppTokenUtil.getA13Token().split(";")[0];
        }
        if (!TextUtils.isEmpty(AppTokenUtil.getToken())) {
            token = AppTokenUtil.getToken().split(";")[0];
        }

        String url = CommonUtil.checkUrl("http://play.example");
        cookieManager.setCookie(url, a13token);
        cookieManager.setCookie(url, token);

        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * An empty name means index.html. Returns null, which sends the request to the network, when
     * the resolved path leaves the engine directory or the file cannot be opened; the open stream
     * is handed to the WebView with a type from engineMimeType.
     */
    private WebResourceResponse loadEngineFile(String fileName) {
        try {
            String newFName = "";
            if (TextUtils.isEmpty(fileName)) {
                newFName = "index.html";
            } else {
                newFName = fileName;
            }
            String baseDir = PathHelper.getEngineDir();
            String filePath = baseDir + newFName;

            File f = new File(filePath);
            if (!isInsideDir(new File(baseDir), f)) {
                return null;
            }
            FileInputStream fis = new FileInputStream(f);
            return new WebResourceResponse(engineMimeType(newFName), "utf-8", fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serves a file from game/filedone under the root directory, read fully into memory, typed
     * with the first Accept entry and sent with a wildcard CORS header. A missing file has length
     * 0, so missing, empty, out-of-directory and unreadable files all give null.
     */
    private WebResourceResponse loadCachedResource(String url, String fileName, String acceptHeader) {
        WebResourceResponse webResourceResponse = null;
        if(!TextUtils.isEmpty(acceptHeader)) {
            String[] acceptArray = acceptHeader.split(",");
            acceptHeader = acceptArray[0];
        }

        try {

            String baseDir = PathHelper.getRootDir() + "/game/filedone/";
            String filePath = baseDir +
                    fileName;

            File f = new File(filePath);

            if (isInsideDir(new File(baseDir), f) && f.length() > 0) {
                InputStream inputStream = new FileInputStream(f);

                int size = inputStream.available();
                byte[] bytes = new byte[size];
                inputStream.read(bytes);
                inputStream.close();
                Map<String, String> headers = new HashMap<>();
                // The wildcard origin lets scripts on the play host read these locally served
                // responses.
                headers.put("Access-Control-Allow-Origin", "*");
                webResourceResponse = new WebResourceResponse(acceptHeader, "UTF-8", new ByteArrayInputStream(bytes));
                webResourceResponse.setResponseHeaders(headers);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }

    /**
     * Both paths are made canonical, so '..' segments and symlinks are resolved before comparing,
     * and the file passes only if it is the base itself or lies under it. Adding the separator
     * stops a sibling such as /data/engine2/x from matching base /data/engine. Canonicalization
     * can throw IOException, which both callers catch.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it shows the same exit confirmation as the back button.
        exitDialog.show();
    }

    /**
     * Parameter of the latest updateToken call, echoed to the page once login finishes and then
     * cleared; a newer call overwrites it before an older login completes.
     */
    private String pendingToken;
    /**
     * Replaced on each resume, so onDestroy can remove only the most recent one.
     */
    private Runnable loginRunnable;


    @JavascriptInterface
    public void showLogin() {
        // Once native login returns, onResume recomputes this value and notifies the page if the
        // user is logged in.
        loggedIn = true;
        LoginManager.getInstance().loginIn(PlayGameActivity1.this);
    }

    @JavascriptInterface
    public void avgLog(String s) {
        if(TextUtils.isEmpty(s)) return;
    }

    @JavascriptInterface
    public void avgGamePlayStart() {
    }

    /**
     * Forwards the page's behavior event with this gameId, sending the numeric type as a string.
     */
    @JavascriptInterface
    public void avgGamePlayLog(int behaviorType, String behaviorParam) {
        A13LogManager.getInstance().gamePlay(PlayGameActivity1.this, PlayGameActivity1.this.gameId,
                String.valueOf(behaviorType), behaviorParam);
    }

    @JavascriptInterface
    public void avgGamePlayerExitFullScreen() {
    }

    /**
     * Both overloads open the same recharge screen; the string argument is not used.
     */
    @JavascriptInterface
    public void avgGamePlayerShowRecharge(String s) {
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
     * Reads the current money count and passes it to RechargeFragment, opened through
     * A13FragmentManager.
     */
    private void showRecharge() {
        requestCount = AppTokenUtil.getMoneyNum();
        A13FragmentManager.getInstance().startActivity(this, new RechargeFragment(requestCount));
    }


    /**
     * Pauses the WebView and its JavaScript timers, releases the wake lock taken in onResume, and
     * reports the time played since mLogTime. Resetting mLogTime afterwards makes the next
     * heartbeat cover only the next interval.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            webView.onPause();
            this.webView.pauseTimers();
        }
        wakeLock.release();
        A13LogManager.getInstance().heartHeat(gameId, "page_playing", System.currentTimeMillis() - A13LogManager.mLogTime, "", "", 0);
        A13LogManager.mLogTime = System.currentTimeMillis();
    }

    /**
     * When logged in, schedules a cookie refresh and a page notification 300 ms later on the
     * handler; errors from refreshCookies are ignored so the page is still told. Then timers and
     * the WebView resume, the wake lock is re-acquired and the playing-time clock restarts.
     */
    @Override
    public void onResume() {
        super.onResume();
        loggedIn = AppTokenUtil.hasLogin();
        if (this.webView != null) {
            if (loggedIn) {
                loginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshCookies();
                        } catch (Exception E) {

                        }
                        if (webView != null)
                            webView.loadUrl("javascript:EngineJSBridge.avgUpdateLoginStatus(true)");
                    }
                };

                if (handler != null && loginRunnable != null) handler.postDelayed(loginRunnable, 300);
            }
            this.webView.resumeTimers();
            webView.onResume();
        }
        wakeLock.acquire();
        A13LogManager.mLogTime = System.currentTimeMillis();
    }

    /**
     * Removes the latest pending runnable of each kind, gives up audio focus, lets the download
     * manager continue pending game downloads, then detaches and destroys the WebView. Nulling
     * webView afterwards lets any callback that still runs see it is gone.
     */
    @Override
    protected void onDestroy() {
        if (handler != null && loginRunnable != null) {
            handler.removeCallbacks(loginRunnable);
        }
        if (handler != null && preloadRunnable != null) {
            handler.removeCallbacks(preloadRunnable);
        }
        if (handler != null && tokenRunnable != null) {
            handler.removeCallbacks(tokenRunnable);
        }
        stopAudio(false);
        try {
            if (DownLoadService.getDownLoadManager() != null) {
                DownLoadService.getDownLoadManager().startPendingGame(null);
            }
        } catch (Exception e) {
        }
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * With stop true it requests transient focus on the music stream, with stop false it abandons
     * focus. Returns true only when the AudioManager reports AUDIOFOCUS_REQUEST_GRANTED, and false
     * when no AudioManager is available. No listener is passed, so focus changes from other apps
     * are not observed here.
     */
    public boolean stopAudio(boolean stop) {
        if (audioManager == null) {
            //获取系统音频控制权
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            int result = 0;
            if (stop) {
                //注册音频控制权 AUDIOFOCUS_GAIN_TRANSIENT：短暂占有
                result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            } else {
                //放弃音频控制权
                result = audioManager.abandonAudioFocus(null);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            }

        }
        return false;
    }

    /**
     * Fetched lazily by stopAudio on first use.
     */
    private AudioManager audioManager;

    /**
     * Parses sourceJson as a JSON array of UrlBean objects, keeps each non-empty src, and five
     * seconds later passes them to preloadGame with the game id and version. An empty sourceJson
     * returns at once; entries that are null or lack a src are skipped.
     */
    @JavascriptInterface
    public void preloadResource(int version, String configJson, String sourceJson) {
        if(TextUtils.isEmpty(sourceJson)) return;
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonArray Jarray = parser.parse(sourceJson).getAsJsonArray();

        final List<String> verList = new ArrayList();
        final List<String> fileList = new ArrayList();
        final List<String> preloadList = new ArrayList();

        for(JsonElement obj : Jarray )
        {
            UrlBean bean = gson.fromJson( obj , UrlBean.class);
            if(bean != null && !TextUtils.isEmpty(bean.getSrc())) {
                fileList.add(bean.getSrc());
            }
        }

        if(gameConfigBean == null || gameConfigBean.getStatus() != 2) {
            if(!TextUtils.isEmpty(configUrl)) preloadList.add(configUrl);
            if(!TextUtils.isEmpty(sceneConfigUrl)) preloadList.add(sceneConfigUrl);
        }
        preloadList.clear();

        Log.e("111", "eeepre" + fileList.size() + ":" +  System.currentTimeMillis());

        // If the download manager is missing, the service is started, but startService is
        // asynchronous, so the check below still finds no manager and this run preloads nothing.
        preloadRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (DownLoadService.getDownLoadManager() == null) {
                        Intent intent = new Intent(PlayGameActivity1.this, DownLoadService.class);
                        startService(intent);
                    }
                } catch (Exception e) {
                }
                if (DownLoadService.getDownLoadManager() != null) {
                    DownLoadService.getDownLoadManager().preloadGame(
                            String.valueOf(gameId), verList, fileList, preloadList, gameVersion);
                    Log.e("WWWpre", fileList.size() + ":" +  System.currentTimeMillis());
                }
            }
        };

        // onDestroy removes it if the activity ends within the 5000 ms delay.
        if (handler != null && preloadRunnable != null) handler.postDelayed(preloadRunnable, 5000);
    }

    private Runnable tokenRunnable;

    /**
     * Runs native login and reports the outcome to the page through
     * EngineJSBridge.updateTokenCallback with the saved param. On failure the stored login flag
     * and both tokens are cleared before the cookies are rebuilt, so the page sees signed-out
     * cookies. The result is posted to the handler so the WebView is used on the main thread.
     */
    @JavascriptInterface
    public void updateToken(String param) {

        pendingToken = param;
        LoginManager.getInstance().login(PlayGameActivity1.this, new LoginManager.LoginFinish() {
            @Override
            public void loginFinish(final boolean success) {
                tokenRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if(success) {
                            if (webView != null && !TextUtils.isEmpty(pendingToken)) {
                                refreshCookies();
                                // The saved param goes inside single quotes in the script and is
                                // then cleared, so a repeated run finds it empty and does nothing.
                                webView.loadUrl("javascript:EngineJSBridge.updateTokenCallback('" + pendingToken + "', true)");
                                pendingToken = "";
                            }
                        } else {
                            if (webView != null && !TextUtils.isEmpty(pendingToken)) {
                                AppTokenUtil.setHasLogin(false);
                                AppTokenUtil.setA13Token("");
                                AppTokenUtil.setToken("");
                                refreshCookies();
                                webView.loadUrl("javascript:EngineJSBridge.updateTokenCallback('" + pendingToken + "', false)");
                                pendingToken = "";
                            }
                        }
                    }
                };

                if (handler != null && tokenRunnable != null) handler.post(tokenRunnable);
            }
        });
    }

    /**
     * Forwards low-memory pressure to the page through avgMemoryWarning; any exception is ignored.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if (webView != null)
                webView.loadUrl("javascript:avgMemoryWarning()");
        } catch (Exception e) {

        }
    }
}
