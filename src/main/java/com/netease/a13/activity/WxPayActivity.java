package com.netease.a13.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.a13.callback.PayCallBack;
import com.netease.a13.util.CommomUtil;

public class WxPayActivity extends Activity {
    private WebView mWebView;
    private String mUrl;
    /**
     * Static, so the caller can assign it before the activity exists. onDestroy sets it back to
     * null.
     */
    public static PayCallBack mPayCallBack;
    private boolean mFromStart=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(CommomUtil.getLayoutResourceId(this, "wx_pay_layout"));
        mWebView = (WebView) findViewById(CommomUtil.getIdResourceId(this, "webView"));
        Intent intent = getIntent();
        mFromStart=true;
        mUrl = intent.getStringExtra("url");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only links with this prefix leave the WebView, as an ACTION_VIEW intent.
                // Returning true stops the WebView from trying to load them, and every other URL
                // gets the default handling.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        // The page is loaded only after the client above is installed, so even the first
        // navigation goes through the prefix check.
        mWebView.loadUrl(mUrl);
    }

    /**
     * Any resume after the first one is treated as a return from WeChat and reported as a successful payment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("wxpay","onResume");
       if (!mFromStart){
           if (mPayCallBack != null) {
               mPayCallBack.onSuccess("支付成功");
           }
           finish();
       }
       // Example: onCreate sets the flag to true, so the first onResume skips the block and clears
       // it. When the user comes back from WeChat, the next onResume sees false, calls onSuccess
       // if a callback is set, and finishes.
       mFromStart=false;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPayCallBack = null;
    }

}
