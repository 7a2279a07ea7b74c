/*
 * Shows the signed-in user's role cards in a paged list with three cards per row, and lets the
 * user upgrade a card or open its detail dialog. loadData asks for the first page, and
 * loadRoleCards passes each page's list to the base class through setData. When the adapter binds
 * its load-more holder, it moves pageOffset forward and asks for the next page. CardAdapter groups
 * the flat dataList into rows of three, and CardViewHolder finds each slot's views by building
 * R.id field names at run time. A successful upgrade fetches that one card again and updates the
 * row's views in place, while EventBus login and user-info events reload the whole list.
 */
package com.netease.avg.a13.fragment.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.google.gson.Gson;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.OneCardBean;
import com.netease.avg.a13.bean.RoleCardListBean;
import com.netease.avg.a13.bean.UpGradeBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.common.dialog.CardDetailDialog;
import com.netease.avg.common.dialog.UpgradeCardDialog;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.UserInfoLoadedEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ScrollableContainer by handing back the RecyclerView in getScrollableView, so an
 * enclosing header-scroll container can follow the list's scrolling.
 */
@SuppressLint("ValidFragment")
public class MineCardFragment extends BasePageRecyclerViewFragment<RoleCardListBean.DataBean.UserGameRoleListBean> implements com.lzy.widget.HeaderScrollHelper.ScrollableContainer {
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;

    /**
     * Copied from AppConfig.currentUser before each page request; if there is no current user it
     * keeps its previous value, which starts at 0.
     */
    private int userId;
    /**
     * Holds the most recent detail dialog; each card tap replaces it with a new one.
     */
    private CardDetailDialog cardDialog;
    private long lastRefreshTime;
    /**
     * Kept so onDestroyView can remove the delayed refresh that onRefresh posted.
     */
    private Runnable refreshRunnable;
    /**
     * Time of the last upgrade request that was sent; upgradeRole ignores taps that come within
     * 2000 ms of it.
     */
    private long lastUpgradeTime;

    public MineCardFragment() {

    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_persion_card_layout, container, false);
    }

    @Override
    protected void initViews() {
        // EventBus rejects a second registration of the same subscriber, so this call must stay
        // paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Thirty cards per request, which fills ten rows of three.
        pageSize = 30;
        lastRefreshTime = System.currentTimeMillis();
        cardAdapter = new CardAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(cardAdapter);
        initLoadMore();
        setTitle("我的卡片", true);
        setEmptyText("还没有任何东西呢，快去收集吧~");
        setEmptyImage(R.drawable.empty_3);
    }


    @Override
    protected void loadData() {
        // A logged-out user gets the state view and no network request.
        if (!AppTokenUtil.hasLogin()) {
            showState(true, 5);
        } else {
            // The loading flag is set before the first page, which starts at offset 0.
            loading = true;
            loadRoleCards(0, pageSize);
        }
    }

    @Override
    protected void initSwipeRefresh() {
        // Gives the bound refresh layout to the base class field, which the base pull-to-refresh
        // handling uses.
        swipeRefreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick({
            R.id.ic_back,
    })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    /**
     * Reads userId fresh on each call, so a page after a login change asks for the new user's
     * cards. Success goes to handleRoleCards and failure goes to onLoadFailed.
     */
    private void loadRoleCards(final long offset, final long limit) {
        if (AppConfig.currentUser != null) {
            userId = AppConfig.currentUser.getId();
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", String.valueOf(userId));
        paramsMap.put("offset", String.valueOf(offset));
        paramsMap.put("limit", String.valueOf(limit));
        HttpClient.getInstance().get("http://cards.example/avg-portal-api/game-role", paramsMap, new HttpCallback<RoleCardListBean>() {
            @Override
            public void onResponse(RoleCardListBean object) {
                handleRoleCards(object);
            }

            @Override
            public void onFailure(String errorMsg) {
                onLoadFailed();
            }

            public void handleRoleCards(RoleCardListBean cardListBean) {
                // A null response, missing data or missing list is handed on as an empty page, so
                // setData is still called.
                if (cardListBean != null && cardListBean.getData() != null && cardListBean.getData().getUserGameRoleList() != null) {
                    // Copies the items into a new list rather than passing the response's own list
                    // to setData.
                    List<RoleCardListBean.DataBean.UserGameRoleListBean> cards = new ArrayList<>();
                    for (RoleCardListBean.DataBean.UserGameRoleListBean card : cardListBean.getData().getUserGameRoleList()) {
                        cards.add(card);
                    }
                    setData(cards);
                } else {
                    setData(new ArrayList<RoleCardListBean.DataBean.UserGameRoleListBean>());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        // Only a logout event reloads the list; a login event does nothing here.
        if (event != null && !event.isLogin()) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoLoadedEvent event) {
        if (event != null) {
            // Any non-null user-info event reloads the list, so the cards follow the user who was
            // just loaded.
            refreshData();
        }
    }

    @Override
    public void onRefresh() {
        // The reload waits 1000 ms after the pull; if handler is null the pull does not trigger a
        // reload at all.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removes the pending delayed reload so refreshData cannot run after the view is gone.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    private void upgradeRole(final int roleId, final View upgradeButton, final ImageView decorationView, final ImageView paintingView) {
        // With no network the user gets a toast and no request is sent.
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
        } else if (Math.abs(System.currentTimeMillis() - lastUpgradeTime) > 2000) {
            // The timestamp is stored before the request, so a request that fails still blocks
            // taps for the next 2 seconds.
            lastUpgradeTime = System.currentTimeMillis();
            String url = "http://cards.example/avg-portal-api/game-role/my/" + roleId + "/upgrade";
            UpGradeBean upGradeBean = new UpGradeBean();
            upGradeBean.setRoleId(roleId);

            Gson gson = new Gson();
            String json = gson.toJson(upGradeBean);
            HttpClient.getInstance().sendJson(url, json, new HttpCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean object) {
                    handleUpgradeResult(object);
                }

                @Override
                public void onFailure(String errorMsg) {

                }

                public void handleUpgradeResult(BaseBean baseBean) {
                    // Only state code 200000 counts as success; after that the upgraded card is
                    // fetched to refresh its slot.
                    if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                        loadOneCard(roleId, upgradeButton, decorationView, paintingView);
                    }
                }
            });
        }
    }

    /**
     * Fetches the card after an upgrade. It shows the upgrade dialog, hides the upgrade button
     * passed in as upgradeButton, and reloads the painting and decoration in place.
     */
    private void loadOneCard(int roleId, final View upgradeButton, final ImageView decorationView, final ImageView paintingView) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("roleId", String.valueOf(roleId));
        HttpClient.getInstance().get("http://cards.example/avg-portal-api/game-role/my/" + roleId, paramsMap, new HttpCallback<OneCardBean>() {
            @Override
            public void onResponse(OneCardBean object) {
                handleOneCard(object);
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            public void handleOneCard(final OneCardBean cardBean) {
                // The isAdded and getActivity checks make a response that arrives after the
                // fragment is detached do nothing. The UI work is posted to the activity's main
                // thread.
                if (cardBean != null && cardBean.getData() != null && isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Nothing changes unless both the button and the decoration view
                                // are present; the caught exception below swallows any failure
                                // while updating.
                                if (upgradeButton != null && decorationView != null) {
                                    new UpgradeCardDialog(getActivity(), cardBean.getData()).show();
                                    upgradeButton.setVisibility(View.GONE);
                                    ImageLoadManager.getInstance().loadUrlImage(getContext(), cardBean.getData().getPainting() + ImageLoadManager.RANK_COMPRESSION, paintingView);
                                    // The placeholder is shown first so the old decoration is not
                                    // visible while the new one loads.
                                    decorationView.setImageResource(R.drawable.default_drawble_1);
                                    ImageLoadManager.getInstance().loadUrlImage3((Activity)getContext(), cardBean.getData().getDecoration(), decorationView);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Each adapter position is one row holding up to three cards taken from the flat dataList.
     */
    class CardAdapter extends BaseRecyclerAdapter<RoleCardListBean.DataBean.UserGameRoleListBean> {

        public CardAdapter(Context context) {
            super(context);
        }

        public void loadNextPage() {
            // The offset grows by one page each time, for example 0 → 30 → 60.
            MineCardFragment.this.pageOffset = MineCardFragment.this.pageOffset + MineCardFragment.this.pageSize;
            loadRoleCards(MineCardFragment.this.pageOffset, MineCardFragment.this.pageSize);
        }

        @Override
        public void refreshItem(int position) {
            super.refreshItem(position);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        // Three cards per row
        @Override
        public int getItemCount() {
            // Rounds up to whole rows: 7 cards give 7 / 3 + 1 = 3 rows, 9 cards give 3 rows, and
            // an empty or null list gives 0.
            return dataList == null ? 0 : dataList.size() % 3 == 0 ? dataList.size() / 3 : dataList.size() / 3 + 1;
        }

        @Override
        public boolean hasMore() {
            return MineCardFragment.this.hasMore;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            BaseViewHolder viewHolder;
            switch (viewType) {
                case TYPE_FOOTER:
                    itemView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadMoreHolder(itemView);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.my_card_list_item_layout, parent, false);
                    viewHolder = new CardViewHolder(itemView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof CardViewHolder) {
                List<RoleCardListBean.DataBean.UserGameRoleListBean> item = new ArrayList<>();
                // Picks as many cards as remain for this row. With 7 cards, row 2 fails both size
                // checks (7 > 8 and 7 > 7), so it gets only index 6.
                if (dataList.size() > position * 3 + 2) {
                    item.add(dataList.get(position * 3));
                    item.add(dataList.get(position * 3 + 1));
                    item.add(dataList.get(position * 3 + 2));
                } else if (dataList.size() > position * 3 + 1) {
                    item.add(dataList.get(position * 3));
                    item.add(dataList.get(position * 3 + 1));
                } else {
                    item.add(dataList.get(position * 3));
                }
                ((CardViewHolder) holder).bindCards(item, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the load-more holder is what asks for the next page, so it fires
                // whenever that holder scrolls into view.
                loadNextPage();
            }
        }
    }

    class CardViewHolder extends BaseViewHolder {

        View listBottom;
        View line;
        View textEnd;

        public CardViewHolder(View itemView) {
            super(itemView);
            listBottom = itemView.findViewById(R.id.list_bottom);
            line = itemView.findViewById(R.id.line);
            textEnd = itemView.findViewById(R.id.text_end);
        }

        public void bindCards(final List<RoleCardListBean.DataBean.UserGameRoleListBean> rowCards, final int position) {
            // Any failed reflection lookup, cast or null view throws into the empty catch, which
            // leaves the rest of the row unbound.
            try {
                listBottom.setVisibility(View.GONE);
                // The end-of-list footer appears only on the last row, and only when there are at
                // least four rows. If that last row is not full, the end text is hidden and the
                // line is made invisible; invisible keeps its space while gone would not.
                if (position == cardAdapter.getItemCount() - 1 && position >= 3) {
                    listBottom.setVisibility(View.VISIBLE);
                    textEnd.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    if (rowCards.size() != 3) {
                        textEnd.setVisibility(View.GONE);
                        line.setVisibility(View.INVISIBLE);
                    }
                }
                // Card slot views are looked up by numbered id names
                for (int i = 0; i < 3; i++) {
                    // Every slot is hidden first, so a recycled holder shows no cards left over
                    // from its previous row. Because R.id fields are static, the object passed to
                    // getInt is ignored.
                    int cardLayout = R.id.class.getDeclaredField("card_layout_" + (i + 1)).getInt(R.drawable.class);
                    itemView.findViewById(cardLayout).setVisibility(View.INVISIBLE);
                }
                if (rowCards != null && rowCards.size() > 0) {
                    for (int i = 0; i < rowCards.size(); i++) {
                        final RoleCardListBean.DataBean.UserGameRoleListBean role = rowCards.get(i);
                        // A null entry leaves its slot hidden.
                        if (role != null) {
                            int cardLayout = R.id.class.getDeclaredField("card_layout_" + (i + 1)).getInt(R.drawable.class);
                            itemView.findViewById(cardLayout).setVisibility(View.VISIBLE);

                            int upGrade = R.id.class.getDeclaredField("upgrade_" + (i + 1)).getInt(R.drawable.class);
                            final ImageView upView = (ImageView) itemView.findViewById(upGrade);
                            // The upgrade button shows only when the current level is below both
                            // other levels. For example, current 1, user 2, card 3 shows it, while
                            // current 2, user 2, card 3 hides it.
                            if (role.getUserCurrentCardLevel() < role.getUserCardLevel() && role.getUserCurrentCardLevel() < role.getCardLevel()) {
                                upView.setVisibility(View.VISIBLE);
                            } else {
                                upView.setVisibility(View.GONE);
                            }

                            int cardImage = R.id.class.getDeclaredField("card_image_" + (i + 1)).getInt(R.drawable.class);
                            final RoundImageView imageView = (RoundImageView) itemView.findViewById(cardImage);
                            // The placeholder is set before the load so a recycled view does not
                            // flash the previous card's painting.
                            imageView.setImageResource(R.drawable.default_drawable);
                            ImageLoadManager.getInstance().loadCardImage(getActivity(), role.getPainting(), imageView);

                            int cardTx = R.id.class.getDeclaredField("card_image_tx_" + (i + 1)).getInt(R.drawable.class);
                            final RoundImageView txView = (RoundImageView) itemView.findViewById(cardTx);
                            ImageLoadManager.getInstance().loadCardDerc(getActivity(), role.getDecoration(), txView);

                            // The listener captures this slot's own views, so a successful upgrade
                            // updates the card that was tapped.
                            upView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    upgradeRole(role.getRoleId(), upView, txView, imageView);
                                }
                            });

                            int cardName = R.id.class.getDeclaredField("card_name_" + (i + 1)).getInt(R.drawable.class);
                            ((TextView) itemView.findViewById(cardName)).setText(role.getRoleName());
                            final int currentIndex = i;
                            int layout = R.id.class.getDeclaredField("card_layout_" + (i + 1)).getInt(R.drawable.class);
                            itemView.findViewById(layout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Converts row and slot back to a flat index; for example, row
                                    // 2 slot 1 is index 7. The dialog gets the whole list along
                                    // with that index.
                                    cardDialog = new CardDetailDialog(getActivity(), cardAdapter.getDataList(), position * 3 + currentIndex);
                                    cardDialog.show();
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
