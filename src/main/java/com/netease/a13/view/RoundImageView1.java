/*
 * Draws its image through a circular clip centred in the view.
 */
package com.netease.a13.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to the circle that fits the view.
 */
public class RoundImageView1 extends ImageView {
    /**
     * One Path is reused for every draw so that no Path is allocated per frame; it is reset before
     * each use.
     */
    private final Path mClip = new Path();

    public RoundImageView1(Context context) {
        super(context);
    }

    public RoundImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // The radius is half the shorter side: a 200x120 view clips to a circle of radius 60 at
        // (100, 60), so a wide image is cut off at both sides.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and then restoring the canvas keeps the clip on the image alone, so later drawing
        // on the same canvas is not clipped.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
