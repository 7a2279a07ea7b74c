/*
 * Reuses the shared rule-dialog layout to show a fixed title and a three-line explanation at four
 * fifths of the screen width, and closes when its button is tapped.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.avg.a13.R;

/**
 * Explains the activity points of the daily tasks screen.
 */
public class ActivityTipDialog extends Dialog {
    private final Activity mActivity;

    public ActivityTipDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rule);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A 1080-pixel-wide screen gives an 864-pixel dialog; the multiplication comes first so
        // the integer division does not lose precision.
        params.width = mActivity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
        ((TextView) findViewById(R.id.rule_title)).setText("活跃度说明");
        ((TextView) findViewById(R.id.rule_text)).setText("1. 完成每日任务可获得活跃度。\n"
                + "2. 活跃度达到礼盒要求后可领取对应礼盒。\n"
                + "3. 活跃度每日零点清零。");
        findViewById(R.id.rule_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
