package com.netease.avg.a13.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.netease.avg.a13.R;

/**
 * A one-line text with an icon after it (the comments entry of the detail screens).
 */
public class RightIconText extends AppCompatTextView {

    public RightIconText(Context context) {
        this(context, null);
    }

    public RightIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_common_to2_normal_2x, 0);
        setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
    }
}
