package com.netease.avg.a13.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.avg.a13.R;

/**
 * The share sheet: WeChat, Moments, QQ, QZone and Weibo, plus "复制链接" in mode 1, and a
 * cancel row. All buttons report to one click listener, which tells them apart by view id.
 */
public class BottomShareView extends LinearLayout {

    public BottomShareView(Context context, OnClickListener clickListener) {
        this(context, clickListener, 0);
    }

    public BottomShareView(Context context, OnClickListener clickListener, int mode) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.topic_share_view_layout, this);
        findViewById(R.id.report).setVisibility(GONE);
        findViewById(R.id.report_1).setVisibility(GONE);
        if (mode != 1) {
            findViewById(R.id.line_1).setVisibility(GONE);
            findViewById(R.id.layout_1).setVisibility(GONE);
        }
        int[] ids = {R.id.wx, R.id.wxp, R.id.qqhy, R.id.qqzn, R.id.wb, R.id.copy_link, R.id.cancel_share};
        for (int id : ids) {
            View button = findViewById(id);
            button.setOnClickListener(clickListener);
        }
    }
}
