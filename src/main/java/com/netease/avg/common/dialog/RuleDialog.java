/*
 * Loads the page at the given URL into a WebView, in a dialog four fifths of the screen wide,
 * closed by its ok button.
 */
package com.netease.avg.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.avg.a13.R;

/**
 * Shows a rules page (a web page at the given URL) with a close button.
 */
public class RuleDialog extends Dialog {
    private final String mUrl;

    public RuleDialog(Context context, String url) {
        super(context);
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_web_rule);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is computed in pixels with integer math: 1080 becomes 864.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
        WebView webView = (WebView) findViewById(R.id.rule_web);
        // With a WebViewClient set, links on the page load inside this WebView instead of going to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // A null URL leaves the WebView blank.
        if (mUrl != null) {
            webView.loadUrl(mUrl);
        }
        findViewById(R.id.rule_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
