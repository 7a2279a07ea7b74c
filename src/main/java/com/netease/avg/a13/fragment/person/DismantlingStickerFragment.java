/*
 * Lets the user pick how many of each owned sticker to dismantle and shows the star sand those
 * picks are worth. cards holds the stickers with a positive amount, and counts holds the pick for
 * each card id. The rows' add and subtract buttons change counts and refresh the total. dismantle
 * passes the picks and the total to a confirm dialog. When an AmountChangeEvent arrives, the picks
 * are subtracted from the amounts, emptied stickers drop out and the picks reset.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.DismantlingStickerBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.event.AmountChangeEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.common.dialog.DismantlingConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dismantles owned stickers of one box into star sand: a count per card, from 0 to the amount
 * owned, and the star sand they give. A normal card gives 20 and a flash card 900 unless the
 * price config says otherwise.
 */
public class DismantlingStickerFragment extends BaseFragment {

    /**
     * Holds only cards with a positive amount; the adapter gets this list through setData.
     */
    private List<PersonBoxBean.DataBean.CardsBean> cards = new ArrayList<>();
    /**
     * Maps card id to chosen count. A missing id means zero, and cards that share an id share one
     * count.
     */
    private Map<Integer, Integer> counts = new HashMap<>();
    private TextView mStarNum;
    private CardAdapter adapter;

    @SuppressLint("ValidFragment")
    public DismantlingStickerFragment() {
    }

    @SuppressLint("ValidFragment")
    public DismantlingStickerFragment(List<PersonBoxBean.DataBean.CardsBean> ownedCards) {
        // Null cards and cards with none owned are dropped, so every listed card can be picked at
        // least once.
        if (ownedCards != null) {
            for (PersonBoxBean.DataBean.CardsBean card : ownedCards) {
                if (card != null && card.getAmount() > 0) {
                    cards.add(card);
                }
            }
        }
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/card-box/dismantling";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dismantling_sticker_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribes for AmountChangeEvent until onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        mStarNum = (TextView) view.findViewById(R.id.get_star_num);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.base_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CardAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setData(cards);
        view.findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
        view.findViewById(R.id.dismantling_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismantle();
            }
        });
        // Shows the total for the current picks, which is zero when nothing has been picked yet.
        showStarSand();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After a breakdown the dismantled counts leave the owned amounts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AmountChangeEvent event) {
        if (event == null || adapter == null) {
            return;
        }
        // Worked case: with 5 owned and 2 picked, 3 are left and the card stays; with 2 owned and
        // 2 picked, 0 are left and the card drops out.
        List<PersonBoxBean.DataBean.CardsBean> left = new ArrayList<>();
        for (PersonBoxBean.DataBean.CardsBean card : cards) {
            card.setAmount(card.getAmount() - count(card));
            if (card.getAmount() > 0) {
                left.add(card);
            }
        }
        cards = left;
        // The picks are cleared once subtracted, so a later event cannot subtract them again.
        counts.clear();
        adapter.setData(cards);
        showStarSand();
    }

    private int count(PersonBoxBean.DataBean.CardsBean card) {
        // Looks up by card id, so a pick follows the id rather than the row position.
        Integer count = counts.get(card.getId());
        return count == null ? 0 : count;
    }

    private int price(PersonBoxBean.DataBean.CardsBean card) {
        AppConfig.CardPriceConfig config = AppConfig.cardPriceConfig;
        // Property 0 is priced as a normal card and 1 as a flash card. A config price of 0, or no
        // config at all, falls back to 20 or 900, and any other property is worth nothing.
        if (card.getProperty() == 0) {
            return config != null && config.getNormalCardPrice() != 0 ? config.getNormalCardPrice() : 20;
        } else if (card.getProperty() == 1) {
            return config != null && config.getFlashCardPrice() != 0 ? config.getFlashCardPrice() : 900;
        }
        return 0;
    }

    private int starSand() {
        int total = 0;
        for (PersonBoxBean.DataBean.CardsBean card : cards) {
            // For example, 3 normal cards at 20 plus 1 flash card at 900 total 960.
            total += count(card) * price(card);
        }
        return total;
    }

    private void showStarSand() {
        // Needs mStarNum, so it can run only after onViewCreated.
        mStarNum.setText("可获得" + starSand() + "星砂");
    }

    private void dismantle() {
        List<DismantlingStickerBean> chosen = new ArrayList<>();
        for (PersonBoxBean.DataBean.CardsBean card : cards) {
            if (count(card) > 0) {
                DismantlingStickerBean bean = new DismantlingStickerBean();
                bean.setCardId(card.getId());
                bean.setNum(count(card));
                chosen.add(bean);
            }
        }
        // With no picks, nothing is sent and a toast asks the user to choose stickers.
        if (chosen.isEmpty()) {
            ToastUtil.getInstance().toast("请选择要拆解的贴纸");
            return;
        }
        // The dialog gets the picks and the current total; the amounts here change only when an
        // AmountChangeEvent arrives.
        new DismantlingConfirmDialog(getActivity(), chosen, starSand()).show();
    }

    class CardAdapter extends BaseRecyclerAdapter<PersonBoxBean.DataBean.CardsBean> {

        public CardAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new CardHolder(inflater.inflate(R.layout.dismantling_sticker_item_layout, parent, false));
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, int position) {
            if (holder instanceof CardHolder) {
                ((CardHolder) holder).bind(dataList.get(position));
            }
        }
    }

    class CardHolder extends BaseViewHolder {
        private PageCardView cardImage;
        private TextView nameText;
        private TextView infoText;
        private TextView countText;
        private View subButton;
        private View addButton;

        public CardHolder(View itemView) {
            super(itemView);
            cardImage = (PageCardView) itemView.findViewById(R.id.card_image);
            nameText = (TextView) itemView.findViewById(R.id.card_name);
            infoText = (TextView) itemView.findViewById(R.id.card_info);
            countText = (TextView) itemView.findViewById(R.id.count_text);
            subButton = itemView.findViewById(R.id.sub);
            addButton = itemView.findViewById(R.id.add);
        }

        public void bind(final PersonBoxBean.DataBean.CardsBean card) {
            // A null card returns early, leaving the row's old text and listeners in place.
            if (card == null) {
                return;
            }
            cardImage.setCover(card.getCover());
            nameText.setText(card.getName());
            infoText.setText("拥有" + card.getAmount() + "张");
            // The count comes from counts, not from the row, so a recycled row shows the pick of
            // the card it now holds.
            countText.setText(String.valueOf(count(card)));
            // Listeners are replaced on each bind and capture this card, so taps go to the card
            // that is shown.
            subButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change(card, -1);
                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change(card, 1);
                }
            });
        }

        private void change(PersonBoxBean.DataBean.CardsBean card, int step) {
            int count = count(card) + step;
            // Picks stay between 0 and the owned amount. With 2 owned and 2 picked, add is
            // ignored; at 0, subtract is ignored.
            if (count < 0 || count > card.getAmount()) {
                return;
            }
            counts.put(card.getId(), count);
            // Only this row's text and the total are updated; the adapter is not notified.
            countText.setText(String.valueOf(count));
            showStarSand();
        }
    }
}
