/*
 * Stand-in for CircularProgressView (com.cjt2325.cameralibrary): a ring that fills clockwise with
 * the progress (0 to 1).
 */
package com.cjt2325.cameralibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;
    private int mRingWidth = 8;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setRingWidth(int ringWidth) {
        mRingWidth = ringWidth;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(progress, 1));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingWidth / 2f;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(0x33FFFFFF);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
    }
}
