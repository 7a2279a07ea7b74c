/*
 * Shows one card's cover image in a square area as wide as the screen, adds a badge overlay chosen
 * from the card's property and file type, and passes taps on the background to a listener.
 * onViewCreated sizes the views and then calls loadCardImages. That method schedules a delayed
 * progress bar and fetches the cover as a bitmap to choose the badges. It then hands the same URL
 * to loadCoverInto, whose Glide listener calls hideProgress. The shared showProgressBarRunnable
 * field is how hideProgress cancels a progress bar that has not appeared yet.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.avg.a13.GlideApp;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

public class BigPageInfoFragment extends BaseFragment {

    @BindView(R.id.img_2)
    ImageView mImage2;
    @BindView(R.id.progressBar1)
    ProgressBar mPogressBar;
    @BindView(R.id.shan_image_2)
    SimpleDraweeView mShanImage2;
    @BindView(R.id.a13_shan_image_1)
    SimpleDraweeView mShanImage1;
    @BindView(R.id.layout_2)
    View mLayout2;
    @BindView(R.id.main_bg)
    View mMainBg;
    /**
     * Kept as a field so hideProgress can pass the same instance to handler.removeCallbacks and
     * cancel a progress bar that has not been shown yet.
     */
    private Runnable showProgressBarRunnable;

    private OnPageClickListener pageClickListener;

    public interface OnPageClickListener {
        void onPageClick();
    }

    /**
     * Set only by the two-argument constructor. With the no-argument constructor it stays null,
     * onViewCreated loads nothing and taps have no listener to reach.
     */
    private GameBoxBean.DataBean.BoxesBean.CardsBean cardBean;

    /**
     * Takes the card and the listener as constructor arguments instead of a Bundle, which lint
     * flags for fragments. If Android recreates the fragment through the no-argument constructor,
     * both values are lost.
     */
    @SuppressLint("ValidFragment")
    public BigPageInfoFragment(GameBoxBean.DataBean.BoxesBean.CardsBean cardBean, OnPageClickListener pageClickListener) {
        this.cardBean = cardBean;
        this.pageClickListener = pageClickListener;

    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @SuppressLint("ValidFragment")
    public BigPageInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_big_page_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if( getActivity() != null ) {
            // The screen width is used as the height of both views, so a 1080 px wide display
            // gives 1080 px tall views. The widths come from the layout file.
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Height is changed only when the params are RelativeLayout params; any other params
            // type keeps the height from the layout file.
            if (width > 0 && mLayout2.getLayoutParams() != null && mLayout2.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayout2.getLayoutParams();
                layoutParams.height = width;
                mLayout2.setLayoutParams(layoutParams);
            }
            if (width > 0 && mImage2.getLayoutParams() != null && mImage2.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImage2.getLayoutParams();
                layoutParams.height = width;
                mImage2.setLayoutParams(layoutParams);
            }

        }
        if( cardBean != null ) {
            loadCardImages();
        }
    }

    /**
     * Only main_bg is bound, so the switch has one case. A tap is ignored when no listener was
     * given.
     */
    @OnClick({R.id.main_bg})
    public void click(View v){
        switch (v.getId()) {
            case R.id.main_bg:
                if( pageClickListener != null ) {
                    pageClickListener.onPageClick();
                }
                break;
        }
    }

    private void loadCardImages() {
        if (cardBean != null) {
            // Show the progress bar only if loading takes longer than 500 ms
            showProgressBarRunnable = new Runnable() {

                @Override
                public void run() {
                    try {
                        mPogressBar.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
            };
            // The bar appears only if hideProgress has not removed this runnable within 500 ms.
            // With a null handler the bar is never shown.
            if (handler != null){
                handler.removeCallbacks(showProgressBarRunnable);
                handler.postDelayed(showProgressBarRunnable, 500);
            }

            if (CommonUtil.isFragmentLived(this)) {
                // The cover is first fetched as a Bitmap only to pick the badges and read its
                // size. The visible image is loaded again as a Drawable by loadCoverInto.
                GlideApp.with(this).asBitmap()
                        .load(cardBean.getCover())
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                // Any exception, such as from getActivity() returning null after
                                // the fragment is detached, is swallowed. The badges then stay
                                // unchanged and loadCoverInto is skipped.
                                try {
                                    WindowManager wm = getActivity().getWindowManager();
                                    Display display = wm.getDefaultDisplay();
                                    int width = display.getWidth();
                                    // The flash badge mShanImage2 is shown only for a GIF card
                                    // whose property is 1. The file type is compared
                                    // case-insensitively, so "GIF" also matches.
                                    if (cardBean.getProperty() == 1 && !TextUtils.isEmpty(cardBean.getFileType()) && cardBean.getFileType().toLowerCase().equals("gif")) {
                                        mShanImage2.setVisibility(View.VISIBLE);
                                        ImageLoadManager.getInstance().loadLocalWebP(getActivity(), R.drawable.flash_layer, mShanImage2);
                                        RelativeLayout.LayoutParams shanImage2 = (RelativeLayout.LayoutParams) mShanImage2.getLayoutParams();
                                        if (shanImage2 != null) {
                                            // Badge sizes are designed for a 133sp wide card; scale them to the screen width
                                            shanImage2.width = CommonUtil.sp2px(getContext(), 28);
                                            shanImage2.height = CommonUtil.sp2px(getContext(), 28);
                                            shanImage2.rightMargin = CommonUtil.sp2px(getContext(), 5.3f);
                                            shanImage2.bottomMargin = CommonUtil.sp2px(getContext(), 5.3f);
                                            // The float cast keeps the ratio from being cut off by
                                            // integer division. For example, if 28 sp is 84 px,
                                            // 133 sp is 399 px and the screen is 1080 px, the
                                            // width becomes 84 * 1080 / 399 = 227 px after
                                            // truncation.
                                            shanImage2.width = (int) ((float) shanImage2.width * width / CommonUtil.sp2px(getContext(), 133));
                                            shanImage2.height = (int) ((float) shanImage2.height * width / CommonUtil.sp2px(getContext(), 133));
                                            shanImage2.rightMargin = (int) ((float) shanImage2.rightMargin * width / CommonUtil.sp2px(getContext(), 133));
                                            shanImage2.bottomMargin = (int) ((float) width * shanImage2.bottomMargin / CommonUtil.sp2px(getContext(), 133));
                                            mShanImage2.setLayoutParams(shanImage2);
                                        }
                                    } else {
                                        mShanImage2.setVisibility(View.GONE);
                                    }

                                    if ((TextUtils.isEmpty(cardBean.getFileType()) || !cardBean.getFileType().toLowerCase().equals("gif")) && resource != null && resource.getWidth() != 0 && resource.getHeight() != 0) {
                                        RelativeLayout.LayoutParams image2 = (RelativeLayout.LayoutParams) mImage2.getLayoutParams();
                                    }

                                    // mShanImage1 is shown only for a non-GIF card with property
                                    // 1, and mShanImage2 only for a GIF card with property 1. At
                                    // most one of the two badges is ever visible.
                                    if (cardBean.getProperty() == 1) {
                                        if (!TextUtils.isEmpty(cardBean.getFileType()) && cardBean.getFileType().toLowerCase().equals("gif")) {
                                            mShanImage1.setVisibility(View.GONE);
                                        } else {
                                            mShanImage1.setVisibility(View.VISIBLE);
                                            ImageLoadManager.getInstance().loadLocalWebP(getActivity(), R.drawable.layer, mShanImage1);
                                        }
                                    } else {
                                        mShanImage1.setVisibility(View.GONE);
                                    }


                                    // The cover reaches mImage2 through this second request, and
                                    // that request's listener removes the progress bar.
                                    loadCoverInto(mImage2, resource.getWidth(), resource.getHeight(), cardBean.getCover());
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                hideProgress();
                            }
                        });
            }

        }
    }

    /**
     * Removes the pending show runnable and hides the bar. Calling it again does no harm, so the
     * failure and success paths can both use it.
     */
    private void hideProgress() {
        if (handler != null && showProgressBarRunnable != null) {
            handler.removeCallbacks(showProgressBarRunnable);
        }
        try {
            if( mPogressBar != null ) {
                mPogressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * thumbnail(0.1f) first shows a copy at one tenth of the size while the full image loads. Both
     * listener methods return false, so Glide still sets the result or the error on imageView
     * itself.
     */
    private void loadCoverInto(ImageView imageView, final int width, final int height, String url) {
        GlideApp.with(getActivity())
                .load(url)
                .thumbnail(0.1f)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hideProgress();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        hideProgress();
                        return false;
                    }
                }).into(imageView);
    }
}
