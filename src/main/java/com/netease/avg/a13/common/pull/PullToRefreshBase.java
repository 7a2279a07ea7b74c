/*
 * The constructor stacks a label behind the child, parked off the right edge.
 * onInterceptTouchEvent watches each gesture and takes it over only for a leftward drag while the
 * child shows its end. After that, onTouchEvent turns half the finger distance into an offset that
 * moves both views. mPulling marks a gesture that has been taken over; mRefreshing marks one that
 * ended past the threshold and is waiting for onRefreshComplete, and while it is set no new pull
 * starts.
 */
package com.netease.avg.a13.common.pull;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A view that wraps a scrolling view (the refreshable view) and lets the user pull past its end
 * (to the left, past the last item): a label slides in, and letting go beyond the threshold calls
 * the OnRefreshListener. The pull stays open until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mLabelView;
    private final int mTouchSlop;
    private final int mThreshold;
    private OnRefreshListener<T> mOnRefreshListener;
    private float mDownX;
    private float mDownY;
    private boolean mPulling;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // 48 dp is 144 px at density 3; this value is both the label's width and the pull needed
        // to fire.
        mThreshold = (int) (48 * density);
        mLabelView = new TextView(context);
        mLabelView.setText("查\n看\n更\n多");
        mLabelView.setTextColor(Color.parseColor("#999999"));
        mLabelView.setTextSize(12);
        mLabelView.setGravity(Gravity.CENTER);
        LayoutParams labelParams = new LayoutParams(mThreshold, LayoutParams.MATCH_PARENT, Gravity.END);
        // Starts shifted right by its own width, so it sits just outside the right edge until
        // pulled in.
        mLabelView.setTranslationX(mThreshold);
        addView(mLabelView, labelParams);
        mRefreshableView = createRefreshableView(context, attrs);
        // Added after the label, so it draws on top and hides the label until it moves.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view shows its end, so that a further drag becomes a pull.
     */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void onRefreshComplete() {
        // Returns both views to rest at once, with no animation.
        mRefreshing = false;
        setPullOffset(0);
    }

    private void setPullOffset(float offset) {
        // The child slides left by the full offset, while the label slides in and stops once fully
        // shown: an offset of 0 leaves it shifted by the threshold, and 48 dp or more brings it to
        // 0.
        mRefreshableView.setTranslationX(-offset);
        mLabelView.setTranslationX(mThreshold - Math.min(offset, mThreshold));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mDownX - ev.getX();
                // Taken over only for a leftward move beyond the slop that is more horizontal than
                // vertical, while the child shows its end and no refresh is pending.
                if (!mRefreshing && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY) && isReadyForPull()) {
                    mPulling = true;
                    // Restarting from here keeps the slop out of the offset, so the pull starts at
                    // 0 instead of jumping.
                    mDownX = ev.getX();
                    // Keeps the parents from intercepting the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that were not taken over get the frame's default handling.
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        // A 300 px drag gives 150, enough to fire at a 144 px threshold; dragging back right never
        // goes below 0.
        float offset = Math.max(0, (mDownX - ev.getX()) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setPullOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                // Without a listener, any release returns to 0. A fired pull stays held at the
                // threshold until onRefreshComplete.
                if (offset >= mThreshold && mOnRefreshListener != null) {
                    mRefreshing = true;
                    setPullOffset(mThreshold);
                    mOnRefreshListener.onRefresh(this);
                } else {
                    setPullOffset(0);
                }
                return true;
            default:
                return true;
        }
    }
}
