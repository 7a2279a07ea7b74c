/*
 * Fills the shared reward dialog with the card's cover image, its name and two buttons. The
 * confirm button closes the dialog and opens the detail screen of the card box whose id the card
 * carries.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.common.dialog.RewardDialog;

/**
 * Shown for a card the user does not own yet: its picture and name, and "去获取" to the card
 * box that holds it.
 */
public class CardBuyDialog extends RewardDialog {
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
        // Glide loads the cover into the image view that showImage returns, and the request is
        // tied to the activity's lifecycle.
        Glide.with(mActivity).load(mCard.getCover()).into(showImage());
        setTexts(mCard.getName(), "还未拥有这张贴纸");
        showGoButton("取消", null);
        setOkButton("去获取", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the dialog from staying on top of the screen that opens
                // next.
                dismiss();
                A13FragmentManager.getInstance().startShareActivity(mActivity, new CardBoxDetailFragment(mCard.getGameCardBoxId()));
            }
        });
    }
}
