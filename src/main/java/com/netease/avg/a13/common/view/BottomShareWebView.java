package com.netease.avg.a13.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.netease.avg.a13.R;

/**
 * The menu of a web page: the share targets, then copy link, refresh and open in the browser,
 * and a cancel row. All buttons report to one click listener, which tells them apart by view id.
 */
public class BottomShareWebView extends LinearLayout {

    public BottomShareWebView(Context context, OnClickListener clickListener) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.bottom_share_web_view, this);
        int[] ids = {R.id.wx, R.id.wxp, R.id.qqhy, R.id.qqzn, R.id.wb, R.id.copy, R.id.refresh,
                R.id.open_other, R.id.cancel_share};
        for (int id : ids) {
            findViewById(id).setOnClickListener(clickListener);
        }
    }
}
