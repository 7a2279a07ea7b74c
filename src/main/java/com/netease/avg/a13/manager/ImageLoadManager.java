/*
 * Loads remote images, bundled resources and animated resources into Android views through Glide
 * and Fresco, and uploads local files through a token-then-upload flow. Most loaders share one
 * shape. They return early when the global sLoadPic switch is off, the host Activity or Fragment
 * is not alive, or the view is null. An empty URL falls back to a rotating colour or a fixed
 * drawable. Otherwise a processing suffix is appended unless the URL already holds one, and the
 * request is bound to the host's lifecycle. setDefaultBg keeps its colour counter on the
 * singleton, so every caller shares it. init must run first, on a thread with a Looper, because
 * the tall-image path and uploads post work to the handler it creates and use the upload client it
 * picks.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.avg.a13.GlideApp;
import com.netease.avg.a13.R;
import com.netease.avg.a13.SdkInitState;
import com.netease.avg.a13.bean.FilePickerBean;
import com.netease.avg.a13.bean.ThemeTopicDetailBean;
import com.netease.avg.a13.upload.FileUploadClient;
import com.netease.avg.a13.upload.FileUploadCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.util.BlurBitmapUtil;
import com.netease.avg.a13.util.CommonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述 加载图片的管理类，统一处理图片的加载问题，包括上传文件
 */
public class ImageLoadManager {

    /**
     * Suffixes appended to image URLs before loading. Each loader that appends one first checks
     * for the substring ?fop=imageView and appends only when it is absent. A URL that already
     * carries such a suffix is therefore loaded as given and never gets two.
     */
    public static String HOME_COMPRESSION = "?fop=imageView/2/w/880/q/50";
    public static String HOME_COMPRESSION1 = "?fop=imageView/2/w/1080/q/100";
    public static String HOME_COMPRESSION2 = "?fop=imageView/2/w/1080/q/80";
    public static String DYNAMIC_ITEM_COMPRESSION = "?fop=imageView/2/w/320/q/80";
    public static String RANK_COMPRESSION1 = "?fop=imageView/2/w/680/q/50";
    public static String RANK_COMPRESSION = "?fop=imageView/2/w/480/q/50";
    public static String RANK_COMPRESSION_1  = "?fop=imageView/2/w/280/q/50";
    public static String USER_ICON_COMPRESSION = "?fop=imageView/2/w/480/q/50";
    /**
     * This value starts with an escaped question mark because it is used as a regular expression,
     * not appended. upImageToFilePicker passes it to replaceAll to strip this exact suffix from
     * network paths, and an unescaped ? would not match a literal question mark.
     */
    public static String COMPRESSION2 = "\\?fop=imageView/1/w/1080/q/50";
    public static String BANNER_COMPRESSION = "?fop=imageView/2/w/720/q/80";
    public static String BIG_GAME_COMPRESSION = "?fop=imageView/2/w/720/q/80";

    public static String SECOND_GAME_COMPRESSION = "?fop=imageView/2/w/300/q/80";
    public static String HOME_TOPIC_COMPRESSION = "?fop=imageView/2/l/498/s/279/q/70";
    public static String CARD_COMPRESSION = "?fop=imageView/2/w/300/q/80";

    public static String TOPIC_ITEM_COMPRESSION = "?fop=imageView/2/l/680/s/320/q/90";

    public static String GAME_DETAIL_COMPRESSION = "?fop=imageView/2/l/720/s/363/q/90";

    public static String FUDAI_ICON = "?fop=imageView/2/l/300/s/300";

    /**
     * Global switch read by setDefaultBg and every loader: when false they return before touching
     * the view, so it keeps its current content. clear, convertGreyImg and the upload methods do
     * not read it.
     */
    public static boolean sLoadPic = true;

    /**
     * Must run before any code that posts to sHandler or uploads through client. Both fields are
     * static and stay null until this is called.
     */
    public static void init(int workMode) {
        // new Handler() binds to the Looper of the calling thread, so the crop runnables and
        // upload starts posted later run on that thread. Calling init on a thread without a Looper
        // makes this constructor throw.
        sHandler = new Handler();
        // The client is replaced on every call. Upload runnables read the field when they run, so
        // a later init with another workMode changes the client used by uploads still waiting on
        // the handler.
        if (workMode == 0 || workMode == 3) {
            client = new FileUploadClient("a13");
        } else {
            client = new FileUploadClient("a13", true);
        }
    }

    /**
     * Private so that the holder's instance is the only one; the num counter and the monitor
     * guarding upload results both live on that instance.
     */
    private ImageLoadManager() {
    }

    /**
     * The instance is created when getInstance first touches this holder class; JVM class
     * initialisation makes that creation happen exactly once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static ImageLoadManager sInstance = new ImageLoadManager();
    }

    public static ImageLoadManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public void setDefaultBg(ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (imageView == null) {
            return;
        }
        ColorDrawable cd = null;
        // Example: with num at 9 the remainder is 1 and the view gets the second colour; the
        // increment below makes the next caller get the third. After num overflows past
        // Integer.MAX_VALUE the remainder turns negative, no case matches, and the default colour
        // is used.
        switch (num % 8) {
            case 0:
                cd = new ColorDrawable(0xFFF0CDD0);
                break;
            case 1:
                cd = new ColorDrawable(0xFFE5E4D0);
                break;
            case 2:
                cd = new ColorDrawable(0xFFE4DCD2);
                break;
            case 3:
                cd = new ColorDrawable(0xFFECE1E1);
                break;
            case 4:
                cd = new ColorDrawable(0xFFD9D3E1);
                break;
            case 5:
                cd = new ColorDrawable(0xFFCAD4E3);
                break;
            case 6:
                cd = new ColorDrawable(0xFFC6D9D9);
                break;
            case 7:
                cd = new ColorDrawable(0xFFDBE6D1);
                break;
            default:
                cd = new ColorDrawable(0xFFDBE6D1);
                break;
        }
        imageView.setImageDrawable(cd);
        num++;
    }

    /**
     * Guards run in a fixed order: the switch, the activity's liveness through CommonUtil, then
     * the null view and the null activity. An empty URL shows the next rotating colour. Otherwise
     * GlideApp ties the request to the activity, and a thumbnail at one tenth of the target size
     * is shown while the full image loads.
     */
    public void loadBannerImage(Activity activity,
                                String url,
                                ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setDefaultBg(imageView);
        } else {
            // The compression suffix is built here and used by the load below.
            StringBuilder stringBuilder = new StringBuilder(url);
            // Example: a path a.jpg becomes a.jpg followed by BANNER_COMPRESSION, while a path
            // that already contains ?fop=imageView is passed through unchanged.
            if (!url.contains("?fop=imageView")) {
                stringBuilder.append(BANNER_COMPRESSION);
            }
            GlideApp.with(activity).load(stringBuilder.toString()).thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * Uses page_default both for an empty URL and as the placeholder while Glide loads, so the
     * card shows the same drawable before the image arrives. No processing suffix is appended
     * here.
     */
    public void loadPageCard(Activity activity,
                                String url,
                                ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.page_default);
        } else {
            GlideApp.with(activity).load(url).thumbnail(0.1f).
                    placeholder(R.drawable.page_default).into(imageView);
        }
    }

    /**
     * Plays a bundled resource through Fresco rather than Glide, so the view must be a
     * SimpleDraweeView.
     */
    public void loadLocalWebP(Activity activity, int resId, SimpleDraweeView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        //"res:///" + 资源 id 表示本地资源
        Uri uri = Uri.parse("res:///" + resId);
        // Passing the view's current controller lets Fresco reuse it when the view is rebound.
        // Auto-play starts any animation as soon as it is ready.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(imageView.getController())
                .build());
    }


    /**
     * Loads the URL unchanged, with no suffix. override makes Glide size the decoded image for a
     * 400 by 400 target instead of the view's own size. An empty URL shows a rotating colour.
     */
    public void loadOriImg(Activity activity,
                                String url,
                                ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setDefaultBg(imageView);
        } else {
            RequestOptions options = new RequestOptions().
                    override(400, 400);
            GlideApp.with(activity).load(url).thumbnail(0.1f).
                    apply(options).into(imageView);
        }
    }

    /**
     * Makes the view visible before the request and again when the resource arrives. Both listener
     * methods return false, so Glide still places the drawable into the view itself and carries on
     * with its normal handling on failure.
     */
    public void loadUserIconYuanTuImg(Activity activity,
                               String url,
                               final ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        GlideApp.with(activity).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Any exception from the visibility change is swallowed here, so it cannot escape
                // the listener before Glide sets the image.
                try {
                    imageView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * Loads the image as a Bitmap and shows a greyscale copy of it instead of the original. The
     * colour version never reaches the view.
     */
    public void loadBlackWhite(Activity activity,
                               String url,
                               final ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        RequestManager requestManager = Glide.with(activity);
        RequestBuilder requestBuilder = requestManager.asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning true tells Glide the listener has consumed the result, so the original
                // bitmap is not set. The copy from convertGreyImg is the only image the view
                // receives from this request.
                imageView.setImageBitmap(convertGreyImg(resource));
                return true;
            }
        });
        requestBuilder.into(imageView);
    }

    /**
     * Returns a new bitmap of the same width and height, drawn from the source through a colour
     * matrix with saturation 0, which removes colour and keeps brightness. The source is not
     * changed. A null input is returned as is, so callers get null back.
     */
    public Bitmap convertGreyImg(Bitmap bmSrc) {
        if (bmSrc != null) {
            Bitmap bmpGrayscale = null;
            Canvas c = null;
            Paint paint = null;
            ColorMatrix cm = null;
            ColorMatrixColorFilter f = null;
            int width, height;
            height = bmSrc.getHeight();
            width = bmSrc.getWidth();
            // ARGB_8888 keeps an alpha channel, and the new bitmap starts transparent, so
            // transparent areas of the source stay transparent in the copy.
            bmpGrayscale = Bitmap
                    .createBitmap(width, height, Bitmap.Config.ARGB_8888);
            c = new Canvas(bmpGrayscale);
            paint = new Paint();
            cm = new ColorMatrix();
            cm.setSaturation(0);
            f = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(f);
            c.drawBitmap(bmSrc, 0, 0, paint);
            return bmpGrayscale;
        }
        return bmSrc;
    }

    /**
     * Same flow and suffix rule as loadBannerImage, but asBitmap makes Glide decode a single still
     * Bitmap, so an animated source shows one frame.
     */
    public void loadVideoCoverImg(Activity activity,
                            String url,
                            ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setDefaultBg(imageView);
        } else {
            StringBuilder stringBuilder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                stringBuilder.append(BANNER_COMPRESSION);
            }
            GlideApp.with(activity).asBitmap()
                    .load(stringBuilder.toString())
                    .thumbnail(0.1f)
                    .into(imageView);
        }
    }

    /**
     * An empty URL returns without touching the view, so whatever icon it already shows stays. No
     * suffix is appended, and the image is decoded as a still Bitmap.
     */
    public void loadNaviIcon(Activity activity,
                                  String url,
                                  ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GlideApp.with(activity).asBitmap()
                .load(url)
                .thumbnail(0.1f)
                .into(imageView);
    }


    /**
     * Instead of letting Glide fit the image into the view, the bitmap goes to a SimpleTarget. The
     * target resizes the view to the full display width and an aspect-correct height before
     * showing the image. An empty URL shows default_drawable at the view's current size.
     */
    public void loadVideoCoverImg1(final Activity activity,
                                  String url,
                                  final ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.default_drawable);
        } else {
            StringBuilder stringBuilder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                stringBuilder.append(BANNER_COMPRESSION);
            }
            GlideApp.with(activity).asBitmap()
                    .load(stringBuilder.toString())
                    .into(new SimpleTarget<Bitmap>(){
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try {
                        // A zero width would make the height division produce an infinite or NaN
                        // value. So null or zero-sized bitmaps are dropped, and the view keeps
                        // what it had.
                        if (resource == null ||
                                resource.getWidth() == 0 || resource.getHeight() == 0) {
                            return;
                        }
                        // 按屏幕宽度和图片宽高比调整控件尺寸
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth();
                            // Example: a 1080-pixel display and a 720 by 405 bitmap give 1080 *
                            // 405 / 720 = 607.5, truncated to 607. The cast above requires
                            // RelativeLayout params. Any other params class throws
                            // ClassCastException, which the catch below absorbs, leaving the view
                            // unchanged.
                            layoutParams.height = (int)((float)layoutParams.width * resource.getHeight()
                            / resource.getWidth());
                            imageView.setLayoutParams(layoutParams);
                            imageView.setImageBitmap(resource);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * The URL is not passed in: CommonUtil.getFuDaiImg builds it from the two codes and checkUrl
     * then processes it. An empty result shows a rotating colour, and a failed request shows
     * bag_bag.
     */
    public void loadGameBoxImg(Activity activity,
                               int channelCode,
                               int giftCode,
                               ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        String urlString = CommonUtil.getFuDaiImg(channelCode, giftCode);
        urlString = CommonUtil.checkUrl(urlString);
        if (TextUtils.isEmpty(urlString)) {
            setDefaultBg(imageView);
        } else {
            GlideApp.with(activity).load(urlString)
                    .thumbnail(0.1f).error(R.drawable.bag_bag).into(imageView);
        }
    }

    /**
     * Identical to the overload above except that progress is also handed to getFuDaiImg when the
     * URL is built.
     */
    public void loadGameBoxImg(Activity activity,
                               int channelCode,
                               int giftCode,
                               ImageView imageView,
                               String progress) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        String urlString = CommonUtil.getFuDaiImg(channelCode, giftCode, progress);
        urlString = CommonUtil.checkUrl(urlString);
        if (TextUtils.isEmpty(urlString)) {
            setDefaultBg(imageView);
        } else {
            GlideApp.with(activity).load(urlString)
                    .thumbnail(0.1f).error(R.drawable.bag_bag).into(imageView);
        }
    }

    /**
     * Loads the URL as given, with no suffix, showing a tenth-size thumbnail first; an empty URL
     * gets a rotating colour.
     */
    public void loadDynamicCover(Activity activity,
                             String url,
                             ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setDefaultBg(imageView);
        } else {
            GlideApp.with(activity).load(url)
                    .thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * Index into setDefaultBg's eight colours. It is public and lives on the singleton, so all
     * callers share it, and each colour placeholder shown advances it by one.
     */
    public int num = 0;

    /**
     * Shows a rotating colour at once. It then loads either a suffixed image or, for very tall
     * images, a region sized to the view's shape. There is no liveness check at the top. loadImg
     * performs it just before each load, including the delayed one.
     */
    public void loadDynamicThumCover(final Activity activity,
                                                         final String url,
                                                         final ImageView imageView,
                                                         final int width,
                                                         final int height) {
        if (!sLoadPic) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        setDefaultBg(imageView);
        if (TextUtils.isEmpty(url)) {
            setDefaultBg(imageView);
        } else {
            StringBuilder stringBuilder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                stringBuilder.append(DYNAMIC_ITEM_COMPRESSION);
            }
            // Images at least four times as tall as wide take the region path. The view's size is
            // only known after layout, so the work is posted to sHandler and measured when the
            // runnable runs.
            if (width > 0 && height > 0 && height >= 4 * width) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (width > 0 && height > 0 && height >= 4 * width &&
                                imageView.getHeight() > 0 &&
                                imageView.getWidth() > 0) {
                            // showH is the source height that matches the view's aspect ratio at
                            // the full source width. Example: width 300, height 1500 passes the
                            // test (1500 >= 1200), and a laid-out view of 200 by 150 gives 150 /
                            // 200 * 300 = 225. The suffix then carries x 0, y 0, w 300 and h 225.
                            // If the view still has zero size here, nothing is loaded and the
                            // colour stays.
                            int showH = (int) (((float) imageView.getHeight() / imageView.getWidth()) * width);
                            // Built on the bare url rather than on stringBuilder, so
                            // DYNAMIC_ITEM_COMPRESSION is not part of this request.
                            StringBuilder str = new StringBuilder(url);
                            str.append("?fop=imageView/4/x/")
                                    .append(0).append("/y/").append(0)
                                    .append("/w/").append(width)
                                    .append("/h/").append(showH);
                            loadImg(activity, imageView, str.toString());
                        }
                    }
                });
            } else {
                loadImg(activity, imageView, stringBuilder.toString());
            }
        }
    }

    /**
     * Shared final step of both thumbnail loaders. It checks liveness at load time, which covers
     * the posted path, since the activity can finish between posting and running.
     */
    private void loadImg(final Activity activity,
                         final ImageView imageView,
                         final String url) {
        if (CommonUtil.isActivityLived(activity)) {
            GlideApp.with(activity).load(url)
                    .thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * Same flow as loadDynamicThumCover, except that the regular path appends HOME_COMPRESSION2
     * instead of DYNAMIC_ITEM_COMPRESSION. The tall path still builds its suffix on the bare url.
     */
    public void loadGameDynamicThumCover(final Activity activity,
                                             String url,
                                             final ImageView imageView,
                                             final int width,
                                             final int height) {
        if (!sLoadPic) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        setDefaultBg(imageView);
        if (TextUtils.isEmpty(url)) {
            setDefaultBg(imageView);
        } else {
            final StringBuilder stringBuilder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                stringBuilder.append(HOME_COMPRESSION2);
            }
            if (width > 0 && height > 0 && height >= 4 * width) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (width > 0 && height > 0 && height >= 4 * width &&
                                imageView.getHeight() > 0 &&
                                imageView.getWidth() > 0) {
                            int showH = (int) (((float) imageView.getHeight() / imageView.getWidth()) * width);
                            StringBuilder str = new StringBuilder(url);
                            str.append("?fop=imageView/4/x/")
                                    .append(0).append("/y/").append(0)
                                    .append("/w/").append(width)
                                    .append("/h/").append(showH);
                            loadImg(activity, imageView, str.toString());
                        }
                    }
                });
            } else {
                loadImg(activity, imageView, stringBuilder.toString());
            }
        }
    }

    /**
     * Banner-style load that appends BIG_GAME_COMPRESSION when the URL has no ?fop=imageView, with
     * a rotating colour for an empty URL.
     */
    public void loadGameBigImage(Activity activity,
                                String url,
                                ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setDefaultBg(imageView);
        } else {
            final StringBuilder stringBuilder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                stringBuilder.append(BIG_GAME_COMPRESSION);
            }
            GlideApp.with(activity).load(stringBuilder.toString()).thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * Same as loadGameBigImage with SECOND_GAME_COMPRESSION as the suffix, plus default_d_radius_4
     * as the placeholder while the request runs.
     */
    public void loadGameSecondImage(Activity activity,
                                 String url,
                                 ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setDefaultBg(imageView);
        } else {
            final StringBuilder stringBuilder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                stringBuilder.append(SECOND_GAME_COMPRESSION);
            }
            GlideApp.with(activity).load(stringBuilder.toString()).thumbnail(0.1f).placeholder(R.drawable.default_d_radius_4)
                    .into(imageView);
        }
    }

    /**
     * Liveness is checked only right before the request. With a dead activity, an empty URL still
     * sets a rotating colour, while a non-empty one loads nothing. override fixes the decode
     * target at 498 by 279.
     */
    public void loadHomeTopicImage(Activity activity,
                                    String url,
                                    ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setDefaultBg(imageView);
        } else {
            if (!url.contains("?fop=imageView")) {
                url = url + HOME_TOPIC_COMPRESSION;
            }
            RequestOptions options = new RequestOptions().
                    override(498, 279);
            if (CommonUtil.isActivityLived(activity)) {
                GlideApp.with(activity).load(url)
                        .thumbnail(0.1f).apply(options).into(imageView);
            }
        }
    }

    /**
     * Appends CARD_COMPRESSION when absent and loads with a thumbnail; an empty URL shows a
     * rotating colour.
     */
    public void loadCardImage(Activity activity,
                                   String url,
                                   ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setDefaultBg(imageView);
        } else {
            StringBuilder stringBuilder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                stringBuilder.append(CARD_COMPRESSION);
            }
            GlideApp.with(activity).load(stringBuilder.toString()).thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * Same as loadCardImage except that an empty URL shows default_drawble_1 instead of a rotating
     * colour.
     */
    public void loadCardDerc(Activity activity,
                             String url,
                             ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.default_drawble_1);
        } else {
            StringBuilder stringBuilder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                stringBuilder.append(CARD_COMPRESSION);
            }
            GlideApp.with(activity).load(stringBuilder.toString()).thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * Goes through Glide.with rather than GlideApp, appends TOPIC_ITEM_COMPRESSION when absent,
     * and sizes the decode for a 680 by 320 target.
     */
    public void loadTopicItemImage(Activity activity,
                                   String url,
                                   ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setDefaultBg(imageView);
        } else {
            if (!url.contains("?fop=imageView")) {
                url = url + TOPIC_ITEM_COMPRESSION;
            }
            RequestOptions options = new RequestOptions().
                    override(680, 320);
            RequestManager requestManager = Glide.with(activity);
            RequestBuilder requestBuilder = requestManager.load(url).thumbnail(0.1f).apply(options);
            requestBuilder.into(imageView);
        }
    }

    /**
     * Appends GAME_DETAIL_COMPRESSION when absent and loads with a thumbnail, letting the view's
     * size decide the decode size since no override is set.
     */
    public void loadGameDetailImage(Activity activity,
                                   String url,
                                   ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setDefaultBg(imageView);
        } else {
            if (!url.contains("?fop=imageView")) {
                url = url + GAME_DETAIL_COMPRESSION;
            }
            RequestManager requestManager = Glide.with(activity);
            RequestBuilder requestBuilder = requestManager.load(url).thumbnail(0.1f);
            requestBuilder.into(imageView);
        }
    }

    /**
     * Fragment-bound variant: Glide.with(fragment) ties the request to the fragment's lifecycle
     * rather than the activity's. Liveness is checked with CommonUtil.isFragmentLived, and an
     * empty URL returns without changing the view.
     */
    public void loadUrlImage(Fragment fragment,
                                                  String url,
                                                  ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isFragmentLived(fragment)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        if (!url.contains("?fop=imageView")) {
            url = url + RANK_COMPRESSION1;
        }
        RequestManager requestManager =  Glide.with(fragment);
        RequestBuilder requestBuilder = requestManager.load(url).thumbnail(0.1f);
        requestBuilder.into(imageView);
    }

    /**
     * Appends a fixed vframe suffix and loads the result as an image. The suffix is added without
     * the ?fop=imageView check the image loaders use, so it is always appended to whatever URL is
     * passed.
     */
    public void loadVideoUrlImage(Fragment fragment,
                                  String url,
                                  ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isFragmentLived(fragment)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        url = url + "?fop=vframe/offset/t3000/w/400";
        RequestManager requestManager =  Glide.with(fragment);
        RequestBuilder requestBuilder = requestManager.load(url).thumbnail(0.1f);
        requestBuilder.into(imageView);
    }

    /**
     * Applies no transformation: it appends USER_ICON_COMPRESSION when absent and loads with a
     * thumbnail. An empty URL returns without touching the view.
     */
    public void loadCircleImage(Fragment fragment,
                                          String url,
                                          ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isFragmentLived(fragment)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        if (!url.contains("?fop=imageView")) {
            url = url + USER_ICON_COMPRESSION;
        }
        RequestManager requestManager =  Glide.with(fragment);
        RequestBuilder requestBuilder = requestManager.load(url).thumbnail(0.1f);
        requestBuilder.into(imageView);
    }

    /**
     * The context is cast to Activity for the liveness check, so it must be an Activity; any other
     * Context type throws ClassCastException before the other guards run. The two blocks below
     * exclude each other on the URL: a non-empty one loads a suffixed Bitmap, an empty one shows
     * default_user_icon.
     */
    public void loadUserCircleImage(Context context,
                                String url,
                                ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived((Activity) context)) {
            return;
        }
        if (!TextUtils.isEmpty(url) && imageView != null && context != null) {
            if (!url.contains("?fop=imageView")) {
                url = url + USER_ICON_COMPRESSION;
            }
            RequestManager requestManager = Glide.with(context);
            RequestBuilder requestBuilder = requestManager.asBitmap().load(url).thumbnail(0.1f);
            requestBuilder.into(imageView);
        }
        if (TextUtils.isEmpty(url) && imageView != null && context != null) {
            imageView.setImageResource(R.drawable.default_user_icon);
        }
    }

    /**
     * Loads the URL exactly as given, with no suffix, bound to the fragment; the Activity overload
     * below does the same for activities.
     */
    public void loadUrlImage3(Fragment fragment,
                                          String url,
                                          ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isFragmentLived(fragment)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        RequestManager requestManager =  Glide.with(fragment);
        RequestBuilder requestBuilder = requestManager.load(url).thumbnail(0.1f);
        requestBuilder.into(imageView);
    }

    public void loadUrlImage3(Activity activity,
                              String url,
                              ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        RequestManager requestManager =  Glide.with(activity);
        RequestBuilder requestBuilder = requestManager.load(url).thumbnail(0.1f);
        requestBuilder.into(imageView);
    }

    /**
     * When the bean has no background, CommonUtil.getDefaultTopicImg picks one from the bean's id
     * and it is written back into the bean. This call therefore changes the bean, and later
     * readers see that default as its background.
     */
    public void loadHeaderImg(Activity activity,
                                       final ThemeTopicDetailBean.DataBean dataBean,
                                       ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (dataBean == null) {
            return;
        }
        if (TextUtils.isEmpty(dataBean.getBackground())) {
            dataBean.setBackground(CommonUtil.getDefaultTopicImg(dataBean.getId()));
        }
        RequestManager requestManager = Glide.with(activity);
        RequestBuilder requestBuilder = requestManager.load(dataBean.getBackground()).thumbnail(0.1f);
        requestBuilder.into(imageView);
    }

    /**
     * Cancels any Glide request on the view through the fragment's RequestManager and releases the
     * resource it holds. It ignores sLoadPic, so views can still be cleared while loading is
     * switched off.
     */
    public void clear(Fragment fragment, ImageView imageView) {
        if (!CommonUtil.isFragmentLived(fragment)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        RequestManager requestManager =  Glide.with(fragment);
        requestManager.clear(imageView);
    }

    /**
     * Unlike the three-argument fragment overload, this one appends no suffix and loads the URL as
     * given.
     */
    public void loadUrlImage(Fragment fragment,
                                                  String url,
                                                  ImageView imageView,
                                                  int num) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isFragmentLived(fragment)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        RequestManager requestManager =  Glide.with(fragment);
        RequestBuilder requestBuilder = requestManager.load(url).thumbnail(0.1f);
        requestBuilder.into(imageView);
    }

    /**
     * Activity counterpart of the fragment overload, with the same RANK_COMPRESSION1 rule and
     * bound through Glide.with(context). The cast in the liveness check requires the context to be
     * an Activity.
     */
    public void loadUrlImage(Context context,
                                                  String url,
                                                  ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived((Activity) context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (!url.contains("?fop=imageView")) {
            url = url + RANK_COMPRESSION1;
        }
        RequestManager requestManager = Glide.with(context);
        RequestBuilder requestBuilder = requestManager.load(url).thumbnail(0.1f);
        requestBuilder.into(imageView);
    }

    /**
     * A non-empty URL gets USER_ICON_COMPRESSION when absent and is passed through a
     * GlideRoundTransform1 built from the context and 100. An empty URL shows default_user_icon.
     * The cast again requires an Activity.
     */
    public void loadUserUrlImage(Context context,
                             String url,
                             ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived((Activity) context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("?fop=imageView")) {
                url = url + USER_ICON_COMPRESSION;
            }
            RequestManager requestManager = Glide.with(context);
            RequestBuilder requestBuilder = requestManager.load(url).thumbnail(0.1f)
                    .apply(RequestOptions.bitmapTransform(new GlideRoundTransform1(context, 100)));
            requestBuilder.into(imageView);
        } else {
            imageView.setImageResource(R.drawable.default_user_icon);
        }
    }

    /**
     * Returns early on an empty URL, so unlike the Context overload it never shows
     * default_user_icon, and it appends no suffix. The transform is built from
     * fragment.getContext().
     */
    public void loadUserUrlImage(Fragment fragment,
                             String url,
                             ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isFragmentLived(fragment)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            RequestManager requestManager = Glide.with(fragment);
            RequestBuilder requestBuilder = requestManager.load(url).thumbnail(0.1f)
                    .apply(RequestOptions.bitmapTransform(new GlideRoundTransform1(fragment.getContext(), 100)));
            requestBuilder.into(imageView);
        }
    }

    /**
     * Loads a drawable resource: the id is boxed with Integer.valueOf so the raw RequestManager
     * picks Glide's resource-id load, and GlideRoundTransform1 with 100 is then applied.
     */
    public void loadLocalImage(Fragment fragment,
                                        int resouceId,
                                        ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isFragmentLived(fragment)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        RequestManager requestManager = Glide.with(fragment);
        RequestBuilder requestBuilder = requestManager.load(Integer.valueOf(resouceId))
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform1(fragment.getContext(), 100)));
        requestBuilder.into(imageView);
    }

    /**
     * Activity counterpart of the resource loader above; the cast requires the context to be an
     * Activity.
     */
    public void loadLocalImage(Context context,
                                            int resouceId,
                                            ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived((Activity) context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        RequestManager requestManager = Glide.with(context);
        RequestBuilder requestBuilder = requestManager.load(Integer.valueOf(resouceId))
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform1(context, 100)));
        requestBuilder.into(imageView);
    }

    /**
     * Same as loadLocalImage(Context) but with no transformation, so the drawable is shown as
     * Glide decodes it.
     */
    public void loadLocalImage1(Context context,
                               int resouceId,
                               ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived((Activity) context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        RequestManager requestManager = Glide.with(context);
        RequestBuilder requestBuilder = requestManager.load(Integer.valueOf(resouceId));
        requestBuilder.into(imageView);
    }

    /**
     * Loads the URL as given with a tenth-size thumbnail; no suffix is appended, and an empty URL
     * leaves the view unchanged.
     */
    public void loadUrlImage1(Context context,
                                                   String url,
                                                   ImageView imageView,
                                                   int num) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived((Activity) context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }

        RequestManager requestManager = Glide.with(context);
        RequestBuilder requestBuilder = requestManager.load(url).thumbnail(0.1f);
        requestBuilder.into(imageView);
    }

    /**
     * Appends a fixed imageView/5 suffix without the usual check and loads with no thumbnail, so
     * Glide shows whatever the host returns for that request.
     */
    public void loadUrlImageBlurry(Fragment fragment,
                                    String url,
                                    ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isFragmentLived(fragment)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        url = url + "?fop=imageView/5/w/9999/g/20";
        RequestManager requestManager = Glide.with(fragment);
        RequestBuilder requestBuilder = requestManager.load(url);
        requestBuilder.into(imageView);
    }

    /**
     * Differs from loadUrlImageBlurry only in the last value of the appended suffix.
     */
    public void loadUrlImageBlurry50(Fragment fragment,
                                   String url,
                                   ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isFragmentLived(fragment)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        url = url + "?fop=imageView/5/w/9999/g/50";
        RequestManager requestManager = Glide.with(fragment);
        RequestBuilder requestBuilder = requestManager.load(url);
        requestBuilder.into(imageView);
    }

    /**
     * Processing happens on the device. A Bitmap request feeds BlurBitmapUtil.blurBitmap with the
     * activity, the bitmap and 25, and the result is set on the view. A plain drawable request
     * into the same view is started first.
     */
    public void loadImageGlideBlurry(final Activity activity,
                                  String url,
                                  final ImageView imageView) {
        if (!sLoadPic) {
            return;
        }
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        RequestManager requestManager = Glide.with(activity);
        RequestBuilder requestBuilder = requestManager.load(url);
        requestBuilder.into(imageView);
        requestManager = Glide.with(activity);
        requestBuilder = requestManager.asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e,
                                        Object model,
                                        Target<Bitmap> target,
                                        boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource,
                                           Object model,
                                           Target<Bitmap> target,
                                           DataSource dataSource,
                                           boolean isFirstResource) {
                // Returning true keeps Glide from setting the unprocessed bitmap. Below API 17, or
                // for a null resource, this listener sets nothing.
                if (resource != null && Build.VERSION.SDK_INT >= 17) {
                    imageView.setImageBitmap(BlurBitmapUtil.blurBitmap(activity, resource, 25));
                }
                return true;
            }
        });
        requestBuilder.into(imageView);
    }


    /**
     * Type 0 tags every path as an image upload.
     */
    public void upLoadImage(List<String> params, UploadImageListener listener) {
        upLoadFileToFp(0, params, listener);
    }

    /**
     * For each path it fetches an upload token, then uploads or records that path on the pool.
     * Results are gathered by position, and success fires once, when every position has a result.
     * The listener must be non-null, since every outcome is reported through it.
     */
    public void upLoadFileToFp(final int type, final List<String> params, final UploadImageListener listener) {
        // A null or empty list returns with no listener call at all, so a caller waiting for
        // success or fail is never notified.
        if (params == null || params.size() <= 0) {
            return;
        }
        // map collects results by position as they finish, in any order; strings receives the
        // final ordered list. Both are shared by all per-path callbacks.
        final List<String> strings = new ArrayList<>();
        final HashMap<Integer, String> map = new HashMap<>();
        for (int i = 0; i < params.size(); i++) {
            boolean video = false;
            HashMap<String, String> paramsMap = new HashMap<>();
            // Type 1 treats index 0 as the video and all later paths as images. Type 2 tags every
            // path as audio. Any other type sends no type parameter.
            if (type == 0) {
                paramsMap.put("type", "TOPIC_IMAGE");
            } else if (type == 1) {
                if (i == 0) {
                    video = true;
                    paramsMap.put("type", "TOPIC_VIDEO");
                } else {
                    paramsMap.put("type", "TOPIC_IMAGE");
                }
            } else if (type == 2) {
                paramsMap.put("type", "TOPIC_AUDIO");
            }
            // Copied into finals so the anonymous callbacks capture this iteration's values.
            final boolean finalVideo = video;
            final int finalI = i;
            // All token requests are issued by this loop before any response is handled, so
            // tokens, and the uploads that follow them, can arrive in any order.
            HttpClient.getInstance().request("http://files.example/avg-portal-api/filepicker/token", paramsMap
                    , new HttpCallback<FilePickerBean>() {
                        @Override
                        public void onFailure(String error) {
                            // Each failed token request calls fail, so a batch can report fail
                            // more than once. The index never reaches map, so success is not
                            // called for that batch.
                            listener.fail(error);
                        }

                        @Override
                        public void onResponse(final FilePickerBean response) {
                            if (response != null && response.getData() != null) {
                                final String token = response.getData().getToken();
                                // Moves the upload step onto uploadExecutor; up to three paths are
                                // processed at once and the rest wait in its queue.
                                uploadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            upImageToFilePicker(finalVideo, map, finalI,
                                                    params, strings, token, listener);
                                        } catch (FileNotFoundException e) {
                                            // The exception is printed, and no listener method is
                                            // called for this path.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // Uses the server's state message when present and a fixed message
                                // otherwise.
                                String tip = "";
                                if (response != null && response.getState() != null
                                && !TextUtils.isEmpty(response.getState().getMessage())) {
                                    tip = response.getState().getMessage();
                                } else {
                                    tip = "上传文件失败";
                                }
                                listener.fail(tip);
                            }
                        }
                    });
        }
    }

    /**
     * Handles one path. A network path is recorded straight into map with COMPRESSION2 removed; a
     * local path is uploaded with the token. Writes to map and the completion check run under the
     * singleton's monitor, which the upload callbacks also take. That way two results finishing
     * together cannot both miss or both fire completion.
     */
    private void upImageToFilePicker(boolean isVideo,
                                     HashMap<Integer, String> map,
                                     int i,
                                     List<String> params,
                                     List<String> strings,
                                     final String token,
                                     final UploadImageListener listener) throws FileNotFoundException {
        synchronized (this) {
            // Everything from the first ? on is cut off when it sits past index 2. Example:
            // /sdcard/a.jpg?w=1 gives /sdcard/a.jpg. A ? at index 0, 1 or 2, or none at all,
            // leaves the path whole.
            int index = params.get(i).indexOf("?");
            String localPath = null;
            String path = params.get(i);
            if (index > 2) {
                localPath = path.substring(0, index);
            } else {
                localPath = path;
            }
            File file = new File(localPath);
            // CommonUtil.isNetworkFile judges the full string, query included, not the trimmed
            // local path.
            if (CommonUtil.isNetworkFile(params.get(i))) {
                synchronized (this) {
                    // Example: a network path ending in ?fop=imageView/1/w/1080/q/50 is stored
                    // without that suffix; any other query is kept.
                    map.put(i, params.get(i).replaceAll(COMPRESSION2, ""));
                    // Completion fires only when every index holds a result. The list is then
                    // filled in index order, so the urls follow params whatever order the uploads
                    // finished in. Example: paths finishing as 2, 0, 1 still yield results for 0,
                    // 1, 2.
                    if (map.size() == params.size()) {
                        for (int j = 0; j < params.size(); j++) {
                            strings.add(map.get(j));
                        }
                        listener.success(strings);
                    }
                    Log.e("SSS", map.size() + ": " + params.size());
                }
            } else {
                // Posted to sHandler, so client.upload is started on the thread init ran on, not
                // on the pool thread.
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // client is read when this runnable runs, so it uses whatever init
                            // stored last.
                            client.upload(SdkInitState.appContext.getApplicationContext(),
                                    token, file, new FileUploadCallback() {
                                        @Override
                                        public void onSuccess(int statusCode, String body) {
                                            // Locks the same instance as the enclosing method, so
                                            // callbacks from different uploads and the network
                                            // branch update map one at a time.
                                            synchronized (ImageLoadManager.this) {
                                                map.put(i, body);
                                                if (map.size() == params.size()) {
                                                    for (int j = 0; j < params.size(); j++) {
                                                        strings.add(map.get(j));
                                                    }
                                                    listener.success(strings);
                                                }
                                                Log.e("SSS", map.size() + ": " + params.size());
                                            }
                                        }

                                        @Override
                                        public void onProgress(long currentSize, long totalSize) {
                                            // Only the video path reports progress, as a
                                            // percentage. Example: 512 of 2048 bytes gives 0.25 *
                                            // 100 = 25.
                                            if (isVideo) {
                                                listener.progress((int) (((float) currentSize) / totalSize * 100f));
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, String error) {
                                            // A failed upload reports fail and leaves its index
                                            // out of map, so success never follows for this batch.
                                            listener.fail(error);
                                        }
                                    });
                        } catch (FileNotFoundException e) {
                            // Unlike the catch in upLoadFileToFp, this one also tells the
                            // listener.
                            e.printStackTrace();
                            listener.fail("上传文件失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * Set only by init and null until then, so every path that posts to it needs init to have run.
     */
    private static Handler sHandler;

    /**
     * Chosen by init from workMode, replaced on each init call, and read each time an upload runs.
     */
    static FileUploadClient client;

    /**
     * This pool runs up to three tasks at a time.
     */
    private static ExecutorService uploadExecutor = Executors.newFixedThreadPool(3);

    /**
     * success gets one url per input path, in input order. fail can arrive several times for one
     * batch. progress gets a percentage and is called only for the video of a type 1 upload.
     */
    public interface UploadImageListener {
        void success(List<String> urls);

        void fail(String error);

        void progress(int progress);
    }
}
