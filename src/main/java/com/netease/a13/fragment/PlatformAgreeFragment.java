/*
 * Shows a terms page in a WebView. onCreateView inflates a layout looked up by name through
 * CommomUtil, and onViewCreated sets the title, finds the web view by resource name, turns on wide
 * viewport, overview mode, zoom and the largest text size, then loads one fixed page.
 */
package com.netease.a13.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.a13.util.CommomUtil;

public class PlatformAgreeFragment extends BaseFragment {

    WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is resolved from its name at runtime, so the name must match a layout
        // resource in the host package.
        return inflater.inflate(CommomUtil.getLayoutResourceId(getContext(), "platform_agree_fragment_layout"), container, false);
    }

    @Override
    protected void initView(View inflate) {
        super.initView(inflate);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("易次元服务条款");

        // The id is also resolved by name; if the inflated layout has no view with this name,
        // findViewById returns null and the settings calls below throw.
        mWebView = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "web_view"));
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
        // Loading starts only after every setting above is applied, so the first render already
        // uses them.
        mWebView.loadUrl("https://avg.example/eula_1.0.0.html");
    }
}
