/*
 * Shows a user's collected role cards in a paged list that packs three cards into each row.
 * loadCards fetches one page of cards for userId at a given offset and limit and passes the flat
 * card list to onDataLoaded. CardRowAdapter turns that flat list into rows. bindItem cuts out up
 * to three cards for each row, and CardRowHolder fills numbered slot views whose ids it looks up
 * by name. Binding the footer row asks for the next page. Tapping a card opens a detail dialog at
 * the card's index in the flat list. Tapping a card's upgrade badge posts an upgrade request; if
 * it succeeds, that one card is fetched again and its slot is redrawn in place.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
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
import com.netease.avg.common.dialog.CardRuleDialog;
import com.netease.avg.common.dialog.UpgradeCardDialog;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCardFragment extends BasePageRecyclerViewFragment<RoleCardListBean.DataBean.UserGameRoleListBean> {

    @BindView(R.id.status_bar_fix)
    View mStaBars;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    /**
     * The user whose cards are listed, sent as the userId query parameter. onCreate restores it
     * from the arguments, so it is 0 only when the fragment has no arguments.
     */
    private int userId;
    /**
     * Replaced by a new dialog on every card tap.
     */
    private CardDetailDialog cardPreviewDialog;
    /**
     * Built on the first tips tap and reused after that.
     */
    private CardRuleDialog cardRuleDialog;
    /**
     * Time in milliseconds of the last upgrade request that passed the two-second throttle. It
     * starts at 0, so the first tap always passes.
     */
    private long lastUpgradeTime;

    @SuppressLint("ValidFragment")
    public MyCardFragment() {
    }

    /**
     * userId is also stored in the arguments, which onCreate reads back when the system re-creates
     * the fragment through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public MyCardFragment(int userId) {
        this.userId = userId;
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
    }

    /**
     * Reading the arguments here is what carries userId across re-creation through the no-arg
     * constructor. Without arguments, the field keeps whatever it already holds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_card_fragment_layout, container, false);
    }

    @Override
    protected String getPageUrl() {
        return "http://portal.example/myidol";
    }

    @Override
    protected void initRecyclerView() {
        // Page size in cards, not rows: 30 cards fill 10 rows of three.
        limit = 30;
        adapter = new CardRowAdapter(getActivity());

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        // Shows the loading state before the first request is made.
        showLoadingNow();
        setTitle("我的爱豆", true);
        setEmptyHint("还没有任何爱豆呢，快去收集吧~");
        setEmptyIcon(R.drawable.empty_3);
    }

    @OnClick({R.id.ic_back, R.id.card_tips})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.card_tips:
                // The dialog is created once per fragment; the second argument, 1, is passed as it
                // stands.
                if (cardRuleDialog == null) {
                    cardRuleDialog = new CardRuleDialog(getContext(), 1);
                }
                // The isShowing check stops repeated taps from showing the same dialog twice.
                if (!cardRuleDialog.isShowing()) {
                    cardRuleDialog.show();
                }
                break;
        }
    }


    @Override
    protected void refreshData() {
        // Clearing is wrapped so that a failure here still lets the reload below run.
        try {
            if (adapter != null) {
                adapter.clearData();
            }
        } catch (Exception e) {

        }
        // Reloads from the first page using the current page size.
        loadCards(0, limit);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends offset and limit as strings together with userId. A null response, or a response
     * missing its data or its card list, is passed on as an empty list, so the base class gets a
     * result on every successful call. A failed request shows the network-empty state instead.
     */
    private void loadCards(long offset, long limit) {
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("userId", String.valueOf(userId));
        mMap.put("offset", String.valueOf(offset));
        mMap.put("limit", String.valueOf(limit));

        String url = "http://portal.example/avg-portal-api/game-role";
        HttpClient.getInstance().get(url, mMap, new HttpCallback<RoleCardListBean>() {
            @Override
            public void onResponse(RoleCardListBean bean) {
                handleResult(bean);
            }

            @Override
            public void onFailure(String error) {
                showNetworkEmpty();
            }

            public void handleResult(RoleCardListBean data) {
                if (data != null && data.getData() != null && data.getData().getUserGameRoleList() != null) {
                    List<RoleCardListBean.DataBean.UserGameRoleListBean> cards = new ArrayList<>();
                    // Copies the cards into a fresh list before handing them to onDataLoaded.
                    for (RoleCardListBean.DataBean.UserGameRoleListBean card : data.getData().getUserGameRoleList()) {
                        cards.add(card);
                    }
                    onDataLoaded(cards);
                } else {
                    onDataLoaded(new ArrayList<RoleCardListBean.DataBean.UserGameRoleListBean>());
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Holds one row of up to three card slots, plus footer views that appear only on the last row.
     */
    class CardRowHolder extends BaseViewHolder {

        View listBottom;
        View line;
        View textEnd;


        public CardRowHolder(View itemView) {
            super(itemView);
            listBottom = itemView.findViewById(R.id.list_bottom);
            line = itemView.findViewById(R.id.line);
            textEnd = itemView.findViewById(R.id.text_end);
        }

        /**
         * roleList has one to three cards, as cut out by bindItem, and position is the row index,
         * not a card index.
         */
        public void bindRow(List<RoleCardListBean.DataBean.UserGameRoleListBean> roleList, int position) {
            try {
                listBottom.setVisibility(View.GONE);
                // The footer appears only on the last row, and only when there are at least four
                // rows. For example, 10 rows show it at position 9, while 3 rows never show it.
                if (position == adapter.getItemCount() - 1 && position >= 3) {
                    listBottom.setVisibility(View.VISIBLE);
                    textEnd.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    // When the last row is not full, the end text is hidden and the line is made
                    // INVISIBLE, which keeps its space. For example, 31 cards leave one card in
                    // row 10.
                    if (roleList.size() != 3) {
                        textEnd.setVisibility(View.GONE);
                        line.setVisibility(View.INVISIBLE);
                    }
                }
                // Each row holds up to three cards; the view ids are looked up by name
                for (int i = 0; i < 3; i++) {
                    // These are static int id fields, and Field.getInt ignores its object argument
                    // for static fields, so the class passed to it has no effect.
                    Field card_layout = R.id.class.getDeclaredField("card_layout_" + (i + 1));
                    int layoutId = card_layout.getInt(R.drawable.class);
                    // All three slots are hidden first, so a recycled row that held three cards
                    // shows none of them once it is rebound with fewer.
                    itemView.findViewById(layoutId).setVisibility(View.INVISIBLE);
                }
                if (roleList != null && roleList.size() > 0) {
                    for (int j = 0; j < roleList.size(); j++) {
                        RoleCardListBean.DataBean.UserGameRoleListBean role = roleList.get(j);
                        // A null card leaves its slot hidden.
                        if (role != null) {
                            Field card_layout = R.id.class.getDeclaredField("card_layout_" + (j + 1));
                            int layoutId = card_layout.getInt(R.drawable.class);
                            itemView.findViewById(layoutId).setVisibility(View.VISIBLE);
                            Field upgrade_ = R.id.class.getDeclaredField("upgrade_" + (j + 1));
                            int upgradeId = upgrade_.getInt(R.drawable.class);
                            ImageView upgradeIcon = (ImageView) itemView.findViewById(upgradeId);
                            // The upgrade badge shows only when the current level is below both
                            // the user's card level and the card's level. For example, with
                            // current 1, user 2 and card 3 it shows; with current 2 and user 2 it
                            // is hidden.
                            if (role.getUserCurrentCardLevel() < role.getUserCardLevel() && role.getUserCurrentCardLevel() < role.getCardLevel()) {
                                upgradeIcon.setVisibility(View.VISIBLE);
                            } else {
                                upgradeIcon.setVisibility(View.GONE);
                            }
                            Field card_image_ = R.id.class.getDeclaredField("card_image_" + (j + 1));
                            int cardImgId = card_image_.getInt(R.drawable.class);
                            RoundImageView paintingView = (RoundImageView) itemView.findViewById(cardImgId);
                            // The placeholder is set before the image loads, so a recycled view
                            // does not keep showing the previous card's painting.
                            paintingView.setImageResource(R.drawable.default_drawable);
                            ImageLoadManager.getInstance().loadCardImage(getActivity(), role.getPainting(), paintingView);
                            Field card_image_tx_ = R.id.class.getDeclaredField("card_image_tx_" + (j + 1));
                            int cardImgTxId = card_image_tx_.getInt(R.drawable.class);
                            RoundImageView decorationView = (RoundImageView) itemView.findViewById(cardImgTxId);
                            ImageLoadManager.getInstance().loadCardDerc(getActivity(), role.getDecoration(), decorationView);
                            // The listener holds this slot's own views, so a successful upgrade
                            // redraws the right slot.
                            upgradeIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    upgradeRole(role.getRoleId(), upgradeIcon, decorationView, paintingView);
                                }
                            });
                            Field card_name_ = R.id.class.getDeclaredField("card_name_" + (j + 1));
                            int cardNameId = card_name_.getInt(R.drawable.class);
                            TextView textView = (TextView) itemView.findViewById(cardNameId);
                            textView.setText(role.getRoleName());
                            Field card_layout_ = R.id.class.getDeclaredField("card_layout_" + (j + 1));
                            int layout = card_layout_.getInt(R.drawable.class);
                            // k is a copy of the loop index for the click listener below, which
                            // can only read effectively final locals.
                            int k = j;
                            itemView.findViewById(layout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Turns row and slot back into a flat index with position * 3
                                    // + k. For example, row 2, slot 1 gives 7. The dialog gets the
                                    // whole data list and that index.
                                    cardPreviewDialog = new CardDetailDialog(getActivity(), adapter.getDataList(), (k + (position * 3)));
                                    cardPreviewDialog.show();
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows a toast when there is no network. Otherwise it posts a JSON body holding roleId, at
     * most once every two seconds, and fetches the card again only on success.
     */
    private void upgradeRole(int roleId, View upgradeIcon, ImageView decorationView, ImageView paintingView) {
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
        } else {
            // Ignore repeated taps within two seconds
            if (Math.abs(System.currentTimeMillis() - lastUpgradeTime) > 2000) {
                // The timestamp is recorded before the request is sent, so taps are throttled even
                // when the request fails. Math.abs also lets a request through if the clock has
                // moved backwards by more than two seconds.
                lastUpgradeTime = System.currentTimeMillis();
                String url = "http://portal.example/avg-portal-api/game-role/my/" + roleId + "/upgrade";
                UpGradeBean bean = new UpGradeBean();
                bean.setRoleId(roleId);
                String body = new Gson().toJson(bean);
                HttpClient.getInstance().post(url, body, new HttpCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean bean) {
                        handleResult(bean);
                    }

                    @Override
                    public void onFailure(String error) {

                    }

                    public void handleResult(BaseBean bean) {
                        // Only state code 200000 counts as success; any other code, or a failure,
                        // leaves the badge and images as they are.
                        if (bean != null && bean.getState() != null && bean.getState().getCode() == 200000) {
                            loadRoleCard(roleId, upgradeIcon, decorationView, paintingView);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches the single card with roleId in both the path and the query. On success it shows
     * UpgradeCardDialog with the new data, hides the badge, and reloads the painting and
     * decoration into the views captured when the row was bound.
     */
    private void loadRoleCard(int roleId, View upgradeIcon, ImageView decorationView, ImageView paintingView) {
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("roleId", String.valueOf(roleId));
        String url = "http://portal.example/avg-portal-api/game-role/my/" + roleId;
        HttpClient.getInstance().get(url, mMap, new HttpCallback<OneCardBean>() {
            @Override
            public void onResponse(OneCardBean bean) {
                handleResult(bean);
            }

            @Override
            public void onFailure(String error) {

            }

            public void handleResult(OneCardBean bean) {
                // The isAdded and getActivity checks skip the update when the response arrives
                // after the fragment has left its activity.
                if (bean != null && bean.getData() != null && isAdded() && getActivity() != null) {
                    // The view changes are posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (upgradeIcon != null && decorationView != null) {
                                    new UpgradeCardDialog(getActivity(), bean.getData()).show();
                                    upgradeIcon.setVisibility(View.GONE);
                                    // The painting URL gets the RANK_COMPRESSION suffix appended
                                    // before loading.
                                    ImageLoadManager.getInstance().loadUrlImage(getContext(), bean.getData().getPainting() + ImageLoadManager.RANK_COMPRESSION, paintingView);
                                    // Resets the decoration to a placeholder before the new one
                                    // loads.
                                    decorationView.setImageResource(R.drawable.default_drawble_1);
                                    ImageLoadManager.getInstance().loadUrlImage3((Activity) MyCardFragment.this.getContext(), bean.getData().getDecoration(), decorationView);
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
     * Holds the flat card list from the base class but reports and binds rows of three cards.
     */
    class CardRowAdapter extends BaseRecyclerAdapter<RoleCardListBean.DataBean.UserGameRoleListBean> {
        public CardRowAdapter(Context context) {
            super(context);
        }

        /**
         * Moves offset forward by limit before each request, so pages start at 0, then 30, then
         * 60.
         */
        public void onLoadMore() {
            offset += limit;
            loadCards(offset, limit);
        }

        @Override
        public void onItemRemoved(int position) {
            super.onItemRemoved(position);
        }

        @Override
        public boolean isRefreshable() {
            return false;
        }

        // One row per three cards
        @Override
        public int getItemCount() {
            // The row count is the card count divided by three, rounded up: 7 cards give 3 rows, 6
            // give 2, and no data gives 0.
            return data == null ? 0 : data.size() % 3 == 0 ? data.size() / 3 : data.size() / 3 + 1;
        }

        @Override
        public boolean hasMore() {
            return hasMoreData;
        }

        @Override
        public boolean isPlaceholderShown() {
            return false;
        }

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            View view;
            // Any view type other than the footer gets a card row.
            switch (viewType) {
                case TYPE_ITEM:
                    view = inflater.inflate(R.layout.my_card_list_item_layout, parent, false);
                    holder = new CardRowHolder(view);
                    break;
                case TYPE_FOOTER:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.my_card_list_item_layout, parent, false);
                    holder = new CardRowHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            if (holder instanceof CardRowHolder) {
                List<RoleCardListBean.DataBean.UserGameRoleListBean> roleList = new ArrayList<>();
                // Takes up to three cards starting at position * 3. For example, with 7 cards, row
                // 2 fails both size checks (7 > 8, 7 > 7) and gets only the card at index 6.
                if (data.size() > position * 3 + 2) {
                    roleList.add(data.get(position * 3));
                    roleList.add(data.get(position * 3 + 1));
                    roleList.add(data.get(position * 3 + 2));
                } else if (data.size() > position * 3 + 1) {
                    roleList.add(data.get(position * 3));
                    roleList.add(data.get(position * 3 + 1));
                } else {
                    roleList.add(data.get(position * 3));
                }
                ((CardRowHolder) holder).bindRow(roleList, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the footer is what starts loading the next page.
                onLoadMore();
            }
        }
    }
}
