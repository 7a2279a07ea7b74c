package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

/**
 * Tells that opening a gift box gave lucky bags (and credit points); "去开福袋" opens the card
 * box the bags belong to.
 */
public class LuckyBagDialog extends Dialog {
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reward);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = mActivity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
        ImageView image = (ImageView) findViewById(R.id.reward_img);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.bag_bag);
        ((TextView) findViewById(R.id.reward_title)).setText("恭喜获得" + mBagCount + "个福袋");
        ((TextView) findViewById(R.id.reward_text)).setText(mCredit > 0 ? "积分 +" + mCredit : "");
        TextView goButton = (TextView) findViewById(R.id.reward_go);
        goButton.setVisibility(View.VISIBLE);
        goButton.setText("去开福袋");
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                A13FragmentManager.getInstance().startShareActivity(mActivity, new CardBoxDetailFragment(mBoxId));
            }
        });
        findViewById(R.id.reward_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
