/*
 * Shows a box's cards as a three-column grid in a RecyclerView, fed from a PersonBoxBean.DataBean
 * given to the constructor, with no request made. The constructor copies each non-null card into
 * cardList, which is used when a card is tapped. loadData hands the box's own card list to
 * showData, and the adapter turns it into rows of three. Each row's holder reads personBoxData
 * directly by the absolute index position * 3 + slot. Tapping a card either opens it on a big-page
 * share screen or, when its amount is zero or less, offers a buy dialog or login.
 * AmountChangeEvents received between initAdapter and onDestroyView lower the stored amounts and
 * reload the grid.
 */
package com.netease.avg.a13.fragment.role;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.widget.HeaderScrollHelper;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.CardBuyDialog;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.AmountChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * getScrollableView hands the enclosing header-scroll helper the RecyclerView bound from this
 * fragment's layout.
 */
public class RoleAlbumFragment extends BasePageRecyclerViewFragment<PersonBoxBean.DataBean.CardsBean> implements HeaderScrollHelper.ScrollableContainer {
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    private List<BigCardBean> bigCardList = new ArrayList();
    /**
     * Copies of the box's non-null cards in the GameBoxBean shape, with card URL, user name, box
     * id, amount and the box's gameId filled in. openCard indexes this list by the same absolute
     * index the grid uses. It is filled only in the constructor.
     */
    final List<GameBoxBean.DataBean.BoxesBean.CardsBean> cardList = new ArrayList();
    /**
     * Source of the grid: bind reads names, amounts and new flags straight from its card list, and
     * the event handler edits those amounts in place. It stays null when the no-argument
     * constructor is used.
     */
    private PersonBoxBean.DataBean personBoxData;

    class RoleAlbumHolder extends BaseViewHolder {
        /**
         * Fields ending in 1, 2 and 3 belong to the row's first, second and third card, at indexes
         * position * 3, position * 3 + 1 and position * 3 + 2.
         */
        PageCardView cardImage1;
        TextView cardName1;
        TextView cardNum1;
        View cardNumLayout1;
        PageCardView cardImage2;
        TextView cardName2;
        TextView cardNum2;
        View cardNumLayout2;
        PageCardView cardImage3;
        TextView cardName3;
        TextView cardNum3;
        View cardNumLayout3;
        View item1;
        View item2;
        View item3;
        View listBottom;
        View newTag1;
        View newTag2;
        View newTag3;

        public RoleAlbumHolder(View itemView) {
            super(itemView);
            this.item1 = itemView.findViewById(R.id.item_1);
            this.item2 = itemView.findViewById(R.id.item_2);
            this.item3 = itemView.findViewById(R.id.item_3);
            this.cardImage1 = (PageCardView) itemView.findViewById(R.id.page_img_1);
            this.cardImage2 = (PageCardView) itemView.findViewById(R.id.page_img_2);
            this.cardImage3 = (PageCardView) itemView.findViewById(R.id.page_img_3);
            this.cardName1 = (TextView) itemView.findViewById(R.id.page_name_1);
            this.cardName2 = (TextView) itemView.findViewById(R.id.page_name_2);
            this.cardName3 = (TextView) itemView.findViewById(R.id.page_name_3);
            this.listBottom = itemView.findViewById(R.id.list_bottom);
            this.newTag1 = itemView.findViewById(R.id.new_tag_1);
            this.newTag2 = itemView.findViewById(R.id.new_tag_2);
            this.newTag3 = itemView.findViewById(R.id.new_tag_3);
            this.cardNumLayout1 = itemView.findViewById(R.id.card_num_layout_1);
            this.cardNumLayout2 = itemView.findViewById(R.id.card_num_layout_2);
            this.cardNumLayout3 = itemView.findViewById(R.id.card_num_layout_3);
            this.cardNum1 = (TextView) itemView.findViewById(R.id.card_num_1);
            this.cardNum2 = (TextView) itemView.findViewById(R.id.card_num_2);
            this.cardNum3 = (TextView) itemView.findViewById(R.id.card_num_3);
        }

        /**
         * Hides the count whenever the card and both views are non-null, so it replaces the
         * VISIBLE or INVISIBLE state set just before it. GONE also drops the layout's space.
         */
        private void hideCardNum(PersonBoxBean.DataBean.CardsBean cardsBean, View cardNumLayout, TextView cardNum) {
            if (cardsBean != null && cardNumLayout != null && cardNum != null) {
                cardNumLayout.setVisibility(View.GONE);
            }
        }

        // Each row shows up to three cards, starting at position * 3
        public void bind(final int position) {
            // Only the first row gets a top gap, 17 sp converted to pixels for the current
            // activity. The else branch clears padding that a recycled first-row holder may still
            // carry.
            if (position == 0) {
                itemView.setPadding(0, CommonUtil.sp2px(RoleAlbumFragment.this.getActivity(), 17.0f), 0, 0);
            } else {
                itemView.setPadding(0, 0, 0, 0);
            }
            // Holders are recycled, so every slot is hidden and its click listener cleared before
            // the row is filled. INVISIBLE keeps the slot's width. Without this a
            // short last row could show or open cards from an earlier row.
            this.item1.setVisibility(View.INVISIBLE);
            this.item2.setVisibility(View.INVISIBLE);
            this.item3.setVisibility(View.INVISIBLE);
            this.listBottom.setVisibility(View.GONE);
            this.item1.setOnClickListener(null);
            this.item2.setOnClickListener(null);
            this.item3.setOnClickListener(null);
            if (RoleAlbumFragment.this.personBoxData != null && RoleAlbumFragment.this.personBoxData.getCards() != null) {
                // Here remaining = size - position * 3, and a remainder of 1 or 2 marks a partial
                // last row. With 7 cards, row 2 has 7 - 6 = 1 left, so cardSize is 1. Row 0 has 7
                // left, which is 3 or more, so the next check forces 0.
                int cardSize = (RoleAlbumFragment.this.personBoxData.getCards().size() - (position * 3)) % 3;
                if (RoleAlbumFragment.this.personBoxData.getCards().size() - (position * 3) >= 3) {
                    cardSize = 0;
                }
                // Zero means a full row of three. The footer view is shown only when this full row
                // ends the list exactly: with 9 cards, position 2 gives (2 + 1) * 3 = 9. A partial
                // row can only be the last row, so the else branch shows the footer too.
                if (cardSize == 0) {
                    if ((position + 1) * 3 == RoleAlbumFragment.this.personBoxData.getCards().size()) {
                        this.listBottom.setVisibility(View.VISIBLE);
                        cardSize = 3;
                    } else {
                        this.listBottom.setVisibility(View.GONE);
                        cardSize = 3;
                    }
                } else {
                    this.listBottom.setVisibility(View.VISIBLE);
                }
                if (cardSize >= 1) {
                    this.item1.setVisibility(View.VISIBLE);
                    // Cards are read by absolute index into personBoxData's list, so this relies
                    // on the adapter's row count being derived from that same list.
                    this.cardName1.setText(RoleAlbumFragment.this.personBoxData.getCards().get(position * 3).getName());
                    this.cardNum1.setText(String.valueOf(RoleAlbumFragment.this.personBoxData.getCards().get(position * 3).getAmount()));
                    if (RoleAlbumFragment.this.personBoxData.getCards().get(position * 3).getIsNew() == 1) {
                        this.newTag1.setVisibility(View.VISIBLE);
                    } else {
                        this.newTag1.setVisibility(View.INVISIBLE);
                    }
                    // A fresh card object is built on every bind, carrying id, cover, file type,
                    // property, name and description. It is separate from the cardList copy that a
                    // tap opens.
                    GameBoxBean.DataBean.BoxesBean.CardsBean bean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    bean.setId(RoleAlbumFragment.this.personBoxData.getCards().get(position * 3).getId());
                    bean.setCover(RoleAlbumFragment.this.personBoxData.getCards().get(position * 3).getCover());
                    bean.setFileType(RoleAlbumFragment.this.personBoxData.getCards().get(position * 3).getFileType());
                    bean.setProperty(RoleAlbumFragment.this.personBoxData.getCards().get(position * 3).getProperty());
                    bean.setName(RoleAlbumFragment.this.personBoxData.getCards().get(position * 3).getName());
                    bean.setDescription(RoleAlbumFragment.this.personBoxData.getCards().get(position * 3).getDescription());
                    // An amount of 1 or more shows the count layout and binds with false as the
                    // last argument. An amount of 0 or less hides the layout while keeping its
                    // space and passes true.
                    if (RoleAlbumFragment.this.personBoxData.getCards().get(position * 3).getAmount() >= 1) {
                        this.cardNumLayout1.setVisibility(View.VISIBLE);
                        this.cardImage1.bindCard(bean, 103, false);
                    } else {
                        this.cardNumLayout1.setVisibility(View.INVISIBLE);
                        this.cardImage1.bindCard(bean, 103, true);
                    }
                    hideCardNum(RoleAlbumFragment.this.personBoxData.getCards().get(position * 3), this.cardNumLayout1, this.cardNum1);
                    // The listener captures position, so it opens the card of the row it was bound
                    // for. Each rebind first clears it and then sets it again only for filled
                    // slots.
                    this.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RoleAlbumFragment.this.openCard(position * 3);
                        }
                    });
                }
                // Slots 2 and 3 repeat slot 1's steps at offsets +1 and +2. They run only when the
                // row has at least that many cards.
                if (cardSize >= 2) {
                    this.item2.setVisibility(View.VISIBLE);
                    this.cardName2.setText(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 1).getName());
                    this.cardNum2.setText(String.valueOf(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 1).getAmount()));
                    if (RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 1).getIsNew() == 1) {
                        this.newTag2.setVisibility(View.VISIBLE);
                    } else {
                        this.newTag2.setVisibility(View.INVISIBLE);
                    }
                    GameBoxBean.DataBean.BoxesBean.CardsBean bean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    bean.setId(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 1).getId());
                    bean.setCover(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 1).getCover());
                    bean.setFileType(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 1).getFileType());
                    bean.setProperty(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 1).getProperty());
                    bean.setName(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 1).getName());
                    bean.setDescription(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 1).getDescription());
                    if (RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 1).getAmount() >= 1) {
                        this.cardNumLayout2.setVisibility(View.VISIBLE);
                        this.cardImage2.bindCard(bean, 103, false);
                    } else {
                        this.cardNumLayout2.setVisibility(View.INVISIBLE);
                        this.cardImage2.bindCard(bean, 103, true);
                    }
                    hideCardNum(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 1), this.cardNumLayout2, this.cardNum2);
                    this.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RoleAlbumFragment.this.openCard((position * 3) + 1);
                        }
                    });
                }
                if (cardSize >= 3) {
                    this.item3.setVisibility(View.VISIBLE);
                    this.cardName3.setText(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 2).getName());
                    this.cardNum3.setText(String.valueOf(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 2).getAmount()));
                    if (RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 2).getIsNew() == 1) {
                        this.newTag3.setVisibility(View.VISIBLE);
                    } else {
                        this.newTag3.setVisibility(View.INVISIBLE);
                    }
                    GameBoxBean.DataBean.BoxesBean.CardsBean bean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    bean.setId(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 2).getId());
                    bean.setCover(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 2).getCover());
                    bean.setFileType(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 2).getFileType());
                    bean.setProperty(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 2).getProperty());
                    bean.setName(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 2).getName());
                    bean.setDescription(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 2).getDescription());
                    if (RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 2).getAmount() >= 1) {
                        this.cardNumLayout3.setVisibility(View.VISIBLE);
                        this.cardImage3.bindCard(bean, 103, false);
                    } else {
                        this.cardNumLayout3.setVisibility(View.INVISIBLE);
                        this.cardImage3.bindCard(bean, 103, true);
                    }
                    hideCardNum(RoleAlbumFragment.this.personBoxData.getCards().get((position * 3) + 2), this.cardNumLayout3, this.cardNum3);
                    this.item3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RoleAlbumFragment.this.openCard((position * 3) + 2);
                        }
                    });
                }
                // The first two rows never show the footer, whatever was chosen above. With 6
                // cards, row 1 ends the list exactly yet its footer stays hidden. With 7 cards the
                // footer appears only on row 2.
                if (position <= 1) {
                    this.listBottom.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each row holds three cards. The adapter reports no header, footer or load-more row, and its
     * loadMore does nothing, so the grid never asks for more data.
     */
    class RoleAlbumAdapter extends BaseRecyclerAdapter {
        public RoleAlbumAdapter(Context context) {
            super(context);
        }

        public void loadMore() {
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder = null;
            View itemView;
            // View type 2 builds the base LoadMoreHolder on the bottom loading layout. Type 1 and
            // every other type build a card row from the same item layout.
            switch (viewType) {
                case 1:
                    itemView = this.inflater.inflate(R.layout.role_album_list_item, parent, false);
                    baseViewHolder = new RoleAlbumHolder(itemView);
                    break;
                case 2:
                    itemView = this.inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    baseViewHolder = new LoadMoreHolder(itemView);
                    break;
                default:
                    itemView = this.inflater.inflate(R.layout.role_album_list_item, parent, false);
                    baseViewHolder = new RoleAlbumHolder(itemView);
                    break;
            }
            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The adapter position goes to bind unchanged, which treats it as the row index. A
            // LoadMoreHolder only triggers the empty loadMore.
            if (holder instanceof RoleAlbumHolder) {
                ((RoleAlbumHolder) holder).bind(position);
            } else if (holder instanceof LoadMoreHolder) {
                loadMore();
            }
        }

        // One row per three cards
        @Override
        public int getItemCount() {
            // Rows = ceil(size / 3): 6 cards give 6 / 3 = 2 rows, 7 give 1 + 7 / 3 = 3, and an
            // empty list gives 0.
            if (this.data == null) {
                return 0;
            }
            if (this.data.size() % 3 == 0) {
                return this.data.size() / 3;
            }
            return 1 + (this.data.size() / 3);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasLoadMore() {
            return false;
        }
    }

    /**
     * Keeps the box and builds cardList from its cards, skipping null entries. A null bean leaves
     * personBoxData null and cardList empty, the same as the no-argument constructor.
     */
    @SuppressLint({"ValidFragment"})
    public RoleAlbumFragment(PersonBoxBean.DataBean bean) {
        if (bean != null) {
            this.personBoxData = bean;
            this.bigCardList.clear();
            if (this.personBoxData.getCards() != null) {
                for (PersonBoxBean.DataBean.CardsBean albumCard : this.personBoxData.getCards()) {
                    if (albumCard != null) {
                        GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        card.setId(albumCard.getId());
                        card.setCover(albumCard.getCover());
                        card.setFileType(albumCard.getFileType());
                        card.setProperty(albumCard.getProperty());
                        card.setCardUrl(albumCard.getCardUrl());
                        card.setUserName(albumCard.getUserName());
                        card.setGameCardBoxId(albumCard.getGameCardBoxId());
                        card.setName(albumCard.getName());
                        card.setDescription(albumCard.getDescription());
                        card.setGameId(this.personBoxData.getGameId());
                        card.setAmount(albumCard.getAmount());
                        this.cardList.add(card);
                    }
                }
            }
        }
    }

    /**
     * With personBoxData left null, loadData passes showData an empty list.
     */
    @SuppressLint({"ValidFragment"})
    public RoleAlbumFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_fragment_bottom_layout, container, false);
    }

    @Override
    public View getScrollableView() {
        return this.mRecyclerView;
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    protected void initAdapter() {
        // Registering with EventBus here is paired with the unregister in onDestroyView. The
        // adapter and layout manager are rebuilt each time this runs.
        this.pageSize = 10;
        EventBus.getDefault().register(this);
        this.adapter = new RoleAlbumAdapter(getActivity());
        this.layoutManager = new WrapContentLinearLayoutManager(getActivity());
        this.mRecyclerView.setLayoutManager(this.layoutManager);
        this.mRecyclerView.setAdapter(this.adapter);
        setEmptyHint("暂时没有数据~");
        setEmptyIcon(R.drawable.empty_1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        // No request is made. The cards already held in personBoxData are shown, or an empty list
        // when there is no box or no card list.
        this.loaded = true;
        if (this.personBoxData == null || this.personBoxData.getCards() == null) {
            showData(new ArrayList());
        } else {
            showData(this.personBoxData.getCards());
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /** A sticker dismantled on its big page leaves the album's amount. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AmountChangeEvent event) {
        // Every card whose id matches has the event's amount subtracted, so duplicate ids are all
        // reduced. For example, 5 minus 2 leaves 3, and reaching 0 sends that slot down bind's
        // amount-below-1 branch.
        if (event != null && personBoxData != null && personBoxData.getCards() != null) {
            for (PersonBoxBean.DataBean.CardsBean card : personBoxData.getCards()) {
                if (card != null && card.getId() == event.cardId) {
                    card.setAmount(card.getAmount() - event.amount);
                }
            }
            // Reloading passes the same edited list back to showData, so the rows rebind with the
            // new amounts.
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering after the view is torn down stops events from reaching a fragment with no
        // list to rebind. initAdapter registers it again for the next view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Index i is the absolute card index from bind. Nothing happens when the fragment has no
     * activity, i is past the end of cardList, or the entry is null.
     */
    private void openCard(int i) {
        if (getActivity() != null && this.cardList.size() > i && this.cardList.get(i) != null) {
            // With an amount of 0 or less, a logged-in user gets the buy dialog for that card and
            // anyone else is sent to login. Either way the big page is not opened.
            if (this.cardList.get(i).getAmount() <= 0) {
                if (AppTokenUtil.hasLogin()) {
                    new CardBuyDialog(getActivity(), this.cardList.get(i)).show();
                    return;
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                    return;
                }
            }
            // The big page receives a list holding only the tapped card.
            List list = new ArrayList();
            list.add(this.cardList.get(i));
            A13FragmentManager.getInstance().startShareActivity(getActivity(), new MainBigPageCardFragment(list, 0, 3));
        }
    }
}
