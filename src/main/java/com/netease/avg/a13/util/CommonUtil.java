/*
 * Static helpers shared across the app's screens: sharing text, images and links through the
 * Weibo, QQ and WeChat SDKs; scaling, compressing, rotating and saving bitmaps; turning HTML,
 * counts and timestamps into display strings; and routing in-app links to fragments or a web page.
 * Most methods stand alone and take the Activity, Context or View they act on. Several share
 * mutable static state: shareHandler is replaced by each Weibo share and read later on the UI
 * thread, mLastTime debounces showAddDynamic, and FuDaiBgNum, num and AppConfig.tagColorIndex
 * rotate through fixed sets of resources or phrases. Many URL builders and link predicates pass
 * addresses through checkUrl, which rewrites host and scheme for the current environment. openUrl
 * relies on that rewriting and on the fixed order of its predicate checks, where the first match
 * wins, while network lookups return through HttpClient callbacks and UI work is posted back with
 * runOnUiThread.
 */
package com.netease.avg.a13.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.a14.SdkSettings;
import com.netease.a14.util.ThumbUtil;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.Application;
import com.netease.avg.a13.Html5Activity;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.bean.ByNameBean;
import com.netease.avg.a13.bean.EmotionBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.bean.GameInfoBean;
import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.bean.LoadInfoBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.common.span.CenterImageSpan;
import com.netease.avg.a13.common.span.HighlightSpan;
import com.netease.avg.common.dialog.RuleDialog;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.db.entity.RealmUserInfoBean;
import com.netease.avg.a13.fragment.TodayActFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicTopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddDynamicPopupView;
import com.netease.avg.a13.fragment.dynamic.add.AddPicsFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddThemeFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.home.RankFragment;
import com.netease.avg.a13.fragment.person.PersonActivity;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.fragment.usercenter.MyCardFragment;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.ntunisdk.base.ShareInfo;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class CommonUtil {

    public static boolean sIsDebug = false;

    /**
     * Holds the Weibo share handler created by the most recent shareWB call; the runnable each
     * call posts reads this field when it runs on the UI thread, not the handler built in that
     * particular call.
     */
    public static WbShareHandler shareHandler;
    /**
     * Comma-separated permission scope handed to the Weibo AuthInfo by both shareWB overloads,
     * together with the app key and the redirect address.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    public static boolean sIsLogin = true;

    /**
     * Emoticon drawables in order: index i holds a_(i+1), so the 21 entries run from a_1 at index
     * 0 to a_21 at index 20.
     */
    public static int[] sEmotionIcon = new int[] {R.drawable.a_1, R.drawable.a_2, R.drawable
            .a_3, R.drawable.a_4, R.drawable.a_5, R.drawable.a_6, R.drawable.a_7, R.drawable.a_8,
            R.drawable
                    .a_9, R.drawable.a_10, R.drawable.a_11, R.drawable.a_12, R.drawable
                    .a_13, R.drawable.a_14, R.drawable.a_15, R.drawable.a_16, R.drawable
                    .a_17, R.drawable.a_18, R.drawable.a_19, R.drawable.a_20, R.drawable
                    .a_21};

    /**
     * Copies seven profile fields (avatar, coin, name, introduction, mobile, birthday, gender)
     * from the response's data into a new database entity; every other entity field keeps its
     * default. A null getData() throws NullPointerException. toUserInfoBean performs the reverse
     * copy of the same seven fields.
     */
    public static RealmUserInfoBean toRealmUserInfoBean(UserInfoBean userInfoBean) {
        RealmUserInfoBean db = new RealmUserInfoBean();
        db.setAvatar(userInfoBean.getData().getAvatar());
        db.setCoin(userInfoBean.getData().getCoin());
        db.setUserName(userInfoBean.getData().getUserName());
        db.setAuthorIntroduction(userInfoBean.getData().getAuthorIntroduction());
        db.setMobile(userInfoBean.getData().getMobile());
        db.setBirthday(userInfoBean.getData().getBirthday());
        db.setGender(userInfoBean.getData().getGender());
        return db;
    }

    /**
     * Installs the Weibo SDK with the app key and SCOPE, creates and registers a fresh handler in
     * shareHandler, and builds a message holding text only when string is non-empty and an image
     * only when bitmap is non-null. The send is posted to the UI thread; a null activity does
     * nothing at all.
     */
    public static void shareWB(final Activity activity, String string, Bitmap bitmap) {
        if (activity != null) {
            WbSdk.install(activity, new AuthInfo(activity, SdkSettings.weiboAppKey,
                    "http://www.sina.com", SCOPE));
            shareHandler = new WbShareHandler(activity);
            shareHandler.registerApp();
            final WeiboMultiMessage message = new WeiboMultiMessage();
            if (!TextUtils.isEmpty(string)) {
                TextObject textObject = getTextObj(string);
                message.textObject = textObject;
            }

            if (bitmap != null) {
                ImageObject imageObject = getImageObj(bitmap);
                message.imageObject = imageObject;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareHandler.shareMessage(message, false);
                }
            });
        }
    }

    /**
     * Same flow as the Bitmap overload, but the picture is given as a file path and is wrapped by
     * getMultiImageObject into a one-item list of file Uris; an empty path sends the text alone,
     * and an empty text sends the picture alone.
     */
    public static void shareWB(final Activity activity, String string, String imagePath) {
        if (activity != null) {
            WbSdk.install(activity, new AuthInfo(activity, SdkSettings.weiboAppKey,
                    "http://www.sina.com", SCOPE));
            shareHandler = new WbShareHandler(activity);
            shareHandler.registerApp();
            final WeiboMultiMessage message = new WeiboMultiMessage();
            if (!TextUtils.isEmpty(string)) {
                TextObject textObject = getTextObj(string);
                message.textObject = textObject;
            }

            if (!TextUtils.isEmpty(imagePath)) {
                MultiImageObject imageObject = getMultiImageObject(imagePath);
                message.multiImageObject = imageObject;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareHandler.shareMessage(message, false);
                }
            });
        }
    }

    /**
     * Channel 105 sends a share to QQ with the image as a single URL string; any other channel
     * sends to Qzone, whose request takes imageUrl as a one-element string list instead. Both use
     * request type 1 with title, summary and target link from shareInfo, post the call to the UI
     * thread and report the outcome to listener. A null activity or shareInfo returns at once.
     */
    public static void shareQQ(final Activity activity, ShareInfo shareInfo,
                               final IUiListener listener) {
        if (activity == null || shareInfo == null) {
            return;
        }
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity
                .getApplicationContext());

        final Bundle params = new Bundle();
        if (shareInfo.getShareChannel() == 105) {
            params.putInt("req_type", 1);
            params.putString("title", shareInfo.getTitle());
            params.putString("summary", shareInfo.getText());
            params.putString("targetUrl", shareInfo.getLink());
            params.putString("imageUrl", shareInfo.getImage());

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTencent.shareToQQ(activity, params, listener);
                }
            });
        } else {
            params.putInt("req_type", 1);
            params.putString("title", shareInfo.getTitle());
            params.putString("summary", shareInfo.getText());
            params.putString("targetUrl", shareInfo.getLink());

            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(shareInfo.getImage());
            params.putStringArrayList("imageUrl", imageUrls);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTencent.shareToQzone(activity, params, listener);
                }
            });
        }
    }

    /**
     * Image-only variant: both branches use request type 5 and pass shareInfo.getImage() as a
     * local file path under imageLocalUrl, and both call shareToQQ. The only difference is that a
     * channel other than 105 also sets cflag to 1.
     */
    public static void shareQQ1(final Activity activity, ShareInfo shareInfo,
                                final IUiListener listener) {
        if (activity == null || shareInfo == null) {
            return;
        }
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity
                .getApplicationContext());

        final Bundle params = new Bundle();
        if (shareInfo.getShareChannel() == 105) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", shareInfo.getImage());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTencent.shareToQQ(activity, params, listener);
                }
            });
        } else {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", shareInfo.getImage());
            params.putInt("cflag", 1);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTencent.shareToQQ(activity, params, listener);
                }
            });
        }
    }

    public static String getFuDaiBg(int num) {
        return checkUrl("http://app.example/avg-node-api/genLuckyBagBg?bagId=" + num);
    }

    /**
     * Cover URL for bag num and game gameId; AppConfig.cacheVersion goes into the time parameter,
     * so the URL text changes whenever that value changes. The string is returned as built, with
     * its host and scheme left as written.
     */
    public static String getFuDaiImg(int num, int gameId) {
        return "http://app.example/avg-node-api/genLuckyBagCover?bagId=" + num + "&gameId=" +
                gameId + "&time=" + AppConfig.cacheVersion;
    }

    /**
     * With an empty cover this returns the same URL as the two-argument overload; otherwise cover
     * is inserted as given, without encoding, between gameId and time, e.g.
     * bagId=2&gameId=7&cover=abc&time= followed by the cache version.
     */
    public static String getFuDaiImg(int num, int gameId, String cover) {
        if (TextUtils.isEmpty(cover)) {
            return "http://app.example/avg-node-api/genLuckyBagCover?bagId=" + num + "&gameId=" +
                    gameId + "&time=" + AppConfig.cacheVersion;
        }
        return "http://app.example/avg-node-api/genLuckyBagCover?bagId=" + num + "&gameId=" +
                gameId +
                "&cover=" + cover + "&time=" + AppConfig.cacheVersion;
    }

    /**
     * Registers the WeChat API with the app id, then builds either a web-page message (type 1:
     * link, title, text and a thumbnail converted by ThumbUtil) or, for any other type, an image
     * message pointing at the file path in shareInfo.getImage(). Channel 101 targets a chat
     * session and every other channel the timeline. sendReq runs on the UI thread; a null activity
     * or shareInfo does nothing.
     */
    public static void shareWx(int type, Activity activity, ShareInfo shareInfo) {
        if (activity == null || shareInfo == null) {
            return;
        }
        final IWXAPI mWxApi = WXAPIFactory.createWXAPI(activity.getApplication(), SdkSettings
                .wxAppId);
        mWxApi.registerApp(SdkSettings.wxAppId);
        WXMediaMessage msg = new WXMediaMessage();
        WXMediaMessage.IMediaObject mediaObject;
        if (type == 1) {
            mediaObject = new WXWebpageObject();
            ((WXWebpageObject) mediaObject).webpageUrl = shareInfo.getLink();
            msg.title = shareInfo.getTitle();
            msg.description = shareInfo.getText();
            msg.thumbData = ThumbUtil.toBytes(shareInfo.getShareThumb(), true);
        } else {
            mediaObject = new WXImageObject();
            ((WXImageObject) mediaObject).setImagePath(shareInfo.getImage());
        }

        msg.mediaObject = mediaObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = buildTransaction("share");
        if (shareInfo.getShareChannel() == 101) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWxApi.sendReq(req);
            }
        });
    }

    /**
     * Appends the current time in milliseconds to type, e.g. "share" followed by the millisecond
     * count; a null type yields the digits alone. Two calls within the same millisecond produce
     * the same tag.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + String
                .valueOf(System.currentTimeMillis());
    }

    private static TextObject getTextObj(String content) {
        TextObject textObject = new TextObject();
        textObject.text = content;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     */
    private static ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    private static MultiImageObject getMultiImageObject(String imagePath) {
        MultiImageObject imageObject = new MultiImageObject();
        ArrayList<Uri> imageList = new ArrayList<>();
        imageList.add(Uri.fromFile(new File(imagePath)));
        imageObject.setImageList(imageList);
        return imageObject;
    }

    /**
     * Takes the picture currently shown by imageView, either a plain bitmap or the first frame of
     * a GIF, falls back to the app icon when there is none, and shrinks it with getZoomImage until
     * its PNG encoding is at most 31 KB. Any exception is swallowed and the bitmap reached so far
     * is returned, which can be null. A picture already within the limit is returned as the same
     * object the ImageView draws.
     */
    public static Bitmap buildWxBitmap(Activity activity, ImageView imageView) {
        Bitmap bitmap = null;
        try {
            if (imageView != null) {
                if (imageView.getDrawable() != null) {
                    if (imageView.getDrawable() instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    } else if (imageView.getDrawable() instanceof GifDrawable) {
                        bitmap = ((GifDrawable) imageView.getDrawable()).getFirstFrame();
                    }
                }
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R
                        .drawable.avg_app);
            }
            bitmap = getZoomImage(bitmap, 31d);
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Decodes the voice-message icon and shrinks it the same way to a PNG size of at most 31 KB; a
     * failure returns null or the unscaled icon, depending on which step threw.
     */
    public static Bitmap buildVoiceBitmap(Activity activity) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R
                    .drawable.message_voice_icon);
            bitmap = getZoomImage(bitmap, 31d);
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Scales imageBitmap down to a PNG size of at most 31 KB through getZoomImage; a null or
     * recycled input yields null.
     */
    public static Bitmap buildWxBitmap(Bitmap imageBitmap) {
        Bitmap bitmap = null;
        try {
            bitmap = getZoomImage(imageBitmap, 31d);
            // A picture that already fits comes back as itself; the share recycles the thumb, so
            // it gets a copy and the caller's (the image loader's) picture stays whole.
            if (bitmap != null && bitmap == imageBitmap) {
                bitmap = imageBitmap.copy(imageBitmap.getConfig(), false);
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Renders a reply line into textView. With a reply target the text is "我 " and "回复 " in the
     * text_color_99 and text_color_66 colours, then the target name followed by a full-width
     * colon, then the HTML content flattened by fromHtml. Without a target it shows a coloured,
     * highlighted "我：" followed by the content. Nothing changes when activity or textView is null
     * or the content is empty.
     */
    public static void bindReplyContent(Activity activity, TextView textView, String contentString,
                                        String userName) {
        if (activity != null && textView != null && !TextUtils.isEmpty(contentString)) {
            if (!TextUtils.isEmpty(userName)) {
                // A name of nine or more characters is cut to its first seven, e.g. "abcdefghi"
                // becomes "abcdefg", while an eight-character name stays whole.
                if (userName.length() > 8) {
                    userName = userName.substring(0, 7);
                }
                userName = userName + "：";
                String replyString = fromHtml(contentString);

                SpannableString braketString = new SpannableString("我 ");
                SpannableString restString = new SpannableString("回复 ");
                SpannableString identityString = new SpannableString(userName);

                braketString.setSpan(new ForegroundColorSpan(activity.getResources().getColor
                                (R.color.text_color_99)), 0, "我 ".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString textString = new SpannableString(replyString);
                restString.setSpan(new ForegroundColorSpan(activity.getResources().getColor
                                (R.color.text_color_66)), 0, "回复 ".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                identityString.setSpan(new ForegroundColorSpan(activity.getResources()
                                .getColor(R.color.text_color_99)), 0, userName.length(),
                        Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                // setText replaces the old contents and each append adds the next styled piece, so
                // the pieces appear in the order they were built.
                textView.setText(braketString);
                textView.append(restString);
                textView.append(identityString);
                textView.append(textString);
            } else {
                String replyString = fromHtml(contentString);
                SpannableString braketString = new SpannableString("我：");
                SpannableString textString = new SpannableString(replyString);
                braketString.setSpan(new ForegroundColorSpan(activity.getResources().getColor
                                (R.color.text_color_99)), 0, "我：".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                braketString.setSpan(new HighlightSpan(), 0, "我：".length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);

                textView.setText(braketString);
                textView.append(textString);
            }
        }
    }

    /**
     * Shows the author label as "作者" in text_color_66 with the trailing dot (index 2 to 3) drawn
     * as the point_author image centred on the line; the view is made visible first. A null view
     * or activity returns at once.
     */
    public static void bindAuthorText(Activity activity, TextView gameFragmentAuthorText) {
        if (gameFragmentAuthorText == null || activity == null) {
            return;
        }
        gameFragmentAuthorText.setVisibility(View.VISIBLE);
        SpannableString spannableString = new SpannableString("作者.");
        spannableString.setSpan(new CenterImageSpan(activity, R.drawable.point_author), 2, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R
                        .color.text_color_66)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gameFragmentAuthorText.setText(spannableString);
    }

    /**
     * Looks for the Weibo package in two steps: a scan of getInstalledPackages, then, if not found
     * there, a direct getPackageInfo lookup whose NameNotFoundException means absent. When
     * getInstalledPackages returns null the flag stays true and the method reports installed
     * without the second step. A null context gives false.
     */
    public static boolean isWbInstall(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> existInfo = manager.getInstalledPackages(0);
        boolean isinstall = true;
        if (existInfo != null) {
            isinstall = false;
            for (int i = 0; i < existInfo.size(); i++) {
                PackageInfo p = existInfo.get(i);
                if ("com.sina.weibo".equals(p.packageName)) {
                    isinstall = true;
                    break;
                }
            }
        }
        if (!isinstall) {
            try {
                PackageInfo info = manager.getPackageInfo("com.sina.weibo", PackageManager.GET_GIDS);
                if (info == null) {
                    isinstall = false;
                } else {
                    isinstall = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                isinstall = false;
            }
        }
        return isinstall;
    }

    /**
     * Same two-step package check as isWbInstall, for the QQ package; a null installed-package
     * list again yields true.
     */
    public static boolean isQqInstall(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> existInfo = manager.getInstalledPackages(0);
        boolean isinstall = true;
        if (existInfo != null) {
            isinstall = false;
            for (int i = 0; i < existInfo.size(); i++) {
                PackageInfo p = existInfo.get(i);
                if ("com.tencent.mobileqq".equals(p.packageName)) {
                    isinstall = true;
                    break;
                }
            }
        }

        if (!isinstall) {
            try {
                PackageInfo info = manager.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_GIDS);
                if (info == null) {
                    isinstall = false;
                } else {
                    isinstall = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                isinstall = false;
            }
        }
        return isinstall;
    }

    /**
     * Same two-step package check as isWbInstall, for the WeChat package.
     */
    public static boolean isWxInstall(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> existInfo = manager.getInstalledPackages(0);
        boolean isinstall = true;
        if (existInfo != null) {
            isinstall = false;
            for (int i = 0; i < existInfo.size(); i++) {
                PackageInfo p = existInfo.get(i);
                if ("com.tencent.mm".equals(p.packageName)) {
                    isinstall = true;
                    break;
                }
            }
        }
        if (!isinstall) {
            try {
                PackageInfo info = manager.getPackageInfo("com.tencent.mm", PackageManager.GET_GIDS);
                if (info == null) {
                    isinstall = false;
                } else {
                    isinstall = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                isinstall = false;
            }
        }
        return isinstall;
    }

    /**
     * Shrinks bitmap until its lossless PNG encoding is at most maxSize KB. Each pass divides both
     * sides by the square root of size / maxSize, so the pixel count falls by that ratio: 124 KB
     * against 31 KB gives a ratio of 4, so a 400×300 picture becomes 200×150, and the loop repeats
     * because PNG size does not follow pixel count exactly. A picture already small enough comes
     * back as the same object; a null or recycled input gives null.
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double maxSize) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        Bitmap thumbBitmap;
        // Integer division happens before the widening to double: 31,999 bytes count as 31 KB, so
        // sizes here are whole numbers of kilobytes.
        double size = bitmapToByteArray(bitmap, false).length / 1024;
        thumbBitmap = bitmap;
        while (size > maxSize) {
            double scale = size / maxSize;
            double width = thumbBitmap.getWidth() / Math.sqrt(scale);
            double height = thumbBitmap.getHeight() / Math.sqrt(scale);
            thumbBitmap = getZoomImage(thumbBitmap, width, height);
            size = bitmapToByteArray(thumbBitmap, false).length / 1024;
        }

        return thumbBitmap;
    }

    /**
     * Resizes to newWidth × newHeight by building a scale matrix from the ratios of new to old
     * size and letting createBitmap apply it with filtering; e.g. 400×300 to 200.0×150.0 uses
     * scales 0.5 and 0.5. Non-positive target sizes, a null or a recycled bitmap give null.
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null || bitmap.isRecycled() || newWidth <= 0 || newHeight <= 0) {
            return null;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * Re-encodes as JPEG, lowering quality by 10 until the output is at most maxFileSizeByKB whole
     * KB or quality 0 has been tried, then decodes the result back to a Bitmap. The input is
     * neither modified nor recycled.
     */
    public static Bitmap compressBitmap(Bitmap image, long maxFileSizeByKB) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        int length = baos.toByteArray().length / 1024;
        while (length > maxFileSizeByKB && quality >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            quality -= 10;
            length = baos.toByteArray().length / 1024;
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

        return bitmap;
    }

    /**
     * Fixed-target variant of compressBitmap: encodes as JPEG at quality 100, then retries at 90,
     * 80 and so on down to 0 while the output exceeds 300 whole KB, and decodes the last output.
     * For example, 900 KB at 100, 450 KB at 90 and 280 KB at 80 stops with the quality-80 bytes.
     * The input bitmap is left as it is.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        while (baos.toByteArray().length / 1024 > 300 && options >= 0) {
            // 重置baos即清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // 每次都减少10
            options -= 10;
        }
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

        try {
            isBm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Encodes as PNG; PNG is lossless, so the quality value 100 has no effect on the bytes. With
     * needRecycle the source is recycled right after encoding, and the bytes already in the stream
     * are unaffected. A null or recycled bitmap returns null, not an empty array.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        byte[] bitmapBytes = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (needRecycle) {
                bitmap.recycle();
            }
            bitmapBytes = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {

            }
        }
        return bitmapBytes;
    }

    /**
     * Returns the bitmap or GIF first frame shown by imageView without scaling or copying, so the
     * result is the same object the view draws. Any other drawable, none at all, or a null
     * imageView (whose NullPointerException is swallowed) gives null.
     */
    public static Bitmap buildSinaBitmap(Activity activity, ImageView imageView) {
        Bitmap bitmap = null;
        try {
            if (imageView.getDrawable() instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            } else if (imageView.getDrawable() instanceof GifDrawable) {
                bitmap = ((GifDrawable) imageView.getDrawable()).getFirstFrame();
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Rebuilds a network-style UserInfoBean from the stored entity, filling only the seven fields
     * toRealmUserInfoBean saves.
     */
    public static UserInfoBean toUserInfoBean(RealmUserInfoBean realmUserInfoBean) {
        UserInfoBean userInfoBean = new UserInfoBean();
        UserInfoBean.DataBean data = new UserInfoBean.DataBean();
        data.setAvatar(realmUserInfoBean.getAvatar());
        data.setCoin(realmUserInfoBean.getCoin());
        data.setUserName(realmUserInfoBean.getUserName());
        data.setAuthorIntroduction(realmUserInfoBean.getAuthorIntroduction());
        data.setMobile(realmUserInfoBean.getMobile());
        data.setBirthday(realmUserInfoBean.getBirthday());
        data.setGender(realmUserInfoBean.getGender());
        userInfoBean.setData(data);
        return userInfoBean;
    }

    /**
     * Opens the picker for the fragment with up to nine photos, a camera tile, three columns, GIFs
     * shown and preview off; request code 233 is the same for every callGallery overload.
     */
    public static void callGallery(Fragment fragment) {
        // PhotoPicker.mode is static and must be set before every start. It is 0 for the fragment
        // entry points and 1 for the activity one, which also installs the finish callback.
        PhotoPicker.mode = 0;
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setShowCamera(true)
                .setGridColumnCount(3)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(fragment.getActivity(), fragment, 233);
    }

    public static boolean isNetworkFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("http") && path.contains("://")) {
            return true;
        }
        return false;
    }

    /**
     * Treats a file under 3 MB as small. The size comes from FileInputStream.available() divided
     * twice by 1024 with integer division, so 3.5 MB becomes 3 and is not small while 2.99 MB
     * becomes 2 and is. An empty path, a missing file or a read error all count as small.
     */
    public static boolean isSmallPic(String path) {
        boolean small = true;
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f != null && f.exists()) {
                try {
                    FileInputStream stream = new FileInputStream(f);
                    long length = stream.available();
                    stream.close();
                    length = length / 1024 / 1024;
                    if (length >= 3) {
                        small = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return small;
    }

    /**
     * Activity entry point: sets mode 1 and installs a static finish callback, then opens the same
     * nine-photo picker. When the picker finishes, the callback logs how long picking took, logs
     * the move to image editing, and opens AddPicsFragment in a new activity started from this
     * activity, which the callback keeps a reference to until it is replaced.
     */
    public static void callGallery(Activity activity) {
        PhotoPicker.mode = 1;
        PhotoPicker.finishCallback = new PhotoPicker.FinishCallback() {
            @Override
            public void finish() {
                // The duration is logged only when PhotoPickerActivity.mlogTime is above 100000,
                // and it is measured as the absolute gap between now and that value.
                if (PhotoPickerActivity.mlogTime > 100000) {
                    A13LogManager.getInstance().heartHeat(0, "http://app.example/topic/add/image/pick",
                            Math.abs(System.currentTimeMillis() - PhotoPickerActivity
                                    .mlogTime), "COMMUNITY", "topic_add_image_pick", 0);
                }
                A13LogManager.getInstance().logPageClick(0,
                        "http://app.example/topic/add", "http://app.example/topic/add/image/edit",
                        "topic_add_type", "topic_add_image_edit", "COMMUNITY", "COMMUNITY",
                        null, A13LogManager.TOPIC_SESSION_ID, 0);
                A13FragmentManager.getInstance().startActivity(activity, new AddPicsFragment());
            }
        };
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setShowCamera(true)
                .setGridColumnCount(3)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(activity, 233);
    }

    /**
     * Fragment entry point with a caller-chosen photo limit max; otherwise identical to the
     * nine-photo fragment overload, including mode 0 and request code 233.
     */
    public static void callGallery(Fragment fragment, int max) {
        PhotoPicker.mode = 0;
        PhotoPicker.builder()
                .setPhotoCount(max)
                .setShowCamera(true)
                .setGridColumnCount(3)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(fragment.getActivity(), fragment, 233);
    }

    /**
     * Makes editText focusable in touch mode and focuses it before toggling the soft keyboard, so
     * the keyboard has a focused field to attach to. toggleSoftInput shows the keyboard when
     * hidden but hides it if it is already showing.
     */
    public static void showSoftInput(EditText editText, Activity activity) {
        if (editText == null || activity == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Builds the mobile-data warning for a download. A cached game config gives the bytes still to
     * fetch as (100 − getBaiFen()) percent of its size: 200 MB at 30 percent leaves 140 MB.
     * Without a config the full resource size from bean is used. An empty game name, a missing
     * bean or resource, or any exception falls back to the generic question already in msg.
     */
    public static String buildDownloadString(String gameName, GameTotalConfigBean bean,
                                             int
                                                     gameId) {
        String msg = "当前为非wifi环境，是否使用移动网络下载？";
        GameConfigBean config = DBCacheManager.getInstance().getGameConfigBean(gameId);

        try {
            StringBuilder builder = new StringBuilder();
            builder.append("当前为非wifi环境，");
            if (TextUtils.isEmpty(gameName)) {
                return msg;
            }
            if (config != null) {
                // The multiplication comes before the division by 100, so the percentage is
                // applied to the full size rather than to a size already rounded down.
                long size = (100 - config.getBaiFen()) * config.size / 100;
                builder.append("《" + gameName + "》" + "下载将会消耗" + ImageCatchUtil
                        .getFormatSize(size) + "流量");
                msg = builder.toString();
            } else {
                if (bean == null || bean.getResource() == null) {
                    return msg;
                }
                long size = bean.getResource().getSize();
                builder.append("《" + gameName + "》" + "下载将会消耗" + ImageCatchUtil
                        .getFormatSize(size) + "流量");
                msg = builder.toString();
            }
        } catch (Exception e) {

        }
        return msg;
    }

    /**
     * Builds the mobile-data warning for an update. The newest resource description is read from
     * the cached JSON named "<gameId>_resource" and, when that parses, replaces bean; the update
     * size is that resource size minus the installed size in the game config. An empty name, a
     * missing description or resource, a missing config or any exception returns the generic
     * question.
     */
    public static String buildUpdateString(String gameName, GameTotalConfigBean bean,
                                           final int
                                                   gameId) {
        String msg = "当前为非wifi环境，是否使用移动网络更新？";

        try {
            GameConfigBean config = DBCacheManager.getInstance().getGameConfigBean(gameId);
            StringBuilder builder = new StringBuilder();
            builder.append("当前为非wifi环境，");

            Gson gson = new Gson();
            GameTotalConfigBean gameTotalConfigBean = bean;
            try {
                // A missing config or an unreadable cache throws here; whichever catch handles it,
                // bean stays in use and a null config still ends in the generic message. A cache
                // that parses to null also leads to the generic message below.
                gameTotalConfigBean = gson.fromJson(RichTextPaths.readCache(config
                        .gameId + "_resource"), GameTotalConfigBean.class);
            } catch (Exception e) {
                Log.e("ww", e.getMessage());
            }
            if (TextUtils.isEmpty(gameName) || gameTotalConfigBean == null || gameTotalConfigBean
                    .getResource() == null) {
                return msg;
            }
            if (config == null) {
                return msg;
            }

            long size = gameTotalConfigBean.getResource().getSize() - config.getSize();
            // When the new resource is not larger than the installed one, the message shows a
            // random size instead: nextInt(4) + 1 gives 1 to 4, times 4 MB, so 4, 8, 12 or 16 MB.
            if (size <= 0) {
                size = (new Random().nextInt(4) + 1) * 4 * 1024 * 1024;
            }
            builder.append("《" + gameName + "》" + "更新将会消耗" + ImageCatchUtil
                    .getFormatSize(size) + "流量");
            msg = builder.toString();
        } catch (Exception e) {
            msg = "当前为非wifi环境，是否使用移动网络更新？";
        }
        return msg;
    }

    /**
     * Returns true at once below Android 6.0 or when both external-storage permissions are already
     * granted. Otherwise it asks for both with request code 1 and returns false; the user's answer
     * arrives later in the activity's onRequestPermissionsResult, so callers stop here and must be
     * invoked again afterwards.
     */
    public static boolean isGrantExternalRW(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity
                .checkSelfPermission(Manifest.permission
                        .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || activity
                .checkSelfPermission(Manifest.permission
                        .READ_EXTERNAL_STORAGE) != PackageManager
                .PERMISSION_GRANTED)) {

            activity.requestPermissions(new String[]{Manifest.permission
                    .READ_EXTERNAL_STORAGE, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    /**
     * Reads the platform's status_bar_height dimension; when that resource is not found the height
     * stays 0 and the app's own R.dimen.status_bar_height is used instead.
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        if (activity != null) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        if (statusBarHeight == 0) {
            statusBarHeight = getDimens(activity, R.dimen.status_bar_height);
        }
        return statusBarHeight;
    }

    /**
     * Opens a user's profile only when AppConfig.versionCode is 15 or lower; higher versions do
     * nothing here. It first logs the click, labelling the source COMMUNITY when a topic session
     * id is set and WEBSITE otherwise, then starts the profile activity and, when called from a
     * PersonActivity, finishes that one so the new profile takes its place.
     */
    public static void openPersonInfo(Context context, int uid, String oldUrl) {
        if (context == null) {
            return;
        }
        String curUrl = "WEBSITE";
        if ((A13LogManager.TOPIC_SESSION_ID != null && !TextUtils.isEmpty(A13LogManager
                .TOPIC_SESSION_ID))) {
            curUrl = "COMMUNITY";
        }
        if (AppConfig.versionCode <= 15) {
            A13LogManager.getInstance().logPageClick(0, oldUrl, "http://app.example/user/",
                    "", "", curUrl, "WEBSITE", "",
                    A13LogManager.TOPIC_SESSION_ID, 0);
            A13FragmentManager.getInstance().startPersonActivity(context, new PersonInfoFragment
                    (uid));
            if (context instanceof PersonActivity) {
                ((PersonActivity) context).finish();
            }
        }
    }

    /**
     * Hides the keyboard attached to view's window; flags 0 hides it however it was shown. A null
     * view or activity returns at once.
     */
    public static void hideSoftInput(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Flattens msg from HTML, replaces each U+FFFC object-replacement character with "[图片]", and
     * renders emoticon codes as images 1.3 times the text size, e.g. 52 px for 40 px text. Empty
     * input or a null view or context leaves the view untouched.
     */
    public static void setFaceText1(Context context, String msg, TextView textView) {
        if (context == null || textView == null || TextUtils.isEmpty(msg)) {
            return;
        }
        com.sunhapper.spedittool.util.GifTextUtil.setText(textView, ExpressionUtil.getExpressionString(context, fromHtml(msg)
                .toString().replaceAll("\uFFFC", "[图片]"), (int) (textView.getTextSize() * 1.3)));
    }

    /**
     * Same as setFaceText1 but keeps any U+FFFC characters as they are.
     */
    public static void setFaceText(Context context, String msg, TextView textView) {
        if (context == null || textView == null || TextUtils.isEmpty(msg)) {
            return;
        }
        com.sunhapper.spedittool.util.GifTextUtil.setText(textView, ExpressionUtil.getExpressionString(context, fromHtml(msg)
                .toString(), (int) (textView.getTextSize() * 1.3)));
    }

    /**
     * Sets the whole window's alpha; popups here pass 0.3 to dim the screen while open and restore
     * 1 from their dismiss listener.
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Builds a fresh full-width, wrap-height popup around view that takes focus and closes on
     * outside touches, using the pop_anim style. Its dismiss listener resets the window alpha to
     * 1, so the caller dims the window before showing it; a null activity or view returns null.
     */
    public static PopupWindow getSharePopupView(final Activity activity, View view) {
        PopupWindow popShareWindow = null;
        if (activity == null || view == null) {
            return null;
        }

        if (popShareWindow == null) {
            popShareWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popShareWindow.setTouchable(true);
            popShareWindow.setFocusable(true);
            popShareWindow.setOutsideTouchable(true);
            popShareWindow.setBackgroundDrawable(new ColorDrawable(Color
                    .TRANSPARENT));
            popShareWindow.setAnimationStyle(R.style.pop_anim);
            popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    CommonUtil.setBackgroundAlpha(activity, 1f);
                }
            });
        }
        return popShareWindow;
    }

    /**
     * Time of the last accepted showAddDynamic call, shared by all callers; it is updated before
     * the null, permission and network checks, so a call that stops at any of those still starts a
     * new one-second window.
     */
    public static long mLastTime = 0;

    /**
     * Opens the post-creation popup after four gates: calls within one second of the previous
     * accepted call are ignored, storage permissions must already be granted (otherwise the
     * request is shown and nothing opens), an offline device gets a toast but still continues, and
     * the server must report the user as not banned. The popup is built on the UI thread, dims the
     * window to 0.3 and sits at the bottom centre of root.
     */
    public static void showAddDynamic(final Activity activity, View root, int gid, List<SearchTopicThemeBean.DataBean.ListBean>
            listBean) {
        // Math.abs makes the window symmetric, so a clock that moved backwards by under a second
        // also blocks the call.
        if (Math.abs(mLastTime - System.currentTimeMillis()) < 1000) {
            return;
        }
        mLastTime = System.currentTimeMillis();
        if (activity == null || root == null) {
            return;
        }
        if (!isGrantExternalRW(activity)) {
            return;
        }
        // The offline toast does not stop the flow; the ban check below is still requested, and
        // its failure callback does nothing.
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接");
        }
        // Selections left from the previous popup are cleared before a new one can open.
        AddThemeFragment.selectedThemes.clear();
        HashMap<String, String> map = new HashMap<>();
        String url = "http://app.example/avg-portal-api/topic/banned/me";
        HttpClient.getInstance().get(url, map, new HttpCallback<LoadInfoBean>() {
            @Override
            public void onFailure(String errorString) {

            }

            @Override
            public void onResponse(LoadInfoBean response) {
                // A null response, missing data or any non-zero isBanned value is treated as
                // banned; only an explicit 0 opens the popup.
                if (response == null || response.getData() == null || response.getData().getIsBanned() != 0) {
                    ToastUtil.getInstance().toast("你的发言涉嫌违规，已被禁言");
                } else {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AddDynamicPopupView view = new AddDynamicPopupView(activity, gid, listBean);
                                    int width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    int height = ViewGroup.LayoutParams.WRAP_CONTENT;

                                    final PopupWindow popShareWindow = new PopupWindow(view, width, height);

                                    // The popup's back control dismisses it, which in turn runs
                                    // the dismiss listener that restores the window alpha.
                                    view.setBackListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (popShareWindow.isShowing()) {
                                                popShareWindow.dismiss();
                                            }
                                        }
                                    });

                                    popShareWindow.setTouchable(true);
                                    popShareWindow.setFocusable(true);
                                    popShareWindow.setOutsideTouchable(true);
                                    popShareWindow.setBackgroundDrawable(new ColorDrawable(Color
                                            .TRANSPARENT));
                                    popShareWindow.setAnimationStyle(R.style.pop_anim);
                                    popShareWindow.setOnDismissListener(new PopupWindow
                                            .OnDismissListener() {

                                        @Override
                                        public void onDismiss() {
                                            CommonUtil.setBackgroundAlpha(activity, 1f);
                                        }
                                    });

                                    CommonUtil.setBackgroundAlpha(activity, 0.3f);
                                    popShareWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Reads an asset as text with the platform default charset and joins the lines with no
     * separators, so line breaks are dropped: lines "{" and "}" give "{}". A read error is printed
     * and whatever was read so far, possibly an empty string, is returned.
     */
    public static String getAssetJson(String filename, Context context) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = null;
        BufferedReader br = null;
        try {
            am = context.getAssets();
            br = new BufferedReader(new InputStreamReader(am.open(filename)));
            String next = "";
            while (null != (next = br.readLine())) {
                sb.append(next);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Parses the asset named fileName with Gson; an empty or unreadable asset yields an empty
     * string, for which Gson returns null.
     */
    public static EmotionBean getEmotionBean(String fileName, Context context) {
        String msg = getAssetJson(fileName, context);
        Type type = new TypeToken<EmotionBean>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(msg, type);
    }

    /**
     * Crops the top-left square whose side is the shorter edge, e.g. 300×500 gives the top
     * 300×300, redraws it as RGB_565, which has no alpha channel, and encodes it as JPEG at
     * quality 100. The temporary square is recycled; bmp itself is left untouched.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp) {
        int x = 0;
        int y = 0;
        int width;
        int height;
        if (bmp.getHeight() > bmp.getWidth()) {
            x = 0;
            y = 0;
            width = bmp.getWidth();
            height = bmp.getWidth();
        } else {
            x = 0;
            y = 0;
            width = bmp.getHeight();
            height = bmp.getHeight();
        }
        final Bitmap square = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(square);
        final Rect src = new Rect(x, y, x + width, y + height);
        final Rect dest = new Rect(0, 0, width, height);
        canvas.drawBitmap(bmp, src, dest, null);
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        square.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        square.recycle();
        final byte[] data = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Renders the whole scroll content to a bitmap through getBitmapByView and writes it as PNG
     * named "A13_<fileName>.PNG" in the image directory; PNG is lossless, so the 40 passed as
     * quality does not change the file. The bitmap is returned even when storage is unmounted (a
     * toast is shown) or writing fails (the error is printed).
     */
    public static Bitmap viewSaveToImage(ScrollView view, String fileName) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(ScrollView.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // 把一个View转换成图片
        Bitmap cachebmp = getBitmapByView(view);
        FileOutputStream fos;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File path = new File(RichTextPaths.getImageDir());
                // 文件
                String saveFileName = "A13_" + fileName + ".PNG";
                File file = new File(path, saveFileName);
                fos = new FileOutputStream(file);

                if (fos != null) {
                    cachebmp.compress(Bitmap.CompressFormat.PNG, 40, fos);// 把位图的压缩信息写入到一个指定的输出流中
                    fos.flush();
                    fos.close();
                }
            } else {
                ToastUtil.getInstance().toast("无有效存储卡，创建图片失败！");
                throw new Exception("创建文件失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.destroyDrawingCache();

        return cachebmp;
    }

    /**
     * Copies the elements into a HashSet to drop duplicates, so the result's order follows hashing
     * rather than the input: ["b","a","b"] yields "a" and "b" in hash order. A null list throws
     * inside the try and comes back as an empty list; elements are not checked to be Strings.
     */
    @SuppressWarnings("unchecked")
    public static List<String> removeDuplicate(List list) {
        List<String> dataList = new ArrayList<>();
        try {
            HashSet h = new HashSet(list);
            dataList.addAll(h);
        } catch (Exception e) {

        }

        return dataList;
    }

    /**
     * Writes the app icon as A13_app.PNG in the image directory and returns that path as a string.
     * The path is returned even when storage is unmounted or the write fails, so the result alone
     * does not tell whether the file exists.
     */
    public static String getAppImg(Activity activity) {
        Bitmap cachebmp = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.avg_app);
        FileOutputStream fos;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File path = new File(RichTextPaths.getImageDir());
                // 文件
                String saveFileName = "A13_" + "app" + ".PNG";
                File file = new File(path, saveFileName);
                fos = new FileOutputStream(file);

                if (fos != null) {
                    cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                }
            } else {
                ToastUtil.getInstance().toast("无有效存储卡，创建图片失败！");
                throw new Exception("创建文件失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RichTextPaths.getImageDir() + "A13_" + "app" + ".PNG";
    }

    /**
     * Same as getAppImg for the voice-message icon, saved as A13_voice.PNG.
     */
    public static String getVoiceImg(Activity activity) {
        Bitmap cachebmp = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.message_voice_icon);
        FileOutputStream fos;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File path = new File(RichTextPaths.getImageDir());
                // 文件
                String saveFileName = "A13_" + "voice" + ".PNG";
                File file = new File(path, saveFileName);
                fos = new FileOutputStream(file);

                if (fos != null) {
                    cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                }
            } else {
                ToastUtil.getInstance().toast("无有效存储卡，创建图片失败！");
                throw new Exception("创建文件失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RichTextPaths.getImageDir() + "A13_" + "voice" + ".PNG";
    }

    /**
     * Measures the full content height by summing the heights of the scroll view's children, then
     * draws the view into an RGB_565 bitmap of its width and that height. Each child's background
     * is set to white first, and that change stays on the views after the capture.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取ScrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Draws v at its current laid-out size onto an ARGB_8888 bitmap; a view not yet measured has
     * width or height 0, for which createBitmap throws IllegalArgumentException.
     */
    private static Bitmap loadBitmapFromView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config
                .ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Copies src onto a new ARGB_8888 bitmap of the same size and draws watermark in red 16 px
     * text whose left end and baseline sit at the centre point, so the text extends to the right
     * of centre.
     */
    private static Bitmap createWatermarkBitmap(Bitmap src, String watermark) {
        int w = src.getWidth();
        int h = src.getHeight();

        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap
                .Config.ARGB_8888);
        //创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(16f);
        paint.setAntiAlias(true);
        //在 0，0坐标开始画入src
        cv.drawBitmap(src, 0, 0, paint);
        //开始画入水印
        cv.drawText(watermark, w / 2, h / 2, paint);

        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return newBitmap;
    }

    /**
     * Returns plain text for display: null or empty input gives "", one trailing newline is
     * dropped, and the rest goes through A13RichView.htmlToPlainText. If that conversion throws,
     * the trimmed but unconverted body is returned.
     */
    public static String fromHtml(String body) {
        if (TextUtils.isEmpty(body)) {
            return "";
        }
        // Only one trailing newline is removed: "a\n\n" becomes "a\n".
        if (body.endsWith("\n")) {
            body = body.substring(0, body.length() - 1);
        }
        try {
            body = A13RichView.htmlToPlainText(body);
        } catch (Exception e) {

        }
        return body;
    }

    /**
     * URL-decodes body as UTF-8 first (a '+' becomes a space; a malformed escape leaves body as it
     * was), then parses it with the platform HTML parser, using CSS colours from API 24, and
     * returns the text without styling.
     */
    public static String fromHtml1(String body) {
        if (TextUtils.isEmpty(body)) {
            return "";
        }
        try {
            body = URLDecoder.decode(body, "UTF-8");
        } catch (Exception e) {

        }
        Spanned spanned = null;
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(body, Html
                    .FROM_HTML_OPTION_USE_CSS_COLORS);
        } else {
            spanned = Html.fromHtml(body);
        }
        return spanned.toString();
    }

    public static boolean isTopicDetail(String href) {
        if (!TextUtils.isEmpty(href) && (href.contains("/topic/detail/") || href.contains
                ("http://app.example/m/topic/detail/") || href.contains(checkUrl("http://app" +
                ".example/topic/detail/")) || href.contains(checkUrl("http://app" +
                ".example/m/topic/detail/")))) {
            return true;
        }
        return false;
    }

    /**
     * Matches game-detail links by substring, so a character link such as
     * "…/game/detail/5#character#9" also matches; openUrl therefore tests isCharacter and
     * isCharacterRank before this one.
     */
    public static boolean isGameDetail(String href) {
        if (!TextUtils.isEmpty(href) && (href.contains("/game/detail/") || href.contains
                ("http://app.example/m/game/detail/") || href.contains(checkUrl("http://app" +
                ".example/m/game/detail/")) || href.contains(checkUrl("http://app" +
                ".example/m/game/detail/")))) {
            return true;
        }
        return false;
    }

    /**
     * Matches profile links containing "app.example/m/user/" or its form after checkUrl; openUrl
     * takes the numeric id from the last path segment.
     */
    public static boolean isPersonInfo(String href) {
        if (!TextUtils.isEmpty(href) && (href.contains("app.example/m/user/") || href
                .contains(checkUrl
                        ("http://app.example/m/user/")))) {
            return true;
        }
        return false;
    }

    /**
     * Compares the whole href with four wallet-modal addresses after checkUrl rewriting, using
     * equals, so an extra query string or a different host form does not match.
     */
    public static boolean isRecharge(String href) {
        if (!TextUtils.isEmpty(href) && (checkUrl("http://app.example/me/wallet#showModal")
                .equals(href) || checkUrl("http://app.example/m/me/history#showModal").equals
                (href) || checkUrl("http://app.example/m/me/collection#showModal").equals(href) ||
                checkUrl
                        ("http://app.example/m/me/warehouse#showModal").equals(href))) {
            return true;
        }
        return false;
    }

    /**
     * True when href contains both "game/detail/" and "#character#", e.g.
     * "…/game/detail/5#character#9", where 9 is the character id openUrl parses.
     */
    public static boolean isCharacter(String href) {
        if (!TextUtils.isEmpty(href) && (href.contains("game/detail/") && href.contains
                ("#character#"))) {
            return true;
        }
        return false;
    }

    /**
     * Same shape with "#character_rank#"; "#character#" is not a substring of "#character_rank#",
     * so this test and isCharacter never both match one link.
     */
    public static boolean isCharacterRank(String href) {
        if (!TextUtils.isEmpty(href) && (href.contains("game/detail/") && href.contains
                ("#character_rank#"))) {
            return true;
        }
        return false;
    }

    /**
     * Matches ranking pages; openUrl then picks the ranking type by keyword.
     */
    public static boolean isRank(String href) {
        if (!TextUtils.isEmpty(href) && (href.contains("/rankList") || href.contains
                ("http://app" +
                ".example/m/rankList") || href.contains(checkUrl("http://app" +
                ".example/rankList")) ||
                href.contains(checkUrl("http://app.example/m/rankList")))) {
            return true;
        }
        return false;
    }

    /**
     * Matches topic-theme links; openUrl tests it before isPersonDetail, which also accepts
     * topic-theme addresses.
     */
    public static boolean isTopicThemeDetail(String href) {
        if (!TextUtils.isEmpty(href) && (href.contains("/topic/theme/") || href.contains
                ("http://app.example/m/topic/theme/") || href.contains(checkUrl("http://app" +
                ".example/m/topic/theme/")) || href.contains(checkUrl("http://app" +
                ".example/m/topic/theme/")))) {
            return true;
        }
        return false;
    }

    /**
     * True when href contains both "/game" and "/comment/detail", e.g.
     * "/game/3/comment/detail/88"; openUrl reads the comment id after "/comment/detail/".
     */
    public static boolean isGameCommentDetail(String href) {
        if (!TextUtils.isEmpty(href) && href.contains("/game") && href.contains
                ("/comment/detail")) {
            return true;
        }
        return false;
    }

    /**
     * Matches "/user/name/" links whose last segment is a user name rather than an id; for links
     * that reach this test, openUrl resolves the name with openPersonDetailPage.
     */
    public static boolean isPersonDetail(String href) {
        if (!TextUtils.isEmpty(href) && (href.contains("/user/name/") || href.contains
                ("http://app" +
                        ".example/m/topic/theme/") || href.contains(checkUrl("http://app" +
                ".example/m/topic/theme/")) || href.contains(checkUrl("http://app" +
                ".example/m/topic/theme/")))) {
            return true;
        }
        return false;
    }

    /**
     * With no configured domains every href counts as the app's own, even an empty one; otherwise
     * an href qualifies when it contains any listed domain as a substring, and an empty href does
     * not.
     */
    public static boolean isSelfUrl(String href) {
        if (AppConfig.selfDomains == null || AppConfig.selfDomains.size() <= 0) {
            return true;
        }
        for (String domain : AppConfig.selfDomains) {
            if (!TextUtils.isEmpty(href) && href.contains(domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a link to a native screen or a web page. After entity decoding, hrefs on the two ad
     * and tracking hosts are loaded in an off-screen WebView whose navigations are routed instead
     * of loaded; every other href is tested against the link predicates in a fixed order, the
     * first match wins, and anything unmatched opens in Html5Activity. Any exception, such as a
     * non-numeric id, is swallowed and nothing opens.
     */
    public static void openUrl(final Activity activity, String href) {
        if (activity == null || TextUtils.isEmpty(href)) {
            return;
        }
        try {
            String orignal = href;
            // Html.fromHtml turns entities such as &amp; back into plain characters before any
            // prefix or substring test runs.
            href = Html.fromHtml(href).toString();
            if (href.startsWith("http://ad.example") || href.startsWith("https://ad.example") || href
                    .startsWith("http://tracker.example") || href.startsWith("https://tracker.example")) {
                // The WebView is never attached to a layout; it only loads href so that each
                // navigation the page triggers, such as a redirect, reaches
                // shouldOverrideUrlLoading, which returns true so the WebView itself never follows
                // it.
                WebView webView = new WebView(activity);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                // Exact match: only the bare path "/me/task" opens the task page,
                                // while "/me/card" below matches as a substring.
                                if (url.equals("/me/task")) {
                                    if (AppTokenUtil.hasLogin()) {
                                        A13FragmentManager.getInstance().startShareActivity(activity, new TodayActFragment());
                                    } else {
                                        // Not logged in: the local login flag is cleared, the
                                        // logged-out event is broadcast and both tokens are
                                        // emptied, all before the login flow starts.
                                        AppTokenUtil.setHasLogin(false);
                                        EventBus.getDefault().post(new LoginStateEvent(false));
                                        AppTokenUtil.setA13Token("");
                                        AppTokenUtil.setToken("");
                                        LoginManager.getInstance().loginIn(activity);
                                    }
                                } else if (url.contains("/me/card")) {
                                    if (AppTokenUtil.hasLogin() && AppConfig.currentUser != null) {
                                        A13FragmentManager.getInstance().startActivity(activity, new MyCardFragment
                                                (AppConfig.currentUser.getId()));
                                    } else {
                                        AppTokenUtil.setHasLogin(false);
                                        EventBus.getDefault().post(new LoginStateEvent(false));
                                        AppTokenUtil.setA13Token("");
                                        AppTokenUtil.setToken("");
                                        LoginManager.getInstance().loginIn(activity);
                                    }
                                } else if (isCharacter(url)) {
                                    // Character id: cut at "?" and keep what follows
                                    // "#character#", e.g. "…/game/detail/5#character#9?s=1" gives
                                    // 9.
                                    String tempString = url;
                                    if (tempString.contains("?")) {
                                        tempString = tempString.substring(0, tempString.indexOf("?"));
                                    }
                                    tempString = tempString.substring(tempString.indexOf("#character#") + "#character#".length());
                                    A13FragmentManager.getInstance().startShareActivity(activity, new
                                            MainRoleCardFragment(Integer.parseInt(tempString)));
                                } else if (isCharacterRank(url)) {
                                    // Same extraction for "#character_rank#":
                                    // "…/game/detail/5#character_rank#12" gives 12.
                                    String tempString = url;
                                    if (tempString.contains("?")) {
                                        tempString = tempString.substring(0, tempString.indexOf("?"));
                                    }
                                    tempString = tempString.substring(tempString.indexOf("#character_rank#") + "#character_rank#".length());
                                    A13FragmentManager.getInstance().startShareActivity(activity, new
                                            MainRoleCardFragment(Integer.parseInt(tempString), 2));
                                } else if (isRecharge(url)) {
                                    // Signed in: opens recharge with the current coin balance, or
                                    // 0 when no user is cached. Signed out: starts login, or only
                                    // shows a toast when offline.
                                    if (AppTokenUtil.hasLogin()) {
                                        if (AppConfig.currentUser != null) {
                                            A13FragmentManager.getInstance().startRechargeActivity(activity, new
                                                    RechargeFragment
                                                    (AppConfig.currentUser.getCoin()));
                                        } else {
                                            A13FragmentManager.getInstance().startRechargeActivity(activity, new
                                                    RechargeFragment(0));
                                        }
                                    } else {
                                        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
                                            ToastUtil.getInstance().toast("网络未连接，请检查网络！");
                                        } else {
                                            LoginManager.getInstance().loginIn(activity);
                                        }
                                    }
                                } else if (isPersonInfo(url)) {
                                    // The id is the last path segment before any query, e.g.
                                    // "…/m/user/56?from=a" gives 56; a non-numeric segment makes
                                    // parseInt throw and nothing opens.
                                    String tempString = url;
                                    if (tempString.contains("?")) {
                                        tempString = tempString.substring(0, tempString.indexOf("?"));
                                    }
                                    tempString = tempString.substring(tempString.lastIndexOf("/") + 1);
                                    A13FragmentManager.getInstance().startPersonActivity(activity, new
                                            PersonInfoFragment
                                            (Integer.parseInt(tempString)));
                                } else if (isRank(url)) {
                                    // Ranking type by the first keyword found, in this order:
                                    // popularity 3, new 4, pay 1, potential 2, match 7, character
                                    // 5, fans 9, none -1. The order decides URLs with several
                                    // keywords: "…/rankList/newfans" contains "new", which is
                                    // checked first, and gets 4.
                                    int type = -1;
                                    if (url.contains("popularity")) {
                                        type = 3;
                                    } else if (url.contains("new")) {
                                        type = 4;
                                    } else if (url.contains("pay")) {
                                        type = 1;
                                    } else if (url.contains("potential")) {
                                        type = 2;
                                    } else if (url.contains("match")) {
                                        type = 7;
                                    } else if (url.contains("character")) {
                                        type = 5;
                                    } else if (url.contains("fans")) {
                                        type = 9;
                                    }
                                    A13FragmentManager.getInstance().startActivity(activity, new RankFragment
                                            (type));
                                } else if (isTopicDetail(url)) {
                                    String tempString = url;
                                    if (tempString.contains("?")) {
                                        tempString = tempString.substring(0, tempString.indexOf("?"));
                                    }
                                    tempString = tempString.substring(tempString.lastIndexOf("/") + 1);
                                    A13FragmentManager.getInstance().startShareActivity(activity, new
                                            MainDynamicDetailFragment
                                            (Integer.parseInt(tempString), 1, true));
                                } else if (isGameDetail(url)) {
                                    String tempString = url;
                                    if (tempString.contains("?")) {
                                        tempString = tempString.substring(0, tempString.indexOf("?"));
                                    }
                                    tempString = tempString.substring(tempString.lastIndexOf("/") + 1);
                                    A13FragmentManager.getInstance().startShareActivity(activity, new
                                            GameDetailFragment
                                            (Integer.parseInt(tempString), ""));
                                } else if (isTopicThemeDetail(url)) {
                                    String tempString = url;
                                    if (tempString.contains("?")) {
                                        tempString = tempString.substring(0, tempString.indexOf("?"));
                                    }
                                    tempString = tempString.substring(tempString.lastIndexOf("/") + 1);
                                    A13FragmentManager.getInstance().startShareActivity(activity, new
                                            DynamicTopicDetailFragment
                                            (Integer.parseInt(tempString), true));
                                } else {
                                    // Fallback: a relative path such as "/event/1" is prefixed
                                    // with the base host, and checkUrl then adjusts host and
                                    // scheme before Html5Activity loads it.
                                    Intent intent = new Intent();
                                    intent.setClass(activity, Html5Activity.class);
                                    if (!url.startsWith("http")) {
                                        url = "http://app.example" + url;
                                    }
                                    intent.putExtra("url", checkUrl(url));
                                    activity.startActivity(intent);
                                }
                            } catch (Exception e) {

                            }
                        }
                        return true;
                    }
                });
                webView.loadUrl(href);
            } else {
                // Direct links: the same routes as the WebView branch plus game-comment and
                // name-based profile links, tested in this order; isCharacter and isCharacterRank
                // come before isGameDetail because those links also contain "game/detail/".
                if (href.equals("/me/task")) {
                    if (AppTokenUtil.hasLogin()) {
                        A13FragmentManager.getInstance().startShareActivity(activity, new TodayActFragment());
                    } else {
                        AppTokenUtil.setHasLogin(false);
                        EventBus.getDefault().post(new LoginStateEvent(false));
                        AppTokenUtil.setA13Token("");
                        AppTokenUtil.setToken("");
                        LoginManager.getInstance().loginIn(activity);
                    }
                } else if (href.contains("/me/card")) {
                    if (AppTokenUtil.hasLogin() && AppConfig.currentUser != null) {
                        A13FragmentManager.getInstance().startActivity(activity, new MyCardFragment
                                (AppConfig.currentUser.getId()));
                    } else {
                        AppTokenUtil.setHasLogin(false);
                        EventBus.getDefault().post(new LoginStateEvent(false));
                        AppTokenUtil.setA13Token("");
                        AppTokenUtil.setToken("");
                        LoginManager.getInstance().loginIn(activity);
                    }
                } else if (isRank(href)) {
                    // Same keyword-to-type mapping as in the WebView branch.
                    int type = -1;
                    if (href.contains("popularity")) {
                        type = 3;
                    } else if (href.contains("new")) {
                        type = 4;
                    } else if (href.contains("pay")) {
                        type = 1;
                    } else if (href.contains("potential")) {
                        type = 2;
                    } else if (href.contains("match")) {
                        type = 7;
                    } else if (href.contains("character")) {
                        type = 5;
                    } else if (href.contains("fans")) {
                        type = 9;
                    }
                    A13FragmentManager.getInstance().startActivity(activity, new RankFragment
                            (type));
                } else if (isGameCommentDetail(href)) {
                    // Game comments need the full comment object, so the id after
                    // "/comment/detail/" (88 from "/game/3/comment/detail/88") is fetched first;
                    // the detail screen opens only when data comes back, a failure toasts a
                    // network hint and empty data toasts that the content was deleted.
                    String tempString = href;
                    if (tempString.contains("?")) {
                        tempString = tempString.substring(0, tempString.indexOf("?"));
                    }
                    tempString = tempString.substring(tempString.indexOf("/comment/detail/") +
                            "/comment/detail/".length());
                    HttpClient.getInstance().get("http://app.example/avg-portal-api/game/comment/" + tempString, (HashMap) null,
                            new HttpCallback<GameCommentOne>() {
                                @Override
                                public void onFailure(String errorString) {
                                    ToastUtil.getInstance().toast("打开失败，请检查网络");
                                }

                                @Override
                                public void onResponse(GameCommentOne response) {
                                    if (response != null && response.getData() != null) {
                                        A13FragmentManager.getInstance().startActivity
                                                (activity, new GameCommentDetailFragment(response
                                                        .getData(), "", "", 0, ""));
                                    } else {
                                        ToastUtil.getInstance().toastNoVersion("内容已删除");
                                    }
                                }
                            });
                } else if (isCharacter(href)) {
                    String tempString = href;
                    if (tempString.contains("?")) {
                        tempString = tempString.substring(0, tempString.indexOf("?"));
                    }
                    tempString = tempString.substring(tempString.indexOf("#character#") + "#character#".length());
                    A13FragmentManager.getInstance().startShareActivity(activity, new
                            MainRoleCardFragment(Integer.parseInt(tempString)));
                } else if (isCharacterRank(href)) {
                    String tempString = href;
                    if (tempString.contains("?")) {
                        tempString = tempString.substring(0, tempString.indexOf("?"));
                    }
                    tempString = tempString.substring(tempString.indexOf("#character_rank#") + "#character_rank#".length());
                    A13FragmentManager.getInstance().startShareActivity(activity, new
                            MainRoleCardFragment(Integer.parseInt(tempString), 2));
                } else if (isRecharge(href)) {
                    if (AppTokenUtil.hasLogin()) {
                        if (AppConfig.currentUser != null) {
                            A13FragmentManager.getInstance().startRechargeActivity(activity, new
                                    RechargeFragment
                                    (AppConfig.currentUser.getCoin()));
                        } else {
                            A13FragmentManager.getInstance().startRechargeActivity(activity, new
                                    RechargeFragment(0));
                        }
                    } else {
                        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
                            ToastUtil.getInstance().toast("网络未连接，请检查网络！");
                        } else {
                            LoginManager.getInstance().loginIn(activity);
                        }
                    }
                } else if (isPersonInfo(href)) {
                    String tempString = href;
                    if (tempString.contains("?")) {
                        tempString = tempString.substring(0, tempString.indexOf("?"));
                    }
                    tempString = tempString.substring(tempString.lastIndexOf("/") + 1);
                    A13FragmentManager.getInstance().startPersonActivity(activity, new
                            PersonInfoFragment
                            (Integer.parseInt(tempString)));
                } else if (isTopicDetail(href)) {
                    String tempString = href;
                    if (tempString.contains("?")) {
                        tempString = tempString.substring(0, tempString.indexOf("?"));
                    }
                    tempString = tempString.substring(tempString.lastIndexOf("/") + 1);
                    A13FragmentManager.getInstance().startShareActivity(activity, new
                            MainDynamicDetailFragment
                            (Integer.parseInt(tempString), 1, true));
                } else if (isGameDetail(href)) {
                    String tempString = href;
                    if (tempString.contains("?")) {
                        tempString = tempString.substring(0, tempString.indexOf("?"));
                    }
                    tempString = tempString.substring(tempString.lastIndexOf("/") + 1);
                    A13FragmentManager.getInstance().startShareActivity(activity, new
                            GameDetailFragment
                            (Integer.parseInt(tempString), ""));
                } else if (isTopicThemeDetail(href)) {
                    String tempString = href;
                    if (tempString.contains("?")) {
                        tempString = tempString.substring(0, tempString.indexOf("?"));
                    }
                    tempString = tempString.substring(tempString.lastIndexOf("/") + 1);
                    A13FragmentManager.getInstance().startShareActivity(activity, new
                            DynamicTopicDetailFragment
                            (Integer.parseInt(tempString), true));
                } else if (isPersonDetail(href)) {
                    // Name-based profiles: the href is URL-decoded first so the last segment is
                    // the readable name, e.g. "…/user/name/Ann%20B" gives "Ann B", which
                    // openPersonDetailPage then resolves to an id.
                    String tempString = href;
                    tempString = URLDecoder.decode(tempString);
                    if (tempString.contains("?")) {
                        tempString = tempString.substring(0, tempString.indexOf("?"));
                    }
                    tempString = tempString.substring(tempString.lastIndexOf("/") + 1);
                    openPersonDetailPage(activity, tempString);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, Html5Activity.class);
                    // Relative paths get the base host prepended; orignal is then set to the final
                    // address, which checkUrl rewrites for the environment before Html5Activity
                    // loads it.
                    if (!href.startsWith("http")) {
                        orignal = href;
                        href = "http://app.example" + orignal;
                    }
                    orignal = href;
                    intent.putExtra("url", checkUrl(orignal));
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resolves a user name to an id through the search API and opens that profile. A null activity
     * or empty name, a response without data, or an id of 0 or less shows that the user does not
     * exist; a request failure shows the error text from the callback.
     */
    public static void openPersonDetailPage(final Activity activity, String name) {
        if (activity == null || TextUtils.isEmpty(name)) {
            ToastUtil.getInstance().toast("该用户不存在");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        HttpClient.getInstance().get("http://app.example/avg-portal-api/search/user/by-name", params, new HttpCallback<ByNameBean>() {
            @Override
            public void onFailure(String errorString) {
                ToastUtil.getInstance().toast(errorString);
            }

            @Override
            public void onResponse(ByNameBean response) {
                if (response != null && response.getData() != null && response.getData().getId() > 0) {
                    A13FragmentManager.getInstance().startPersonActivity(activity, new
                            PersonInfoFragment
                            (response.getData().getId()));
                } else {
                    ToastUtil.getInstance().toast("该用户不存在");
                }
            }
        });
    }

    /**
     * Shows an unread badge inside msgDot, whose layout params must be
     * RelativeLayout.LayoutParams. Counts above 99 show "99+" and 10 to 99 show the digits, both
     * with wrap-content width and horizontal padding of sp2px(5); 1 to 9 use a fixed width of
     * sp2px(16) with no padding. A count of 0 or less, or no num_text child, hides the badge.
     */
    public static void buildMessageNum(Activity activity, View msgDot, int num) {
        if (msgDot == null || activity == null) {
            return;
        }
        TextView num_text = (TextView) msgDot.findViewById(R.id.num_text);
        if (num <= 0 || num_text == null) {
            msgDot.setVisibility(View.GONE);
            return;
        }
        msgDot.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgDot
                .getLayoutParams();
        int padding = sp2px(activity, 5);
        // Without layout params only the visibility changes; the text and width keep their
        // previous values.
        if (layoutParams != null) {
            if (num > 99) {
                num_text.setText("99+");
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                num_text.setPadding(padding, 0, padding, 0);
            } else if (num > 9) {
                num_text.setText(String.valueOf(num));
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                num_text.setPadding(padding, 0, padding, 0);
            } else if (num > 0) {
                num_text.setText(String.valueOf(num));
                num_text.setPadding(0, 0, 0, 0);
                layoutParams.width = sp2px(activity, 16);
            }
            msgDot.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same badge rules, with the number view passed in rather than looked up by id.
     */
    public static void buildMessageNum(Activity activity, View msgDot, TextView num_text, int
            num) {
        if (msgDot == null || num_text == null || activity == null) {
            return;
        }
        if (num <= 0) {
            msgDot.setVisibility(View.GONE);
            return;
        }
        msgDot.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgDot
                .getLayoutParams();
        int padding = sp2px(activity, 5);
        if (layoutParams != null) {
            if (num > 99) {
                num_text.setText("99+");
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                num_text.setPadding(padding, 0, padding, 0);
            } else if (num > 9) {
                num_text.setText(String.valueOf(num));
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                num_text.setPadding(padding, 0, padding, 0);
            } else if (num > 0) {
                num_text.setText(String.valueOf(num));
                num_text.setPadding(0, 0, 0, 0);
                layoutParams.width = sp2px(activity, 16);
            }
            msgDot.setLayoutParams(layoutParams);
        }
    }

    /**
     * Like fromHtml but lets conversion errors propagate, removes every newline so "a\nb" becomes
     * "ab", and replaces each U+FFFC character with "[图片]".
     */
    public static String fromHtmlNoBreak(String body) {
        if (TextUtils.isEmpty(body)) {
            return "";
        }
        if (body.endsWith("\n")) {
            body = body.substring(0, body.length() - 1);
        }
        body = A13RichView.htmlToPlainText(body);
        body = body.replaceAll("\n", "");
        body = body.replaceAll("\uFFFC", "[图片]");
        return body;
    }

    /**
     * Replaces each U+FFFC character with "[图片]"; null and empty input come back as given.
     */
    public static String changePicString(String body) {
        if (TextUtils.isEmpty(body)) {
            return body;
        }
        body = body.replaceAll("\uFFFC", "[图片]");
        return body;
    }

    public static List<String> getImg(String body) {
        Matcher matcher = Pattern.compile("src=\"(.*?)\"", Pattern.DOTALL).matcher(body);

        List<String> pics = new ArrayList<String>();
        while (matcher.find()) {
            pics.add(matcher.group());
        }

        return pics;
    }

    public static String[] getImgaddress(String body) {
        List<String> list = getImg(body);
        String[] images = new String[list.size()];
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                int a = list.get(i).indexOf("\"");
                int b = list.get(i).lastIndexOf("\"");
                images[i] = list.get(i).substring(a + 1, b);
                String[] strs = images[i].split("/");
                images[i] = strs[strs.length - 1];
            }
        }
        return images;
    }

    /**
     * Linear interpolation from start to end: progress 0 gives start, 1 gives end, and start 10,
     * end 20, progress 0.25 gives 12.5; values outside 0 to 1 extrapolate.
     */
    public static float culProgress(float start, float end, float progress) {
        return (end - start) * progress + start;
    }

    /**
     * True when the installed app was built debuggable, read from FLAG_DEBUGGABLE in its
     * ApplicationInfo.
     */
    public static boolean isDebug(Context context) {
        return context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Decodes standard Base64 into a string with the platform default charset, e.g. "MTIz" gives
     * "123"; empty input gives "", and malformed Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static String getUidFromBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return "";
        }
        return new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
    }

    // 设置桌面图标角标数字（华为桌面、部分桌面广播、ShortcutBadger）
    public static void setBadgeNum(Context context, int count) {
        // Three independent attempts, each in its own try so one failing does not stop the rest: a
        // launcher content-provider call, a launcher broadcast carrying the package,
        // launch-activity class and count, and ShortcutBadger. A package without a launch intent
        // makes the first two throw inside their try.
        if (context == null) {
            return;
        }
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", context.getPackageManager().getLaunchIntentForPackage(context
                    .getPackageName()).getComponent().getClassName());
            extra.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {

        }
        try {
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", context.getPackageManager().getLaunchIntentForPackage(context
                    .getPackageName()).getComponent().getClassName());
            intent.putExtra("notificationNum", count);
            context.sendBroadcast(intent);
        } catch (Exception e) {

        }
        try {
            ShortcutBadger.applyCount(context, count);
        } catch (Exception e) {

        }
    }

    // 读取视频轨道的旋转角度
    public static int getBitmapOriention(String path) {
        // Returns the rotation-degrees value of the first video track, or 0 when the file has no
        // video track, lacks that key (getInteger then throws and the exception is printed) or
        // cannot be opened. The extractor is released whenever it was created, since the release
        // sits after the catch.
        int rotation = 0;
        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString("mime").startsWith("video/")) {
                    rotation = format.getInteger("rotation-degrees");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extractor != null) {
            extractor.release();
        }
        return rotation;
    }

    /**
     * Rotates onto a new ARGB_8888 bitmap whose size swaps the input's sides: 400×300 becomes
     * 300×400, so the canvas assumes a quarter turn. The input bitmap is neither changed nor
     * recycled.
     */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        float targetX;
        float targetY;
        if (degree == 90) {
            targetX = bitmap.getHeight();
            targetY = 0;
        } else {
            targetX = 0;
            targetY = bitmap.getWidth();
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // MTRANS holds where rotating about the centre moved the source origin. Subtracting it and
        // adding the target puts that origin at (height, 0) for 90 degrees and at (0, width)
        // for any other angle.
        matrix.postTranslate(targetX - values[Matrix.MTRANS_X], targetY - values[Matrix.MTRANS_Y]);
        Bitmap result = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config
                .ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, matrix, paint);
        return result;
    }

    /**
     * Rotates by 90, 180 or 270 degrees (270 is applied as −90) and recycles the input after a
     * successful rotation, so callers must use only the returned bitmap. Any other degree returns
     * the input unchanged; an OutOfMemoryError returns null and leaves the input unrecycled.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        switch (degree) {
            case 90:
                matrix.setRotate(90);
                break;
            case 180:
                matrix.setRotate(180);
                break;
            case 270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            bitmap.recycle();
            bitmap = rotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Status 1 shows the followed state in grey #CCCCCC on bg_cc_50; any other value shows the
     * "+关注" button in #F9627D.
     */
    public static void bindFoucsStatus(int status, TextView textView) {
        if (textView == null) {
            return;
        }
        if (status == 1) {
            textView.setBackgroundResource(R.drawable.bg_cc_50);
            textView.setTextColor(Color.parseColor("#CCCCCC"));
            textView.setText("已关注");
        } else {
            textView.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
            textView.setTextColor(Color.parseColor("#F9627D"));
            textView.setText("+关注");
        }
    }

    /**
     * Same as bindFoucsStatus, except the not-followed state reads "回粉".
     */
    public static void bindFanStatus(int status, TextView textView) {
        if (textView == null) {
            return;
        }
        if (status == 1) {
            textView.setBackgroundResource(R.drawable.bg_cc_50);
            textView.setTextColor(Color.parseColor("#CCCCCC"));
            textView.setText("已关注");
        } else {
            textView.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
            textView.setTextColor(Color.parseColor("#F9627D"));
            textView.setText("回粉");
        }
    }

    // 按当前环境替换域名，线上环境改用https
    public static String checkUrl(String url) {
        if (AppConfig.releaseHost) {
            url = url.replace("http://app.example", "http://release.app.example");
        } else if (MainActivity.mNetType != 0) {
            if (MainActivity.mNetType == 1) {
                url = url.replace("http://app.example", "http://dev.app.example");
            } else {
                url = url.replace("http://app.example", "http://testing.app.example");
            }
        }
        if (MainActivity.mNetType == 0) {
            return url.replaceAll("http://", "https://");
        }
        return url;
    }

    /**
     * Saves bitmap as a quality-100 JPEG at getPictureDir() + fileName + ".jpg", creating parent
     * folders and the file if needed and overwriting an existing one. A null bitmap returns ""
     * while an IOException returns null, so callers must handle both empty results.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return "";
        }
        File file;
        try {
            file = new File(RichTextPaths.getPictureDir() + fileName + ".jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static GameInfoBean loadGameInfo() {
        return null;
    }

    public static void saveGameInfo(String info) {
    }

    public static void deleteGameInfo() {
    }

    /**
     * Simulates bold on a regular sans-serif face by filling and stroking the glyphs with
     * AppConfig.boldStrokeWidth; boldText1 returns to fill only.
     */
    public static void setTextViewBlod(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            textView.getPaint().setStrokeWidth(AppConfig.boldStrokeWidth);
        }
    }

    /**
     * Converts with the display density, not the user font scale that sp2pxWZ uses, rounding to
     * nearest: at density 3, 5 gives 15 and 16 gives 48. A null context returns 1.
     */
    public static int sp2px(Context con, float spValue) {
        if (con == null) {
            return 1;
        }
        final float scale = con.getResources().getDisplayMetrics()
                .density;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Converts with scaledDensity, which includes the user's font-size setting: at scaledDensity
     * 3.3, 14 gives 46.2 + 0.5 = 46.7, truncated to 46.
     */
    public static int sp2pxWZ(Context con, float spValue) {
        final float fontScale = con.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Resolves a dimension resource to whole pixels by truncation, as getDimensionPixelOffset
     * does.
     */
    public static int getDimens(Context con, int id) {
        return con.getResources().getDimensionPixelOffset(id);
    }

    /**
     * Identical to setTextViewBlod.
     */
    public static void boldText(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            textView.getPaint().setStrokeWidth(AppConfig.boldStrokeWidth);
        }
    }

    /**
     * Fills view with a solid colour parsed from backgroundColor, e.g. "#FF93A9", and rounds its
     * corners by sp2px(roundSp) pixels; an unparseable colour makes Color.parseColor throw
     * IllegalArgumentException. A null view or activity or an empty colour does nothing.
     */
    public static void setGradientBackground(View view, Activity activity, int roundSp, String
            backgroundColor) {
        if (view == null || activity == null || TextUtils.isEmpty(backgroundColor)) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();

        drawable.setColor(Color.parseColor(backgroundColor));
        drawable.setCornerRadius(sp2px(activity, roundSp));
        view.setBackground(drawable);
    }

    /**
     * Picks one of seven default icons by type % 7, e.g. type 9 gives topic-theme-icon-2.png;
     * Java's remainder keeps the sign, so a negative type yields a negative suffix. The address
     * passes through checkUrl.
     */
    public static String getDefaultTopicIconImg(int type) {
        String iconImg = "http://app.example/img/topic-theme-icon" +
                "-" + type % 7 + ".png";
        return checkUrl(iconImg);
    }

    /**
     * Same selection rule as getDefaultTopicIconImg, for the matching background image.
     */
    public static String getDefaultTopicImg(int type) {
        String iconImg = "http://app.example/img/topic-theme-bg" +
                "-" + type % 7 + ".jpg";
        return checkUrl(iconImg);
    }

    /**
     * Chooses one of three default profile backgrounds by uid % 3, with a separate one for uid -1.
     * Other negative uids give a negative remainder that hits no case, keeping the first address.
     */
    public static String getDefaultPersonBg(int uid) {
        String imageUrl = "https://cdn.example/file/5d11bde096dee4bde4f6c9a42puBk4dr02";
        if (uid == -1) {
            imageUrl = "https://cdn.example/file/5d11bde0143cfa0a6cead8d1Qg8IPjQr02";
        } else {
            switch (uid % 3) {
                case 0:
                    imageUrl = "https://cdn.example/file/5d11bde096dee4bde4f6c9a42puBk4dr02";
                    break;
                case 1:
                    imageUrl = "https://cdn.example/file/5d11bde0a7f252e1599c2880djaSg0Ps02";
                    break;
                case 2:
                    imageUrl = "https://cdn.example/file/5d11bde16f049488cbb2c3a1pKqvSWYJ02";
                    break;
                default:
                    break;
            }
        }
        return imageUrl;
    }

    /**
     * Undoes the simulated bold: fill only, stroke width 1, on regular sans-serif.
     */
    public static void boldText1(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            textView.getPaint().setStyle(Paint.Style.FILL);
            textView.getPaint().setStrokeWidth(1);
        }
    }

    public static boolean checkLogon() {
        return AppTokenUtil.hasLogin();
    }

    /**
     * Parses "yyyy-MM-dd" as local midnight in the default time zone. A string that fails to parse
     * leaves parsedDate null, and getTime then throws NullPointerException.
     */
    public static long dateToLong(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date parsedDate = null;
        try {
            parsedDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate.getTime();
    }

    /**
     * Relative time for lists, in the default time zone: up to 60 s or in the future "刚刚"; up to
     * an hour whole minutes, 150 s giving "2分钟前"; up to a day the clock-hour difference when the
     * weekday matches, 09:50 to 11:10 giving "2小时前" and 0 giving "1小时前", else "昨天"; up to a week
     * the weekday gap wrapped into 1 to 7, with 1 shown as "昨天"; older as month-day and time, with
     * the year added for another year.
     */
    public static String longTimeToDate(long longTime) {
        long time = System.currentTimeMillis();
        if (time <= longTime) {
            return "刚刚";
        }
        // Elapsed seconds, truncated: 119,999 ms count as 119 s.
        long span = (time - longTime) / 1000;
        if (span <= 60) {
            return "刚刚";
        } else if (span > 60 && span <= 60 * 60) {
            return span / 60 + "分钟前";
        } else if (span > 3600 && span <= 86400) {
            Date beforeDate = new Date(longTime);
            int beforeday = beforeDate.getDay();
            Date tempDate = new Date(time);
            int today = tempDate.getDay();
            if (today == beforeday) {
                long beforehours = beforeDate.getHours();
                long todayHours = tempDate.getHours();
                if (todayHours - beforehours > 0) {
                    return (todayHours - beforehours) + "小时前";
                } else {
                    return "1小时前";
                }

            } else {
                return "昨天";
            }
        } else if (span >= 86400 && span <= 7 * 24 * 3600) {
            Date tempDate = new Date(longTime);
            int beforeDay = tempDate.getDay();
            tempDate = new Date(time);
            int today = tempDate.getDay();
            // getDay counts weekdays 0 to 6 from Sunday, so Friday (5) to Monday (1) gives −4, and
            // adding 7 makes 3, shown as "3天前"; the same weekday a week apart gives 0 and becomes
            // 7.
            int dayDiff = (today - beforeDay);
            if (dayDiff <= 0) {
                dayDiff = dayDiff + 7;
            }
            if (dayDiff <= 1) {
                return "昨天";
            } else {
                return dayDiff + "天前";
            }
        } else {
            Date tempDate = new Date(longTime);
            int before = tempDate.getYear();
            tempDate = new Date(time);
            int now = tempDate.getYear();
            if (before == now) {
                return new SimpleDateFormat("MM-dd HH:mm").format(new Date(longTime));
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(longTime));
        }
    }

    /**
     * Same buckets as longTimeToDate for message lists, but the same-day case shows the sending
     * time as HH:mm and older dates drop the time, using MM-dd or yyyy-MM-dd.
     */
    public static String longTimeToDateMessage(long longTime) {
        long time = System.currentTimeMillis();
        if (time <= longTime) {
            return "刚刚";
        }
        long span = (time - longTime) / 1000;
        if (span <= 60) {
            return "刚刚";
        } else if (span > 60 && span <= 60 * 60) {
            return span / 60 + "分钟前";
        } else if (span > 3600 && span <= 86400) {
            Date beforeDate = new Date(longTime);
            int before = beforeDate.getDay();
            Date tempDate = new Date(time);
            int now = tempDate.getDay();
            if (now == before) {
                return new SimpleDateFormat("HH:mm").format(new Date(longTime));
            } else {
                return "昨天";
            }
        } else if (span >= 86400 && span <= 7 * 24 * 3600) {
            Date tempDate = new Date(longTime);
            int before = tempDate.getDay();
            tempDate = new Date(time);
            int now = tempDate.getDay();
            int daySpan = (now - before);
            if (daySpan <= 0) {
                daySpan = daySpan + 7;
            }
            if (daySpan <= 1) {
                return "昨天";
            } else {
                return daySpan + "天前";
            }
        } else {
            Date tempDate = new Date(longTime);
            int before = tempDate.getYear();
            tempDate = new Date(time);
            int now = tempDate.getYear();
            if (before == now) {
                return new SimpleDateFormat("MM-dd").format(new Date(longTime));
            }
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(longTime));
        }
    }

    public static String videoCachPath(String url) {
        try {
            int start = url.lastIndexOf("/");
            String md5 = url.substring(start + 1);
            File f = new File(RichTextPaths.getVideoDir(), md5);
            if (f != null && f.exists() && f.length() > 10000) {
                return f.getAbsolutePath();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same buckets as longTimeToDate, but dates older than a week omit the time: MM-dd in the
     * current year, yyyy-MM-dd otherwise.
     */
    public static String longTimeToDate1(long longTime) {
        long time = System.currentTimeMillis();
        if (time <= longTime) {
            return "刚刚";
        }
        long span = (time - longTime) / 1000;
        if (span <= 60) {
            return "刚刚";
        } else if (span > 60 && span <= 60 * 60) {
            return span / 60 + "分钟前";
        } else if (span > 3600 && span <= 86400) {
            Date beforeDate = new Date(longTime);
            int beforeday = beforeDate.getDay();
            Date tempDate = new Date(time);
            int today = tempDate.getDay();
            if (today == beforeday) {
                long beforehours = beforeDate.getHours();
                long todayHours = tempDate.getHours();
                if (todayHours - beforehours > 0) {
                    return (todayHours - beforehours) + "小时前";
                } else {
                    return "1小时前";
                }

            } else {
                return "昨天";
            }
        } else if (span >= 86400 && span <= 7 * 24 * 3600) {
            Date tempDate = new Date(longTime);
            int beforeDay = tempDate.getDay();
            tempDate = new Date(time);
            int today = tempDate.getDay();
            int dayDiff = (today - beforeDay);
            if (dayDiff <= 0) {
                dayDiff = dayDiff + 7;
            }
            if (dayDiff <= 1) {
                return "昨天";
            } else {
                return dayDiff + "天前";
            }
        } else {
            Date tempDate = new Date(longTime);
            int before = tempDate.getYear();
            tempDate = new Date(time);
            int now = tempDate.getYear();
            if (before == now) {
                return new SimpleDateFormat("MM-dd").format(new Date(longTime));
            }
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(longTime));
        }
    }

    /**
     * Formats as yyyy-MM-dd in the default time zone; zero or a negative value formats the current
     * time instead.
     */
    public static String longTimeToYear(long longTime) {
        if (longTime <= 0) {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        } else {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(longTime));
        }
    }

    /**
     * Month-day form of longTimeToYear, with the same fallback to the current time for zero or
     * negative input.
     */
    public static String longTimeToDay(long longTime) {
        if (longTime <= 0) {
            return new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis()));
        } else {
            return new SimpleDateFormat("MM-dd").format(new Date(longTime));
        }
    }

    /**
     * Rotation counter for bindFuDai, shared by every caller; each call advances it so consecutive
     * bags cycle through twelve designs.
     */
    public static int FuDaiBgNum = 0;

    /**
     * Picks design N = (FuDaiBgNum % 12) + 1 and looks up bag_bg_N, bag_bg_dai_N and bag_big_bg_N
     * in R.drawable by reflection, e.g. counter 12 gives N = 1. Each lookup has its own try, so a
     * missing drawable leaves only that view unchanged. The counter wraps to 0 after passing
     * 1,000,000.
     */
    public static void bindFuDai(ImageView bag_bg, ImageView bag_bg_dai, ImageView bag_big_bg) {
        int i = FuDaiBgNum % 12;
        try {
            bag_bg.setImageResource(R.drawable.class.getDeclaredField("bag_bg_" + (i + 1)).getInt
                    (R.drawable.class));
        } catch (Exception e) {

        }
        try {
            bag_bg_dai.setImageResource(R.drawable.class.getDeclaredField("bag_bg_dai_" + (i +
                    1))
                    .getInt
                            (R.drawable.class));
        } catch (Exception e) {

        }
        try {
            bag_big_bg.setImageResource(R.drawable.class.getDeclaredField("bag_big_bg_" + (i +
                    1))
                    .getInt
                            (R.drawable.class));
        } catch (Exception e) {

        }
        FuDaiBgNum++;
        if (FuDaiBgNum > 1000000) {
            FuDaiBgNum = 0;
        }
    }

    /**
     * Full date and time to the second; zero or negative input formats the current time.
     */
    public static String longTimeToYear1(long longTime) {
        if (longTime <= 0) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System
                    .currentTimeMillis()));
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(longTime));
        }
    }

    /**
     * Date and time to the minute; zero or negative input formats the current time.
     */
    public static String longTimeToYear2(long longTime) {

        if (longTime <= 0) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System
                    .currentTimeMillis()));
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(longTime));
        }
    }

    /**
     * Zero and negatives give an empty string, so a count of 0 shows nothing; positive counts use
     * buildNum.
     */
    public static String buildNumZero(long num) {
        if (num <= 0) {
            return "";
        }
        return buildNum(num);
    }

    /**
     * Shortens large counts with Chinese units. Below 10,000 the digits are kept; below a million
     * one decimal of 万, rounded half-up (mode 4), with a trailing .0 dropped: 12,345 gives 1.2万
     * and 20,000 gives 2万; below 100 million whole 万 by truncation: 1,234,567 gives 123万; below 10
     * billion one decimal of 亿: 150,000,000 gives 1.5亿; above that whole 亿.
     */
    public static String buildNum(long number) {
        String num = "";
        if (number < 10000) {
            num = String.valueOf(number);
        } else if (number < 1000000) {
            num = String.valueOf(new BigDecimal(number / 10000d).setScale(1, 4)
                    .doubleValue());
            try {
                if (num.endsWith(".0")) {
                    num = num.substring(0, num.indexOf("."));
                }
                num += "万";
            } catch (Exception e) {

            }
        } else if (number < 100000000) {
            num = String.valueOf(number / 10000) + "万";
        } else if (number < 10000000000l) {
            num = String.valueOf(new BigDecimal(number / 10000d / 10000d).setScale(1, 4)
                    .doubleValue());
            try {
                if (num.endsWith(".0")) {
                    num = num.substring(0, num.indexOf("."));
                }
                num += "亿";
            } catch (Exception e) {

            }
        } else {
            num = String.valueOf(number / 10000 / 10000) + "亿";
        }
        return num;
    }

    /**
     * Same output as longTimeToYear: yyyy-MM-dd, with the current time used for zero or negative
     * input.
     */
    public static String longTimeToYearDay(long longTime) {
        if (longTime <= 0) {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System
                    .currentTimeMillis()));
        } else {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(longTime));
        }
    }

    /**
     * Month-day and time to the minute; zero or negative input formats the current time.
     */
    public static String longTimeToDayTime(long longTime) {
        if (longTime <= 0) {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
        } else {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(longTime));
        }
    }

    /**
     * Gives a visible tag the next of five background and text-colour pairs, tag_bg_N and
     * tag_color_N with N = (AppConfig.tagColorIndex % 5) + 1, found by reflection; the shared
     * index then advances, so tags built one after another differ in colour. Hidden tags leave the
     * index alone, and a missing resource throws before the index advances.
     */
    public static void buildTextColor(TextView trace, Context context) {
        try {
            if (trace != null && context != null && trace.getVisibility() == View.VISIBLE) {
                int i = AppConfig.tagColorIndex % 5;
                trace.setBackgroundResource(R.drawable.class.getDeclaredField
                        ("tag_bg_" + (i + 1)).getInt(R.drawable.class));
                int id = R.color.class.getDeclaredField("tag_color_" + (i + 1)).getInt(R.color
                        .class);
                trace.setTextColor(context.getResources().getColor(id));
                AppConfig.tagColorIndex++;
                if (AppConfig.tagColorIndex > 1000000) {
                    AppConfig.tagColorIndex = 0;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Colours a role tag by exact match of its whole text against the listed labels; unlisted text
     * gets #FF93A9, the same as 企划. The corner radius 6 is in raw pixels, not scaled by density.
     */
    public static void buildRoleTextColor(TextView textView) {
        if (textView == null || TextUtils.isEmpty(textView.getText())) {
            return;
        }
        String str = textView.getText().toString();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(6);
        switch (str) {
            case "剧本":
                drawable.setColor(Color.parseColor("#A690FF"));
                break;
            case "演出":
            case "制作":
            case "玩法":
                drawable.setColor(Color.parseColor("#3EC9BD"));
                break;
            case "美术":
            case "场景":
            case "立绘":
            case "道具":
            case "封面":
            case "CG":
            case "UI":
                drawable.setColor(Color.parseColor("#FF8ABB"));
                break;
            case "CV":
                drawable.setColor(Color.parseColor("#FFB282"));
                break;
            case "音频":
            case "音效":
            case "BGM":
            case "主题曲":
                drawable.setColor(Color.parseColor("#6DB8FF"));
                break;
            case "企划":
                drawable.setColor(Color.parseColor("#FF93A9"));
                break;
            case "平民":
                drawable.setColor(Color.parseColor("#CCD0D7"));
                break;
            case "视频":
                drawable.setColor(Color.parseColor("#FFC63B"));
                break;
            default:
                drawable.setColor(Color.parseColor("#FF93A9"));
                break;
        }
        textView.setBackground(drawable);

    }

    //获取进程信息
    public static void getRunningAppProcessInfo(Activity activity) {
        //通过调用ActivityManager的getRunningAppProcesss()方法获得系统里所有正在运行的进程
        ActivityManager mActivityManager = null;
        // Writes to the log, for each running process visible to this app, its pid, uid, Dalvik
        // private dirty memory in KB and the packages loaded in it. Nothing is returned, and a
        // null process list throws.
        mActivityManager = (ActivityManager) activity.getSystemService(Context
                .ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager
                .getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            //进程ID号
            int pid = appProcess.pid;
            //用户ID
            int uid = appProcess.uid;
            //进程名，默认是包名或者由属性android：process指定
            String processName = appProcess.processName;

            int[] myMempid = new int[] {pid};
            Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(myMempid);

            int memSize = memoryInfo[0].dalvikPrivateDirty;
            Log.i("ssssssss", "processName: " + processName + "  pid: " + pid + " uid:" + uid
                    + " memorySize is -->" + memSize + "kb");
            //获得每个进程里运行的应用程序(包),即当前应用程序包
            String[] pkgNameList = appProcess.pkgList;

            Log.i("ssssssss", "process id is " + pid + "has " + pkgNameList.length);
            for (String pkgName : pkgNameList) {
                Log.i("ssssssss", "packageName " + pkgName + " in process id is -->" + pid);
            }

        }
    }

    /**
     * Cache of total RAM in MB from getTotalRam; a failed read stores -1, which is not above 0, so
     * the next call reads the file again.
     */
    static int sTotalRam = 0;

    // 查看总内存
    public static int getTotalRam() {
        // Reads the first line of /proc/meminfo, e.g. "MemTotal:  3794020 kB", splits it on
        // whitespace and takes the number, then converts KB to MB rounding up: 3794020 / 1024 =
        // 3705.1, giving 3706. Later calls return the cached value.
        int result = -1;
        if (sTotalRam > 0) {
            result = sTotalRam;
        } else {
            try {
                String path = "/proc/meminfo";   //系统内存信息文件
                FileReader fileReader = new FileReader(path);
                BufferedReader br = new BufferedReader(fileReader, 8192);
                String content = br.readLine();
                String totalString = content.split("\\s+")[1];    //取第一行的第二个字段
                br.close();
                if (totalString != null) {
                    //获得系统总内存，单位是KB，除以1024转换为MB
                    result = (int) Math.ceil((new Float(Float.valueOf(
                            totalString) / (1024))).doubleValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sTotalRam = result;
        }
        return result;
    }

    //查看可用的内存

    public static int getAvailMemory(Activity activity) {
        // Available system memory in MB, rounded up from ActivityManager's availMem bytes:
        // 1,610,612,736 bytes gives exactly 1536. A null activity or any error returns -1.
        try {
            if (activity != null) {
                int temp = -1;
                ActivityManager am = (ActivityManager) activity.getSystemService
                        (Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                //mi.availMem; 当前系统的可用内存
                temp = (int) Math.ceil((new Float(Float.valueOf(mi.availMem) /
                        (1024 * 1024))).doubleValue());
                return temp;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Same as the Activity overload, reading the memory info through the application object.
     */
    public static int getAvailMemory(Application application) {
        try {
            if (application != null) {
                int temp = -1;
                ActivityManager am = (ActivityManager) application.getSystemService
                        (Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                //mi.availMem; 当前系统的可用内存
                temp = (int) Math.ceil((new Float(Float.valueOf(mi.availMem) /
                        (1024 * 1024))).doubleValue());
                return temp;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    // 查看已经使用内存
    public static int getUsedMemory(Activity activity) {
        // Estimated used RAM in MB as total minus available; -1 when either value is unknown,
        // which both helpers signal with -1.
        int result = -1;
        int total = getTotalRam();
        int avilid = getAvailMemory(activity);
        if (total > 0 && avilid > 0) {
            result = total - avilid;
        }
        return result;
    }

    // 查看应用占用内存
    public static int getAppMemory(Activity activity) {
        // Reports the Java heap currently reserved by this runtime, Runtime.totalMemory(), in
        // whole MB by truncation; native memory is not included. The activity is only checked for
        // null, which returns -1.
        if (activity == null) {
            return -1;
        }
        int result = -1;
        try {
            double temp = (double) Runtime.getRuntime().totalMemory() / (1024 * 1024);
            result = (int) temp;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Sorts the caller's array in place: Arrays.asList is backed by files, so sorting the list
     * reorders the array itself. Directories come before files, and entries of the same kind are
     * ordered by case-sensitive name, so "B.txt" comes before "a.txt".
     */
    public static void orderByName(File[] files) {
        try {
            if (null == files || files.length == 0) {
                return;
            }
            List<File> list = Arrays.asList(files);
            Collections.sort(list, new Comparator<File>() {
                public int compare(File file, File newFile) {
                    if (file.isDirectory() && newFile.isFile()) {
                        return -1;
                    } else if (file.isFile() && newFile.isDirectory()) {
                        return 1;
                    } else {
                        return file.getName().compareTo(newFile.getName());
                    }
                }
            });

            files = list.toArray(new File[list.size()]);
            list = null;

        } catch (Exception e) {

        }
    }

    // 查看应用占用内存
    public static int getAppMemory() {
        // Same heap figure as getAppMemory(Activity), without the null check.
        int temp = -1;
        try {
            double tempMem = (double) Runtime.getRuntime().totalMemory() / (1024 * 1024);
            temp = (int) tempMem;
        } catch (Exception e) {

        }
        return temp;
    }

    /**
     * Rotation counter for getGiftString, advanced by each call and shared by all callers.
     */
    static int num = 0;
    static int dynamic_num = 0;

    /**
     * Returns the six phrases in turn, one per call, starting wherever the shared counter num
     * stands.
     */
    public static String getGiftString() {
        String nameString = "";
        switch (num % 6) {
            case 0:
                nameString = "我愿用一整个宇宙换一颗红豆";
                break;
            case 1:
                nameString = "余生请你指教";
                break;
            case 2:
                nameString = "我喜欢的样子你都有";
                break;
            case 3:
                nameString = "春风不及你的笑，没见过的人不会明了";
                break;
            case 4:
                nameString = "我遇见你，是最美丽的意外";
                break;
            case 5:
                nameString = "我顶着大太阳，只想为你撑伞";
                break;
            default:
                nameString = "我愿用一整个宇宙换一颗红豆";
                break;
        }
        num++;
        return nameString;
    }

    /**
     * Chooses one of five topic backgrounds by i % 5; a negative i gives a negative remainder,
     * matches no case and leaves the image unchanged.
     */
    public static void bindDynamicBg(ImageView dynamic_bg, int i) {
        try {
            switch (i % 5) {
                case 0:
                    dynamic_bg.setImageResource(R.drawable.topic_red_1);
                    break;
                case 1:
                    dynamic_bg.setImageResource(R.drawable.topic_orange_2);
                    break;
                case 2:
                    dynamic_bg.setImageResource(R.drawable.topic_blue_3);
                    break;
                case 3:
                    dynamic_bg.setImageResource(R.drawable.topic_green_4);
                    break;
                case 4:
                    dynamic_bg.setImageResource(R.drawable.topic_purple_5);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets a top-left to bottom-right two-colour gradient picked by i % 5, keeping the first pair
     * for a negative remainder, and rounds its corners by sp2px(50). Errors such as a null view
     * are swallowed.
     */
    public static void bindDynamicVoiceBg(Activity activity, View dynamic_bg, int i) {
        try {
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation
                    .TL_BR, new int[] {Color.parseColor("#FF9FB0"), Color.parseColor("#FF7991")});
            switch (i % 5) {
                case 0:
                    drawable = new GradientDrawable(GradientDrawable.Orientation
                            .TL_BR, new int[] {Color.parseColor("#FF9FB0"), Color.parseColor
                            ("#FF7991")});
                    break;
                case 1:
                    drawable = new GradientDrawable(GradientDrawable.Orientation
                            .TL_BR, new int[] {Color.parseColor("#FFBD8A"), Color.parseColor
                            ("#FFB379")});
                    break;
                case 2:
                    drawable = new GradientDrawable(GradientDrawable.Orientation
                            .TL_BR, new int[] {Color.parseColor("#B99FFF"), Color.parseColor
                            ("#9C77FF")});
                    break;
                case 3:
                    drawable = new GradientDrawable(GradientDrawable.Orientation
                            .TL_BR, new int[] {Color.parseColor("#86E1BA"), Color.parseColor
                            ("#44CC91")});
                    break;
                case 4:
                    drawable = new GradientDrawable(GradientDrawable.Orientation
                            .TL_BR, new int[] {Color.parseColor("#78BEFF"), Color.parseColor
                            ("#4AA7FF")});
                    break;
                default:
                    break;
            }

            drawable.setCornerRadius(sp2px(activity, 50));
            dynamic_bg.setBackground(drawable);
        } catch (Exception e) {

        }
    }

    public static void buildMidActivityView(LinearLayout ll_activity, String content, String
            url, final Activity activity, final String link, final int isLogin, final String
                                                    backgroundUrl) {
        if (ll_activity != null && activity != null) {
            try {
                ll_activity.setVisibility(View.VISIBLE);
                ll_activity.removeAllViews();
                // The background image is fetched on a plain worker thread because
                // FutureTarget.get() blocks; decoding and applying the nine-patch are posted back
                // to the UI thread. A failed download leaves the background as it was.
                if (AppTokenUtil.show9ViewBg() == 1 && !TextUtils.isEmpty(backgroundUrl)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FutureTarget<File> target = Glide.with(activity).load(backgroundUrl)
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            try {
                                File file = target.get();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Bitmap bitmap = BitmapFactory.decodeFile(file
                                                .getAbsolutePath());
                                        NinePatchDrawable ninePatchDrawable = NinePatchDrawableFactory
                                                .convertBitmap(activity.getResources(), bitmap, null);
                                        ll_activity.setBackgroundDrawable(ninePatchDrawable);
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                }
                if (TextUtils.isEmpty(content)) {
                    ll_activity.setVisibility(View.GONE);
                    return;
                }
                List<ItemBean> items = new ArrayList<>();
                // Consumes content from the front one item at a time; text that starts with
                // neither <img nor <font ends the loop, and so does a remainder of a single
                // character.
                while (content.length() > 1) {
                    if (content.startsWith("<img")) {
                        ItemBean bean = new ItemBean();
                        bean.type = 0;
                        int widthStart = "width=\"".length();
                        String widthString = content.substring(content.indexOf("width=\"") +
                                widthStart, content.indexOf("\"", content.indexOf("width=\"") +
                                widthStart + 1));
                        int width = Integer.parseInt(widthString);
                        bean.width = width;

                        int heightStart = "height=\"".length();
                        String heightString = content.substring(content.indexOf("height=\"") +
                                heightStart, content.indexOf("\"", content.indexOf("height=\"") +
                                heightStart + 1));
                        int height = Integer.parseInt(heightString);
                        bean.height = height;

                        int srcStart = content.indexOf("src=\"") + "src=\"".length();
                        String imgString = content.substring(srcStart, content.indexOf("\"", srcStart));
                        bean.img = imgString;
                        content = content.substring(content.indexOf("\"/>") + "\"/>".length());
                        items.add(bean);
                    } else if (content.startsWith("<font")) {
                        ItemBean bean = new ItemBean();
                        bean.type = 1;
                        // The colour runs from color=" to the first "> and the text up to </font>:
                        // <font color="#FF8ABB">Join</font> gives colour #FF8ABB and text Join.
                        String color = content.substring(content.indexOf("color=\"") + "color=\""
                                .length(), content.indexOf("\">"));
                        bean.color = color;
                        content = content.substring(content.indexOf("\">") + "\">".length());

                        String text = content.substring(0, content.indexOf("</font>"));
                        bean.text = text;
                        content = content.substring(content.indexOf("</font>") + "</font>".length());
                        items.add(bean);
                    } else {
                        content = "";
                    }
                }
                if (items.size() > 0) {
                    for (ItemBean item : items) {
                        if (item != null) {
                            if (item.type == 0) {
                                ImageView imageView = new ImageView(activity);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Sizes in the markup are multiplied by display density through
                                // sp2px.
                                params.width = sp2px(activity, item.width);
                                params.height = sp2px(activity, item.height);
                                params.rightMargin = 4;
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                ll_activity.addView(imageView, params);

                                ImageLoadManager.getInstance().loadDynamicCover(activity, item.img, imageView);
                                // Only an image that is the first view in the container opens the
                                // rule dialog for url.
                                if (ll_activity.getChildCount() == 1 && !TextUtils.isEmpty(url)) {
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            RuleDialog ruleDialog = new RuleDialog(activity, url);
                                            ruleDialog.show();
                                        }
                                    });
                                }
                            } else {
                                TextView textView = new TextView(activity);
                                textView.setText(item.text);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                textView.setTextColor(Color.parseColor(item.color));
                                textView.setMaxLines(1);
                                ll_activity.addView(textView);
                                if (!TextUtils.isEmpty(link)) {
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // isLogin 1 makes the link require a signed-in user;
                                            // any other value opens it directly.
                                            if (isLogin == 1) {
                                                if (CommonUtil.checkLogon()) {
                                                    CommonUtil.openUrl(activity, link);
                                                } else {
                                                    LoginManager.getInstance().loginIn(activity);
                                                }
                                            } else {
                                                CommonUtil.openUrl(activity, link);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // Runs even after an exception above: if parsing failed before any view was added, the
        // empty container is hidden.
        try {
            if (ll_activity != null && ll_activity.getChildCount() <= 0) {
                ll_activity.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * One parsed markup item: type 0 is an image using img, width and height; type 1 is a text
     * label using text and color.
     */
    static class ItemBean {
        public int type;
        public String img;
        public String color;
        public String text;
        public int width;
        public int height;
    }

    // 清除InputMethodManager中仍指向当前界面View的引用，避免内存泄漏
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // The three private InputMethodManager fields are read by reflection in this order; a name
        // missing on a platform throws NoSuchFieldException, which is caught so the next name is
        // still tried.
        String[] arr = new String[] {"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // A view from another context ends the whole loop, so the later fields are
                    // left untouched as well.
                    if (v_get.getContext() == context) {
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要结束Activity的mCurRootView的话，
                        // 不能set null，否则会影响整个app界面
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Collapses paragraphs into one: each empty <p></p> becomes two <br>, other <p> and </p> tags
     * are removed, and the result is wrapped in a single paragraph. "<p>a</p><p></p><p>b</p>"
     * gives "<p>a<br><br>b</p>", while "<p>a</p><p>b</p>" gives "<p>ab</p>".
     */
    public static String changeHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = text.replaceAll("<p></p>", "<br><br>");
        text = text.replaceAll("<p>", "");
        text = text.replaceAll("</p>", "");
        text = "<p>" + text + "</p>";
        return text;
    }

    /**
     * Replaces decimal character references: "&#65;&#66;" gives "AB".
     */
    public static String parseUnicodeToStr(String unicodeStr) {
        Pattern p = Pattern.compile("&#\\d*;");
        Matcher m = p.matcher(unicodeStr);
        int ch;
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            ch = Integer.parseInt(m.group(0).replaceAll("(&#)|;", ""));
            char chTemp = (char) ch;
            m.appendReplacement(sb, Character.toString(chTemp));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Turns plain input into HTML: htmlReplace(content) passes the text through, each newline
     * becomes <br>, and toHtml prefixes another <br> unless needProcessQuotes is true. "a\nb" with
     * false gives "<br>a<br>b".
     */
    public static String buildA13Html(String content, boolean needProcessQuotes) {
        String body = CommonUtil.htmlReplace(content);
        body = body.replaceAll("\n", "<br>");
        body = toHtml(body, needProcessQuotes);
        if (body.endsWith("\n")) {
            body = body.substring(0, body.length() - 1);
        }
        return body;
    }

    /**
     * true returns body as is; false prepends a single <br>.
     */
    public static String toHtml(String body, boolean needHtmlTag) {
        if (needHtmlTag) {
            return body;
        } else {
            return "<br>" + body;
        }
    }

    public static String htmlReplace(String s) {
        return s;
    }

    public static String htmlReplace1(String s) {
        // & is escaped first so the entities made by the later replacements are not escaped twice:
        // "a<b" gives "a&lt;b", not "a&amp;lt;b". Ordinary, no-break and ideographic spaces all
        // become &nbsp;.
        return s.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;")
                .replaceAll("<", "&lt;").replaceAll(">", "&gt;")
                .replaceAll(" ", "&nbsp;").replaceAll("\u00A0","&nbsp;")
                .replaceAll("\u3000","&nbsp;");
    }

    /**
     * False for a null, finishing or (from API 17) destroyed activity; below API 17 only
     * isFinishing is checked.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isActivityLived(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean result = true;
        if (activity.isFinishing()) {
            result = false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
            result = false;
        }

        return result;
    }

    /**
     * False for a null fragment or one that is detached or not currently added to an activity.
     */
    public static boolean isFragmentLived(Fragment fragment) {
        if (fragment == null)
            return false;
        boolean result = true;
        if (fragment.isDetached()) {
            result = false;
        }
        if (!fragment.isAdded()) {
            result = false;
        }

        return result;
    }

    /**
     * Prefers the stored role id; a value of exactly 0 falls back to the cached user's id. A null
     * or non-numeric role id makes parseInt throw, and the method returns 0 without trying the
     * cached user.
     */
    public static int getUserId() {
        int uid = 0;
        try {
            uid = Integer.parseInt(AppTokenUtil.getRoleId());
            if (uid == 0 && AppConfig.currentUser != null) {
                uid = AppConfig.currentUser.getId();
            }
        } catch (Exception e) {

        }
        return uid;
    }

    /**
     * Deletes the recorded video file through RichTextPaths.deleteFile when it exists.
     */
    public static void deleteVideoFile() {
        File file = new File(RichTextPaths.getVideoFile());
        if (file != null && file.exists()) {
            RichTextPaths.deleteFile(file);
        }
    }

    /**
     * Copies oldPath to newPath in 1 KB chunks, replacing any existing destination. Identical
     * paths return true without touching the file; a missing, non-regular or unreadable source
     * returns false; any I/O error is printed and returns false, possibly leaving a partial copy.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            if (newPath.equals(oldPath)) {
                return true;
            }
            File oldfile = new File(oldPath);
            if (!oldfile.exists()) {
                return false;
            } else if (!oldfile.isFile()) {
                return false;
            } else if (!oldfile.canRead()) {
                return false;
            }

            InputStream inStream = new FileInputStream(oldPath); //读入原文件
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, length);
            }
            inStream.close();
            fs.flush();
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }
}
