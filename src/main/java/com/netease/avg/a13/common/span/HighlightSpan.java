package com.netease.avg.a13.common.span;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

/**
 * Colours the spanned text in the app's theme colour (names, matched keywords).
 */
public class HighlightSpan extends ForegroundColorSpan {

    public HighlightSpan() {
        super(Color.parseColor("#F9627D"));
    }
}
