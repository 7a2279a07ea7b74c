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
 * Tells that opening a gift box gave credit points (and no lucky bag).
 */
public class CreditRewardDialog extends Dialog {
    private final Activity mActivity;
    private final int mCredit;

    public CreditRewardDialog(Activity activity, int credit) {
        super(activity);
        mActivity = activity;
        mCredit = credit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reward);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = mActivity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
        ((TextView) findViewById(R.id.reward_title)).setText("恭喜获得");
        ((TextView) findViewById(R.id.reward_text)).setText("积分 +" + mCredit);
        findViewById(R.id.reward_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
