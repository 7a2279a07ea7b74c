/*
 * Shows one ranking list of games as a paged RecyclerView, with a header row at adapter position 0
 * and data rows after it. The first page comes from the server, from a default ranking endpoint or
 * one built from the config's request path. Each first-page response is stored as JSON in a local
 * table keyed by rank type, and that stored copy fills the list when there is no network or a
 * request fails. Later pages are fetched when the load-more row is bound, advancing the shared
 * offset by pageSize. A separate request fetches the next publish time for a notice, scroll events
 * report which games became visible, and pending handler posts are removed when the view is
 * destroyed.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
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
import com.netease.avg.a13.bean.RankListBean;
import com.netease.avg.a13.bean.RankTime;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RankTagText;
import com.netease.avg.a13.db.RankDaoUtils;
import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.event.RefreshEvent;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankListFragment extends BasePageRecyclerViewFragment<RankListBean.DataBean> {
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.no_net_layout)
    View mNoNetLayout;
    /**
     * Ranking kind sent as the "type" query value and used as the cache key. It is 0 unless the
     * config constructor sets it, and only the value 1 can enable the pay-rank header.
     */
    private int rankType = 0;
    /**
     * The latest delayed refresh and publish-time posts are kept here so onDestroyView can remove
     * them if they have not run yet.
     */
    private Runnable refreshRunnable;
    private Runnable publishTimeRunnable;
    private RankDaoUtils rankDaoUtils;
    /**
     * When non-empty, this path replaces the default ranking endpoint after the common API prefix.
     */
    private String requestUrl;
    private RankConfigBean1 rankConfig;

    @SuppressLint("ValidFragment")
    public RankListFragment(RankConfigBean1 rankConfigBean1) {
        this.baseDelay = 0;
        rankType = rankConfigBean1.getRankType();
        rankConfig = rankConfigBean1;
        requestUrl = rankConfigBean1.getRequestUrl();
    }

    @SuppressLint("ValidFragment")
    public RankListFragment() {
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    protected void initView() {
        // 15 is both the request limit and the step loadNextPage adds to offset.
        pageSize = 15;
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            // Sizes the spacer view to the status bar height.
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        adapter = new RankListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Exposure is reported in two ways. onScrolled sends a first batch, starting from position
        // 0, while lastExposedPosition is still 0 and the main tab index is 2. After that, each
        // time scrolling stops, only the newly revealed rows are sent.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = layoutManager.findLastVisibleItemPosition();
                if (lastExposedPosition == 0 && MainFragment.currentTab == 2) {
                    // 上报可见列表item曝光
                    List<Integer> gameIds = new ArrayList<>();
                    // Position 0 is the header, so adapter position i maps to data index i - 1.
                    // For example, last visible position 5 reports data rows 0 to 4.
                    for (int i = lastExposedPosition; i <= position; i++) {
                        // Positions without a data row (the header, or past the data) add nothing,
                        // but an empty list is still sent.
                        if (i > 0 && i <= adapter.getDataCount()) {
                            RankListBean.DataBean dataBean = adapter.getDataList().get
                                    (i - 1);
                            gameIds.add(dataBean.getId());
                        }
                    }
                    A13LogManager.getInstance().gameShow("http://games.example/rankList", gameIds);
                    // Once this is above 0 the branch no longer runs, which leaves later reports
                    // to onScrollStateChanged.
                    lastExposedPosition = position;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only rows past the last reported one are sent. For
                // example, last 4 and visible end 9 report positions 5 to 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findLastVisibleItemPosition();
                    // Unlike onScrolled, this path does not check the current tab.
                    if (lastExposedPosition < position) {
                        // 上报可见列表item曝光
                        List<Integer> gameIds = new ArrayList<>();
                        for (int i = lastExposedPosition + 1; i <= position; i++) {
                            if (i > 0 && i <= adapter.getDataCount()) {
                                RankListBean.DataBean dataBean = adapter.getDataList().get
                                        (i - 1);
                                gameIds.add(dataBean.getId());
                            }
                        }
                        A13LogManager.getInstance().gameShow("http://games.example/rankList", gameIds);
                        lastExposedPosition = position;
                    }
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Highest adapter position already reported. Only the value 0 allows the initial batch from
     * position 0.
     */
    private int lastExposedPosition = 0;

    /**
     * Sends the same initial batch as onScrolled, for callers outside scrolling. It does nothing
     * before initView has created the layout manager, or after an initial report has set
     * lastExposedPosition above 0.
     */
    public void reportExposedGames() {
        // 上报可见列表item曝光
        if (layoutManager != null) {
            int position = layoutManager.findLastVisibleItemPosition();
            if (lastExposedPosition == 0 && MainFragment.currentTab == 2) {
                List<Integer> gameIds = new ArrayList<>();
                for (int i = lastExposedPosition; i <= position; i++) {
                    if (i > 0 && i <= adapter.getDataCount()) {
                        RankListBean.DataBean dataBean = adapter.getDataList()
                                .get(i - 1);
                        gameIds.add(dataBean.getId());
                    }
                }
                A13LogManager.getInstance().gameShow("http://games.example/rankList", gameIds);
                lastExposedPosition = position;
            }
        }
    }

    @Override
    protected void loadData() {
        // Requests the first page at offset 0 and, independently, the publish time for the notice.
        requestRankList(1, 0, pageSize);
        requestPublishTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_excellent_layout, container, false);

        return view;
    }

    @Override
    protected void initRefreshLayout() {
        // Hands the bound refresh layout to the base class.
        goRefreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The DAO is created here, so loadCachedOrNetwork, which also queries it, must not run
        // before this point.
        rankDaoUtils = new RankDaoUtils(getContext());
        // With no network, the cached first page for this rank type is shown right away if one was
        // stored.
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            RankBean rankBean = rankDaoUtils.queryOne(rankType);
            if (rankBean != null) {
                RankListBean rankListBean = rankBean.getData();
                if (rankListBean != null) {
                    setListData(rankListBean.getData());
                }
            }
        }
        // Retry hides the empty view, shows loading and reloads the data.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmptyView(false);
                showLoadingNow();
                refreshData();
            }
        });
    }

    @Override
    protected void loadCachedOrNetwork() {
        // Rows already shown are refreshed. Otherwise a non-empty cached page for this type is
        // shown, and only if there is none does the base class behaviour run. The failure callback
        // of the list request also comes here.
        if (adapter != null && adapter.getItemCount() > 0) {
            runRefresh();
        } else {
            RankListBean rankListBean = null;
            RankBean rankBean = rankDaoUtils.queryOne(rankType);
            if (rankBean != null) {
                rankListBean = rankBean.getData();
            }
            if (rankListBean != null && rankListBean.getData() != null && rankListBean.getData().size() > 0) {
                setListData(rankListBean.getData());
            } else {
                super.loadCachedOrNetwork();
            }
        }
    }

    private void requestRankList(int type, final long offset, long pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(rankType));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(pageSize));
        String api = "http://games.example/avg-portal-api/game/ranking";
        // An empty or null path keeps the default ranking endpoint.
        if (!TextUtils.isEmpty(requestUrl)) {
            api = "http://games.example/avg-portal-api/" + requestUrl;
        }
        HttpClient.getInstance().get(api, params, new HttpCallback<RankListBean>() {
            @Override
            public void onResponse(RankListBean response) {
                handleRankList(response);
            }

            @Override
            public void onFailure(String error) {
                // After a failure the list falls back to the shown rows or the cache, and a
                // RefreshEvent is posted, as the success path also does for a first page.
                loadCachedOrNetwork();
                EventBus.getDefault().post(new RefreshEvent());
            }

            public void handleRankList(RankListBean rankListBean) {
                // A null response or null data neither shows nor caches anything, so the list
                // stays as it was.
                if (rankListBean != null && rankListBean.getData() != null) {
                    List<RankListBean.DataBean> dataBeans = new ArrayList<>();
                    for (RankListBean.DataBean dataBean : rankListBean.getData()) {
                        dataBeans.add(dataBean);
                    }
                    // The check uses the fragment's offset field, not the offset argument, so only
                    // the first page is cached. Deleting before inserting keeps one stored row per
                    // rank type, and the whole response is serialized.
                    if (RankListFragment.this.offset == 0) {
                        EventBus.getDefault().post(new RefreshEvent());
                        Gson gson = new Gson();
                        RankBean rankBean = new RankBean(gson.toJson(rankListBean), rankType);
                        rankDaoUtils.deleteOne(rankType);
                        rankDaoUtils.insertOne(rankBean);
                    }
                    setListData(dataBeans);
                }
            }
        });
    }

    private void requestPublishTime() {
        HashMap<String, String> params = new HashMap<>();
        String api = "http://games.example/avg-portal-api/game/ranking/publish/time";
        HttpClient.getInstance().get(api, params, new HttpCallback<RankTime>() {
            @Override
            public void onResponse(final RankTime response) {
                handlePublishTime(response);
            }

            @Override
            public void onFailure(String error) {
            }

            public void handlePublishTime(final RankTime rankTime) {
                // Missing data, like a failed request, leaves the notice unchanged.
                if (rankTime != null && rankTime.getData() != null) {
                    publishTimeRunnable = new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder stringBuilder = new StringBuilder();
                            // With a configured notice string, each "@" is replaced with the
                            // formatted publish time. Otherwise a fixed Chinese prefix is followed
                            // by the time.
                            if (rankConfig != null && !TextUtils.isEmpty(rankConfig.getRankNoticeStr())) {
                                stringBuilder.append(rankConfig.getRankNoticeStr().replace("@", CommonUtil
                                        .longTimeToDayTime(rankTime.getData().getPublishTime())));
                            } else {
                                stringBuilder.append("下次榜单刷新时间：")
                                        .append(CommonUtil.longTimeToDayTime(rankTime.getData().getPublishTime()));
                            }
                            showNotice(stringBuilder.toString());
                        }
                    };
                    // If the handler is null the notice is never shown.
                    if (handler != null) {
                        handler.post(publishTimeRunnable);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The refresh runs one second after the pull. Only the newest runnable is kept for
        // removal.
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
        // Removing both pending posts keeps them from touching views after the view is gone.
        super.onDestroyView();
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && publishTimeRunnable != null) {
            handler.removeCallbacks(publishTimeRunnable);
        }
    }

    /**
     * Data index is always the adapter position minus one, because the header takes position 0.
     */
    class RankListAdapter extends BaseRecyclerAdapter<RankListBean.DataBean> {

        public RankListAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasItems() {
            return dataList != null && dataList.size() > 0;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            // The load-more row is offered only while the base class's hasMore flag is true.
            return hasMore;
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        /**
         * Advances the shared offset before requesting. With pageSize 15, successive calls request
         * offsets 15, 30, 45.
         */
        public void loadNextPage() {
            offset = offset + pageSize;
            requestRankList(1, offset, pageSize);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            View view;
            // View type 0 is the header, 1 a rank row and 2 the load-more row. Any other type gets
            // a rank holder on a different layout.
            switch (viewType) {
                case 0: {
                    view = layoutInflater.inflate(R.layout.main_rank_list_header, parent, false);
                    holder = new HeaderViewHolder(view);
                    break;
                }
                case 1: {
                    view = layoutInflater.inflate(R.layout.fragment_excellent_item_layout, parent, false);
                    holder = new RankItemViewHolder(view);
                    break;
                }
                case 2: {
                    view = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                    break;
                }

                default: {
                    view = layoutInflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    holder = new RankItemViewHolder(view);
                    break;
                }
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
            // Any exception while binding is swallowed, so that row keeps whatever it showed
            // before.
            try {
                if (viewHolder instanceof RankItemViewHolder) {
                    RankListBean.DataBean item = dataList.get(position - 1);
                    ((RankItemViewHolder) viewHolder).bindItem(item, position - 1);
                } else if (viewHolder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder) viewHolder).bindPayRankView();
                } else if (viewHolder instanceof LoadMoreHolder) {
                    // Every bind of the load-more row starts another page request.
                    loadNextPage();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Holds one ranked game row. position in bindItem is the zero-based data index.
     */
    class RankItemViewHolder extends BaseViewHolder {
        ImageView coverImage;
        TextView gameName;
        ImageView excellentNumIcon;
        ImageView tagImage;
        TextView excellentNumText;
        TextView bottomDivider;
        RankTagText gameTags;

        public RankItemViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.game_image);
            gameName = itemView.findViewById(R.id.game_name);
            excellentNumIcon = itemView.findViewById(R.id.excellent_num);
            gameTags = itemView.findViewById(R.id.game_tag);
            bottomDivider = itemView.findViewById(R.id.list_bottom);
            tagImage = itemView.findViewById(R.id.image_tag);
            excellentNumText = itemView.findViewById(R.id.excellent_num_1);
        }

        public void bindItem(final RankListBean.DataBean item, int position) {
            if (item == null) {
                return;
            }
            if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                mNoNetLayout.setVisibility(View.GONE);
            } else {
                mNoNetLayout.setVisibility(View.GONE);
            }
            ImageLoadManager.getInstance().loadGameSecondImage(getActivity(), item.getCover(), coverImage);
            gameName.setText(item.getGameName());
            // Fill-and-stroke with the configured stroke width thickens the name text.
            gameName.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            gameName.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            gameName.getPaint().setStrokeWidth(AppConfig.strokeWidth);
            // Indexes 0 to 2 get medal icons instead of a number. Others show index + 1, so index
            // 3 shows "4".
            if (position < 3) {
                excellentNumIcon.setVisibility(View.VISIBLE);
                excellentNumText.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        excellentNumIcon.setImageResource(R.drawable.ic_ranking2_1);
                        break;
                    case 1:
                        excellentNumIcon.setImageResource(R.drawable.ic_ranking2_2);
                        break;
                    case 2:
                        excellentNumIcon.setImageResource(R.drawable.ic_ranking2_3);
                        break;
                    default:
                }
            } else {
                excellentNumIcon.setVisibility(View.GONE);
                excellentNumText.setVisibility(View.VISIBLE);
                excellentNumText.setText(String.valueOf(position + 1));
                // From index 99, that is rank 100 onward, the number is blanked.
                if (position > 98) {
                    excellentNumText.setText("");
                }
            }
            // A new game takes precedence. A positive increment shows the down icon, a negative
            // one the up icon, and zero the hold icon.
            if (item.isIsNew()) {
                tagImage.setImageResource(R.drawable.ic_ranking2_new);
            } else if (item.getRankIncrement() > 0) {
                tagImage.setImageResource(R.drawable.ic_ranking2_down);
            } else if (item.getRankIncrement() < 0) {
                tagImage.setImageResource(R.drawable.ic_ranking2_up);
            } else {
                tagImage.setImageResource(R.drawable.ic_ranking2_hold);
            }
            StringBuilder stringBuilder = new StringBuilder("");
            SpannableString msp = new SpannableString("");
            // Cleared first, so a row with no tags, or one whose tag layout throws, shows no tags
            // left from a recycled row.
            gameTags.setText("");
            try {
                if (!TextUtils.isEmpty(item.getTags())) {
                    stringBuilder = new StringBuilder("");
                    // Tags are comma-separated and joined with "·". The trailing separator is cut
                    // off, and each remaining separator is drawn as a dot image span.
                    String[] gameTypes = item.getTags().split(",");
                    if (gameTypes.length > 0) {
                        for (int i = 0; i < gameTypes.length; i++) {
                            stringBuilder.append(gameTypes[i]).append("·");
                        }
                    }
                    int width = 0;
                    if (stringBuilder.length() > 0) {
                        msp = new SpannableString(stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                        int current = 0;
                        // Each span covers the single separator character after tag i. For
                        // "A,BB,C" the text is "A·BB·C", with spans at 1 and 4.
                        for (int i = 0; i < gameTypes.length - 1; i++) {
                            ImageSpan span;
                            span = new ImageSpan(getContext(), R.drawable.point_11);
                            msp.setSpan(span, current + gameTypes[i].length(), current + gameTypes[i].length() + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            current = current + gameTypes[i].length() + 1;
                        }
                        // The full tag text with its spans is measured by the tag view, and the
                        // result limits the second pass.
                        width = gameTags.measureWidth(msp);
                    }
                    stringBuilder = new StringBuilder("");
                    int current = 0;
                    if (gameTypes.length > 0) {
                        for (int i = 0; i < gameTypes.length; i++) {
                            // Whole tags are kept in order while the running character count plus
                            // the tag and its separator stays within width. The pass stops at the
                            // first tag that does not fit. With tags "A,BB,C" and width 5, "A·"
                            // and "BB·" fit (length 5), C needs 7 and stops the pass, so current
                            // is 2.
                            if (stringBuilder.length() + gameTypes[i].length() + 1 <= width) {
                                stringBuilder.append(gameTypes[i]).append("·");
                                current = i + 1;
                            } else {
                                break;
                            }
                        }
                    }
                    if (stringBuilder.length() > 0) {
                        msp = new SpannableString(stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                        int tagStart = 0;
                        // Spans go on only the current - 1 separators between kept tags, since the
                        // trailing one was cut.
                        for (int i = 0; i < current - 1; i++) {
                            ImageSpan span;
                            span = new ImageSpan(getContext(), R.drawable.point_11);
                            msp.setSpan(span, tagStart + gameTypes[i].length(), tagStart + gameTypes[i].length() + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tagStart = tagStart + gameTypes[i].length() + 1;
                        }
                    }
                    gameTags.setText(msp);
                }
            } catch (Exception e) {
            }

            bottomDivider.setVisibility(View.GONE);
            // The divider is shown only on the last data row.
            if (position + 1 == adapter.getDataCount()) {
                bottomDivider.setVisibility(View.VISIBLE);
            }
            // A tap logs the click with the game id and opens that game's detail page.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13LogManager.getInstance().logPageClick(1, "http://games.example/rankList",
                            "http://games.example/game/detail/", "", "game_detail",
                            "WEBSITE", "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, item.getId());
                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            new GameDetailFragment(item.getId(), item.getGameName()));
                }
            });
            // Giving the divider its own listener makes it clickable, so taps on it are consumed
            // there and do not open the game.
            bottomDivider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Holds the header row at adapter position 0.
     */
    class HeaderViewHolder extends BaseViewHolder {
        LinearLayout contentLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content);
        }

        public void bindPayRankView() {

            // Skips binding when the fragment is detached or the layout has no content view.
            if (!isAdded() || contentLayout == null) {
                return;
            }
            // The pay-rank banner is built only for rank type 1 when both the global config and
            // its pay-rank config are marked to show. Otherwise the content is hidden.
            if (rankType == 1 && AppConfig.config != null && AppConfig.config.getIsShow() == 1 &&
                    AppConfig.config.getPayRankConfig() != null && AppConfig.config.getPayRankConfig().getIsShow
                    () == 1) {
                CommonUtil.buildMidActivityView(contentLayout, AppConfig.config.getPayRankConfig().getTitle(),
                        AppConfig.config.getPayRankConfig().getHelpUrl()
                        , getActivity(), AppConfig.config.getPayRankConfig().getUrl(), AppConfig.config
                                .getPayRankConfig().getNeedLogin(), AppConfig.config.getPayRankConfig().getBgImg());
            } else {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }
}
