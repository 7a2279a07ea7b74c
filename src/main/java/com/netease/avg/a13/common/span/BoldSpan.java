package com.netease.avg.a13.common.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Draws the spanned text in a synthetic bold, which also works for fonts without a bold face.
 */
public class BoldSpan extends CharacterStyle {

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setFakeBoldText(true);
    }
}
