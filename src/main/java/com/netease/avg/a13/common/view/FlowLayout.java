/*
 * Arranges visible children in rows, left to right, and starts a new row when the next child would
 * pass the inner width. onMeasure and onLayout repeat the same row-breaking walk, so they must be
 * changed together or children will be laid out differently from how they were measured. Both stop
 * placing rows at getMaxRows(). Children past that cap add no height and are laid out with zero
 * size.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new row when a child does not fit, with
 * 8dp between children and rows. Subclasses may cap the number of rows.
 */
public class FlowLayout extends ViewGroup {
    private final int mSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spacing is 8dp in pixels, truncated rather than rounded. For example, a density of
        // 2.75 gives 22 px.
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    protected int getMaxRows() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the width left for children inside the padding. It is only used to decide
        // wrapping when the width is bounded.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int rows = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first visible child opens row 1. A later child wraps only if the row already
            // holds something (x > 0), so a child wider than maxWidth still gets a row of its own.
            // With maxWidth 100, spacing 8 and three 40px children, the third wraps because 96 +
            // 40 > 100.
            if (rows == 0 || (!unbounded && x > 0 && x + w > maxWidth)) {
                if (rows >= getMaxRows()) {
                    // Children after the capped row are left out of the measured height.
                    break;
                }
                height += (rows > 0 ? rowHeight + mSpacing : 0);
                rows++;
                x = 0;
                rowHeight = 0;
            }
            x += w + mSpacing;
            // x already includes a trailing spacing, so it is taken off here to get the true row
            // width.
            widest = Math.max(widest, x - mSpacing);
            rowHeight = Math.max(rowHeight, h);
        }
        height += rowHeight;
        // A bounded parent gets the full inner width, not the widest row.
        int width = unbounded ? widest : maxWidth;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Once rows is pushed past getMaxRows(), this test stays true for every later child,
            // so each one takes the hide branch below.
            if (rows == 0 || rows > getMaxRows() || (x > 0 && x + w > maxWidth)) {
                if (rows >= getMaxRows()) {
                    rows = getMaxRows() + 1;
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                y += (rows > 0 ? rowHeight + mSpacing : 0);
                rows++;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Margin params are required because onMeasure and onLayout cast every child's params to
        // MarginLayoutParams.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes addView convert them through
        // generateLayoutParams(p).
        return p instanceof MarginLayoutParams;
    }
}
