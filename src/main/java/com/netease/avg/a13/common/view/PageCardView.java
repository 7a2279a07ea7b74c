package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;

/**
 * A sticker card: its cover with rounded corners, a shine layer on flash cards (property 1), and
 * grey when the user does not own it. The size given with a card is its width in dp (the cover is
 * 3:4) and sets the size the picture is loaded at. The view can also show any picture, a badge
 * slot or a placeholder.
 */
public class PageCardView extends FrameLayout {
    private final RoundImageView mCoverView;
    private final ImageView mFlashView;

    public PageCardView(Context context) {
        this(context, null);
    }

    public PageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCoverView = new RoundImageView(context);
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFlashView = new ImageView(context);
        mFlashView.setScaleType(ImageView.ScaleType.FIT_XY);
        mFlashView.setImageResource(R.drawable.flash_layer);
        mFlashView.setVisibility(GONE);
        addView(mFlashView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean canLoad() {
        Context context = getContext();
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    private void load(String url, int widthPx, int heightPx) {
        if (TextUtils.isEmpty(url) || !canLoad()) {
            Glide.with(getContext().getApplicationContext()).clear(mCoverView);
            mCoverView.setImageResource(R.drawable.page_default);
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(R.drawable.page_default);
        if (widthPx > 0 && heightPx > 0) {
            options = options.override(widthPx, heightPx);
        }
        Glide.with(getContext()).load(url).apply(options).into(mCoverView);
    }

    private void setGrey(boolean grey) {
        if (grey) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            mCoverView.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            mCoverView.clearColorFilter();
        }
    }

    public void bindCard(GameBoxBean.DataBean.BoxesBean.CardsBean card, int widthDp, boolean notOwned) {
        if (card == null) {
            reset();
            return;
        }
        int width = (int) (widthDp * getResources().getDisplayMetrics().density);
        load(card.getCover(), width, width * 4 / 3);
        setGrey(notOwned);
        mFlashView.setVisibility(card.getProperty() == 1 ? VISIBLE : GONE);
    }

    public void bindCard(GameBoxBean.DataBean.BoxesBean.CardsBean card, int widthDp) {
        bindCard(card, widthDp, false);
    }

    public void setCard(GameBoxBean.DataBean.BoxesBean.CardsBean card, int widthDp) {
        bindCard(card, widthDp, false);
    }

    /**
     * Shows any picture as the cover, without card decorations.
     */
    public void setCover(String url) {
        setGrey(false);
        mFlashView.setVisibility(GONE);
        load(url, 0, 0);
    }

    public void setImageUrl(String url) {
        setCover(url);
    }

    public void reset() {
        setGrey(false);
        mFlashView.setVisibility(GONE);
        Glide.with(getContext().getApplicationContext()).clear(mCoverView);
        mCoverView.setImageResource(R.drawable.page_default);
    }

    public void showDefaultImage() {
        reset();
    }

    public void showDefaultCover() {
        reset();
    }

    public void showPlaceholder() {
        reset();
    }

    /**
     * Empties the view, so that a recycled row shows nothing until bound again.
     */
    public void clear() {
        setGrey(false);
        mFlashView.setVisibility(GONE);
        Glide.with(getContext().getApplicationContext()).clear(mCoverView);
        mCoverView.setImageDrawable(null);
    }

    /**
     * A badge slot that holds a badge: its icon, tappable.
     */
    public void showBadge(String iconUrl, OnClickListener listener) {
        setCover(iconUrl);
        setOnClickListener(listener);
    }

    /**
     * A badge slot without a badge.
     */
    public void showEmpty() {
        setGrey(false);
        mFlashView.setVisibility(GONE);
        Glide.with(getContext().getApplicationContext()).clear(mCoverView);
        mCoverView.setImageResource(R.drawable.default_d_radius_4);
        setOnClickListener(null);
    }
}
