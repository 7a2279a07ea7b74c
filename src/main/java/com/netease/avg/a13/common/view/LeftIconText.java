package com.netease.avg.a13.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.netease.avg.a13.R;

/**
 * A one-line text with an icon before it (the "write a post" entry of the community screens).
 */
public class LeftIconText extends AppCompatTextView {

    public LeftIconText(Context context) {
        this(context, null);
    }

    public LeftIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.write_topic, 0, 0, 0);
        setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
    }
}
