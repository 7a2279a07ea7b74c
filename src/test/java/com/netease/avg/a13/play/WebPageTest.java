package com.netease.avg.a13.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;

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
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The app's web pages (Html5Activity) and the page's calls into the app. */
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

    /** Help opens its page from the server in Html5Activity; the page shares, opens a screen, closes. */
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

    /** Back goes back in the page's history, unless the page said it can't go back: then it closes. */
    @Test
    public void backFollowsThePagesHistoryUnlessThePageForbidsIt() throws Exception {
        Html5Activity page = openHelpPage();
        ShadowWebView view = shadow(page);
        // The page followed a link.
        view.pushEntryToHistory(view.getLastLoadedUrl());
        view.pushEntryToHistory(app.server.url() + "/invite/index.html");

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        assertEquals(1, view.getGoBackInvocations());

        view.pushEntryToHistory(app.server.url() + "/invite/index.html");
        ((Html5Activity.JsBridge) view.getJavascriptInterface("AVG_BRIDGE")).avgCanGoBack("0");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    /** Starts the app and opens the help page in Html5Activity, as a link to it does. */
    private Html5Activity openHelpPage() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html5Activity.class)
                .putExtra("url", CommonUtil.checkUrl("http://app.example/appHelp/index.html"));
        web = Robolectric.buildActivity(Html5Activity.class, intent).setup();
        return (Html5Activity) web.get();
    }

    /**
     * The page shares its picture to Weibo, then to WeChat: the picture the image loader handed
     * over stays whole in its cache, so the next share and anything showing it can still use it.
     */
    @Test
    public void sharingThePagesPictureLeavesTheLoadedPictureWhole() throws Exception {
        Html5Activity page = openHelpPage();
        for (String client : new String[]{"com.sina.weibo", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = client;
            // Not the client's own signature: the WeChat SDK declines to send, as to a fake client.
            info.signatures = new Signature[]{new Signature(new byte[]{1})};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        Html5Activity.JsBridge bridge = (Html5Activity.JsBridge) shadow(page).getJavascriptInterface("AVG_BRIDGE");
        String picture = app.server.url() + "/files/1.png";
        for (String panel : new String[]{"Weibo", "WechatSingleLine"}) {
            bridge.avgShowSharePanel(panel, "帮助与反馈", "常见问题", shadow(page).getLastLoadedUrl(), picture);
            AppHarness.waitFor("the share to " + panel, () -> !ReflectionHelpers.<Boolean>getField(page, "sharing"));
            AtomicReference<Bitmap> loaded = new AtomicReference<>();
            Glide.with(page).asBitmap().load(picture).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    loaded.set(bitmap);
                }
            });
            AppHarness.waitFor("the picture again", () -> loaded.get() != null);
            assertFalse(panel, loaded.get().isRecycled());
        }
    }

    /** A long press on a picture of the page offers to save it: what is saved is the picture pressed last. */
    @Test
    public void aLongPressOnAPictureSavesThatPicture() throws Exception {
        Html5Activity page = openHelpPage();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);
        for (String picture : new String[]{app.server.url() + "/files/1.png", app.server.url() + "/files/2.png"}) {
            shadow(page).setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE, picture));
            // The system view's own long press goes to the page's engine, which Robolectric lacks.
            View.OnLongClickListener press = ReflectionHelpers.getField(
                    ReflectionHelpers.callInstanceMethod(webView.getView(), "getListenerInfo"), "mOnLongClickListener");
            press.onLongClick(webView.getView());
            AppHarness.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.save_pic);
            assertEquals(picture, ReflectionHelpers.getField(page, "imageUrl"));
        }
    }

    /**
     * The white list decides for a link in a post: one on the app's own hosts opens its page at
     * once, one elsewhere asks first and opens only on 继续前往.
     */
    @Test
    public void linksInAPostAskBeforeAnOutsideSite() throws Exception {
        JsonObject data = AppHarness.sample();
        AppHarness.record(data, "posts", 1).addProperty("content", "<p>攻略见<a href=\"https://app.example/m/guide.html\">官方攻略</a>"
                + "，也可看<a href=\"https://elsewhere.example/wiki\">外站百科</a></p>");
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        AppHarness.waitFor("the white list", () -> AppConfig.whitelist.contains("app.example"));
        app.tap(R.id.community_layout);
        AppHarness.waitFor("the community feed", () -> AppHarness.findText(app.root(), "《星之回响》全结局攻略") != null);
        app.tapText("《星之回响》全结局攻略");
        web = app.openStarted();
        AppHarness.waitFor("the post's links", () -> links(web.get().getWindow().getDecorView()) != null);
        TextView text = links(web.get().getWindow().getDecorView());
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);

        ShadowDialog.reset();
        spans[0].onClick(text);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals("https://app.example/m/guide.html", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));

        spans[1].onClick(text);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle(100);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://elsewhere.example/wiki", opened.getStringExtra("url"));
    }

    /** The shown TextView under view whose text holds links. */
    private static TextView links(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            if (text.getSpans(0, text.length(), ClickableSpan.class).length == 2) {
                return (TextView) view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = links(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
