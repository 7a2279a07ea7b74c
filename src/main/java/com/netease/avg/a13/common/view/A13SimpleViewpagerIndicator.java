/*
 * Builds one TextView tab per page title into a horizontal LinearLayout inside this scroll view
 * and keeps it in step with a ViewPager through a single page-change listener. onPageScrolled
 * records the current page and the fraction scrolled toward the next page, and dispatchDraw draws
 * a rounded bar under the tabs at a centre interpolated between those two tabs. onPageSelected
 * restyles the tabs and scrolls the chosen tab toward the middle. Tabs are built from the adapter
 * only inside setViewPager, so the pager needs its adapter before that call.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs for a ViewPager, one per page title of its adapter, with a short bar
 * under the current tab that follows the pager's scroll. A tab tap selects its page.
 */
public class A13SimpleViewpagerIndicator extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");
    private static final int TEXT_SIZE_SP = 15;
    private static final int SELECTED_TEXT_SIZE_SP = 18;

    /**
     * The scroll view's only child; setFillViewport together with weight 1 stretches the tabs to
     * fill the width when they are narrower than the view.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();
    private final float mDensity;
    private ViewPager mViewPager;
    /**
     * Bar width in pixels, 20 dp unless setIndicatorWidth changes it.
     */
    private int mIndicatorWidth;
    private int mCurrentPosition;
    /**
     * Fraction from 0 to 1 of the way from mCurrentPosition to the next page, as the pager reports
     * it.
     */
    private float mPositionOffset;
    /**
     * When true the selected tab uses the larger text size; only highlight reads it.
     */
    private boolean mChangeSelectSize;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            highlight(position);
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls so the tab's centre lands at the view's centre; HorizontalScrollView
                // clamps targets past either end.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    };

    public A13SimpleViewpagerIndicator(Context context) {
        this(context, null);
    }

    public A13SimpleViewpagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mIndicatorWidth = (int) (20 * mDensity);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(Color.parseColor("#F9627D"));
    }

    public void setIndicatorWidth(int widthDp) {
        mIndicatorWidth = (int) (widthDp * mDensity);
        invalidate();
    }

    public void setChangeSelectSize(boolean changeSelectSize) {
        mChangeSelectSize = changeSelectSize;
        // Re-applies the styles at once, using page 0 while no pager is set.
        highlight(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaches from the old pager so it stops driving this indicator.
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mTabsContainer.removeAllViews();
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(mPageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        // No adapter means no tabs, and dispatchDraw then finds no child and draws no bar.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * mDensity);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(padding, 0, padding, 0);
            // Copied into a final local so the click listener can capture it.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts at the pager's current page with no offset, so the bar sits under that tab before
        // any scroll event arrives.
        mCurrentPosition = viewPager.getCurrentItem();
        mPositionOffset = 0;
        highlight(mCurrentPosition);
    }

    /**
     * Restyles every tab; an out-of-range position leaves all tabs unselected.
     */
    private void highlight(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.getPaint().setFakeBoldText(selected);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    selected && mChangeSelectSize ? SELECTED_TEXT_SIZE_SP : TEXT_SIZE_SP);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the bar lies on top of the tabs.
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab == null) {
            return;
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (next != null && mPositionOffset > 0) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            // Linear interpolation between the two centres: centres at 100 and 200 with offset
            // 0.25 give 125.
            center += (nextCenter - center) * mPositionOffset;
        }
        float height = 3 * mDensity;
        // The bar is 3 dp tall and ends 2 dp above the bottom; a corner radius of half its height
        // gives it round ends.
        float bottom = getHeight() - 2 * mDensity;
        mIndicatorRect.set(center - mIndicatorWidth / 2f, bottom - height, center + mIndicatorWidth / 2f, bottom);
        canvas.drawRoundRect(mIndicatorRect, height / 2, height / 2, mIndicatorPaint);
    }
}
