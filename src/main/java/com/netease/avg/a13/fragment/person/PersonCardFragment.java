/*
 * Shows a user's role cards in a list whose rows hold up to three cards each, fetched from the
 * game-role endpoint. setupViews installs the adapter and layout manager on the recycler view.
 * loadMoreData requests the first page, and binding the loading-more row makes the adapter advance
 * the shared offset and request the next page. Each successful response goes through handleCards
 * into setItems. Each row's holder then fills three numbered slots, and tapping a card opens a
 * CardDetailDialog on the full list at that card's index.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.RoleCardListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.common.dialog.CardDetailDialog;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ScrollableContainer so that a header-scroll container can reach the recycler view
 * through getScrollableView.
 */
public class PersonCardFragment extends
        BasePageRecyclerViewFragment<RoleCardListBean.DataBean.UserGameRoleListBean> implements com.lzy.widget.HeaderScrollHelper.ScrollableContainer {

    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Owner whose cards are requested, sent as the userId query parameter; it stays 0 when the
     * no-argument constructor is used.
     */
    private int userId;

    /**
     * Holds the most recently opened detail dialog; each card tap replaces it with a new instance.
     */
    private CardDetailDialog cardDialog;

    @SuppressLint("ValidFragment")
    public PersonCardFragment() {

    }

    @SuppressLint("ValidFragment")
    public PersonCardFragment(int userId) {
        this.userId = userId;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    protected void setupViews() {
        // The page size counts cards, not rows, so one page of 30 cards fills at most ten rows.
        pageSize = 30;
        adapter = new CardAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        showLoadingNow();
        setTitle("Ta的爱豆", true);
        setEmptyHint("还没有任何卡片呢，快去收集吧~");
        setEmptyIcon(R.drawable.empty_3);
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // The back button pops the top fragment from the app's fragment stack.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {

    }

    @Override
    protected void loadMoreData() {
        // Always requests from offset 0; later pages come from CardAdapter.loadNextPage, which
        // moves the offset forward before it fetches.
        loadCards(0, pageSize);
    }

    @Override
    protected void onFirstLoad() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends userId, offset and limit as string parameters. A failed request shows the
     * network-empty state and leaves the list as it is.
     */
    private void loadCards(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().request("http://portal.example/avg-portal-api/game-role",
                params, new HttpCallback<RoleCardListBean>() {

            @Override
            public void onResponse(RoleCardListBean object) {
                handleCards(object);
            }

            @Override
            public void onFailure(String msg) {
                showNetworkEmpty();
            }

            // Falls back to an empty list when the response, its data or its role list is null, so
            // setItems is called for every successful response.
            public void handleCards(RoleCardListBean cardListBean) {
                if (cardListBean != null && cardListBean.getData() != null
                        && cardListBean.getData().getUserGameRoleList() != null) {
                    setItems(cardListBean.getData().getUserGameRoleList());
                } else {
                    setItems(new ArrayList<RoleCardListBean.DataBean.UserGameRoleListBean>());
                }
            }
        });
    }

    /**
     * Maps each adapter position to a row of three consecutive cards in dataList, so positions
     * here are row indexes, not card indexes.
     */
    class CardAdapter extends BaseRecyclerAdapter<RoleCardListBean.DataBean.UserGameRoleListBean> {

        @Override
        public boolean hasHeader() {
            return false;
        }

        // Three cards are shown per row
        @Override
        public int getItemCount() {
            // Rounds the card count up to whole rows: 7 cards give 7 / 3 = 2 with remainder 1, so
            // 3 rows, while 6 cards give exactly 2.
            return dataList == null ? 0 : dataList.size() % 3 == 0 ? dataList.size() / 3 : dataList.size() / 3 + 1;
        }

        @Override
        public boolean isLoadingMore() {
            return loadingMore;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        public CardAdapter(Context context) {
            super(context);
        }

        public void loadNextPage() {
            // Moves the offset forward by one page before fetching, for example 0 to 30 to 60, so
            // each bound loading row asks for the next slice.
            offset = offset + pageSize;
            loadCards(offset, pageSize);
        }

        @Override
        public void onItemPositionChanged(int position) {
            super.onItemPositionChanged(position);

        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int type) {
            // Type 2 builds the loading-more row; type 1 and any other type build a card row.
            switch (type) {
                case 1:
                default: {
                    View itemView =
                            inflater.inflate(R.layout.my_card_list_item_layout, parent, false);
                    return new CardViewHolder(itemView);
                }
                case 2: {
                    View itemView =
                            inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreHolder(itemView);
                }
            }
        }

        @Override
        public void bindItemViewHolder(BaseViewHolder viewHolder, int position) {
            if (viewHolder instanceof CardViewHolder) {
                List<RoleCardListBean.DataBean.UserGameRoleListBean> cards = new ArrayList<>();
                // Row r covers cards 3r to 3r+2 and takes as many of them as exist. With 7 cards,
                // row 2 finds that size 7 is not above 8 or 7, so the row holds only card 6.
                if (dataList.size() > position * 3 + 2) {
                    cards.add(dataList.get(position * 3));
                    cards.add(dataList.get(position * 3 + 1));
                    cards.add(dataList.get(position * 3 + 2));
                } else if (dataList.size() > position * 3 + 1) {
                    cards.add(dataList.get(position * 3));
                    cards.add(dataList.get(position * 3 + 1));
                } else {
                    cards.add(dataList.get(position * 3));
                }
                ((CardViewHolder) viewHolder).bindCards(cards, position);
            } else if (viewHolder instanceof LoadMoreHolder) {
                // Binding the loading-more row is what triggers the next page fetch.
                this.loadNextPage();
            }
        }

    }

    /**
     * Keeps the footer views of one row; the three card slots are looked up again on every bind.
     */
    class CardViewHolder extends BaseViewHolder {
        View listBottom;
        View lineView;
        View textEnd;

        public CardViewHolder(View view) {
            super(view);
            listBottom = itemView.findViewById(R.id.list_bottom);
            lineView = itemView.findViewById(R.id.line);
            textEnd = itemView.findViewById(R.id.text_end);
        }

        public void bindCards(final List<RoleCardListBean.DataBean.UserGameRoleListBean> cards, final int row) {
            try {
                // Only the last row shows the footer, with the end text visible and the divider
                // hidden but still taking its space.
                listBottom.setVisibility(View.GONE);
                if (row == adapter.getItemCount() - 1) {
                    listBottom.setVisibility(View.VISIBLE);
                    textEnd.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.INVISIBLE);
                }
                // Card views are looked up by their numbered R.id field names
                for (int i = 0; i < 3; i++) {
                    // The ids are static fields, so the object passed to getInt is ignored. All
                    // three slots are hidden and their listeners cleared first, so a reused holder
                    // keeps nothing from its previous row.
                    int layoutId = R.id.class.getDeclaredField("card_layout_" + (i + 1)).getInt(R.drawable.class);
                    View layout = itemView.findViewById(layoutId);
                    layout.setVisibility(View.INVISIBLE);
                    layout.setOnClickListener(null);
                }
                // Slot i + 1 shows cards[i]; a null card leaves its slot hidden.
                if (cards != null && cards.size() > 0) {
                    for (int i = 0; i < cards.size(); i++) {
                        final RoleCardListBean.DataBean.UserGameRoleListBean card = cards.get(i);
                        if (card != null) {
                            int layoutId = R.id.class.getDeclaredField("card_layout_" + (i + 1)).getInt(R.drawable.class);
                            View layout = itemView.findViewById(layoutId);
                            layout.setVisibility(View.VISIBLE);
                            final int position = i;
                            layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (adapter != null) {
                                        // Passes the whole list and the card's absolute index; for
                                        // example, row 2 with slot index 1 gives 2 * 3 + 1 = 7.
                                        cardDialog = new CardDetailDialog(getActivity(), adapter.getDataList(),
                                                row * 3 + position);
                                        cardDialog.show();
                                    }
                                }
                            });

                            int hasUpgradeId = R.id.class.getDeclaredField("upgrade_" + (i + 1)).getInt(R.drawable.class);
                            ImageView hasUpgrade = (ImageView) itemView.findViewById(hasUpgradeId);
                            // The upgrade badge is hidden for every bound card.
                            hasUpgrade.setVisibility(View.GONE);

                            int imageId = R.id.class.getDeclaredField("card_image_" + (i + 1)).getInt(R.drawable.class);
                            RoundImageView cardImage = (RoundImageView) itemView.findViewById(imageId);
                            // Placeholders are set before the asynchronous loads so a recycled
                            // view does not keep showing the previous card's images.
                            cardImage.setImageResource(R.drawable.default_drawable);
                            ImageLoadManager.getInstance()
                                    .loadUrlImage(getContext(), card.getPainting() + ImageLoadManager.RANK_COMPRESSION, cardImage);

                            int imageTxId = R.id.class.getDeclaredField("card_image_tx_" + (i + 1)).getInt(R.drawable.class);
                            RoundImageView cardImageTx = (RoundImageView) itemView.findViewById(imageTxId);
                            cardImageTx.setImageResource(R.drawable.default_drawble_1);
                            ImageLoadManager.getInstance()
                                    .loadUrlImage3((Activity) getContext(), card.getDecoration(), cardImageTx);

                            int nameId = R.id.class.getDeclaredField("card_name_" + (i + 1)).getInt(R.drawable.class);
                            TextView cardName = (TextView) itemView.findViewById(nameId);
                            // The role name is set as it comes, with no empty check.
                            cardName.setText(card.getRoleName());

                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
