package com.netease.avg.a13.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.netease.avg.a13.A13FragmentActivity;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.Html5Activity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Step 21: the app's web pages (Html5Activity) and the page's calls into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private AppHarness app;
    private ActivityController<? extends Activity> web;

    @After
    public void tearDown() {
        if (web != null) {
            web.pause().stop().destroy();
        }
        if (app != null) {
            app.close();
        }
    }

    private static ShadowWebView shadow(Activity page) {
        WebView view = (WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);
        return shadowOf((android.webkit.WebView) view.getView());
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Job 5: help opens its page from the server in Html5Activity; the page shares, opens a screen, closes. */
    @Test
    public void helpPageOpensAndItsCallsWork() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        // The user center took the server's white list: links on its hosts are the app's own.
        AppHarness.waitFor("the white list", () -> AppConfig.whitelist.contains("app.example"));
        assertTrue(CommonUtil.isSelfUrl("https://app.example/m/topic/detail/1"));
        assertFalse(CommonUtil.isSelfUrl("https://elsewhere.example/page"));

        app.tap(R.id.feedback_layout);
        web = app.openStarted();
        AppHarness.settle(500);
        Html5Activity page = (Html5Activity) web.get();
        ShadowWebView view = shadow(page);
        assertEquals(app.server.url() + "/appHelp/index.html", view.getLastLoadedUrl());
        assertTrue(get(view.getLastLoadedUrl()).contains("常见问题：存档在哪里？"));
        Html5Activity.JsBridge bridge = (Html5Activity.JsBridge) view.getJavascriptInterface("AVG_BRIDGE");

        // Share to QQ friends goes to the QQ stand-in with the page's title and link.
        Tencent.lastShare = null;
        bridge.avgShowSharePanel("QQFriend", "帮助与反馈", "常见问题", view.getLastLoadedUrl(), "");
        AppHarness.waitFor("the share to QQ", () -> Tencent.lastShare != null);
        assertEquals("帮助与反馈", Tencent.lastShare.getString("title"));

        // Open a screen: the feedback form.
        bridge.avgShowFeedbackView();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(A13FragmentActivity.class.getName(), next.getComponent().getClassName());

        // Close.
        AppHarness.tap(page.getWindow().getDecorView(), R.id.ic_back);
        assertTrue(page.isFinishing());
    }
}
