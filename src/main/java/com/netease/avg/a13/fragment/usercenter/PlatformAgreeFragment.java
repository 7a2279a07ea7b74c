/*
 * Shows one of two legal documents in a WebView under a matching title: type 1 loads the service
 * terms, and any other value loads the privacy policy. On view teardown, the WebView is detached
 * from its parent and destroyed.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

/**
 * 平台协议描述
 */

public class PlatformAgreeFragment extends BaseFragment {

    @Override
    protected String getPageUrl() {
        return SettingFragment.class.getSimpleName();
    }

    /**
     * Selects the document. It is 0 when the no-argument constructor is used, which shows the
     * privacy policy.
     */
    int agreementType;

    @SuppressLint("ValidFragment")
    public PlatformAgreeFragment() {
    }

    @SuppressLint("ValidFragment")
    public PlatformAgreeFragment(int type) {
        agreementType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.platform_agree_fragment_layout, container, false);
        return view;
    }

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.title_text)
    TextView mTitleText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A wide viewport with overview mode fits the page to the screen width, and JavaScript,
        // zoom and the largest text size are turned on.
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        if (agreementType == 1) {
            mTitleText.setText("易次元服务条款");
            mWebView.loadUrl("https://app.example/eula_1.0.0.html");
        } else {
            mTitleText.setText("示例集团隐私政策");
            mWebView.loadUrl("http://corp.example/gb/legal.html");
        }
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The WebView is detached from its parent before destroy so it is no longer in the
            // view hierarchy. The field is then nulled so it is not used again, and any exception
            // during teardown is swallowed.
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {

        }
    }

}
