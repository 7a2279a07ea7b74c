/*
 * Stand-in for HeaderViewPager (com.lzy.widget): a vertical LinearLayout whose first child is a
 * header. A vertical drag first scrolls the header away (until only the top offset is left), and
 * pulls it back only when the current page's scrollable view is at its top. The pages below the
 * header get the layout's height less the top offset.
 */
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private HeaderScrollHelper.ScrollableContainer mContainer;
    private OnScrollListener mListener;
    private int mTopOffset;
    private int mMaxY;
    private float mLastY;
    private final int mTouchSlop;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
        requestLayout();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        mContainer = container;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            mMaxY = Math.max(0, header.getMeasuredHeight() - mTopOffset);
        } else {
            mMaxY = 0;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = mLastY - ev.getY();
            if (Math.abs(dy) > mTouchSlop && canScrollHeader(dy)) {
                mLastY = ev.getY();
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolling here stops when the finger lifts; the library's HeaderViewPager also flings the
     * header with the release velocity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (mLastY - ev.getY()));
        }
        mLastY = ev.getY();
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        int clamped = Math.max(0, Math.min(y, mMaxY));
        if (clamped != getScrollY()) {
            super.scrollTo(x, clamped);
            if (mListener != null) {
                mListener.onScroll(clamped, mMaxY);
            }
        }
    }

    private boolean canScrollHeader(float dy) {
        if (dy > 0) {
            return getScrollY() < mMaxY;
        }
        View view = mContainer == null ? null : mContainer.getScrollableView();
        return getScrollY() > 0 && (view == null || !view.canScrollVertically(-1));
    }
}
