/*
 * Shows one card box as a tappable cell: a cover or badge image, the box name, the game name, an
 * owned count such as 3/10, and up to four card thumbnails. Either constructor inflates a layout
 * and looks up all child views once. setData or bindData then fills those views from a
 * PersonBoxBean.DataBean and installs click handlers that open a box detail page or the game's
 * page. The click handler reads showType when the box is tapped, not when it is bound, so setData
 * can store the new type after binding and taps still follow it.
 */
package com.netease.avg.a13.fragment.person;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.fragment.card.MyGameBoxDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;

public class PersonPageCardItem extends RelativeLayout {
    private View contentView;
    private Activity activity;
    private ImageView coverImage;
    private TextView nameText;
    private TextView countText;
    private TextView gameNameText;
    private View nameLayout;
    private PageCardView card1;
    private PageCardView card2;
    private PageCardView card3;
    private PageCardView card4;
    //1：点击打开 MyGameBoxDetailFragment，其他：打开 CardBoxDetailFragment
    private int showType;
    /**
     * 1 selects the person_gui_tie_zi_item_1 layout and 73-unit thumbnails, 0 selects the other
     * layout and 67-unit thumbnails; only the XML constructor sets it to 1, so items built with
     * new keep the default 0.
     */
    private int layoutStyle;

    public PersonPageCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException if the view is inflated with a context that is not an
        // Activity; the activity is needed later to load images and start pages.
        activity = (Activity) context;
        layoutStyle = 1;
        View view = null;
        if (layoutStyle == 1) {
            // Passing this as the root attaches the inflated views to this RelativeLayout, so
            // every findViewById below searches inside this item.
            view = View.inflate(context, R.layout.person_gui_tie_zi_item_1, this);
        } else {
            view = View.inflate(context, R.layout.person_gui_tie_zi_item, this);
        }
        coverImage = (ImageView) view.findViewById(R.id.fu_dai_img);
        nameText = (TextView) view.findViewById(R.id.fu_dai_name);
        countText = (TextView) view.findViewById(R.id.tie_zi_num);
        gameNameText = (TextView) view.findViewById(R.id.game_name);
        nameLayout = view.findViewById(R.id.name_layout);
        contentView = view;

        // These four slots are filled in order by bindData; any cards beyond the fourth are not
        // shown.
        card1 = (PageCardView) contentView.findViewById(R.id.card_1);
        card2 = (PageCardView) contentView.findViewById(R.id.card_2);
        card3 = (PageCardView) contentView.findViewById(R.id.card_3);
        card4 = (PageCardView) contentView.findViewById(R.id.card_4);

    }

    /**
     * This constructor fixes showType, but setData overwrites it later; layoutStyle is never
     * assigned here, so it is 0 and the branch below inflates person_gui_tie_zi_item.
     */
    public PersonPageCardItem(Activity activity, int showType) {
        super(activity);
        this.activity = activity;
        this.showType = showType;
        View view = null;
        if (layoutStyle == 1) {
            view = View.inflate(activity, R.layout.person_gui_tie_zi_item_1, this);
        } else {
            view = View.inflate(activity, R.layout.person_gui_tie_zi_item, this);
        }
        coverImage = (ImageView) view.findViewById(R.id.fu_dai_img);
        nameText = (TextView) view.findViewById(R.id.fu_dai_name);
        countText = (TextView) view.findViewById(R.id.tie_zi_num);
        gameNameText = (TextView) view.findViewById(R.id.game_name);
        nameLayout = view.findViewById(R.id.name_layout);
        contentView = view;
        card1 = (PageCardView) contentView.findViewById(R.id.card_1);
        card2 = (PageCardView) contentView.findViewById(R.id.card_2);
        card3 = (PageCardView) contentView.findViewById(R.id.card_3);
        card4 = (PageCardView) contentView.findViewById(R.id.card_4);

    }

    /**
     * Binding happens first and showType is stored after it; the click listener reads the field at
     * tap time, so the new value still applies.
     */
    public void setData(final PersonBoxBean.DataBean bean, int showType) {
        bindData(bean);
        this.showType = showType;
    }

    /**
     * Each guard returns before any view is touched, so the previous binding stays on screen; a
     * recycled cell whose new bean has no cards, owned cards or game keeps showing the old box.
     */
    public void bindData(final PersonBoxBean.DataBean bean) {
        if (activity == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (coverImage == null) {
            return;
        }
        if (bean.getCards() == null) {
            return;
        }
        if (bean.getOwnedCards() == null) {
            return;
        }
        if (bean.getGame() == null) {
            return;
        }
        // A badge icon, when present, is shown instead of the box's own cover.
        if (bean.getBadge() != null) {
            ImageLoadManager.getInstance().loadDynamicCover(activity, bean.getBadge().getIconUrl(), coverImage);
        } else {
            ImageLoadManager.getInstance().loadGameBoxImg(activity, bean.getId(), bean.getGameId(), coverImage, bean.getCover());
        }
        gameNameText.setText(bean.getGame().getGameName());
        nameText.setText(bean.getName());
        // The text is owned entries over the total, for example 3 owned cards in a 10-card box
        // gives 3/10; the first number is the size of the owned list, not the sum of the amounts.
        countText.setText(bean.getOwnedCards().size() + "/" + bean.getCardCount());
        // Both listeners are replaced on every bind and capture the bean passed to this call.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showType == 1) {
                    A13FragmentManager.getInstance().startShareActivity(activity, new MyGameBoxDetailFragment(bean));
                } else {
                    A13FragmentManager.getInstance().startShareActivity(activity, new CardBoxDetailFragment(bean.getId(), true));
                }
            }
        });
        nameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                A13FragmentManager.getInstance().startShareActivity(activity, new GameDetailFragment(bean.getGameId(), bean.getGame().getGameName()));
            }
        });
        // All four slots are cleared first so that a box with fewer cards than the previous
        // binding leaves no stale thumbnails.
        card1.clear();
        card2.clear();
        card3.clear();
        card4.clear();
        int index = 0;
        // index counts only non-null cards, so null entries leave no gaps; for example, cards [A,
        // null, B] fill card1 and card2.
        for (PersonBoxBean.DataBean.CardsBean cardItem : bean.getCards()) {
            if (index > 3) {
                break;
            }
            if (cardItem != null) {
                PageCardView card = null;
                // bindCard takes the GameBoxBean card type, so the fields it needs are copied into
                // a new instance of that type.
                GameBoxBean.DataBean.BoxesBean.CardsBean cardBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                cardBean.setId(cardItem.getId());
                cardBean.setCover(cardItem.getCover());
                cardBean.setFileType(cardItem.getFileType());
                cardBean.setProperty(cardItem.getProperty());
                switch (index) {
                    case 0:
                        card = card1;
                        break;
                    case 1:
                        card = card2;
                        break;
                    case 2:
                        card = card3;
                        break;
                    case 3:
                        card = card4;
                        break;
                }
                // 卡片尺寸随布局变化
                int gridSize = 0;
                if (layoutStyle == 0) {
                    gridSize = 67;
                } else {
                    gridSize = 73;
                }
                if (card != null) {
                    // The amount is set by the owned-card merge in the list fragment; an amount of
                    // 0 or less passes true as the last argument to bindCard, and an owned card
                    // passes false.
                    if (cardItem.getAmount() > 0) {
                        card.bindCard(cardBean, gridSize, false);
                    } else {
                        card.bindCard(cardBean, gridSize, true);
                    }
                }
                index++;
            }
        }
    }
}
