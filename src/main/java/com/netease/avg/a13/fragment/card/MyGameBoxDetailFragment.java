/*
 * Shows one game box as a three-column grid. The box passed to the constructor supplies the counts
 * in the title and the card list, and CardAdapter hands each card to CardHolder. For every card,
 * ownedAmount looks the card up among the box's owned cards, and the result chooses the label and
 * the dimming. The box is shared state, read in onViewCreated and again on every bind.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.manager.A13FragmentManager;

/**
 * One of the user's game boxes: every card of the box, three to a row, with the number owned;
 * cards not owned are dimmed.
 */
public class MyGameBoxDetailFragment extends BaseFragment {

    /**
     * Null when the no-argument constructor is used. The page then shows an empty grid, and its
     * page URL ends in 0.
     */
    private PersonBoxBean.DataBean box;

    @SuppressLint("ValidFragment")
    public MyGameBoxDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyGameBoxDetailFragment(PersonBoxBean.DataBean box) {
        this.box = box;
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/me/card-box/" + (box == null ? 0 : box.getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_recyclerview_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.base_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter is attached before the null check, so the grid exists even without a box.
        CardAdapter adapter = new CardAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        if (box == null) {
            return;
        }
        // The owned count is the size of the owned-cards list, or 0 when that list is null. With 3
        // owned entries and a card count of 10, the title reads the box name followed by 3/10 in
        // brackets.
        int owned = box.getOwnedCards() == null ? 0 : box.getOwnedCards().size();
        titleText.setText(box.getName() + "（" + owned + "/" + box.getCardCount() + "）");
        if (box.getCards() != null) {
            adapter.setData(box.getCards());
        }
    }

    /**
     * Searches the owned cards in order for one whose gameCardId equals the card's id and returns
     * the first match's amount. With no match, or no owned list, it falls back to the card's own
     * amount. For example, an owned entry with gameCardId 5 and amount 2 gives 2 for card 5. It
     * reads box without a null check; that holds because the adapter only receives cards when box
     * is non-null.
     */
    private int ownedAmount(PersonBoxBean.DataBean.CardsBean card) {
        if (box.getOwnedCards() != null) {
            for (PersonBoxBean.DataBean.OwnedCardsBean owned : box.getOwnedCards()) {
                if (owned != null && owned.getGameCardId() == card.getId()) {
                    return owned.getAmount();
                }
            }
        }
        return card.getAmount();
    }

    class CardAdapter extends BaseRecyclerAdapter<PersonBoxBean.DataBean.CardsBean> {

        public CardAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new CardHolder(inflater.inflate(R.layout.detail_bag_card_item, parent, false));
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, int position) {
            // dataList and inflater are inherited from BaseRecyclerAdapter. Holders of any other
            // type are left unbound.
            if (holder instanceof CardHolder) {
                ((CardHolder) holder).bind(dataList.get(position));
            }
        }
    }

    class CardHolder extends BaseViewHolder {
        private PageCardView cardImage;
        private TextView cardName;

        public CardHolder(View itemView) {
            super(itemView);
            cardImage = (PageCardView) itemView.findViewById(R.id.card_image);
            cardName = (TextView) itemView.findViewById(R.id.card_name);
        }

        public void bind(PersonBoxBean.DataBean.CardsBean card) {
            if (card == null) {
                return;
            }
            int amount = ownedAmount(card);
            cardImage.setCover(card.getCover());
            cardName.setText(amount > 0 ? card.getName() + " x" + amount : card.getName());
            // An amount above 0 shows the name, " x" and the count at full opacity, for example
            // "Name x2". An amount of 0 or less shows the bare name at 0.4 alpha.
            itemView.setAlpha(amount > 0 ? 1f : 0.4f);
        }
    }
}
