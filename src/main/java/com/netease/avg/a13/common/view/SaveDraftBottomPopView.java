package com.netease.avg.a13.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.netease.avg.a13.R;

/**
 * Asked when leaving an editor: save as draft, leave without saving, or cancel. All rows report to
 * one click listener, which tells them apart by view id.
 */
public class SaveDraftBottomPopView extends LinearLayout {

    public SaveDraftBottomPopView(Context context, OnClickListener clickListener) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.save_draft_bottom_pop_view, this);
        int[] ids = {R.id.save, R.id.no_save, R.id.cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(clickListener);
        }
    }
}
