/*
 * Stand-in for BaseRatingBar (com.willy.ratingbar): a row of five stars that shows its rating,
 * returns it, and sets it in whole stars from a touch, telling the listener of each change. Filled
 * stars are drawn with the drawable given to setFilledDrawableRes, or as gold stars until one is.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library's bar, the star count is fixed at five, the XML attributes go only to View
 * and are never read, and stars are drawn whole with no partial fill.
 */
public class BaseRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    private static final int NUM_STARS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mRating;
    private Drawable mFilledDrawable;
    private OnRatingChangeListener mListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        float clamped = Math.max(0, Math.min(rating, NUM_STARS));
        if (clamped != mRating) {
            mRating = clamped;
            invalidate();
            if (mListener != null) {
                mListener.onRatingChange(this, mRating);
            }
        }
    }

    public void setFilledDrawableRes(int resId) {
        mFilledDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * NUM_STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE
                || event.getActionMasked() == MotionEvent.ACTION_UP) {
            float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) NUM_STARS;
            if (cell > 0) {
                // A touch sets whole stars and never fewer than one: on a 500-pixel bar without
                // padding, a touch at x=250 gives ceil(2.5) = 3, whereas the library can step in
                // fractions.
                setRating((float) Math.max(1, Math.ceil((event.getX() - getPaddingLeft()) / cell)));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) NUM_STARS;
        float size = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < NUM_STARS; i++) {
            boolean filled = i < Math.round(mRating);
            float cx = getPaddingLeft() + cell * i + cell / 2;
            float cy = getPaddingTop() + size / 2;
            if (filled && mFilledDrawable != null) {
                mFilledDrawable.setBounds((int) (cx - size / 2), (int) (cy - size / 2),
                        (int) (cx + size / 2), (int) (cy + size / 2));
                mFilledDrawable.draw(canvas);
                continue;
            }
            mPaint.setColor(filled ? 0xFFFFB400 : 0xFFDDDDDD);
            mStar.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float r = p % 2 == 0 ? size / 2 : size / 5;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    mStar.moveTo(x, y);
                } else {
                    mStar.lineTo(x, y);
                }
            }
            mStar.close();
            canvas.drawPath(mStar, mPaint);
        }
    }
}
