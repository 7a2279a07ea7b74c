/*
 * Measures the text with a StaticLayout at the available width. When the text needs more lines
 * than the limit and is not expanded, it cuts the last allowed line so the kept characters plus
 * "..." and the expand label fit, and shows that with the label coloured. render does all of this
 * and reports whether the text was too long; the setters only set mOriginalText and mExpanded
 * before calling it. showToggling uses that result to install a tap handler that flips mExpanded
 * and renders again, or to remove the handler for short texts. The limit is read only when render
 * runs, so setMaxLines affects the next text that is set.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text that shows at most its max lines, ending the last one with "..." and an expand label
 * when the text is longer. Texts given through setOriginalText or setExpandableText expand and
 * collapse on a tap; the others are switched by the caller (setCloseText / setExpandText).
 */
public class ExpandTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "...";
    /**
     * Zero or less means the view's own width is used, or the screen width before layout.
     */
    private int mContentWidth;
    /**
     * Kept here because render needs the limit while it switches the TextView's own max lines
     * between this value and unlimited.
     */
    private int mMaxLines = Integer.MAX_VALUE;
    private String mExpandLabel = "展开";
    private CharSequence mOriginalText;
    private boolean mExpanded;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWidth(int width) {
        mContentWidth = width;
    }

    public void setTextWidth(int width) {
        mContentWidth = width;
    }

    public void setContentWidth(int width) {
        mContentWidth = width;
    }

    public void setTextExpand(String label) {
        mExpandLabel = label == null ? "" : label;
    }

    @Override
    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public void setOriginalText(CharSequence text, boolean expanded) {
        showToggling(text, expanded);
    }

    public void setExpandableText(String text, boolean expanded) {
        showToggling(text, expanded);
    }

    /**
     * Shows the text collapsed; returns whether it was cut.
     */
    public boolean setCollapsedText(String text, boolean expanded) {
        mOriginalText = text;
        mExpanded = expanded;
        return render();
    }

    public void setCloseText(String text) {
        setCollapsedText(text, false);
    }

    public void setExpandText(String text) {
        mOriginalText = text;
        mExpanded = true;
        render();
    }

    private void showToggling(CharSequence text, boolean expanded) {
        mOriginalText = text;
        mExpanded = expanded;
        // A text that starts expanded keeps a tap handler even when render reports it as short.
        if (render() || mExpanded) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mExpanded = !mExpanded;
                    render();
                }
            });
        } else {
            setOnClickListener(null);
            // setOnClickListener(null) alone leaves the view clickable, so clickability is
            // switched off as well.
            setClickable(false);
        }
    }

    private int getAvailableWidth() {
        int width = mContentWidth > 0 ? mContentWidth : getWidth();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // Padding is subtracted because the layout measures only the content area; the minimum of
        // 1 keeps the layout width positive.
        return Math.max(1, width - getPaddingLeft() - getPaddingRight());
    }

    private boolean render() {
        CharSequence text = mOriginalText == null ? "" : mOriginalText;
        int width = getAvailableWidth();
        StaticLayout layout = new StaticLayout(text, getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        // The layout uses the view's own paint and line spacing, so its line breaks follow the
        // same rules as the shown text.
        boolean tooLong = layout.getLineCount() > mMaxLines;
        if (mExpanded || !tooLong) {
            // Expanded or short texts get unlimited lines, and the result still says whether the
            // text was too long, so an expanded long text stays toggleable.
            super.setMaxLines(Integer.MAX_VALUE);
            setText(text);
            return tooLong;
        }
        super.setMaxLines(mMaxLines);
        // Index of the last visible line in the collapsed view.
        int lastLine = mMaxLines - 1;
        int lineStart = layout.getLineStart(lastLine);
        int end = layout.getLineEnd(lastLine);
        float tailWidth = getPaint().measureText(ELLIPSIS + mExpandLabel);
        // Characters are dropped from the end of that line until it no longer ends in a newline
        // and its width plus the tail fits. With a 300-pixel width and a 40-pixel tail, at most
        // 260 pixels of the line are kept. A trailing newline has to go, or the ellipsis would
        // start a new line.
        while (end > lineStart && (text.charAt(end - 1) == '\n'
                || getPaint().measureText(text, lineStart, end) + tailWidth > width)) {
            end--;
        }
        // Copies the text up to the cut, keeping the spans of a spanned original within that
        // range.
        SpannableStringBuilder builder = new SpannableStringBuilder(text, 0, end);
        builder.append(ELLIPSIS);
        if (!TextUtils.isEmpty(mExpandLabel)) {
            int start = builder.length();
            builder.append(mExpandLabel);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F9627D")), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
        return true;
    }
}
