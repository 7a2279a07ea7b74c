package com.netease.avg.a13.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;

/**
 * Result of claiming a daily task or gift box: type 0 claimed now, type 1 claimed before (both
 * with the activity points), type 2 the gift box is already claimed.
 */
public class GiftBoxDialog extends Dialog {
    private final int mType;
    private final int mActivityCount;

    public GiftBoxDialog(Context context, int type, int activityCount) {
        super(context);
        mType = type;
        mActivityCount = activityCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reward);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
        ImageView image = (ImageView) findViewById(R.id.reward_img);
        image.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.reward_title);
        TextView text = (TextView) findViewById(R.id.reward_text);
        if (mType == 2) {
            image.setImageResource(R.drawable.white_bag_open);
            title.setText("礼盒已领取");
            text.setText("明天再来吧~");
        } else {
            image.setImageResource(R.drawable.white_bag);
            title.setText(mType == 0 ? "领取成功" : "奖励已领取");
            text.setText("活跃度 +" + mActivityCount);
        }
        findViewById(R.id.reward_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
