package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.os.Bundle;

import com.netease.avg.common.dialog.RewardDialog;

/**
 * Tells that opening a gift box gave credit points (and no lucky bag).
 */
public class CreditRewardDialog extends RewardDialog {
    private final int mCredit;

    public CreditRewardDialog(Activity activity, int credit) {
        super(activity);
        mCredit = credit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTexts("恭喜获得", "积分 +" + mCredit);
    }
}
