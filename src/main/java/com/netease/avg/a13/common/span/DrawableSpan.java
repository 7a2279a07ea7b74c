/*
 * Replaces a run of text with a drawable that is as tall as the font's ascent-to-descent band and
 * keeps the drawable's aspect ratio, drawn from the ascent line down. getSize works out the width,
 * and draw calls getSize again with null metrics to set the bounds on every draw, so a change of
 * text size rescales the icon.
 */
package com.netease.avg.a13.common.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

/**
 * An icon in a text, scaled to the height of the text it stands in and centred on it.
 */
public class DrawableSpan extends ReplacementSpan {
    /**
     * The code allows this to be null: getSize then reserves a square of the text height and draw
     * paints nothing.
     */
    private final Drawable mDrawable;

    public DrawableSpan(Context context, int resourceId) {
        mDrawable = ContextCompat.getDrawable(context, resourceId);
    }

    private int sizeFor(Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return fm.descent - fm.ascent;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Copies the paint's own metrics so the icon never changes the line height.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        int height = sizeFor(paint);
        if (mDrawable == null || mDrawable.getIntrinsicHeight() <= 0) {
            return height;
        }
        // Width scales by the same ratio as height: a 40x20 drawable with text height 30 gives 30
        // * 40 / 20 = 60; multiplying first keeps integer precision.
        return height * mDrawable.getIntrinsicWidth() / mDrawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mDrawable == null) {
            return;
        }
        int height = sizeFor(paint);
        int width = getSize(paint, text, start, end, null);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        mDrawable.setBounds(0, 0, width, height);
        canvas.save();
        // y + ascent is the top of the text band, so bounds from 0 to height cover exactly ascent
        // to descent.
        canvas.translate(x, y + fm.ascent);
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
