/*
 * Reads localStorage for the portal home origin through the X5 library's WebView, mirroring the
 * platform-WebView helper in this package. The constructor builds an X5WebView, exposes this
 * object as AVG_BRIDGE and applies the same storage, cache and user-agent settings, here without a
 * surrounding try. Each load method first stores the callback and checks getX5WebViewExtension.
 * When that is null and a callback is set, the callback gets "" at once and nothing is loaded.
 * Otherwise the method loads the home URL with a client that serves a fixed HTML page for every
 * request, and on the first finished page injects a script that sends storage back through
 * getUserKey. The pageLoaded flag is shared by all three load methods.
 */
package com.netease.avg.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.netease.avg.sdk.NTAvg;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.common.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;

public class X5WebViewHelper {
    private X5WebView webView;
    private KeyCallback callback;
    /**
     * Set by the first finished page and never reset, so a later load method on the same helper
     * loads the page but does not read storage again.
     */
    private boolean pageLoaded = false;
    String userKey = "";

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebViewHelper(final Activity activity) {
        webView = new X5WebView(activity);
        // Registered before loading so the injected script finds window.AVG_BRIDGE.
        webView.addJavascriptInterface(this, "AVG_BRIDGE");
        // No try surrounds these settings here, so an exception from any of them propagates out of
        // the constructor.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        String dbPath = activity.getFilesDir().getParentFile().getPath() + "/databases/";
        settings.setDatabasePath(dbPath);

        // Uses the X5 WebView class's static switch; content debugging is on only for debuggable
        // builds.
        WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);


        // The same settings object again; for settings repeated below, the last call decides the
        // value.
        WebSettings localeSon = webView.getSettings();
        localeSon.setDomStorageEnabled(true);
        // 1024 * 1024 * 1800 = 1,887,436,800 bytes, within int range, so the product does not
        // overflow.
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
        localeSon.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON);
        localeSon.setMediaPlaybackRequiresUserGesture(false);
        localeSon.setAllowContentAccess(true);
        localeSon.setAllowFileAccessFromFileURLs(true);
        localeSon.setAppCacheEnabled(false);
        localeSon.setLoadWithOverviewMode(true);
        localeSon.setUseWideViewPort(true);
        localeSon.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON);
        localeSon.setDomStorageEnabled(true);
        localeSon.setCacheMode(WebSettings.LOAD_NO_CACHE);



        // Appends ";AvgAndroid " plus NTAvg.mVersionCode, or 1.2.6 when that is empty, to the X5
        // default agent string.
        String userAgent = webView.getSettings().getUserAgentString();
        if (TextUtils.isEmpty(NTAvg.mVersionCode)) {
            localeSon.setUserAgentString(userAgent + ";AvgAndroid " + "1.2.6");
        } else {
            localeSon.setUserAgentString(userAgent + ";AvgAndroid " + NTAvg.mVersionCode);
        }
        localeSon.setJavaScriptEnabled(true); // 是否允许执行js，默认为false。
    }

    /**
     * Runs on a WebView background thread when the injected script calls it; null or empty storage
     * arrives as "", and without a callback the value is dropped.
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


    private void requestStorageJson() {
        if (webView != null) {
            // Sends the whole storage as one JSON object string; empty storage gives "{}", which
            // is passed on as is.
            webView.loadUrl("javascript:(function(){ var localStorage = window.localStorage; window.AVG_BRIDGE.getUserKey(JSON.stringify(localStorage))})()");
        }
    }

    private void requestEngineInfo() {
        if (webView != null) {
            // Sends only the avg_engine_info item; when it is missing getItem yields null and the
            // callback receives "".
            webView.loadUrl("javascript:(function(){ var localStorage = window.localStorage; window.AVG_BRIDGE.getUserKey(localStorage.getItem('avg_engine_info'))})()");
        }
    }

    public void loadHomeAndReadEngineInfo(KeyCallback callback) {
        // The callback is set before the X5 check so both the early "" result and the later script
        // result go to it.
        this.callback = callback;
        // Without the X5 extension object the read is not attempted when a callback is set: the
        // callback gets "" at once.
        if (webView.getX5WebViewExtension() == null) {
            Log.e("avg_core", "SSSSSSSSSSSSSSSSSSS");
            if (this.callback != null) {
                this.callback.onKeyReceived("");
                // The return sits inside the callback test, so with a null callback and no
                // extension the method still goes on to load the page.
                return;
            }
        }
        webView.loadUrl(PermissionUtils.buildUrl("http://portal.example/m/home"));
        // loadUrl only starts the load, so the client set right after it still handles
        // onPageFinished; unlike the other two load methods, no chrome client is set here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String s) {
                super.onPageFinished(view, s);
                if (!pageLoaded) {
                    requestEngineInfo();
                }
                pageLoaded = true;
            }

            public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest) {
                // Serves this fixed page for every request, the home page included, so nothing is
                // fetched from the network while the document keeps the portal URL as its origin
                // and thereby its localStorage.
                return new com.tencent.smtt.export.external.interfaces.WebResourceResponse("text/html",
                        "utf-8",
                        new ByteArrayInputStream(("<html>\n" +
                                "<title>千度</title>\n" +
                                "<body>\n" +
                                "<a href=\"www.taobao.com\">千度</a>,比百度知道的多10倍\n" +
                                "</body>\n" +
                                "<html>").getBytes()));
            }

            // Older overload taking a plain URL, answered the same way for cores that call it.
            @SuppressWarnings("deprecation")
            public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view,
                                                                                                          java.lang.String url) {
                return new com.tencent.smtt.export.external.interfaces.WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(("<html>\n" +
                        "<title>千度</title>\n" +
                        "<body>\n" +
                        "<a href=\"www.taobao.com\">千度</a>,比百度知道的多10倍\n" +
                        "</body>\n" +
                        "<html>").getBytes()));
            }
        });
    }

    public void loadHomeAndReadStorage(KeyCallback callback) {
        this.callback = callback;
        if (webView.getX5WebViewExtension() == null) {
            Log.e("avg_core", "SSSSSSSSSSSSSSSSSSS");
            // Before reporting "", this method also sends a log entry tagged with the numeric user
            // id from PreferencesStore.
            A13LogManager.getInstance().openLog(1, PreferencesStore.getAppUserIdNumeric(), "x5数据迁移");
            if (this.callback != null) {
                this.callback.onKeyReceived("");
                return;
            }
        }
        webView.loadUrl(PermissionUtils.buildUrl("http://portal.example/m/home"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String s) {
                super.onPageFinished(view, s);
                if (!pageLoaded) {
                    requestStorageJson();
                }
                pageLoaded = true;
            }

            public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest) {
                return new com.tencent.smtt.export.external.interfaces.WebResourceResponse("text/html",
                        "utf-8",
                        new ByteArrayInputStream(("<html>\n" +
                                "<title>千度</title>\n" +
                                "<body>\n" +
                                "<a href=\"www.taobao.com\">千度</a>,比百度知道的多10倍\n" +
                                "</body>\n" +
                                "<html>").getBytes()));
            }

            @SuppressWarnings("deprecation")
            public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view,
                                                                                                          java.lang.String url) {
                return new com.tencent.smtt.export.external.interfaces.WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(("<html>\n" +
                        "<title>千度</title>\n" +
                        "<body>\n" +
                        "<a href=\"www.taobao.com\">千度</a>,比百度知道的多10倍\n" +
                        "</body>\n" +
                        "<html>").getBytes()));
            }
        });
        // Logs load progress only when NTAvg.sPrintLog is set.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (NTAvg.sPrintLog) {
                    Log.e("avg_core", "11111111ss" + progress);
                }
            }
        });
    }

    /**
     * Same read as loadHomeAndReadStorage without the log entry, but here the return sits outside
     * the callback test, so without the X5 extension the page is never loaded, even when no
     * callback is set.
     */
    public void loadHomeIfX5Ready(KeyCallback callback) {
        this.callback = callback;
        if (webView.getX5WebViewExtension() == null) {
            Log.e("avg_core", "SSSSSSSSSSSSSSSSSSS");
            if (this.callback != null) {
                this.callback.onKeyReceived("");
            }
            return;
        }
        webView.loadUrl(PermissionUtils.buildUrl("http://portal.example/m/home"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String s) {
                super.onPageFinished(view, s);
                if (!pageLoaded) {
                    requestStorageJson();
                }
                pageLoaded = true;
            }

            public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest) {
                return new com.tencent.smtt.export.external.interfaces.WebResourceResponse("text/html",
                        "utf-8",
                        new ByteArrayInputStream(("<html>\n" +
                                "<title>千度</title>\n" +
                                "<body>\n" +
                                "<a href=\"www.taobao.com\">千度</a>,比百度知道的多10倍\n" +
                                "</body>\n" +
                                "<html>").getBytes()));
            }

            @SuppressWarnings("deprecation")
            public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view,
                                                                                                          String url) {
                return new com.tencent.smtt.export.external.interfaces.WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(("<html>\n" +
                        "<title>千度</title>\n" +
                        "<body>\n" +
                        "<a href=\"www.taobao.com\">千度</a>,比百度知道的多10倍\n" +
                        "</body>\n" +
                        "<html>").getBytes()));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (NTAvg.sPrintLog) {
                    Log.e("avg_core", "11111111ss" + progress);
                }
            }
        });
    }


    /**
     * Receives the storage text, or "" when the read was skipped or nothing was stored.
     */
    public interface KeyCallback {
        void onKeyReceived(String key);
    }
}
