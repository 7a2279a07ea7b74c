/*
 * Lets the last child of a list row be dragged left by translation to uncover the earlier children
 * behind it, then snaps it open or closed on release. onInterceptTouchEvent records the down point
 * and the content's starting offset, and it claims the gesture once a horizontal move passes the
 * touch slop. onTouchEvent then follows the finger within the menu width and chooses open or close
 * on up or cancel. open, close and isOpen work only through the content's translationX; nested
 * helpers close other open rows and draw dividers.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose last child (the content) slides left to uncover the children behind it (the
 * menu, e.g. a delete button). A drag past half the menu width leaves it open.
 */
public class SwipeItemLayout extends FrameLayout {

    public interface SwipeActionListener {
        void deleteItem(int id, int position);
    }

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private boolean mDragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The content is the topmost child, because FrameLayout draws later children over earlier
     * ones; this returns null when the row has no children.
     */
    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * The menu width is the widest of all children except the last, so children 120 and 80 pixels
     * wide give 120. It is zero with one child or fewer, which also turns dragging off.
     */
    private int getMenuWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    public boolean isOpen() {
        View content = getContentView();
        // Any nonzero offset counts as open, including a partial drag or a close animation still
        // running.
        return content != null && content.getTranslationX() != 0;
    }

    public void open() {
        View content = getContentView();
        if (content != null) {
            content.animate().translationX(-getMenuWidth()).setDuration(150).start();
        }
    }

    public void close() {
        View content = getContentView();
        if (content != null) {
            content.animate().translationX(0).setDuration(150).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                View content = getContentView();
                // Starting from the current offset lets a drag on a row that is already open
                // continue from the open position instead of jumping back to closed.
                mStartTranslation = content == null ? 0 : content.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // A drag is claimed only when the horizontal motion exceeds both the slop and the
                // vertical motion, so vertical scrolling of the list still reaches the parent.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY) && getMenuWidth() > 0) {
                    mDragging = true;
                    // Stops the RecyclerView from taking the gesture back for scrolling while the
                    // row is being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    float translation = mStartTranslation + ev.getX() - mDownX;
                    // The offset is clamped between minus the menu width and 0: with a 200-pixel
                    // menu, starting at 0 and moving 250 pixels left gives -200, and any move to
                    // the right gives 0.
                    content.setTranslationX(Math.max(-getMenuWidth(), Math.min(0, translation)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // The row snaps open only past half the menu: with a 200-pixel menu, an offset
                    // of -120 opens it and -100 closes it.
                    if (-content.getTranslationX() > getMenuWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Closes the open rows of a list when a touch starts outside them.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Acts only on a new down and always returns false, so the RecyclerView and its rows
            // still receive the touch as usual.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                View touched = rv.findChildViewUnder(e.getX(), e.getY());
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View child = rv.getChildAt(i);
                    // The row under the finger is skipped, so a tap on an open row's menu reaches
                    // that row while it stays open.
                    if (child != touched && child instanceof SwipeItemLayout && ((SwipeItemLayout) child).isOpen()) {
                        ((SwipeItemLayout) child).close();
                    }
                }
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * A one-pixel light divider under every row but the last.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        private final Paint mPaint = new Paint();

        public ItemDecoration(Context context) {
            mPaint.setColor(Color.parseColor("#F0F0F0"));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Reserves one pixel below each row except the last adapter item; rows that report
            // NO_POSITION get no offset.
            if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
                outRect.set(0, 0, 0, 1);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, mPaint);
                }
            }
        }
    }
}
