package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout that shows at most the given number of rows; children past them are hidden.
 */
public class MaxLineFlowLayout extends FlowLayout {
    private int mMaxLine = Integer.MAX_VALUE;

    public MaxLineFlowLayout(Context context) {
        super(context);
    }

    public MaxLineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        requestLayout();
    }

    @Override
    protected int getMaxRows() {
        return mMaxLine;
    }
}
