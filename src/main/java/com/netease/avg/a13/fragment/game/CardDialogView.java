/*
 * Builds a role-card view from a user game role. It inflates card_dialog_layout into itself,
 * shrinks the card to 80 percent and loads the role's painting and decoration images. Tapping the
 * painting opens the game's detail page, and getters expose the bean and the card to whoever hosts
 * the view.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.RoleCardListBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;

public class CardDialogView extends LinearLayout {

    private RoleCardListBean.DataBean.UserGameRoleListBean bean;

    private CardView cardView;
    private Activity activity;

    /**
     * This constructor leaves every child view null, so getCardView returns null for a view made
     * this way.
     */
    @SuppressLint("ValidFragment")
    public CardDialogView(Context context) {
        super(context);
    }

    private ImageView paintingView;
    private ImageView bgView;

    @SuppressLint("ValidFragment")
    public CardDialogView(Activity activity, RoleCardListBean.DataBean.UserGameRoleListBean bean) {
        super(activity);
        this.bean = bean;
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.card_dialog_layout, this);
        cardView = (CardView) findViewById(R.id.cardView);
        paintingView = (ImageView) findViewById(R.id.image);
        bgView = (ImageView) findViewById(R.id.bg);
        cardView.setScaleX(0.8f);
        cardView.setScaleY(0.8f);
        if (this.bean != null) {
            ImageLoadManager.getInstance().loadUrlImage3(this.activity, this.bean.getPainting(), paintingView);
            // The placeholder drawable shows until the decoration image arrives; getContext() is
            // the Activity passed to super, so the cast holds.
            bgView.setImageResource(R.drawable.default_drawble_1);
            ImageLoadManager.getInstance().loadUrlImage3((Activity) getContext(), bean.getDecoration(), bgView);
        }
        paintingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens GameDetailFragment for the bean's game id and name through the share
                // activity; it does nothing when there is no bean.
                if (CardDialogView.this.bean == null) return;
                A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(CardDialogView.this.bean.getGameId(), CardDialogView.this.bean.getGameName()));
            }
        });
    }

    public RoleCardListBean.DataBean.UserGameRoleListBean getBean() {
        return bean;
    }

    public CardView getCardView() {
        return cardView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
