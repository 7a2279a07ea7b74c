/*
 * Shows a web page in an X5 WebView and links it to the native app. The start URL comes from the
 * launching intent, and the login tokens are copied into cookies before the page loads. Pages call
 * back through the JsBridge object registered as AVG_BRIDGE, and the activity answers by running
 * AVGJSBridge functions for share results and login changes. The share menu, long-press image
 * saving and the file choosers each leave pending state in fields. Later callbacks such as
 * onActivityResult, onResume and the share SDK listeners consume that state. While the activity is
 * resumed, a heartbeat log entry is sent every two minutes.
 */
package com.netease.avg.a13;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.netease.a14.A14State;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.bean.VersionBean;
import com.netease.avg.a13.common.view.BottomPopView;
import com.netease.avg.a13.common.view.BottomShareWebView;
import com.netease.avg.a13.common.view.Html5WebView;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.fragment.TodayActFragment;
import com.netease.avg.a13.fragment.card.SendGifFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicTopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.home.RankFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.fragment.usercenter.FeedbackFragment;
import com.netease.avg.a13.fragment.usercenter.MyCardFragment;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.ShareInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is itself the Weibo share callback and the Tencent IUiListener. It passes itself to
 * CommonUtil.shareQQ and shareQQ1 as the listener, so every QQ or Weibo outcome lands in the
 * overrides below and is forwarded to the page through notifyShareResult.
 */
public class Html5Activity extends BaseActivity implements WbShareCallback, IUiListener
{
    /**
     * Container that receives the WebView built in onCreate; onDestroy removes the view again
     * through its parent.
     */
    private FrameLayout webLayout;
    /**
     * Driven by both chrome clients in onProgressChanged; hidden outright when the activity is
     * launched with from == 1.
     */
    private ProgressBar progressBar;
    protected TextView titleText;
    protected View backButton;
    protected View moreButton;
    /**
     * Created in code rather than inflated, and set to null in onDestroy, which is why the share,
     * login and key handlers null-check it before use.
     */
    private Html5WebView webView;
    /**
     * Start URL resolved by getParameter. It serves as the share, copy and open-elsewhere link
     * only while currentUrl is still empty, and onKeyDown compares it with currentUrl to decide
     * whether back should close the activity.
     */
    private String url;
    /**
     * Built by initShareListener and handed to every BottomShareWebView the more button creates,
     * so one listener serves each share button id.
     */
    private View.OnClickListener shareClickListener;
    private PopupWindow sharePopup;
    private PopupWindow savePopup;
    /**
     * Recorded once in onCreate. The chrome clients keep the progress bar hidden for the first 800
     * ms after it, so a page that loads quickly never flashes the bar.
     */
    private long pageStartTime;
    /**
     * Launch mode from the "from" extra, 0 when absent. A value of 1 hides the more button and
     * progress bar, and only a value of 0 lets onDestroy run the user check.
     */
    private int from;
    /**
     * Read by countDetailPageOpen to tell whether a native screen is being opened within 500 ms of
     * launch.
     */
    private long activityStartTime;
    /**
     * Single-Uri upload callback from the legacy openFileChooser overloads, answered and cleared
     * in onActivityResult for request code 1.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Multi-Uri callback from onShowFileChooser, answered and cleared in onActivityResult for
     * request code 2.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    
    /**
     * Name under which JsBridge is exposed to page scripts; the script injected in onPageFinished
     * calls window.AVG_BRIDGE, so both must change together.
     */
    private final String bridgeName = "AVG_BRIDGE";
    private Handler handler;
    /**
     * Posted by onResume, removed by onPause and onDestroy, and re-posted by itself every 120000
     * ms (two minutes) while the activity is not finishing.
     */
    private Runnable heartbeatTask;
    
    /**
     * Set from the document title on each finished page and replaced by a fixed default on the
     * first share click if it is empty.
     */
    private String shareTitle = "";
    /**
     * Filled by JsBridge.showSource from the page's share_title element, and replaced with a fixed
     * default text when a share needs it and it is empty.
     */
    private String shareText = "";
    
    private String shareImageUrl;
    
    /**
     * Version name of the installed package, sent to pages by avgGetAppInfo; after onCreate it is
     * never null.
     */
    private String appVersion;
    //分享
    private boolean sharePending = false;
    
    /**
     * Paths of images written by avgShowShareImagePanel; onDestroy deletes each one. Paths are
     * added only once each, so a repeated path is not deleted twice.
     */
    private List<String> tempFiles = new ArrayList<>();

    //是否可以返回页面
    private String canGoBackFlag = "1";

    /**
     * The no-title window feature is requested before super.onCreate and setContentView, because
     * Android accepts window features only before content is added. getParameter has to run before
     * the from check and the first loadUrl, which both read what it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getParameter();
        // If the package lookup fails, appVersion stays null and is then replaced by an empty
        // string, so JS callers always receive a string field.
        PackageManager manager = getPackageManager();
        try
        {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            appVersion = info.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(appVersion)){
            appVersion = "";
        }

        A14State.status = 0;

        pageStartTime = System.currentTimeMillis();

        webLayout = (FrameLayout) findViewById(R.id.web_layout);
        progressBar = (ProgressBar) findViewById(R.id.web_sbr);
        titleText = (TextView) findViewById(R.id.title_text);
        CommonUtil.boldText(titleText);
        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        moreButton = findViewById(R.id.ic_more);
        // Full-size layout parameters, applied to the WebView just before it is added to
        // webLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // With from == 1 the share and progress UI is hidden, so the page shows with only the
        // title and back button.
        if (moreButton != null && from == 1)
        {
            moreButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        // Each tap builds a fresh BottomShareWebView around shareClickListener and dims the window
        // to 0.3 alpha while the popup is shown. The listener exists by then because
        // initShareListener runs later in this same onCreate, before any tap can be handled.
        moreButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BottomShareWebView bottomShareWebView = new BottomShareWebView(Html5Activity.this, shareClickListener);
                sharePopup = CommonUtil.getSharePopupView(Html5Activity.this,bottomShareWebView);
                CommonUtil.setBackgroundAlpha(Html5Activity.this,0.3f);
                sharePopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        webView = new Html5WebView(this);
        // Remote debugging of web contents is switched on only when the application is built with
        // FLAG_DEBUGGABLE.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.getSettings().setJavaScriptEnabled(true);
        String ua = webView.getSettings().getUserAgentString();
        // The suffix ";AvgAndroid" is appended to the stock user agent, so pages can tell they are
        // running inside this app.
        webView.getSettings().setUserAgentString(ua + ";AvgAndroid");

        
        // Registers JsBridge before the first loadUrl, so scripts on the start page can already
        // reach AVG_BRIDGE.
        webView.addJavascriptInterface(new JsBridge(), bridgeName);
        webView.setLayoutParams(params);
        webLayout.addView(webView);
        // When the X5 extension is available, ProgressChromeClient is used. Otherwise
        // FileChooserChromeClient is used, which also overrides onShowFileChooser for the
        // multi-file path. Both clients track currentUrl and progress the same way.
        if (webView.getX5WebViewExtension() != null)
        {
            webView.setWebChromeClient(new ProgressChromeClient());
            Log.e("", "");
        }
        else
        {
            AppTokenUtil.setWebviewCore("");
            webView.setWebChromeClient(new FileChooserChromeClient());

        }
        activityStartTime = System.currentTimeMillis();
        // Controls page completion and URL routing. Returning false from shouldOverrideUrlLoading
        // lets the WebView load the URL itself; returning true means the activity handled it.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView webView, String s)
            {
                super.onPageFinished(webView, s);
                if (titleText != null)
                {
                    if (webView != null)
                    {
                        titleText.setText(webView.getTitle());
                        shareTitle = webView.getTitle();
                    }
                }
                webView.loadUrl("javascript:window.AVG_BRIDGE.showSource(document.getElementById('share_title').innerText);");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url)
            {
                boolean result = false;
                if (!TextUtils.isEmpty(url))
                {
                    // URLs starting with weixin or wechat, including payment links, are handed to
                    // the system as ACTION_VIEW intents so another app can open them.
                    if (url.startsWith("weixin://wap/pay?")
                            || url.startsWith("weixin")
                            || url.startsWith("wechat"))
                    {
                        try
                        {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            result = true;
                        }
                        catch (Exception e)
                        {
                            // When no app accepts the intent, a toast is shown and true is still
                            // returned, so the WebView does not try to load a scheme it cannot
                            // open.
                            ToastUtil.getInstance().toast("");
                            result = true;
                        }
                    }
                    else if (url.startsWith("alipays:") || url.startsWith("alipay"))
                    {
                        try
                        {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            result = true;
                        }
                        catch (Exception e)
                        {
                            ToastUtil.getInstance().toast("");
                            result = true;
                        }
                    }
                    else
                    {
                        if (url.startsWith(""))
                        {
                            try
                            {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                result = true;
                            }
                            catch (Exception e)
                            {
                                ToastUtil.getInstance().toast("");
                                result = true;
                            }
                        }
                        else
                        {
                            if (url.contains("avgwapscheme"))
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.setClass(Html5Activity.this, MainActivity.class);
                                startActivity(intent);
                                result = true;
                            }
                            else if (url.contains("avgeventscheme"))
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.setClass(Html5Activity.this, MainActivity.class);
                                startActivity(intent);
                                result = true;
                            }
                            else
                            {
                                try
                                {
                                    //任务列表
                                    if (url.equals("/me/task"))
                                    {
                                        if (AppTokenUtil.hasLogin())
                                        {
                                            A13FragmentManager.getInstance().startShareActivity(Html5Activity.this, new TodayActFragment());
                                        }
                                        else
                                        {
                                            // When the user is not logged in, the login flag and
                                            // both tokens are cleared, LoginStateEvent(false) is
                                            // posted and the login flow is opened before the task
                                            // screen can be shown.
                                            AppTokenUtil.setHasLogin(false);
                                            EventBus.getDefault().post(new LoginStateEvent(false));
                                            //登入
                                            AppTokenUtil.setA13Token("");
                                            AppTokenUtil.setToken("");
                                            LoginManager.getInstance().loginIn(Html5Activity.this);
                                        }
                                        // Called after every native navigation in this chain, so
                                        // an activity that only existed to redirect closes itself
                                        // when the jump happens right after launch.
                                        countDetailPageOpen();
                                    }
                                    else if (url.contains("/me/card"))
                                    {
                                        // The card screen needs the current user's id, so both a
                                        // logged-in flag and a non-null AppConfig.currentUser are
                                        // required.
                                        if (AppTokenUtil.hasLogin() && AppConfig.currentUser != null)
                                        {
                                            A13FragmentManager.getInstance().startActivity(Html5Activity.this, new MyCardFragment(AppConfig.currentUser.getId()));
                                        }
                                        else
                                        {
                                            AppTokenUtil.setHasLogin(false);
                                            EventBus.getDefault().post(new LoginStateEvent(false));
                                            //登入
                                            AppTokenUtil.setA13Token("");
                                            AppTokenUtil.setToken("");
                                            LoginManager.getInstance().loginIn(Html5Activity.this);
                                        }
                                        countDetailPageOpen();
                                    }
                                    else if (CommonUtil.isCharacter(url))
                                    {
                                        // The query is cut off first and the id is the text after
                                        // the 11-character "#character#" marker. For example,
                                        // "p#character#42?s=1" becomes "p#character#42" and then
                                        // "42". A non-numeric id makes parseInt throw, and the
                                        // catch below sends the URL to the default handling.
                                        String mUrl = url;
                                        if (mUrl.contains("?"))
                                        {
                                            mUrl = mUrl.substring(0, mUrl.indexOf("?"));
                                        }

                                        int startIndex = mUrl.indexOf("#character#");
                                        String id = mUrl.substring(startIndex + 11);
                                        A13FragmentManager.getInstance().startShareActivity(Html5Activity.this, new MainRoleCardFragment(Integer.parseInt(id)));
                                        countDetailPageOpen();
                                        return true;
                                    }
                                    else if (CommonUtil.isCharacterRank(url))
                                    {
                                        String mUrl = url;
                                        if (mUrl.contains("?"))
                                        {
                                            mUrl = mUrl.substring(0, mUrl.indexOf("?"));
                                        }

                                        // Same extraction with the 16-character "#character_rank#"
                                        // marker; the extra argument 2 is passed on to
                                        // MainRoleCardFragment.
                                        int startIndex = mUrl.indexOf("#character_rank#");
                                        String id = mUrl.substring(startIndex + 16);
                                        A13FragmentManager.getInstance().startShareActivity(Html5Activity.this, new MainRoleCardFragment(Integer.parseInt(id), 2));
                                        countDetailPageOpen();
                                        return true;
                                    }
                                    else if (CommonUtil.isRecharge(url))
                                    {
                                        if (AppTokenUtil.hasLogin())
                                        {
                                            //充值
                                            if (AppConfig.currentUser != null)
                                            {
                                                // Passes the current user's coin balance, or 0 when
                                                // no user object is cached.
                                                A13FragmentManager.getInstance().startRechargeActivity(Html5Activity.this, new RechargeFragment(AppConfig.currentUser.getCoin()));
                                            }
                                            else
                                            {
                                                A13FragmentManager.getInstance().startRechargeActivity(Html5Activity.this, new RechargeFragment(0));
                                            }
                                        }
                                        else
                                        {
                                            // A logged-out user with no network gets a toast
                                            // instead of the login flow.
                                            if (NetWorkUtils.getNetWorkType(Html5Activity.this) == NetWorkUtils.NetWorkType.NONE)
                                            {
                                                ToastUtil.getInstance().toast("");
                                            }
                                            else
                                            {
                                                //登入
                                                LoginManager.getInstance().loginIn(Html5Activity.this);
                                            }
                                        }
                                        countDetailPageOpen();
                                        return true;
                                    }
                                    else if (CommonUtil.isTopicDetail(url))
                                    {
                                        String mUrl = url;
                                        if (mUrl.contains("?"))
                                        {
                                            mUrl = mUrl.substring(0, mUrl.indexOf("?"));
                                        }

                                        // The id is the last path segment after the query is
                                        // removed. For example, ".../topic/123?from=a" gives
                                        // "123". The game, theme and person branches below use the
                                        // same rule.
                                        int startIndex = mUrl.lastIndexOf("/");
                                        String id = mUrl.substring(startIndex + 1);
                                        A13FragmentManager.getInstance().startShareActivity(Html5Activity.this, new MainDynamicDetailFragment(Integer.parseInt(id), 1, true));
                                        countDetailPageOpen();
                                        return true;
                                    }
                                    else if (CommonUtil.isTopicThemeDetail(url))
                                    {
                                        String mUrl = url;
                                        if (mUrl.contains("?"))
                                        {
                                            mUrl = mUrl.substring(0, mUrl.indexOf("?"));
                                        }

                                        int startIndex = mUrl.lastIndexOf("/");
                                        String id = mUrl.substring(startIndex + 1);
                                        A13FragmentManager.getInstance().startShareActivity(Html5Activity.this, new DynamicTopicDetailFragment(Integer.parseInt(id), true));
                                        countDetailPageOpen();
                                        return true;
                                    }
                                    else if (CommonUtil.isGameDetail(url))
                                    {
                                        String mUrl = url;
                                        if (mUrl.contains("?"))
                                        {
                                            mUrl = mUrl.substring(0, mUrl.indexOf("?"));
                                        }

                                        int startIndex = mUrl.lastIndexOf("/");
                                        String id = mUrl.substring(startIndex + 1);
                                        A13FragmentManager.getInstance().startShareActivity(Html5Activity.this, new GameDetailFragment(Integer.parseInt(id), ""));
                                        countDetailPageOpen();
                                        return true;
                                    }
                                    else if (CommonUtil.isPersonInfo(url))
                                    {
                                        String mUrl = url;
                                        if (mUrl.contains("?"))
                                        {
                                            mUrl = mUrl.substring(0, mUrl.indexOf("?"));
                                        }

                                        int startIndex = mUrl.lastIndexOf("/");
                                        String id = mUrl.substring(startIndex + 1);
                                        A13FragmentManager.getInstance().startPersonActivity(Html5Activity.this, new PersonInfoFragment(Integer.parseInt(id)));
                                        countDetailPageOpen();
                                        return true;
                                    }
                                    else if (CommonUtil.isRank(url))
                                    {
                                        // The keywords are tested in a fixed order and the first
                                        // match wins. For example, a URL containing both "new" and
                                        // "pay" selects 4, because "new" is tested first. A URL
                                        // that matches none passes -1 to RankFragment.
                                        int select = -1;
                                        if (url.contains("popularity"))
                                        {
                                            select = 3;
                                        }
                                        else if (url.contains("new"))
                                        {
                                            select = 4;
                                        }
                                        else if (url.contains("pay"))
                                        {
                                            select = 1;
                                        }
                                        else if (url.contains("potential"))
                                        {
                                            select = 2;
                                        }
                                        else if (url.contains("match"))
                                        {
                                            select = 7;
                                        }
                                        else if (url.contains("character"))
                                        {
                                            select = 5;
                                        }else if (url.contains("fans"))
                                        {
                                            select = 9;
                                        }
                                        //直接打开相应榜单
                                        A13FragmentManager.getInstance().startActivity(Html5Activity.this, new RankFragment(select));
                                        countDetailPageOpen();
                                        return true;
                                    }
                                }
                                catch (Exception e)
                                {
                                }
                                // Reached when no branch above matched or one of them threw; the
                                // WebView's default decision is used.
                                result = super.shouldOverrideUrlLoading(webView, url);
                            }
                        }
                    }
                }
                return result;
            }
        });
        // Cookies are written before the first load, so the initial request already carries the
        // login tokens.
        syncCookies();
        webView.setUrl(url);
        webView.loadUrl(url);
        initShareListener();
        // Long press on an image offers to save it; any other hit type returns false, so the
        // WebView's default long-press handling still runs.
        webView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                //得到当前webview的点击节点 进行判断
                final WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return true;
                int type = result.getType();
                switch (type)
                {
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    case WebView.HitTestResult.IMAGE_TYPE:
                        // 拿到图片的url 进行 保存到本地操作
                        if (!TextUtils.isEmpty(result.getExtra()))
                        {
                            // Only network images and data:image URIs are accepted, because
                            // url2bitmap can fetch the first and decode the second.
                            if (result.getExtra().startsWith("http") || result.getExtra().startsWith("data:image"))
                            {
                                imageUrl = result.getExtra();
                                // The save popup is built once and reused. Its listener reads the
                                // imageUrl field when clicked, so the most recently long-pressed
                                // image is the one saved.
                                if (savePopup == null)
                                {
                                    BottomPopView bottomPopView = new BottomPopView(Html5Activity.this,new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v)
                                        {
                                            switch (v.getId()){
                                                case R.id.cancel:
                                                    savePopup.dismiss();
                                                    break;
                                                case R.id.save_pic:
                                                    // Saving runs on a new thread because url2bitmap
                                                    // opens a network connection; it posts its own
                                                    // toasts back to the UI thread.
                                                    new Thread(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            url2bitmap(imageUrl);
                                                        }
                                                    }).start();
                                                    savePopup.dismiss();
                                                    break;
                                            }
                                        }
                                    });
                                    savePopup = CommonUtil.getSharePopupView(Html5Activity.this,bottomPopView);
                                }
                                if (savePopup != null)
                                {
                                    CommonUtil.setBackgroundAlpha(Html5Activity.this,0.3f);
                                    savePopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                }
                            }
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        // Created on the main thread in onCreate, so the heartbeat runs on the main looper.
        handler = new Handler();
        heartbeatTask = new Runnable()
        {
            @Override
            public void run()
            {
                // Once the activity is finishing, the task neither logs nor reschedules itself,
                // which ends the loop.
                if (!isFinishing())
                {
                    // Logs the time since the shared A13LogManager.mLogTime, then resets that
                    // timestamp, so consecutive entries cover back-to-back intervals.
                    A13LogManager.getInstance().heartHeat(0, "http://web.example/#webView",
                            Math.abs(System.currentTimeMillis()
                                    - A13LogManager.mLogTime), "", "", 0);
                    A13LogManager.mLogTime = System.currentTimeMillis();
                    if (handler != null && heartbeatTask != null)
                    {
                        handler.postDelayed(heartbeatTask, 120000);
                    }
                }
            }
        };
    }

    /**
     * Called off the UI thread. An http URL is downloaded in full and decoded; any other value is
     * treated as a base64 data URI. A decoded image is saved to storage. A non-200 response or an
     * undecodable body yields null and nothing is saved or shown, while an exception shows a toast
     * on the UI thread.
     */
    public void url2bitmap(final String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            Bitmap bitmap = null;
            try
            {
                if (url.startsWith("http"))
                {
                    URL login_url = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) login_url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(20000);
                    httpURLConnection.connect();
                    if (httpURLConnection.getResponseCode() == 200)
                    {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // The body is read in 8192-byte chunks into memory before decoding,
                        // because decodeByteArray needs the whole image at once.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1)
                        {
                            byteArrayOutputStream.write(buffer, 0, len);
                        }
                        byte[] data = byteArrayOutputStream.toByteArray();
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                }
                else
                {
                    bitmap = stringToBitmap(url);
                }
                if (bitmap != null)
                {
                    saveBitmap(bitmap);
                }
            }
            catch (Exception e)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(Html5Activity.this, "", Toast.LENGTH_SHORT).show();
                    }
                });


                e.printStackTrace();
            }
        }
    }


    //保存图片到相册
    private void saveBitmap(Bitmap bitmap)
    {
        // Writes into an AvgSample directory under external storage and creates it if needed. Only
        // the last directory level is made by mkdir.
        File fileDir = new File(Environment.getExternalStorageDirectory(), "AvgSample");
        if (!fileDir.exists())
        {
            fileDir.mkdir();
        }
        // The millisecond timestamp makes each saved name distinct for saves made at different
        // times, for example 1700000000000.jpg.
        String filename = "" + System.currentTimeMillis() + ".jpg";
        final File file = new File(fileDir, filename);


        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(file);
            // Quality 100 keeps the JPEG as close to the bitmap as the format allows; afterwards
            // the media scan makes the file visible to gallery apps.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            notifyMediaScan(file);
        }
        catch (IOException e)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(Html5Activity.this, "", Toast.LENGTH_SHORT).show();
                }
            });

            e.printStackTrace();
        }
    }

    //通知系统相册刷新
    private void notifyMediaScan(final File file)
    {
        // Runs on the UI thread because it shows a toast and may be called from the save thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(Html5Activity.this, "", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Last non-empty URL reported by onProgressChanged. When set, it takes priority over url for
     * share links, copy, open-elsewhere and the back-key comparison.
     */
    private String currentUrl;
    /**
     * Path of the most recent image written by avgShowShareImagePanel.
     */
    private String shareImagePath = "";

    //长按保存的图片地址
    String imageUrl = "";

    //分享
    boolean sharing = false;

    /**
     * Builds the listener for the share popup buttons. The wx, wxp and wb cases load a thumbnail
     * with Glide and share from its callbacks. The qqhy and qqzn cases fill shareInfo and reach
     * shareQQ after the switch. The remaining ids act at once and return.
     */
    private void initShareListener()
    {
        shareClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the qqhy and qqzn cases use this object; the Glide callbacks build their
                // own.
                ShareInfo shareInfo = new ShareInfo();
                // Marks a share as wanted. Each Glide callback acts only while it is true and
                // resets it after sharing, so a late second result does not share twice.
                sharing = true;
                if (TextUtils.isEmpty(shareTitle))
                {
                    shareTitle = "来自星桥易次元的分享";
                }
                switch (v.getId())
                {
                    case R.id.wx:
                        // Loads shareImageUrl as a bitmap. Success builds a thumbnail from it, and
                        // failure builds one from the default image CommonUtil.buildWxBitmap
                        // returns for null. Both paths then share on channel 101.
                        Glide.with(Html5Activity.this)
                                .asBitmap()
                                .load(shareImageUrl)
                                .into(new SimpleTarget<Bitmap>()
                                {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
                                    {
                                        if (sharing)
                                        {
                                            ShareInfo shareInfo = new ShareInfo();
                                            if (bitmap == null)
                                            {
                                                // A null resource is replaced by the default bitmap,
                                                // so the thumbnail builder always gets an image.
                                                bitmap = CommonUtil.buildWxBitmap(Html5Activity.this,
                                                        null);
                                            }
                                            Bitmap thumb = CommonUtil.buildWxBitmap(bitmap);
                                            shareInfo.setShareChannel(101);
                                            shareInfo.setTitle(shareTitle);
                                            if (TextUtils.isEmpty(shareText))
                                            {
                                                shareText = "快来围观！完美的二次元体验，尽在易次元——星桥互动阅读平台。";
                                            }
                                            shareInfo.setText(shareText);
                                            shareInfo.setDesc("");
                                            // The start URL is the fallback link; currentUrl
                                            // replaces it as soon as the page has reported any
                                            // URL.
                                            shareInfo.setLink(url);
                                            if (!TextUtils.isEmpty(currentUrl))
                                            {
                                                shareInfo.setLink(currentUrl);
                                            }
                                            shareInfo.setShareThumb(thumb);
                                            sharePopup.dismiss();
                                            if (!CommonUtil.isWxInstall(getApplicationContext())){
                                                ToastUtil.getInstance().toast("");

                                                return;
                                            }

                                            // Set before handing off to the share call. onResume
                                            // later sees it and reports success to the page,
                                            // because this path has no result callback.
                                            sharePending = true;
                                            CommonUtil.shareWx(1, Html5Activity.this, shareInfo);
                                            sharing = false;

                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable)
                                    {
                                        if (sharing)
                                        {
                                            ShareInfo shareInfo = new ShareInfo();
                                            Bitmap thumb = CommonUtil.buildWxBitmap(CommonUtil.buildWxBitmap(Html5Activity.this,
                                                    null));
                                            shareInfo.setShareChannel(101);
                                            shareInfo.setTitle(shareTitle);
                                            if (TextUtils.isEmpty(shareText))
                                            {
                                                shareText = "快来围观！完美的二次元体验，尽在易次元——星桥互动阅读平台。";
                                            }
                                            shareInfo.setText(shareText);
                                            shareInfo.setDesc("");
                                            shareInfo.setLink(url);
                                            if (!TextUtils.isEmpty(currentUrl))
                                            {
                                                shareInfo.setLink(currentUrl);
                                            }
                                            shareInfo.setShareThumb(thumb);
                                            sharePopup.dismiss();
                                            if (!CommonUtil.isWxInstall(getApplicationContext())){
                                                ToastUtil.getInstance().toast("");

                                                return;
                                            }

                                            sharePending = true;
                                            CommonUtil.shareWx(1, Html5Activity.this, shareInfo);
                                            sharing = false;

                                        }
                                    }
                                });
                        return;
                    // Same flow as the wx case, except the ShareInfo channel is 102.
                    case R.id.wxp:
                        Glide.with(Html5Activity.this)
                                .asBitmap()
                                .load(shareImageUrl)
                                .into(new SimpleTarget<Bitmap>()
                                {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
                                    {
                                        if (sharing)
                                        {
                                            ShareInfo shareInfo = new ShareInfo();
                                            if (bitmap == null)
                                            {
                                                bitmap = CommonUtil.buildWxBitmap(Html5Activity.this,
                                                        null);
                                            }
                                            Bitmap thumb = CommonUtil.buildWxBitmap(bitmap);
                                            shareInfo.setShareChannel(102);
                                            shareInfo.setTitle(shareTitle);
                                            if (TextUtils.isEmpty(shareText))
                                            {
                                                shareText = "快来围观！完美的二次元体验，尽在易次元——星桥互动阅读平台。";
                                            }
                                            shareInfo.setText(shareText);
                                            shareInfo.setDesc("");
                                            shareInfo.setLink(url);
                                            if (!TextUtils.isEmpty(currentUrl))
                                            {
                                                shareInfo.setLink(currentUrl);
                                            }
                                            shareInfo.setShareThumb(thumb);
                                            sharePopup.dismiss();
                                            if (!CommonUtil.isWxInstall(getApplicationContext())){
                                                ToastUtil.getInstance().toast("");

                                                return;

                                            }

                                            sharePending = true;
                                            CommonUtil.shareWx(1, Html5Activity.this, shareInfo);
                                            sharing = false;

                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable)
                                    {
                                        if (sharing)
                                        {
                                            ShareInfo shareInfo = new ShareInfo();
                                            Bitmap thumb = CommonUtil.buildWxBitmap(CommonUtil.buildWxBitmap(Html5Activity.this,
                                                    null));
                                            shareInfo.setShareChannel(102);
                                            shareInfo.setTitle(shareTitle);
                                            if (TextUtils.isEmpty(shareText))
                                            {
                                                shareText = "快来围观！完美的二次元体验，尽在易次元——星桥互动阅读平台。";
                                            }
                                            shareInfo.setText(shareText);
                                            shareInfo.setDesc("");
                                            shareInfo.setLink(url);
                                            if (!TextUtils.isEmpty(currentUrl))
                                            {
                                                shareInfo.setLink(currentUrl);
                                            }
                                            shareInfo.setShareThumb(thumb);
                                            sharePopup.dismiss();
                                            if (!CommonUtil.isWxInstall(getApplicationContext())){
                                                ToastUtil.getInstance().toast("");

                                                return;
                                            }
                                            sharePending = true;
                                            CommonUtil.shareWx(1, Html5Activity.this, shareInfo);
                                            sharing = false;

                                        }
                                    }
                                });
                        return;
                    // The app's own image and the page link are used; break, rather than return,
                    // lets the code after the switch call shareQQ with this object.
                    case R.id.qqhy:
                        shareInfo.setShareChannel(105);
                        shareInfo.setTitle(shareTitle);
                        if (TextUtils.isEmpty(shareText))
                        {
                            shareText = "快来围观！完美的二次元体验，尽在易次元——星桥互动阅读平台。";
                        }
                        shareInfo.setText(shareText);
                        shareInfo.setDesc("");
                        shareInfo.setImage(CommonUtil.getAppImg(Html5Activity.this));
                        shareInfo.setLink(url);
                        if (!TextUtils.isEmpty(currentUrl))
                        {
                            shareInfo.setLink(currentUrl);
                        }
                        shareInfo.setShareThumb(null);
                        sharePopup.dismiss();
                        break;
                    // Same as qqhy, with channel 106.
                    case R.id.qqzn:
                        shareInfo.setShareChannel(106);
                        shareInfo.setTitle(shareTitle);
                        if (TextUtils.isEmpty(shareText))
                        {
                            shareText = "快来围观！完美的二次元体验，尽在易次元——星桥互动阅读平台。";
                        }
                        shareInfo.setText(shareText);
                        shareInfo.setDesc("");
                        shareInfo.setImage(CommonUtil.getAppImg(Html5Activity.this));
                        shareInfo.setLink(url);
                        if (!TextUtils.isEmpty(currentUrl))
                        {
                            shareInfo.setLink(currentUrl);
                        }
                        shareInfo.setShareThumb(null);
                        sharePopup.dismiss();
                        break;
                    // The bitmap, or the default image when it is null, is written to a fixed
                    // html5_share.PNG path that each share overwrites, and the file is passed to
                    // shareWB with a composed text. On load failure the share goes ahead with an
                    // empty image path.
                    case R.id.wb:
                        Glide.with(Html5Activity.this)
                                .asBitmap()
                                .load(shareImageUrl)
                                .into(new SimpleTarget<Bitmap>()
                                {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
                                    {
                                        if (sharing)
                                        {
                                            ShareInfo shareInfo = new ShareInfo();
                                            if (bitmap == null)
                                            {
                                                bitmap = CommonUtil.buildWxBitmap(Html5Activity.this,
                                                        null);
                                            }
                                            String ImagePath = RichTextPaths.getImageDir() + "html5_share.PNG";
                                            RichTextPaths.saveBitmap(bitmap, ImagePath);
                                            shareInfo.setShareChannel(100);
                                            if (TextUtils.isEmpty(shareText))
                                            {
                                                shareText = shareTitle;
                                            }
                                            // The text is a fixed lead-in, the share title, the
                                            // link and a fixed tag; currentUrl replaces url in it
                                            // when known.
                                            shareInfo.setText("赶紧来围观“" + shareTitle + "" + url + " 来自#星桥易次元#");
                                            if (!TextUtils.isEmpty(currentUrl))
                                            {
                                                shareInfo.setText("赶紧来围观“" + shareTitle + "" + currentUrl + " 来自#星桥易次元#");
                                            }
                                            shareInfo.setTitle("");
                                            shareInfo.setDesc("");
                                            shareInfo.setImage(ImagePath);
                                            shareInfo.setShareThumb(null);
                                            sharePopup.dismiss();
                                            if (!CommonUtil.isWbInstall(getApplicationContext())){
                                                ToastUtil.getInstance().toast("");

                                                return;
                                            }
                                            CommonUtil.shareWB(Html5Activity.this, shareInfo.getText(), shareInfo.getImage());
                                            sharing = false;

                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable)
                                    {
                                        if (sharing)
                                        {
                                            ShareInfo shareInfo = new ShareInfo();
                                            shareInfo.setShareChannel(100);
                                            if (TextUtils.isEmpty(shareText))
                                            {
                                                shareText = shareTitle;
                                            }
                                            shareInfo.setText("赶紧来围观“" + shareTitle + "" + url + " 来自#星桥易次元#");
                                            if (!TextUtils.isEmpty(currentUrl))
                                            {
                                                shareInfo.setText("赶紧来围观“" + shareTitle + "" + currentUrl + " 来自#星桥易次元#");
                                            }
                                            shareInfo.setTitle("");
                                            shareInfo.setDesc("");
                                            shareInfo.setImage("");
                                            shareInfo.setShareThumb(null);
                                            sharePopup.dismiss();
                                            if (!CommonUtil.isWbInstall(getApplicationContext())){
                                                ToastUtil.getInstance().toast("");
                                                return;
                                            }
                                            CommonUtil.shareWB(Html5Activity.this, shareInfo.getText(), shareInfo.getImage());
                                            sharing = false;

                                        }
                                    }
                                });
                        return;
                    case R.id.cancel_share:
                        sharePopup.dismiss();
                        return;
                    // The start URL is copied first and then replaced by currentUrl when one is
                    // known, so the clipboard holds the most specific link.
                    case R.id.copy:
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(url);
                        if (!TextUtils.isEmpty(currentUrl))
                        {
                            cmb.setText(currentUrl);
                        }
                        ToastUtil.getInstance().toast("");
                        sharePopup.dismiss();
                        return;
                    // Reloads whatever URL the WebView currently shows, not the start URL.
                    case R.id.refresh:
                        if (webView != null)
                        {
                            webView.loadUrl(webView.getUrl());
                        }
                        sharePopup.dismiss();
                        return;
                    // Hands the current or start URL to another app through a plain ACTION_VIEW
                    // intent.
                    case R.id.open_other:
                        Uri uri = Uri.parse(url);
                        if (!TextUtils.isEmpty(currentUrl))
                        {
                            uri = Uri.parse(currentUrl);
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        sharePopup.dismiss();
                        return;
                }
                // Only the qqhy and qqzn cases reach this point, since every other case returns
                // inside the switch.
                if (v.getId() == R.id.wb)
                {
                }
                else if (v.getId() == R.id.qqhy || v.getId() == R.id.qqzn)
                {
                    CommonUtil.shareQQ(Html5Activity.this, shareInfo, Html5Activity.this);
                }
            }
        };
    }

    /**
     * Share SDK results can come back as a new intent to this activity; they are passed on to
     * CommonUtil.shareHandler while one is set.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if (CommonUtil.shareHandler != null)
        {
            CommonUtil.shareHandler.doResultIntent(intent, this);
        }
    }

    /**
     * Answers pending web file-chooser callbacks, then passes every result to the Tencent SDK.
     * Each callback is cleared after it is answered, so it receives a single reply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Request code 2 belongs to onShowFileChooser; parseResult turns the result into a Uri
            // array, or null when cancelled.
            if (requestCode == 2)
            {
                if (null == filePathCallbacks)
                {
                    return;
                }
                filePathCallbacks.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                filePathCallbacks = null;
            }
            else if (requestCode == 1)
            {
                if (null == filePathCallback)
                    return;
                // A cancelled pick or a missing intent gives null, which tells the page that no
                // file was chosen.
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();

                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        }
        else
        {
            if (requestCode == 1)
            {
                if (null == filePathCallback)
                    return;
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();

                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
            else
            {
                // Below Lollipop, any request code other than 1 shows a failure toast.
                Toast.makeText(getBaseContext(), "选择文件失败", Toast.LENGTH_LONG).show();
            }
        }
        Tencent.onActivityResultData(requestCode, resultCode, intent, Html5Activity.this);

        // Only request 10100 with one of the three listed result codes is also passed to
        // Tencent.handleResultData.
        if (requestCode == 10100)
        {
            if (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103)
            {
                Tencent.handleResultData(intent, this);
            }
        }
    }


    /**
     * Tencent listener results are mapped to a single boolean for the page: only completion counts
     * as success, while error and cancel report false.
     */
    @Override
    public void onComplete(Object o)
    {
        notifyShareResult(true);
    }

    @Override
    public void onError(UiError uiError)
    {
        notifyShareResult(false);
    }

    @Override
    public void onCancel()
    {
        notifyShareResult(false);
    }

    /**
     * Weibo results follow the same mapping: success is true, cancel and failure are false.
     */
    @Override
    public void onWbShareSuccess()
    {
        notifyShareResult(true);
    }

    @Override
    public void onWbShareCancel()
    {
        notifyShareResult(false);
    }

    @Override
    public void onWbShareFail()
    {
        notifyShareResult(false);
    }

    /**
     * Any non-null LoginStateEvent, login or logout, makes the page refresh its cookies and run
     * its login-change handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread11(LoginStateEvent event)
    {
        if (event != null)
        {
            notifyLoginChanged(true);
        }
    }

    /**
     * Requests the user info endpoint with no parameters. If the response or its data is null, the
     * login flow is started again. A request failure is ignored.
     */
    private void reloginIfUserMissing()
    {
        HashMap<String, String> map = new HashMap<>();
        HttpClient.getInstance()
                .request("http://web.example/avg-portal-api/user/info", map, new HttpCallback<UserInfoBean>()
                {
                    @Override
                    public void onResponse(UserInfoBean object)
                    {
                        onUserInfo(object);
                    }

                    @Override
                    public void onFailure(String error)
                    {

                    }

                    public void onUserInfo(UserInfoBean bean)
                    {
                        if (bean == null || bean.getData() == null)
                        {
                            LoginManager.getInstance().login(Html5Activity.this,null);
                        }
                    }
                });
    }

    /**
     * Cleanup order: temp share images are deleted and the optional user check runs first, inside
     * a catch that swallows errors. The WebView is then blanked, detached and destroyed, the
     * heartbeat is cancelled, and the shared share handler is cleared.
     */
    @Override
    protected void onDestroy()
    {
        try
        {
            if (tempFiles.size() > 0)
            {
                for (String path:tempFiles){
                    new File(path).delete();
                }
            }
            // Only activities launched with from == 0 by a logged-in user check that the server
            // still returns user data.
            if (from == 0 && AppTokenUtil.hasLogin())
            {
                Log.e("","2");
                reloginIfUserMissing();
            }
        }
        catch (Exception e)
        {

        }


        if (webView != null)
        {
            // An empty document is loaded and history cleared before the view is removed from its
            // parent and destroyed, so the page stops running before teardown.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        if (handler != null && heartbeatTask != null)
        {
            handler.removeCallbacks(heartbeatTask);
        }
        // The static handler is cleared so later intents are not routed to this destroyed
        // activity.
        CommonUtil.shareHandler = null;
        super.onDestroy();
    }

    /**
     * Reads the start URL through HttpClient.serverUrl and the from mode, default 0. Without an
     * intent, a fixed campaign page URL is used.
     */
    public void getParameter()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            url = HttpClient.serverUrl(intent.getStringExtra("url"));
            from = intent.getIntExtra("from", 0);
        }
        else
        {
            url = "https://web.example/campaign/20180715/index.html";
        }
    }

    /**
     * Back is always consumed. A page that set canGoBackFlag to "0" closes the activity at once.
     * Otherwise, being on the start page closes it, WebView history is walked back when there is
     * any, and with no history the activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (!TextUtils.isEmpty(canGoBackFlag) && canGoBackFlag.equals("0")){
                finish();
            }else {
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(currentUrl) && currentUrl.replace("mobile/", "").equals(url.replace("mobile/", "")))
                {
                    finish();
                }
                if (webView != null && webView.canGoBack())
                {
                    webView.goBack();
                }
                else
                {
                    finish();
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If a native screen is opened within 500 ms of onCreate, the web activity finishes. For
     * example, a start at t=1000 and a redirect at t=1300 give 300 < 500, so it closes; at t=1600
     * it stays open.
     */
    private void countDetailPageOpen()
    {
        if (Math.abs(System.currentTimeMillis() - activityStartTime) < 500)
        {
            finish();
        }
    }

    /**
     * Logs the visible time since the last mark, resets the mark and stops the timer, so no
     * heartbeat is sent while the activity is in the background.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        A13LogManager.getInstance().heartHeat(0, "http://web.example/#webView",
                Math.abs(System.currentTimeMillis()
                        - A13LogManager.mLogTime), "", "", 0);
        A13LogManager.mLogTime = System.currentTimeMillis();
        if (handler != null && heartbeatTask != null)
        {
            handler.removeCallbacks(heartbeatTask);
        }
    }

    /**
     * Resets the log mark and restarts the two-minute timer. A pending WeChat share is reported as
     * successful here, since returning to the activity is the only signal this code gets for it.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (sharePending)
        {
            notifyShareResult(true);
        }
        A13LogManager.mLogTime = System.currentTimeMillis();
        if (handler != null && heartbeatTask != null)
        {
            handler.postDelayed(heartbeatTask, 120000);
        }
    }

    /**
     * Runs AVGJSBridge.avgShareResult with true or false in the page, and always clears
     * sharePending, even if the WebView is gone or the call throws.
     */
    private void notifyShareResult(boolean result)
    {
        try
        {

            if (webView != null)
            {
                if (result)
                {
                    webView.loadUrl("javascript:AVGJSBridge.avgShareResult(true)");
                    Log.e("ssss", "");
                }
                else
                {
                    webView.loadUrl("javascript:AVGJSBridge.avgShareResult(false)");
                    Log.e("ssss", "");
                }
            }
        }
        catch (Exception e)
        {
        }

        sharePending = false;
    }

    /**
     * Refreshes cookies from the current tokens before telling the page, so a reload the page
     * triggers will carry the new login state; the page always receives true.
     */
    private void notifyLoginChanged(boolean loginChanged)
    {
        try
        {
            if (webView != null)
            {
                Log.e("ssss", "");
                syncCookies();
                webView.loadUrl("javascript:AVGJSBridge.avgLoginStatusChange(true)");
            }
        }
        catch (Exception e)
        {
        }

    }

    /**
     * Replaces the whole cookie store with the two app tokens for the checked base URL. All
     * existing cookies are removed first, so cookies from a previous user are gone. An empty token
     * sets an empty cookie string.
     */
    private void syncCookies()
    {
        CookieSyncManager.createInstance(Html5Activity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();//移除
        String a13Token = "";
        if (!TextUtils.isEmpty(AppTokenUtil.getA13Token()))
        {
            // Only the part before the first semicolon is kept. For example, "A13=abc; Path=/;
            // HttpOnly" becomes "A13=abc".
            a13Token = AppTokenUtil.getA13Token().split(";")[0];
        }
        String token = "";
        if (!TextUtils.isEmpty(AppTokenUtil.getToken()))
        {
            token = AppTokenUtil.getToken().split(";")[0];
        }
        String tmpUrl = CommonUtil.checkUrl("http://web.example");
        cookieManager.setCookie(tmpUrl, a13Token);
        cookieManager.setCookie(tmpUrl, token);
        // From Lollipop on, flush persists the cookies; older versions go through
        // CookieSyncManager.sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            CookieManager.getInstance().flush();
        }
        else
        {
            CookieSyncManager.createInstance(Html5Activity.this);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Methods page scripts call as window.AVG_BRIDGE.*. Their arguments come straight from page
     * script, which is why the gift and share handlers check for empty values and catch parse
     * errors.
     */
    public final class JsBridge
    {
        @JavascriptInterface
        public void showSource(String src)
        {
            // Called by the script injected in onPageFinished; the value becomes the share text
            // for the popup buttons.
            shareText = src;
        }

        @JavascriptInterface
        public String avgGetAppInfo()
        {
            // Returns JSON built by Gson from a VersionBean holding the app version and the device
            // id from DeviceUtils.getDeId.
            VersionBean versionBean = new VersionBean();
            versionBean.setAppVersion(appVersion);
            versionBean.setDeviceId(DeviceUtils.getDeId());
            Gson gson = new Gson();
            return gson.toJson(versionBean);
        }

        @JavascriptInterface
        public void avgShowSendGiftView(String receiverId)
        {
            try
            {
                // An empty id is ignored. A logged-in user gets the gift screen for the parsed id,
                // and anyone else gets the login flow. A non-numeric id throws and is swallowed,
                // so nothing happens.
                if (!TextUtils.isEmpty(receiverId))
                {
                    if (AppTokenUtil.hasLogin())
                    {
                        int id = Integer.parseInt(receiverId);
                        A13FragmentManager.getInstance().startShareActivity(Html5Activity.this, new SendGifFragment(id));
                    }
                    else
                    {
                        //登入
                        LoginManager.getInstance().loginIn(Html5Activity.this);
                    }
                }
            }catch (Exception e){

            }
        }

        @JavascriptInterface
        public void avgShowLogin()
        {
            //登入
            LoginManager.getInstance().loginIn(Html5Activity.this);
        }

        @JavascriptInterface
        public void avgShowFeedbackView()
        {
            A13FragmentManager.getInstance().startActivity(Html5Activity.this, new FeedbackFragment());
        }

        @JavascriptInterface
        public void avgCanGoBack(String canGoBack){
            // The page decides back-key behaviour: "0" makes back close the activity, and any
            // other value uses history navigation.
            canGoBackFlag = canGoBack;
        }

        /**
         * Shares content the page supplies. The WeChat panels and Weibo load img with Glide and
         * share from its callbacks. The QQ panels fill shareInfo and reach shareQQ after the
         * switch. An unknown panel name does nothing except set sharing.
         */
        @JavascriptInterface
        public void avgShowSharePanel(String sharePanel, final String title, final String content, final String url, String img)
        {
            final ShareInfo shareInfo = new ShareInfo();
            sharing = true;
            switch (sharePanel)
            {
                case "WechatSingleLine":
                    // The install check comes before the image load, so no bitmap is fetched when
                    // the app is missing.
                    if (!CommonUtil.isWxInstall(getApplicationContext())){
                        ToastUtil.getInstance().toast("");

                        return;
                    }
                    Glide.with(Html5Activity.this)
                            .asBitmap()
                            .load(img)
                            .into(new SimpleTarget<Bitmap>()
                            {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
                                {
                                    if (sharing)
                                    {
                                        ShareInfo shareInfo = new ShareInfo();
                                        if (bitmap == null)
                                        {
                                            bitmap = CommonUtil.buildWxBitmap(Html5Activity.this,
                                                    null);
                                        }
                                        Bitmap thumb = CommonUtil.buildWxBitmap(bitmap);
                                        shareInfo.setShareChannel(101);
                                        shareInfo.setTitle(title);
                                        shareInfo.setText(content);
                                        shareInfo.setDesc(content);
                                        shareInfo.setLink(url);
                                        shareInfo.setShareThumb(thumb);

                                        // As in the popup flow, sharePending makes onResume report
                                        // success once the user returns.
                                        sharePending = true;
                                        CommonUtil.shareWx(1, Html5Activity.this, shareInfo);
                                        // The thumbnail is recycled right after shareWx returns;
                                        // anything that keeps the bitmap for later use must not
                                        // rely on it after this point.
                                        if (thumb != null)
                                        {
                                            thumb.recycle();
                                        }
                                        sharing = false;

                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable)
                                {
                                    if (sharing)
                                    {
                                        ShareInfo shareInfo = new ShareInfo();
                                        Bitmap thumb = CommonUtil.buildWxBitmap(CommonUtil.buildWxBitmap(Html5Activity.this,
                                                null));
                                        shareInfo.setShareChannel(101);
                                        shareInfo.setTitle(title);
                                        shareInfo.setText(content);
                                        shareInfo.setDesc(content);
                                        shareInfo.setLink(url);
                                        shareInfo.setShareThumb(thumb);

                                        sharePending = true;
                                        CommonUtil.shareWx(1, Html5Activity.this, shareInfo);
                                        if (thumb != null)
                                        {
                                            thumb.recycle();
                                        }
                                        sharing = false;

                                    }
                                }
                            });
                    break;
                case "WechatTimeLine":
                    if (!CommonUtil.isWxInstall(getApplicationContext())){
                        ToastUtil.getInstance().toast("");

                        return;
                    }
                    Glide.with(Html5Activity.this)
                            .asBitmap()
                            .load(img)
                            .into(new SimpleTarget<Bitmap>()
                            {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
                                {
                                    if (sharing)
                                    {
                                        ShareInfo shareInfo = new ShareInfo();
                                        if (bitmap == null)
                                        {
                                            bitmap = CommonUtil.buildWxBitmap(Html5Activity.this,
                                                    null);
                                        }
                                        Bitmap thumb = CommonUtil.buildWxBitmap(bitmap);
                                        shareInfo.setShareChannel(102);
                                        shareInfo.setTitle(title);
                                        shareInfo.setText(content);
                                        shareInfo.setDesc(content);
                                        shareInfo.setLink(url);
                                        shareInfo.setShareThumb(thumb);
                                        sharePending = true;
                                        CommonUtil.shareWx(1, Html5Activity.this, shareInfo);
                                        if (thumb != null)
                                        {
                                            thumb.recycle();
                                        }
                                        sharing = false;

                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable)
                                {
                                    if (sharing)
                                    {
                                        // This failure path writes into the outer final shareInfo
                                        // rather than a new one; the fields set are the same as in
                                        // the success path.
                                        Bitmap thumb = CommonUtil.buildWxBitmap(CommonUtil.buildWxBitmap(Html5Activity.this,
                                                null));
                                        shareInfo.setShareChannel(102);
                                        shareInfo.setTitle(title);
                                        shareInfo.setText(content);
                                        shareInfo.setDesc(content);
                                        shareInfo.setLink(url);
                                        shareInfo.setShareThumb(thumb);
                                        sharePending = true;
                                        CommonUtil.shareWx(1, Html5Activity.this, shareInfo);
                                        if (thumb != null)
                                        {
                                            thumb.recycle();
                                        }
                                        sharing = false;

                                    }
                                }
                            });

                    break;
                // QQ shares pass the image URL string as given, with no bitmap; the call to
                // shareQQ happens after the switch.
                case "QQFriend":
                    shareInfo.setShareChannel(105);
                    shareInfo.setTitle(title);
                    shareInfo.setText(content);
                    shareInfo.setDesc("");
                    shareInfo.setImage(img);
                    shareInfo.setLink(url);
                    shareInfo.setShareThumb(null);

                    break;
                case "QQZone":
                    shareInfo.setShareChannel(106);
                    shareInfo.setTitle(title);
                    shareInfo.setText(content);
                    shareInfo.setDesc("");
                    shareInfo.setImage(img);
                    shareInfo.setLink(url);
                    shareInfo.setShareThumb(null);
                    break;
                case "Weibo":
                    if (!CommonUtil.isWbInstall(getApplicationContext())){
                        ToastUtil.getInstance().toast("");

                        return;
                    }
                    Glide.with(Html5Activity.this)
                            .asBitmap()
                            .load(img)
                            .into(new SimpleTarget<Bitmap>()
                            {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
                                {
                                    if (sharing)
                                    {
                                        ShareInfo shareInfo = new ShareInfo();
                                        Bitmap built = null;
                                        if (bitmap == null)
                                        {
                                            bitmap = built = CommonUtil.buildWxBitmap(Html5Activity.this,
                                                    null);
                                        }
                                        // Writes to the same fixed html5_share.PNG file as the
                                        // popup's Weibo share, overwriting it. Only a default
                                        // bitmap built here is recycled, never the one Glide
                                        // supplied.
                                        String ImagePath = RichTextPaths.getImageDir() + "html5_share.PNG";
                                        RichTextPaths.saveBitmap(bitmap, ImagePath);
                                        shareInfo.setTitle("");
                                        shareInfo.setShareChannel(100);
                                        shareInfo.setText(content);
                                        shareInfo.setTitle("");
                                        shareInfo.setDesc("");
                                        shareInfo.setImage(ImagePath);
                                        shareInfo.setShareThumb(null);
                                        CommonUtil.shareWB(Html5Activity.this, shareInfo.getText(), shareInfo.getImage());
                                        if (built != null)
                                        {
                                            built.recycle();
                                        }
                                        sharing = false;

                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable)
                                {
                                    if (sharing)
                                    {
                                        // On load failure, Weibo shares the text with an empty
                                        // image path.
                                        shareInfo.setTitle("");
                                        shareInfo.setShareChannel(100);
                                        shareInfo.setText(content);
                                        shareInfo.setTitle("");
                                        shareInfo.setDesc("");
                                        shareInfo.setImage("");
                                        shareInfo.setShareThumb(null);
                                        CommonUtil.shareWB(Html5Activity.this, shareInfo.getText(), shareInfo.getImage());
                                        sharing = false;

                                    }
                                }
                            });

                    break;
            }
            // The Weibo branch is empty because Weibo is shared inside the Glide callbacks; only
            // the QQ panels need this follow-up call.
            if (sharePanel.equals("Weibo"))
            {
            }
            else if (sharePanel.equals("QQZone") || sharePanel.equals("QQFriend"))
            {
                CommonUtil.shareQQ(Html5Activity.this, shareInfo, Html5Activity.this);
            }
        }

        /**
         * Decodes a base64 data URI from the page, writes it as a JPEG under AvgSample and
         * registers the path in tempFiles so onDestroy deletes it. A ShareInfo is then built for
         * the chosen panel and sent. An empty or undecodable string does nothing.
         */
        @JavascriptInterface
        public void avgShowShareImagePanel(String sharePanel, String imgString)
        {
            if (!TextUtils.isEmpty(imgString))
            {
                Bitmap bitmap = stringToBitmap(imgString);
                if (bitmap != null)
                {
                    File file = null;
                    File fileDir = new File(Environment.getExternalStorageDirectory(), "AvgSample");
                    if (!fileDir.exists())
                    {
                        fileDir.mkdir();
                    }

                    String filename = "" + System.currentTimeMillis() + ".jpg";
                    file = new File(fileDir, filename);
                    // The file is registered before the install checks below, so it is still
                    // deleted later even when a check returns early.
                    shareImagePath = file.getPath();
                    if (!tempFiles.contains(shareImagePath)){
                        tempFiles.add(shareImagePath);
                    }
                    FileOutputStream fos = null;
                    try
                    {
                        fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }


                    ShareInfo shareInfo = new ShareInfo();
                    // The WeChat panels share the saved file by path, the QQ panels pass both the
                    // bitmap and the path, and Weibo passes the bitmap itself.
                    switch (sharePanel)
                    {
                        case "WechatSingleLine":
                            if (!CommonUtil.isWxInstall(Html5Activity.this)){
                                ToastUtil.getInstance().toast("");

                                return;
                            }
                            sharePending = true;
                            shareInfo.setShareChannel(101);
                            shareInfo.setTitle("");
                            shareInfo.setText("");
                            shareInfo.setDesc("");
                            shareInfo.setLink("");
                            shareInfo.setImage(shareImagePath);
                            break;
                        case "WechatTimeLine":
                            if (!CommonUtil.isWxInstall(Html5Activity.this)){
                                ToastUtil.getInstance().toast("");

                                return;
                            }
                            sharePending = true;
                            shareInfo.setShareChannel(102);
                            shareInfo.setTitle("");
                            shareInfo.setText("");
                            shareInfo.setDesc("");
                            shareInfo.setLink("");
                            shareInfo.setImage(shareImagePath);
                            break;
                        case "QQFriend":
                            shareInfo.setShareChannel(105);
                            shareInfo.setTitle("");
                            shareInfo.setText("");
                            shareInfo.setDesc("");
                            shareInfo.setLink("");
                            shareInfo.setShareThumb(bitmap);
                            shareInfo.setImage(shareImagePath);

                            break;
                        case "QQZone":
                            shareInfo.setShareChannel(106);
                            shareInfo.setTitle("");
                            shareInfo.setText("");
                            shareInfo.setDesc("");
                            shareInfo.setLink("");
                            shareInfo.setShareThumb(bitmap);
                            shareInfo.setImage(shareImagePath);
                            break;
                        case "Weibo":
                            shareInfo.setShareChannel(100);
                            shareInfo.setTitle("");
                            shareInfo.setText("");
                            shareInfo.setDesc("");
                            shareInfo.setImage(shareImagePath);
                            shareInfo.setShareBitmap(bitmap);
                            break;
                    }
                    if (sharePanel.equals("Weibo"))
                    {
                        try
                        {
                            CommonUtil.shareWB(Html5Activity.this, shareInfo.getText(), shareInfo.getShareBitmap());
                        }catch (Exception e){

                        }
                    }
                    else if (sharePanel.equals("QQZone") || sharePanel.equals("QQFriend"))
                    {
                        // QQ shares go through shareQQ1 with the activity as listener, after a QQ
                        // install check.
                        if (!CommonUtil.isQqInstall(Html5Activity.this)){
                            ToastUtil.getInstance().toast("");

                            return;
                        }
                        CommonUtil.shareQQ1(Html5Activity.this, shareInfo, Html5Activity.this);
                    }
                    else
                    {
                        // Both WeChat panels end here with mode 2. Any other panel name also
                        // reaches this branch, with a ShareInfo that has no fields set.
                        CommonUtil.shareWx(2, Html5Activity.this, shareInfo);
                    }

                }
            }
        }
    }

    /**
     * Decodes the part after the first comma as base64, as in "data:image/png;base64,AAAA". A
     * string without a comma, invalid base64 or a null input throws inside the try and gives null.
     */
    public static Bitmap stringToBitmap(String st)
    {
        Bitmap bitmap = null;
        try
        {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(st.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Chrome client used without the X5 extension. Legacy upload requests store a single-Uri
     * callback and start a chooser with request code 1. Newer requests go through
     * onShowFileChooser with code 2. onActivityResult answers both.
     */
    class FileChooserChromeClient extends Html5WebView.CustomChromeClient
    {
        /**
         * The one- and three-argument forms open an image chooser, while the two-argument form
         * accepts any type; all three store the callback before starting the chooser.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg)
        {
            Html5Activity.this.filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType)
        {
            Html5Activity.this.filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    1);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture)
        {
            Html5Activity.this.filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        /**
         * A still-pending callback is first answered with null, so the page's earlier request ends
         * before the new one replaces it. If no app can handle the intent, the stored callback is
         * dropped. Returning true tells the WebView the activity owns the request.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView mWebView,
                                         ValueCallback<Uri[]> filePathCallback2,
                                         WebChromeClient.FileChooserParams fileChooserParams)
        {
            if (filePathCallbacks != null)
            {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
            Html5Activity.this.filePathCallbacks = filePathCallback2;
            Intent intent = fileChooserParams.createIntent();
            try
            {
                Html5Activity.this.startActivityForResult(intent, 2);
            }
            catch (ActivityNotFoundException e)
            {
                Html5Activity.this.filePathCallbacks = null;
            }
            return true;
        }

        /**
         * Records the page's URL as currentUrl and drives the progress bar. At 100 the bar hides.
         * Below 100 it shows only after 800 ms from pageStartTime, so at 500 ms it stays hidden
         * and at 900 ms it appears.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            if (view != null && !TextUtils.isEmpty(view.getUrl()))
            {
                currentUrl = view.getUrl();
            }

            if (progressBar != null)
            {
                progressBar.setProgress(newProgress);
                if (newProgress == 100)
                {
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    if (Math.abs(System.currentTimeMillis() - pageStartTime) > 800)
                    {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }

    }


    /**
     * Chrome client used when the X5 extension is present. It has the same legacy chooser
     * overloads and progress handling as FileChooserChromeClient but does not override
     * onShowFileChooser, so filePathCallbacks is not set through this client.
     */
    class ProgressChromeClient extends Html5WebView.CustomChromeClient
    {


        public void openFileChooser(ValueCallback<Uri> uploadMsg)
        {
            Html5Activity.this.filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType)
        {
            Html5Activity.this.filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    1);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
        {
            Html5Activity.this.filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            if (view != null && !TextUtils.isEmpty(view.getUrl()))
            {
                currentUrl = view.getUrl();
            }
            if (progressBar != null)
            {
                progressBar.setProgress(newProgress);
                if (newProgress == 100)
                {
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    if (Math.abs(System.currentTimeMillis() - pageStartTime) > 800)
                    {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
