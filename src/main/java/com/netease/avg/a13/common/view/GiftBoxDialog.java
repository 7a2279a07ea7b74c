package com.netease.avg.a13.common.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.netease.avg.a13.R;
import com.netease.avg.common.dialog.RewardDialog;

/**
 * Result of claiming a daily task or gift box: type 0 claimed now, type 1 claimed before (both
 * with the activity points), type 2 the gift box is already claimed.
 */
public class GiftBoxDialog extends RewardDialog {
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
        ImageView image = showImage();
        if (mType == 2) {
            image.setImageResource(R.drawable.white_bag_open);
            setTexts("礼盒已领取", "明天再来吧~");
        } else {
            image.setImageResource(R.drawable.white_bag);
            setTexts(mType == 0 ? "领取成功" : "奖励已领取", "活跃度 +" + mActivityCount);
        }
    }
}
