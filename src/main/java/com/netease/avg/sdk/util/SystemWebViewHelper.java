/*
 * Reads the localStorage that the platform WebView holds for the portal home origin and hands it
 * back through a callback. The constructor creates a WebView, exposes this object to page scripts
 * as AVG_BRIDGE and turns on JavaScript, DOM storage and databases. A load method starts loading
 * the home URL built by PermissionUtils.buildUrl, installs a client that answers every request
 * with a small fixed HTML page, and stores the callback. When the first page finishes, a
 * javascript: URL reads storage and calls getUserKey, which forwards the text to the callback. The
 * pageLoaded flag is shared by both load methods, so each helper issues at most one storage
 * request.
 */
package com.netease.avg.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.avg.sdk.NTAvg;

import java.io.ByteArrayInputStream;

public class SystemWebViewHelper {
    private WebView webView;
    private KeyCallback callback;
    /**
     * Set after the first onPageFinished and never reset, so later page finishes in this helper do
     * not repeat the storage read.
     */
    private boolean pageLoaded = false;

    @SuppressLint("SetJavaScriptEnabled")
    public SystemWebViewHelper(final Activity activity) {
        webView = new WebView(activity);
        // Registered before any load so the injected script can reach
        // window.AVG_BRIDGE.getUserKey.
        webView.addJavascriptInterface(this, "AVG_BRIDGE");
        // An exception anywhere in this block is swallowed: the settings after the failing call
        // are skipped, but the helper is still constructed.
        try {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            // Database files go to the databases folder beside the app's files directory, found as
            // the parent of getFilesDir.
            String dbPath = activity.getFilesDir().getParentFile().getPath() + "/databases/";
            settings.setDatabasePath(dbPath);

            // Remote debugging of page content is enabled only when the app is built with the
            // debuggable flag.
            WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);


            // Same WebView settings again; where a setting is applied more than once below, the
            // last call is the one that holds.
            WebSettings localeSon = webView.getSettings();
            localeSon.setDomStorageEnabled(true);
            // 1024 * 1024 * 1800 is 1,887,436,800 bytes, which still fits in an int (limit
            // 2,147,483,647) before being widened for the call.
            localeSon.setAppCacheMaxSize(1024 * 1024 * 1800);
            localeSon.setCacheMode(WebSettings.LOAD_NO_CACHE);
            String appCacheDir = activity.getApplication().getCacheDir().getAbsolutePath();
            localeSon.setAppCachePath(appCacheDir);
            localeSon.setAllowFileAccess(true);
            localeSon.setAppCacheEnabled(false);
            localeSon.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            localeSon.setAllowFileAccess(true);
            localeSon.setSupportZoom(true);
            localeSon.setBuiltInZoomControls(true);
            localeSon.setUseWideViewPort(true);
            localeSon.setSupportMultipleWindows(false); // 不新开窗口
            localeSon.setAllowUniversalAccessFromFileURLs(true);
            localeSon.setAllowFileAccess(true);
            localeSon.setAllowContentAccess(true);
            localeSon.setLoadsImagesAutomatically(true);
            localeSon.setLoadWithOverviewMode(true);
            localeSon.setAppCacheEnabled(false);
            localeSon.setDatabaseEnabled(true);
            localeSon.setDomStorageEnabled(true);
            localeSon.setJavaScriptEnabled(true); // 是否允许执行js，默认为false。
            localeSon.setGeolocationEnabled(true);
            localeSon.setPluginState(WebSettings.PluginState.ON);
            localeSon.setMediaPlaybackRequiresUserGesture(false);
            localeSon.setAllowContentAccess(true);
            localeSon.setAllowFileAccessFromFileURLs(true);
            localeSon.setAppCacheEnabled(false);
            localeSon.setLoadWithOverviewMode(true);
            localeSon.setUseWideViewPort(true);
            localeSon.setPluginState(WebSettings.PluginState.ON);
            localeSon.setDomStorageEnabled(true);
            localeSon.setCacheMode(WebSettings.LOAD_NO_CACHE);



            // The version tag is appended to the default agent: with no NTAvg.mVersionCode the
            // result is the default string followed by ";AvgAndroid 1.2.6".
            String userAgent = webView.getSettings().getUserAgentString();
            if (TextUtils.isEmpty(NTAvg.mVersionCode)) {
                localeSon.setUserAgentString(userAgent + ";AvgAndroid " + "1.2.6");
            } else {
                localeSon.setUserAgentString(userAgent + ";AvgAndroid " + NTAvg.mVersionCode);
            }
            localeSon.setJavaScriptEnabled(true); // 是否允许执行js，默认为false。
        } catch (Exception e) {
        }
    }

    /**
     * Called from page JavaScript on a WebView background thread rather than the UI thread; a null
     * or empty value reaches the callback as "", and nothing happens if no callback is set yet.
     */
    @JavascriptInterface
    public void getUserKey(String localStorage) {
        if (callback != null) {
            if (TextUtils.isEmpty(localStorage)) {
                callback.onKeyReceived("");
            } else {
                callback.onKeyReceived(localStorage);
            }
        }
    }

    private void requestEngineInfo() {
        if (webView != null) {
            // getItem returns null when avg_engine_info is absent, which getUserKey turns into an
            // empty string.
            webView.loadUrl("javascript:(function(){ var localStorage = window.localStorage; window.AVG_BRIDGE.getUserKey(localStorage.getItem('avg_engine_info'))})()");
        }
    }

    /**
     * loadUrl only starts loading, so the client and the callback assigned after it are expected
     * to be in place by the time onPageFinished and getUserKey fire.
     */
    public void loadHomeAndReadEngineInfo(KeyCallback callback) {
        webView.loadUrl(PermissionUtils.buildUrl("http://portal.example/m/home"));
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!pageLoaded) {
                    requestEngineInfo();
                }
                pageLoaded = true;
            }

            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                // Every request, the main page included, gets this fixed page instead of going to
                // the network; the document still carries the portal URL's origin, which gives the
                // script that origin's localStorage.
                return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(("<html>\n" +
                        "<title>千度</title>\n" +
                        "<body>\n" +
                        "<a href=\"www.taobao.com\">千度</a>,比百度知道的多10倍\n" +
                        "</body>\n" +
                        "<html>").getBytes()));
            }

            // Older overload taking a URL string, covering platform levels that do not call the
            // request-object variant.
            @SuppressWarnings("deprecation")
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(("<html>\n" +
                        "<title>千度</title>\n" +
                        "<body>\n" +
                        "<a href=\"www.taobao.com\">千度</a>,比百度知道的多10倍\n" +
                        "</body>\n" +
                        "<html>").getBytes()));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress is logged only when NTAvg.sPrintLog is set.
                if (NTAvg.sPrintLog) {
                    Log.e("avg_core", "22222222ss" + progress);
                }
            }
        });
        this.callback = callback;
    }


    private void requestStorageJson() {
        if (webView != null) {
            // JSON.stringify turns the whole storage into one object string such as {"k":"v"};
            // empty storage gives "{}", which is non-empty and so is passed on unchanged.
            webView.loadUrl("javascript:(function(){ var localStorage = window.localStorage; window.AVG_BRIDGE.getUserKey(JSON.stringify(localStorage))})()");
        }
    }

    /**
     * Same flow as loadHomeAndReadEngineInfo, but the first finished page triggers a dump of all
     * storage keys instead of one item.
     */
    public void loadHomeAndReadStorage(KeyCallback callback) {
        webView.loadUrl(PermissionUtils.buildUrl("http://portal.example/m/home"));
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!pageLoaded) {
                    requestStorageJson();
                }
                pageLoaded = true;
            }

            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(("<html>\n" +
                        "<title>千度</title>\n" +
                        "<body>\n" +
                        "<a href=\"www.taobao.com\">千度</a>,比百度知道的多10倍\n" +
                        "</body>\n" +
                        "<html>").getBytes()));
            }

            @SuppressWarnings("deprecation")
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(("<html>\n" +
                        "<title>千度</title>\n" +
                        "<body>\n" +
                        "<a href=\"www.taobao.com\">千度</a>,比百度知道的多10倍\n" +
                        "</body>\n" +
                        "<html>").getBytes()));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (NTAvg.sPrintLog) {
                    Log.e("avg_core", "22222222ss" + progress);
                }
            }
        });
        this.callback = callback;
    }

    /**
     * Receives the stored text, or "" when nothing was found.
     */
    public interface KeyCallback {
        void onKeyReceived(String key);
    }
}
