package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

/**
 * Shown for a card the user does not own yet: its picture and name, and "去获取" to the card
 * box that holds it.
 */
public class CardBuyDialog extends Dialog {
    private final Activity mActivity;
    private final GameBoxBean.DataBean.BoxesBean.CardsBean mCard;

    public CardBuyDialog(Activity activity, GameBoxBean.DataBean.BoxesBean.CardsBean card) {
        super(activity);
        mActivity = activity;
        mCard = card;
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
        Glide.with(mActivity).load(mCard.getCover()).into(image);
        ((TextView) findViewById(R.id.reward_title)).setText(mCard.getName());
        ((TextView) findViewById(R.id.reward_text)).setText("还未拥有这张贴纸");
        TextView goButton = (TextView) findViewById(R.id.reward_go);
        goButton.setVisibility(View.VISIBLE);
        goButton.setText("取消");
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView okButton = (TextView) findViewById(R.id.reward_ok);
        okButton.setText("去获取");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                A13FragmentManager.getInstance().startShareActivity(mActivity, new CardBoxDetailFragment(mCard.getGameCardBoxId()));
            }
        });
    }
}
