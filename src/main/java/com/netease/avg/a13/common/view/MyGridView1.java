package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A full-height GridView (for a scrolling parent) that reports a tap on the empty area outside
 * its cells to a listener, so that the row around it can react as if it was tapped.
 */
public class MyGridView1 extends GridView {

    public interface OnTouchBlankPositionListener {
        void onTouchBlankPosition(MotionEvent event);
    }

    private OnTouchBlankPositionListener mBlankListener;
    private boolean mDownOnBlank;

    public MyGridView1(Context context) {
        super(context);
    }

    public MyGridView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        mBlankListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownOnBlank = pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION;
        }
        if (mBlankListener != null && isEnabled() && mDownOnBlank
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                mBlankListener.onTouchBlankPosition(event);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
