/*
 * Sets up a WebView from the com.tencent.smtt SDK for zoomable, JavaScript-enabled, uncached
 * pages. The one-argument constructor runs initSettings, which applies the settings and installs
 * both client classes. setUrl stores the page URL in a static field that both clients read, so
 * every instance shares it. The chrome client grants geolocation only to an origin that matches
 * that URL and sends new-window requests back into the same view. The view client reloads a link
 * in place only when it equals that URL.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class Html5WebView extends WebView {

    /**
     * Static, so the last setUrl call from any instance decides what both clients compare against;
     * it stays null until setUrl is called.
     */
    private static String currentUrl;

    public Html5WebView(Context context) {
        super(context);
        this.context = context;
        initSettings();
    }

    /**
     * The XML constructors skip initSettings, so views inflated from layouts keep the SDK defaults
     * and get no custom clients.
     */
    public Html5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public Html5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private Context context;

    public void setUrl(String url) {
        currentUrl = url;
    }

    private void initSettings() {
        WebSettings webSettings = this.getSettings();
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        // configureWindows runs later and sets this back to false, so multiple windows end up
        // disabled.
        webSettings.setSupportMultipleWindows(true);

        configureCache(webSettings);
        configureWindows(webSettings);

        this.setWebChromeClient(new CustomChromeClient());
        this.setWebViewClient(new CustomWebViewClient());
    }

    /**
     * 配置WebView支持的Windows样式
     */
    private void configureWindows(WebSettings webSettings) {
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * 配置WebView缓存策略
     */
    private void configureCache(WebSettings webSettings) {
        // With LOAD_NO_CACHE and the app cache and database turned off, each load goes to the
        // network, while DOM storage stays on for page scripts.
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    public static class CustomChromeClient extends WebChromeClient {

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissionsCallback callback) {

            // Grants permission only when isCurrentOrigin matches, and passes false for retain so
            // the question comes up again next time.
            callback.invoke(origin, isCurrentOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        private static boolean isCurrentOrigin(String origin) {
            String url = currentUrl;
            if (origin == null || url == null) {
                return false;
            }
            // Scheme and host are compared without regard to case and ports exactly. Uri.getPort
            // gives -1 when no port is written, so an origin with an explicit 443 against a
            // current URL with no port compares 443 to -1 and is refused.
            Uri requested = Uri.parse(origin);
            Uri current = Uri.parse(url);
            return requested.getScheme() != null
                    && requested.getScheme().equalsIgnoreCase(current.getScheme())
                    && requested.getHost() != null
                    && requested.getHost().equalsIgnoreCase(current.getHost())
                    && requested.getPort() == current.getPort();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Hands this same view back as the new window's WebView, so a new-window load happens
            // in place; returning true tells the SDK a window was supplied.
            WebViewTransport transport = (WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();

            return true;
        }

    }

    /**
     * webView 客户端
     *
     */
    static class CustomWebViewClient extends WebViewClient {

        /**
         * 覆写shouldOverrideUrlLoading实现内部显示网页
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 如果页面中链接，如果希望点击链接继续在当前browser中响应，
            // 而不是新开Android的系统browser中响应该链接，必须覆盖webview的WebViewClient对象
            if (currentUrl != null && currentUrl.equals(url)) {
                // Only a URL that exactly equals currentUrl is loaded here and reported as
                // handled; any other URL goes to the default handling.
                view.loadUrl(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }

        }
    }

}
