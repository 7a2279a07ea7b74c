package com.netease.avg.a13.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A TextView that ends its last allowed line with an ellipsis when the text runs longer.
 */
public class AutoTextview extends AppCompatTextView {

    public AutoTextview(Context context) {
        this(context, null);
    }

    public AutoTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
