/*
 * Lets a horizontally scrolling list sit inside a vertically scrolling parent. On each touch move
 * it compares the step along each axis and keeps the gesture while movement is at least as
 * horizontal as vertical, handing it back to the parent for mostly vertical moves.
 */
package com.netease.avg.a13.fragment.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HorizontalRecyclerView extends RecyclerView {
    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    int lastX = 0;
    int lastY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x1 = (int) ev.getRawX();
        int y1 = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture on touch-down, so the parent cannot intercept before any
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x1;
                lastY = y1;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx1 = x1 - lastX;
                int dy1 = y1 - lastY;
                // Compares against the previous event, not the down point, and a tie counts as
                // horizontal. Steps of dx 4, dy 4 keep the touch, while dx 2, dy 6 release it.
                if (Math.abs(0 + dx1) >= Math.abs(0 + dy1)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else { // 竖直滑动
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                lastX = x1;
                lastY = y1;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
