package com.netease.avg.a13.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

/**
 * A one-line tag text that can tell how many characters of a text fit on its line.
 */
public class RankTagText extends AppCompatTextView {

    public RankTagText(Context context) {
        this(context, null);
    }

    public RankTagText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /**
     * Returns the number of leading characters of text that fit on one line of this view, or the
     * whole length before the view has a width.
     */
    public int measureWidth(CharSequence text) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (text == null || available <= 0) {
            return text == null ? 0 : text.length();
        }
        StaticLayout layout = new StaticLayout(text, getPaint(), available,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        return layout.getLineEnd(0);
    }
}
