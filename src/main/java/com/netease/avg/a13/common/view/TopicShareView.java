/*
 * Builds a share panel of social-share buttons plus two action buttons whose icons, labels and
 * visibility depend on mode, status and compact. Every button that gets a click handler receives
 * the same listener, so the caller tells actions apart by view id. Mode 0 offers report plus
 * either remove (status 1) or copy link; any other mode offers edit and delete. compact hides the
 * first row and its divider, and also hides the copy-link action in whichever slot it occupies.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;

public class TopicShareView extends LinearLayout {

    private Context context;

    private View.OnClickListener clickListener;

    private View wxButton;

    private View wxTimelineButton;

    private View qqZoneButton;

    private View weiboButton;

    private View qqButton;

    private View copyLinkButton;

    private View cancelButton;

    private View reportButton;

    private View reportButton1;

    private ImageView reportImage;

    private ImageView reportImage1;

    private TextView reportText;

    private TextView reportText1;

    private View layout1;

    /**
     * 0 selects the report actions; any other value selects edit and delete.
     */
    private int mode;

    /**
     * Read only when mode is 0: 1 makes the second action remove and keeps the separate copy-link
     * button.
     */
    private int status;

    private boolean compact;

    private View line1;

    /**
     * The settings must be stored before bindClickListeners runs, because it reads mode, status,
     * compact and clickListener.
     */
    public TopicShareView(Context context, View.OnClickListener clickListener, int mode, boolean
            compact, int status) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.topic_share_view_layout, this);
        this.mode = mode;
        this.compact = compact;
        this.status = status;
        wxButton = (View) findViewById(R.id.wx);
        wxTimelineButton = (View) findViewById(R.id.wxp);
        qqZoneButton = (View) findViewById(R.id.qqzn);
        weiboButton = (View) findViewById(R.id.wb);
        qqButton = (View) findViewById(R.id.qqhy);
        copyLinkButton = (View) findViewById(R.id.copy_link);
        cancelButton = (View) findViewById(R.id.cancel_share);
        reportButton = (View) findViewById(R.id.report);
        reportButton1 = (View) findViewById(R.id.report_1);
        reportImage = (ImageView) findViewById(R.id.report_img);
        reportImage1 = (ImageView) findViewById(R.id.report_img_1);
        reportText = (TextView) findViewById(R.id.report_text);
        reportText1 = (TextView) findViewById(R.id.report_text_1);
        layout1 = findViewById(R.id.layout_1);
        line1 = findViewById(R.id.line_1);
        if (this.compact) {
            layout1.setVisibility(GONE);
            line1.setVisibility(GONE);
        }
        if (mode == 0) {
            // 举报，另加移除或复制链接
            reportButton1.setVisibility(INVISIBLE);
            reportImage.setImageResource(R.drawable.topic_report);
            reportText.setText("举报");
            if (this.status == 1) {
                reportButton1.setVisibility(VISIBLE);
                reportImage1.setImageResource(R.drawable.remove_normal);
                reportText1.setText("移除");
                copyLinkButton.setVisibility(VISIBLE);
                if (this.compact) {
                    copyLinkButton.setVisibility(INVISIBLE);
                }
            } else {
                // Otherwise copy link moves into the second action slot and the separate button is
                // hidden; compact hides that slot as well.
                copyLinkButton.setVisibility(INVISIBLE);
                reportButton1.setVisibility(VISIBLE);
                reportImage1.setImageResource(R.drawable.copylink_normal);
                reportText1.setText("复制链接");
                if (this.compact) {
                    reportButton1.setVisibility(INVISIBLE);
                }
            }
        } else {
            // 编辑和删除
            reportButton1.setVisibility(VISIBLE);
            reportImage.setImageResource(R.drawable.topic_edit);
            reportText.setText("编辑");
            reportImage1.setImageResource(R.drawable.topic_del);
            reportText1.setText("删除");
            copyLinkButton.setVisibility(VISIBLE);
            if (this.compact) {
                copyLinkButton.setVisibility(INVISIBLE);
            }
        }
        this.context = context;
        this.clickListener = clickListener;
        bindClickListeners();
    }

    private void bindClickListeners() {
        wxButton.setOnClickListener(clickListener);
        wxTimelineButton.setOnClickListener(clickListener);
        qqZoneButton.setOnClickListener(clickListener);
        weiboButton.setOnClickListener(clickListener);
        qqButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        // The listener wiring mirrors the visibility rules above: a copy-link control hidden by
        // compact, or replaced by the second slot, receives no listener.
        if (this.mode == 0) {
            reportButton.setOnClickListener(clickListener);
            if (status == 1) {
                reportButton1.setOnClickListener(clickListener);
                if (!this.compact) {
                    copyLinkButton.setOnClickListener(clickListener);
                }
            } else {
                if (!this.compact) {
                    reportButton1.setOnClickListener(clickListener);
                }
            }
        } else {
            reportButton.setOnClickListener(clickListener);
            reportButton1.setOnClickListener(clickListener);
            if (!this.compact) {
                copyLinkButton.setOnClickListener(clickListener);
            }
        }

    }
}
