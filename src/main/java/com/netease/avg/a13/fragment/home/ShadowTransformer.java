/*
 * Scales and lifts card pages as a ViewPager scrolls. Each page shrinks toward 90% as it moves one
 * full page from the centre, and the CardView found inside it gets up to four times the provider's
 * base elevation when it is centred. Nothing is transformed until setTransformEnabled(true), and
 * turning it off puts every attached page back to full scale.
 */
package com.netease.avg.a13.fragment.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Scales the cards beside the current page down and lifts the current card above them.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;
    private static final float MAX_ELEVATION_FACTOR = 4f;

    private ViewPager mViewPager;
    private CardProvider mCardProvider;
    /**
     * Starts false, so transformPage leaves pages untouched until it is enabled.
     */
    private boolean mTransformEnabled;

    public ShadowTransformer(ViewPager viewPager, CardProvider cardProvider) {
        mViewPager = viewPager;
        mCardProvider = cardProvider;
    }

    public void setTransformEnabled(boolean enabled) {
        mTransformEnabled = enabled;
        if (!enabled && mViewPager != null) {
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                View page = mViewPager.getChildAt(i);
                page.setScaleX(1f);
                page.setScaleY(1f);
            }
        }
    }

    @Override
    public void transformPage(View page, float position) {
        if (!mTransformEnabled) {
            return;
        }
        // The distance from the centre is capped at one page. For example, position 0.5 gives
        // scale 0.95 and elevation base + base*3*0.5, which is 2.5 times base; position 0 gives
        // scale 1 and four times base.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        CardView cardView = findCard(page);
        if (cardView != null) {
            float base = mCardProvider.getCardElevation();
            cardView.setCardElevation(base + base * (MAX_ELEVATION_FACTOR - 1) * (1f - offset));
        }
    }

    /**
     * Finds the provider card that sits inside this page by walking up each card's parents until
     * the page is met. A null card is skipped because the walk starts at null.
     */
    private CardView findCard(View page) {
        if (mCardProvider == null) {
            return null;
        }
        for (int i = 0; i < mCardProvider.getCount(); i++) {
            CardView cardView = mCardProvider.getCardView(i);
            View view = cardView;
            while (view != null) {
                if (view == page) {
                    return cardView;
                }
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
        }
        return null;
    }
}
