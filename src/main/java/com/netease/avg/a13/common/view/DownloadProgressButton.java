/*
 * Paints its own rounded background beneath the TextView's normal text drawing. The state chooses
 * between a solid fill and a two-layer bar whose front layer is clipped to the progress fraction
 * of the width. setState, setProgressText and setShowBorder only store values and invalidate, so
 * calls in any order lead to the same picture. The text is whatever the caller set last;
 * setProgressText appends the clamped percent to it.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * The download button of a work: state 0 a plain button with its text, state 1 (downloading) and
 * state 2 (paused or waiting) a bar filled to the progress percent, with the text and percent on
 * it. An optional border outlines the button.
 */
public class DownloadProgressButton extends AppCompatTextView {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;

    /**
     * Shared by every fill; its colour is set anew before each drawRoundRect.
     */
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Corner radius of 20 dp, reduced in onDraw to half the height so short buttons get fully
     * round ends.
     */
    private final float mRadius;
    /**
     * Any value other than STATE_NORMAL draws as a progress bar; only STATE_DOWNLOADING gets the
     * stronger front colour.
     */
    private int mState = STATE_NORMAL;
    private int mProgress;
    private boolean mShowBorder = true;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 20 * getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(Color.parseColor("#F9627D"));
    }

    public void setShowBorder(boolean showBorder) {
        mShowBorder = showBorder;
        invalidate();
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public void setCurrentText(String text) {
        setText(text);
    }

    /**
     * Shows text and the percent, and fills the bar to progress (0 to 100).
     */
    public void setProgressText(String text, int progress) {
        // Clamped, so -5 or 130 draw as 0% and 100%, and the text shows the clamped value.
        mProgress = Math.max(0, Math.min(100, progress));
        setText(text + " " + mProgress + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the whole border line inside the view, so its
        // edges are not cut off.
        float inset = mBorderPaint.getStrokeWidth() / 2;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = Math.min(mRadius, getHeight() / 2f);
        if (mState == STATE_NORMAL) {
            mFillPaint.setColor(Color.parseColor("#F9627D"));
            canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
        } else {
            mFillPaint.setColor(Color.parseColor("#FCC0CB"));
            canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
            int save = canvas.save();
            // Clipping a second full rounded rect to the progress width keeps round corners on the
            // left of the filled part; 40% of a 200-pixel button shows 80 pixels.
            canvas.clipRect(0, 0, getWidth() * mProgress / 100f, getHeight());
            mFillPaint.setColor(Color.parseColor(mState == STATE_DOWNLOADING ? "#F9627D" : "#F7A1B0"));
            canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
            canvas.restoreToCount(save);
        }
        if (mShowBorder) {
            canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
        }
        // The text is drawn last so it lies on top of the background.
        super.onDraw(canvas);
    }
}
