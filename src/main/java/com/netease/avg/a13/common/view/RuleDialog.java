/*
 * Shows a fixed list of rules in a dialog with no title, four fifths of the screen wide, which its
 * OK button closes.
 */
package com.netease.avg.a13.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.avg.a13.R;

/**
 * The rules of the daily tasks and gift boxes.
 */
public class RuleDialog extends Dialog {

    public RuleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because requesting a window
        // feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rule);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is four fifths of the screen width in pixels, so a screen 1080 pixels wide
        // gives 864; the height stays as the window had it.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
        ((TextView) findViewById(R.id.rule_text)).setText("1. 每日任务完成后需手动领取奖励。\n"
                + "2. 礼盒开启后可获得积分或福袋。\n"
                + "3. 任务与礼盒每日零点刷新。");
        findViewById(R.id.rule_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
