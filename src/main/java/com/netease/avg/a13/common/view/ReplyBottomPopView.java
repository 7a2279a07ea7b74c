package com.netease.avg.a13.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;

/**
 * The actions on a reply message: reply, like (or undo the like when liked), report and cancel.
 * All rows report to one click listener, which tells them apart by view id.
 */
public class ReplyBottomPopView extends LinearLayout {

    public ReplyBottomPopView(Context context, OnClickListener clickListener, boolean liked) {
        this(context, clickListener, liked, 0);
    }

    /**
     * messageSource tells where the message came from (1 community, 0 a work's comments); both
     * offer the same actions.
     */
    public ReplyBottomPopView(Context context, OnClickListener clickListener, boolean liked, int messageSource) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.reply_bottom_pop_view, this);
        ((TextView) findViewById(R.id.like)).setText(liked ? "取消点赞" : "点赞");
        int[] ids = {R.id.reply, R.id.like, R.id.report, R.id.cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(clickListener);
        }
    }
}
