/*
 * Inflates a bottom pop-up panel holding a title/action text view and a cancel view. Both share
 * the one click listener given to the constructor, so the caller tells them apart by the clicked
 * view's id.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;

public class BottomPopView extends LinearLayout {
    private Context context;
    public TextView titleView;
    private View cancelView;
    private OnClickListener clickListener;

    public BottomPopView(Context context, OnClickListener clickListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bottom_pop_layout, this);
        titleView = (TextView) findViewById(R.id.save_pic);
        cancelView = findViewById(R.id.cancel);
        this.context = context;
        this.clickListener = clickListener;
        bindClickListeners();
    }

    /**
     * A null or empty title keeps the text already set in the layout.
     */
    public void setTitle(String title){
        if (!TextUtils.isEmpty(title))
        titleView.setText(title);
    }

    private void bindClickListeners() {
        titleView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

}
