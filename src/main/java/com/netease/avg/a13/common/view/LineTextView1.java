package com.netease.avg.a13.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

/**
 * A wrapping title text that can tell where its last line ends, so that a tag can be placed right
 * after the text or below it.
 */
public class LineTextView1 extends AppCompatTextView {

    public LineTextView1(Context context) {
        super(context);
    }

    public LineTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(String text) {
        setText(text);
    }

    public void setLineSpacingDP(int dp) {
        setLineSpacing(dp * getResources().getDisplayMetrics().density, 1f);
    }

    private int getAvailableWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        }
        return Math.max(width, 1);
    }

    private StaticLayout layoutOf(String text) {
        return new StaticLayout(text == null ? "" : text, getPaint(), getAvailableWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    /**
     * Width in pixels of the last line the text wraps to.
     */
    public int getLastLineWidth(String text) {
        StaticLayout layout = layoutOf(text);
        return (int) Math.ceil(layout.getLineWidth(layout.getLineCount() - 1));
    }

    public int getTextWidth(String text) {
        return getLastLineWidth(text);
    }

    /**
     * Width in pixels left free after the last line of the text.
     */
    public int getRemainWidth(String text) {
        return getAvailableWidth() - getLastLineWidth(text);
    }
}
