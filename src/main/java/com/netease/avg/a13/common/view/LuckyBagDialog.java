package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.common.dialog.RewardDialog;

/**
 * Tells that opening a gift box gave lucky bags (and credit points); "去开福袋" opens the card
 * box the bags belong to.
 */
public class LuckyBagDialog extends RewardDialog {
    private final Activity mActivity;
    private final int mBagCount;
    private final int mCredit;
    private final int mBoxId;

    public LuckyBagDialog(Activity activity, int bagCount, int credit, int boxId, int gameId) {
        super(activity);
        mActivity = activity;
        mBagCount = bagCount;
        mCredit = credit;
        mBoxId = boxId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showImage().setImageResource(R.drawable.bag_bag);
        setTexts("恭喜获得" + mBagCount + "个福袋", mCredit > 0 ? "积分 +" + mCredit : "");
        showGoButton("去开福袋", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                A13FragmentManager.getInstance().startShareActivity(mActivity, new CardBoxDetailFragment(mBoxId));
            }
        });
    }
}
