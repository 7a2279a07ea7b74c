/*
 * Shows a paged, pull-to-refresh list of role rankings under a two-tab header that switches
 * between sub-ranks. selectSubRank sets the shared state (rankType, subRankOffsetType,
 * requestPath, currentSubRank) that requestRankList reads to build each request. Responses for the
 * active rankType go to showData, and the first page is stored per rankType through RankDaoUtils.
 * When offline, or when a request fails, that stored JSON is parsed back and shown instead. A
 * second request fetches the publish time and posts a notice built from the current sub-rank.
 * RankAdapter puts a header at position 0 and ranking rows after it, and binding its load-more row
 * fetches the next page.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.GoRefresh.GoRefreshLayout;
import com.google.gson.Gson;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.RankConfigBean1;
import com.netease.avg.a13.bean.RankTime;
import com.netease.avg.a13.bean.RoleRankListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.db.RankDaoUtils;
import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoleRankListFragment extends BasePageRecyclerViewFragment<RoleRankListBean.DataBean> {

    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.no_net_layout)
    View mNoNetLayout;

    /**
     * Sub-rank type of the active tab; it is the cache key in RankDaoUtils and lets late responses
     * for a tab the user has left be dropped.
     */
    private int rankType;
    /**
     * Pending delayed refresh, kept so onDestroyView can cancel it.
     */
    private Runnable refreshRunnable;
    /**
     * Pending notice update, posted when the publish time arrives and cancelled in onDestroyView
     * if still queued.
     */
    private Runnable noticeRunnable;
    /**
     * Appended to the default notice text; the header holder sets it from the activity config, and
     * it is read only when the notice runnable actually runs.
     */
    private String noticeSuffix = "";

    private RankDaoUtils rankDao;

    /**
     * Private copy of the sub-ranks passed in; entries 0 and 1 back the two header tabs.
     */
    private List<RankConfigBean1.SubRankObjBean> subRankList = new ArrayList<>();

    // 周排行、月排行
    private int subRankOffsetType;
    /**
     * Relative API path of the active sub-rank; when empty, requestRankList falls back to the
     * default role ranking path.
     */
    private String requestPath;

    /**
     * Active sub-rank, source of the notice template.
     */
    private RankConfigBean1.SubRankObjBean currentSubRank;

    @SuppressLint("ValidFragment")
    public RoleRankListFragment() {

    }

    /**
     * Copies the given sub-ranks and selects the first, so a new fragment starts on tab 0; a null
     * or empty list leaves rankType at 0 and requestPath null, which uses the default URL.
     */
    @SuppressLint("ValidFragment")
    public RoleRankListFragment(String rankName, List<RankConfigBean1.SubRankObjBean> subRankList) {
        super();

        baseDelay = 0;

        if (subRankList != null) {
            this.subRankList.clear();
            this.subRankList.addAll(subRankList);
        }

        selectSubRank(0);
    }

    @Override
    protected String getEmptyText() {
        return "";
    }

    @Override
    protected void initRecyclerView() {
        // Fifteen rows per request; loadNextPage advances pageOffset by this amount.
        pageSize = 15;
        // Stretches the status bar spacer to the real status bar height when the layout has one.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
        adapter = new RankAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadInitialData() {
        // The first page (offset 0) and the publish time are requested independently; either can
        // arrive first.
        requestRankList(0, pageSize);
        requestPublishTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.role_rank_list_layout, container, false);
        return rootView;
    }

    @Override
    protected void initSwipeRefresh() {
        goRefreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here because the offline path below, loadCachedOrNextPage and every first-page
        // response read or write the cache through it.
        rankDao = new RankDaoUtils(getContext());
        // Without network, show the cached ranking of this type
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            RankBean rankBean = rankDao.queryOne(rankType);
            if (rankBean != null) {
                RoleRankListBean roleRankListBean = null;
                // A malformed cached JSON string is ignored, so the list simply stays empty
                // instead of crashing.
                try {
                    roleRankListBean = new Gson().fromJson(rankBean.getJson(), RoleRankListBean.class);
                } catch (Exception e) {
                }
                if (roleRankListBean != null && roleRankListBean.getData() != null) {
                    showData(roleRankListBean.getData());
                }
            }
        }
        // Retry hides the empty view, shows the loader and reloads from scratch.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingNow();
                refreshData();
            }
        });
    }

    /**
     * Fallback after a failed request. If the adapter already holds more than one item it just
     * refreshes again; otherwise it shows the cached first page for rankType when that parses to a
     * non-empty list, and only then defers to the base class.
     */
    @Override
    protected void loadCachedOrNextPage() {
        if (adapter !=null && adapter.getTotalCount() > 1) {
            runRefresh();
        } else {
            RankBean rankBean = rankDao.queryOne(rankType);
            RoleRankListBean roleRankListBean = null;
            if (rankBean != null) {
                try {
                    roleRankListBean = new Gson().fromJson(rankBean.getJson(), RoleRankListBean.class);
                } catch (Exception e) {
                }
            }
            if (roleRankListBean != null && roleRankListBean.getData() != null && roleRankListBean.getData().size() > 0) {
                showData(roleRankListBean.getData());
            } else {
                super.loadCachedOrNextPage();
            }
        }
    }

    /**
     * Builds the ranking request from the active sub-rank state: type is subRankOffsetType, and
     * offset and limit page through results, e.g. the second page sends offset 15 and limit 15.
     */
    private void requestRankList(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();

        params.put("type", String.valueOf(subRankOffsetType));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));

        // Captured at request time so a response can be compared with the tab that is active when
        // it arrives.
        final int requestRankType = rankType;
        String url = "http://portal.example/avg-portal-api/game-role/ranking";
        // A sub-rank with its own path overrides the default endpoint.
        if (!TextUtils.isEmpty(requestPath)) {
            url = "http://portal.example/avg-portal-api/" + requestPath;
        }

        HttpClient.getInstance().request(
                url, params, new HttpCallback<RoleRankListBean>() {
                    @Override
                    public void onResponse(RoleRankListBean response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error) {
                        // Failures fall back to cached data or a further refresh through
                        // loadCachedOrNextPage.
                        loadCachedOrNextPage();
                    }

                    public void handleResponse(RoleRankListBean response) {
                        // Stale response: rankType was changed through selectSubRank while this
                        // request was in flight.
                        if (requestRankType != rankType) {
                            return;
                        }
                        if (response != null && response.getData() != null) {
                            // Rows are copied into a new list before showData.
                            List<RoleRankListBean.DataBean> list = new ArrayList<>();
                            for (RoleRankListBean.DataBean gameBean : response.getData()) {
                                list.add(gameBean);
                            }
                            showData(list);
                            // Only the first page is cached for offline use
                            if (pageOffset == 0) {
                                // Deletes the stored entry for this rankType before inserting, so
                                // the new first page replaces it.
                                Gson gson = new Gson();
                                // The whole response is stored as JSON, the same form the offline
                                // paths parse back into a RoleRankListBean.
                                RankBean rankBean = new RankBean(gson.toJson(response), rankType);
                                rankDao.deleteOne(rankType);
                                rankDao.insertOne(rankBean);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Fetches when the ranking is next published and turns it into the notice text; a failure
     * leaves the notice unchanged.
     */
    private void requestPublishTime() {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(
                "http://portal.example/avg-portal-api/game/ranking/publish/time", params, new HttpCallback<RankTime>() {
                    @Override
                    public void onResponse(RankTime response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error) {

                    }

                    public void handleResponse(final RankTime response) {
                        if (response != null && response.getData() != null) {
                            // Kept in a field so onDestroyView can remove it if it is still
                            // queued.
                            noticeRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    // A sub-rank notice template has every "@" replaced by the
                                    // formatted publish time; without a template, a fixed prefix,
                                    // the time and noticeSuffix are joined.
                                    if (currentSubRank != null && !TextUtils.isEmpty(currentSubRank.getSubRankNoticeStr())) {
                                        stringBuilder.append(currentSubRank.getSubRankNoticeStr().replace("@", CommonUtil.longTimeToDayTime(response.getData().getPublishTime())));
                                    } else {
                                        stringBuilder.append("下次榜单刷新时间：").append(CommonUtil.longTimeToDayTime(response
                                                .getData().getPublishTime())).append(noticeSuffix);
                                    }
                                    showNotice(stringBuilder.toString());
                                }
                            };

                            // Posting through handler runs the update on the handler's thread;
                            // with no handler the notice is skipped.
                            if (handler != null) {
                                handler.post(noticeRunnable);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Pull-to-refresh waits 1000 ms before reloading; the runnable is stored so it can be
     * cancelled if the view goes away first.
     */
    @Override
    public void onRefresh() {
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
        // Removes both pending runnables so neither touches views after they are destroyed.
        super.onDestroyView();
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && noticeRunnable != null) {
            handler.removeCallbacks(noticeRunnable);
        }
    }

    @Override
    public void onPageLoaded() {

    }

    @Override
    public void onPageEmpty() {

    }

    /**
     * Switches the active sub-rank by index; an index past the end or a null entry leaves all
     * state unchanged. subRankOffsetType is the sub-rank type minus 5, e.g. type 6 sends type=1
     * and type 5 sends type=0, which the header treats as its first tab being active. It only
     * updates state; the header click handlers call refreshData afterwards.
     */
    public void selectSubRank(int position) {
        if (subRankList.size() > position && subRankList.get(position) != null) {
            rankType = subRankList.get(position).getSubRankType();
            subRankOffsetType = subRankList.get(position).getSubRankType() - 5;
            requestPath = subRankList.get(position).getSubRankRequestUrl();

            currentSubRank = subRankList.get(position);
        }
    }

    /**
     * Maps view types to holders: 0 is the header, 1 a ranking row, 2 the load-more footer, and
     * any other type a ranking row with a fallback layout.
     */
    class RankAdapter extends BaseRecyclerAdapter<RoleRankListBean.DataBean> {

        public RankAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return true;
        }

        @Override
        public boolean hasMoreData() {
            return hasMore;
        }

        /**
         * Advances pageOffset by pageSize and requests that page, e.g. from 0 to 15 with limit 15;
         * since pageOffset is then non-zero, the response is not cached.
         */
        public void loadNextPage() {
            pageOffset = pageOffset + pageSize;
            requestRankList(pageOffset, pageSize);
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            View view;
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.role_rank_list_item, parent, false);
                    holder = new RankItemHolder(view);
                    break;

                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                    break;

                case 0:
                    view = inflater.inflate(R.layout.role_rank_header_layout, parent, false);
                    holder = new WeekMonthHeaderHolder(view);
                    break;

                default:
                    view = inflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    holder = new RankItemHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItemHolder(BaseViewHolder holder, int position) {
            // Data rows start at adapter position 1 after the header, so position - 1 indexes
            // dataList and is also passed as the row's data index.
            if (holder instanceof RankItemHolder) {
                final RoleRankListBean.DataBean data = dataList.get(position - 1);
                ((RankItemHolder)holder).bindData(data, position - 1);
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the footer is what triggers loading the next page.
                loadNextPage();
            }
        }
    }

    /**
     * Holds the views of one ranking row and fills them from a DataBean.
     */
    class RankItemHolder extends BaseViewHolder {

        ImageView gameImage;
        ImageView gameImageBg;
        TextView cardName;
        TextView gameName;
        TextView giftNum;
        ImageView excellentNum;
        TextView excellentNumAlt;
        View giftLayout;
        TextView authorName;
        ImageView imageTag;
        TextView listBottom;
        TextView buyGift;

        public RankItemHolder(View itemView) {
            super(itemView);
            gameImage = (ImageView) itemView.findViewById(R.id.game_image);
            gameImageBg = (ImageView) itemView.findViewById(R.id.game_image_bg);
            cardName = (TextView) itemView.findViewById(R.id.card_name);
            gameName = (TextView) itemView.findViewById(R.id.game_name);
            giftNum = (TextView) itemView.findViewById(R.id.gift_num);
            excellentNum = (ImageView) itemView.findViewById(R.id.excellent_num);
            authorName = (TextView) itemView.findViewById(R.id.author_name);
            listBottom = (TextView) itemView.findViewById(R.id.list_bottom);
            imageTag = (ImageView) itemView.findViewById(R.id.image_tag);
            giftLayout = itemView.findViewById(R.id.gift_layout);
            excellentNumAlt = (TextView) itemView.findViewById(R.id.excellent_num_1);
            buyGift = (TextView) itemView.findViewById(R.id.buy_gift);
        }

        /**
         * position is the index in dataList, used to detect the last row; a null bean leaves the
         * recycled views as they were.
         */
        public void bindData(RoleRankListBean.DataBean data, int position) {
            if (data == null) {
                return;
            }

            if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                mNoNetLayout.setVisibility(View.GONE);
            } else {
                mNoNetLayout.setVisibility(View.GONE);
            }
            ImageLoadManager.getInstance().loadCardImage(getActivity(), data.getPainting(), gameImage);
            ImageLoadManager.getInstance().loadCardDerc((Activity) getContext(), data.getDecoration(), gameImageBg);
            gameName.setText(data.getGameName());
            cardName.setText(data.getRoleName());
            authorName.setText(data.getStudioName());
            giftNum.setText(String.valueOf(data.getSugar()));

            // Zero or negative sugar hides the gift area but keeps its space, because it is set
            // INVISIBLE rather than GONE.
            if (data.getSugar() <= 0) {
                giftLayout.setVisibility(View.INVISIBLE);
            } else {
                giftLayout.setVisibility(View.VISIBLE);
            }

            // The gift button opens the role card for this row's id.
            buyGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new MainRoleCardFragment(data
                            .getId()));
                }
            });

            // 直接用orderId
            if (data.getOrderId() < 4) {
                excellentNum.setVisibility(View.VISIBLE);
                excellentNumAlt.setVisibility(View.GONE);
                // Ranks 1 to 3 use an image chosen by orderId - 1, e.g. orderId 2 gives case 1 and
                // ic_ranking2_2.
                switch (data.getOrderId() - 1) {
                    case 0:
                        excellentNum.setImageResource(R.drawable.ic_ranking2_1);
                        break;
                    case 1:
                        excellentNum.setImageResource(R.drawable.ic_ranking2_2);
                        break;
                    case 2:
                        excellentNum.setImageResource(R.drawable.ic_ranking2_3);
                        break;
                }
            } else {
                // Other ranks show the number as text, blanked above 99, so orderId 120 shows
                // nothing.
                excellentNum.setVisibility(View.GONE);
                excellentNumAlt.setVisibility(View.VISIBLE);
                excellentNumAlt.setText(String.valueOf(data.getOrderId()));
                if (data.getOrderId() > 99) {
                    excellentNumAlt.setText("");
                }
            }
            // The new flag wins first; otherwise a positive rankIncrement shows the down icon, a
            // negative one the up icon, and zero the hold icon.
            if (data.getIsNew() == 1) {
                imageTag.setImageResource(R.drawable.ic_ranking2_new);
            } else if (data.getRankIncrement() > 0) {
                imageTag.setImageResource(R.drawable.ic_ranking2_down);
            } else if (data.getRankIncrement() < 0) {
                imageTag.setImageResource(R.drawable.ic_ranking2_up);
            } else {
                imageTag.setImageResource(R.drawable.ic_ranking2_hold);
            }

            // Reset first, because a recycled holder may previously have been the last row.
            listBottom.setVisibility(View.GONE);
            // The divider is shown only on the last data row.
            if (position + 1 == adapter.getDataCount()) {
                listBottom.setVisibility(View.VISIBLE);
            }

            // Tapping the row logs the click with the row id and opens the game's detail page.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 游戏
                    A13LogManager.getInstance().logPageClick(1, "http://portal.example/rankList"
                            , "http://portal.example/game/detail/", "", "game_detail"
                            , "WEBSITE", "WEBSITE"
                            , "", A13LogManager.TOPIC_SESSION_ID, data.getId());
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(data
                            .getGameId(), data.getGameName()));
                }
            });

            // An empty listener makes the divider clickable, so taps on it are consumed and do not
            // open the game detail.
            listBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Header row with two sub-rank tabs and an optional activity banner; its constructor also sets
     * noticeSuffix as a side effect.
     */
    class WeekMonthHeaderHolder extends BaseViewHolder {

        TextView weekTop;
        TextView monthTop;
        LinearLayout contentLayout;

        public WeekMonthHeaderHolder(View itemView) {
            super(itemView);
            weekTop = (TextView) itemView.findViewById(R.id.week_top);
            monthTop = (TextView) itemView.findViewById(R.id.month_top);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content);

            // Tab labels come from the first two sub-ranks only when at least two exist; otherwise
            // the layout's own text stays.
            if (subRankList != null && subRankList.size() > 1) {
                if (subRankList.get(0) != null && !TextUtils.isEmpty(subRankList.get(0).getSubRankName())) {
                    weekTop.setText(subRankList.get(0).getSubRankName());
                }
                if (subRankList.get(1) != null && !TextUtils.isEmpty(subRankList.get(1).getSubRankName())) {
                    monthTop.setText(subRankList.get(1).getSubRankName());
                }
            }

            CommonUtil.boldText1(weekTop);
            CommonUtil.boldText1(monthTop);

            // The banner is built only when the activity config and its character rank config are
            // both present with isShow == 1; that case also adds the notice suffix, and otherwise
            // the content area is removed.
            if (AppConfig.activityConfig != null && AppConfig.activityConfig.getIsShow() == 1
                    && AppConfig.activityConfig.getCharacterRankConfig() != null
                    && AppConfig.activityConfig.getCharacterRankConfig().getIsShow() == 1) {
                CommonUtil.buildMidActivityView(contentLayout, AppConfig.activityConfig.getCharacterRankConfig().getTitle(),
                        AppConfig.activityConfig.getCharacterRankConfig().getHelpUrl(), getActivity(), AppConfig.activityConfig
                                .getCharacterRankConfig().getUrl(), AppConfig.activityConfig.getCharacterRankConfig
                                        ().getNeedLogin(), AppConfig.activityConfig.getCharacterRankConfig().getBgImg());
                noticeSuffix = "，下周一00:00糖果清零";
            } else {
                contentLayout.setVisibility(View.GONE);
                noticeSuffix = "";
            }

            // The initial highlight follows subRankOffsetType: 0 marks the first tab as active,
            // and any other value marks the second.
            if (subRankOffsetType == 0) {
                CommonUtil.boldText(weekTop);
                weekTop.setTextColor(getResources().getColor(R.color.text_color_33));
                monthTop.setTextColor(getResources().getColor(R.color.text_color_99));
            } else {
                CommonUtil.boldText(monthTop);
                monthTop.setTextColor(getResources().getColor(R.color.text_color_33));
                weekTop.setTextColor(getResources().getColor(R.color.text_color_99));
            }

            // Each tab selects its sub-rank, swaps bold and colour, and reloads, but only once the
            // adapter exists.
            weekTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        selectSubRank(0);
                        CommonUtil.boldText(weekTop);
                        CommonUtil.boldText1(monthTop);
                        weekTop.setTextColor(getResources().getColor(R.color.text_color_33));
                        monthTop.setTextColor(getResources().getColor(R.color.text_color_99));
                        refreshData();
                    }
                }
            });

            monthTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        selectSubRank(1);
                        CommonUtil.boldText1(weekTop);
                        CommonUtil.boldText(monthTop);
                        monthTop.setTextColor(getResources().getColor(R.color.text_color_33));
                        weekTop.setTextColor(getResources().getColor(R.color.text_color_99));
                        refreshData();
                    }
                }
            });
        }
    }
}
