package com.netease.avg.a13.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Shows an HTML text as plain text, either collapsed to two lines with an ellipsis or in full.
 */
public class ExpansionView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 2;

    public ExpansionView(Context context) {
        this(context, null);
    }

    public ExpansionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
    }

    public void expand(String content) {
        setMaxLines(Integer.MAX_VALUE);
        setText(A13RichView.htmlToPlainText(content));
    }

    public void collapse(String content) {
        setMaxLines(COLLAPSED_LINES);
        setText(A13RichView.htmlToPlainText(content));
    }
}
