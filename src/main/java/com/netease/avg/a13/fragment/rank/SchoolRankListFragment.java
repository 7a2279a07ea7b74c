/*
 * Shows a paged ranking list of games split into sub-rank tabs. Pages come from the portal ranking
 * endpoint, and the first page is cached in a local table keyed by rank type for use without
 * network. The constructor or a header tab click picks a sub rank through selectSubRank, which
 * sets the rank type, request type and URL suffix that loadRankList then sends. Replies go to the
 * paging base class through onDataLoaded, and a flag shared with the header switches its empty
 * view. A separate request fetches the next publish time and posts a notice built from the current
 * sub rank. Rows show cover, name, popularity, place badge, trend icon and a short tag line, and
 * open the game detail page when tapped.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.netease.avg.common.dialog.RuleDialog;
import com.netease.avg.a13.db.RankDaoUtils;
import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SchoolRankListFragment extends BasePageRecyclerViewFragment<RankListBean.DataBean> {

    /**
     * Current sub rank type. It is both the key of the cached page in the local rank table and the
     * value response handlers compare against to drop replies for a tab the user has since left.
     */
    private int rankTypeId;
    /**
     * Kept so onDestroyView can cancel a refresh that is still pending.
     */
    private Runnable refreshRunnable;
    /**
     * Kept so onDestroyView can remove a notice post that has not run yet.
     */
    private Runnable noticeRunnable;
    private RankDaoUtils rankDao;

    @BindView(R.id.no_net_layout)
    View mNoNetLayout;
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.join_play)
    TextView mJoinPlay;
    @BindView(R.id.join_rule)
    TextView mJoinRule;

    private int pageOffset = 0;
    /**
     * Path appended to the portal API base; when empty, loadRankList uses the general ranking
     * path.
     */
    private String requestUrl;
    private int requestType;
    /**
     * Sub rank tabs. Only the first two can be chosen from the header, which takes its labels from
     * them only when the list has at least two entries.
     */
    private List<RankConfigBean1.SubRankObjBean> subRankList = new ArrayList<>();
    /**
     * Empty-state view of the current header, stored here by HeaderViewHolder so
     * updateEpVisibility can toggle it.
     */
    View epView;
    /**
     * Set true by showEmptyState and reset to false before each onDataLoaded call; the header
     * reads it whenever it is rebound.
     */
    private boolean isEmptyState = false;
    /**
     * Supplies the notice text template used when the publish time arrives.
     */
    private RankConfigBean1.SubRankObjBean currentSubRank;
    private RankConfigBean1 rankConfig;

    /**
     * Copies the given list into this fragment's own list, so later changes to the caller's list
     * do not change the tabs. It then selects the first sub rank, so the rank type and request
     * fields are set before the first load.
     */
    @SuppressLint("ValidFragment")
    public SchoolRankListFragment(String url, List<RankConfigBean1.SubRankObjBean> list, RankConfigBean1 rankConfigBean1) {
        baseDelay = 0;
        if (null != list) {
            subRankList.clear();
            subRankList.addAll(list);
        }
        this.rankConfig = rankConfigBean1;
        selectSubRank(0);
    }

    /**
     * Without arguments the sub rank list stays empty and the config stays null. Both extra
     * buttons are then hidden, and the header keeps its layout labels with the first tab
     * highlighted.
     */
    @SuppressLint("ValidFragment")
    public SchoolRankListFragment() {
    }

    @Override
    protected String getEmptyTip() {
        return "";
    }

    @Override
    protected void initList() {
        pageSize = 15;
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        adapter = new RankAdapter(getActivity());
        if (rankConfig != null && rankConfig.getExtraBtnA() != null &&
                !TextUtils.isEmpty(rankConfig.getExtraBtnA().getTitle())) {
            mJoinPlay.setVisibility(View.VISIBLE);
            mJoinPlay.setText(rankConfig.getExtraBtnA().getTitle());
        } else {
            mJoinPlay.setVisibility(View.GONE);
        }
        if (rankConfig != null && rankConfig.getExtraBtnB() != null &&
                !TextUtils.isEmpty(rankConfig.getExtraBtnB().getTitle())) {
            mJoinRule.setVisibility(View.VISIBLE);
            mJoinRule.setText(rankConfig.getExtraBtnB().getTitle());
        } else {
            mJoinRule.setVisibility(View.GONE);
        }

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Opens a rule dialog only when the second extra button has a URL; otherwise the tap does
        // nothing.
        mJoinRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankConfig != null && rankConfig.getExtraBtnB() != null &&
                        !TextUtils.isEmpty(rankConfig.getExtraBtnB().getUrl())) {
                    new RuleDialog(getActivity(), rankConfig.getExtraBtnB().getUrl()).show();
                }
            }
        });
        mJoinPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users open the first extra button's URL; everyone else is sent to
                // the login flow instead.
                if (AppTokenUtil.hasLogin()) {
                    if (!TextUtils.isEmpty(rankConfig.getExtraBtnA().getUrl())) {
                        CommonUtil.openUrl(getActivity(), rankConfig.getExtraBtnA().getUrl());
                    }
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Requests one page from offset 0 and fetches the publish time alongside it, so the notice
        // can be filled in.
        loadRankList(0, pageSize);
        loadPublishTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xiao_rank_list_fragment, container, false);
    }

    @Override
    protected void bindRefreshLayout() {
        goRefreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The DAO is created here, so reloadData and the response handlers that use it depend on
        // the view having been created first.
        rankDao = new RankDaoUtils(getContext());
        // Without network, show the cached ranking
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            // Reads the page cached for the rank type chosen in the constructor. A cache row whose
            // JSON fails to parse is ignored and leaves the list unchanged.
            RankBean rankBean = rankDao.queryOne(rankTypeId);
            RankListBean rankListBean = null;
            if (rankBean != null) {
                try {
                    rankListBean = new Gson().fromJson(rankBean.getJson(), RankListBean.class);
                } catch (Exception e) {
                }
                if (rankListBean != null && rankListBean.getData() != null) {
                    isEmptyState = false;
                    onDataLoaded(rankListBean.getData());
                    // An empty cached list still passes through onDataLoaded and then turns on the
                    // header's empty view.
                    if (rankListBean.getData().size() <= 0) {
                        showEmptyState();
                    }
                }
            }
        }
        // Resets the selection to the first tab, and its refresh tip, each time the view is
        // created.
        selectSubRank(0);
        // The retry action hides the empty view, shows the loader and calls refreshList.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingNow();
                refreshList();
            }
        });
    }

    @Override
    protected void reloadData() {
        if (adapter != null && adapter.getItemCount() > 1) {
            runRefresh();
        } else {
            RankBean rankBean = rankDao.queryOne(rankTypeId);
            RankListBean rankListBean = null;
            if (rankBean != null) {
                try {
                    rankListBean = new Gson().fromJson(rankBean.getJson(), RankListBean.class);
                } catch (Exception e) {
                }
            }
            if (rankListBean != null && ((rankListBean.getData() != null && rankListBean.getData()
                    .size() > 0))) {
                isEmptyState = false;
                onDataLoaded(rankListBean.getData());
                if (rankListBean.getData().size() <= 0) {
                    showEmptyState();
                }
            } else {
                super.reloadData();
            }
        }
    }

    /**
     * Sends type, offset and limit as string parameters; for example, the second page of 15 rows
     * sends offset 15 and limit 15. The rank type is captured at call time so the reply can be
     * matched against the tab that is still selected.
     */
    private void loadRankList(long requestOffset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(requestType));
        params.put("offset", String.valueOf(requestOffset));
        params.put("limit", String.valueOf(limit));
        final int requestRankType = rankTypeId;
        String url;
        // A sub rank with its own request path has that path appended to the API base; otherwise
        // the general ranking path is used.
        if (!TextUtils.isEmpty(requestUrl)) {
            url = "http://portal.example/avg-portal-api/" + requestUrl;
        } else {
            url = "http://portal.example/avg-portal-api/game/ranking";
        }
        HttpClient.getInstance().request(url, params, new HttpCallback<RankListBean>() {
            @Override
            public void onResponse(RankListBean response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(String msg) {
                // A failed page falls back to reloadData, which can show the cached page when
                // nothing is on screen.
                reloadData();
            }

            public void handleResponse(RankListBean response) {
                // Drops a reply for a tab the user has left, for example a request sent for type A
                // that arrives after a switch to type B.
                if (requestRankType != rankTypeId) {
                    return;
                }
                if (response != null && response.getData() != null) {
                    // Copies the rows into a fresh list before handing them to the base class.
                    List<RankListBean.DataBean> data = new ArrayList<>();
                    for (RankListBean.DataBean dataBean : response.getData()) {
                        data.add(dataBean);
                    }
                    isEmptyState = false;
                    onDataLoaded(data);
                    // Zero rows still count as a load; the header then shows its empty view.
                    if (data.size() <= 0) {
                        showEmptyState();
                    }
                    // Cache the first page for offline use
                    if (offset == 0) {
                        // The check reads the base class offset field, which loadNextPage
                        // advances, rather than the requestOffset argument. The whole reply is
                        // stored as JSON after the earlier row for this rank type is deleted.
                        Gson gson = new Gson();
                        RankBean rankBean = new RankBean(gson.toJson(response), rankTypeId);
                        rankDao.deleteOne(rankTypeId);
                        rankDao.insertOne(rankBean);
                    }
                }
            }
        });
    }

    /**
     * Requests the next publish time with no parameters; on failure the current tip stays as it
     * is.
     */
    private void loadPublishTime() {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request("http://portal.example/avg-portal-api/game/ranking/publish/time", params,
                new HttpCallback<RankTime>() {
                    @Override
                    public void onResponse(RankTime response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    public void handleResponse(final RankTime response) {
                        if (response != null && response.getData() != null) {
                            // The notice text is built when the runnable runs on the handler, so
                            // it uses whichever sub rank is current at that moment. The runnable
                            // is kept in a field so onDestroyView can remove it.
                            noticeRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    // "@" in the notice text is replaced by the next publish time
                                    if (currentSubRank != null
                                            && !TextUtils.isEmpty(currentSubRank.getSubRankNoticeStr())) {
                                        stringBuilder.append(
                                                currentSubRank.getSubRankNoticeStr().replace("@",
                                                        CommonUtil
                                                                .longTimeToDayTime(
                                                                        response.getData().getPublishTime())));
                                    } else {
                                        // Without a template, the default label for the next
                                        // ranking refresh time is followed by the formatted
                                        // publish time.
                                        stringBuilder.append("下次榜单刷新时间：")
                                                .append(CommonUtil.longTimeToDayTime(response
                                                        .getData().getPublishTime()));
                                    }
                                    showTopTip(stringBuilder
                                            .toString());
                                }
                            };
                            // When there is no handler, the notice is never shown.
                            if (handler != null) {
                                handler.post(noticeRunnable);
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Waits one second before refreshing; onDestroyView removes the pending runnable if the
        // view goes away first.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    /**
     * A position that is out of range or holds null leaves the previous rank type, request type,
     * URL and current sub rank untouched, yet the tip is still replaced. Position 0 gets the daily
     * popularity tip (refreshed every 10 minutes, reset at midnight); any other position gets the
     * total popularity tip (refreshed every 10 minutes, never reset). Callers call refreshList
     * afterwards to load the new tab.
     */
    public void selectSubRank(int position) {
        if (subRankList.size() > position && subRankList.get(position) != null) {
            rankTypeId = subRankList.get(position).getSubRankType();
            requestType = subRankList.get(position).getSubRankType();
            requestUrl = subRankList.get(position).getSubRankRequestUrl();
            currentSubRank = subRankList.get(position);
        }
        if (position == 0) {
            showTopTip("今日人气值每10分钟刷新1次，每天0点清零");
        } else {
            showTopTip("总人气值每10分钟刷新1次，每天不清零");
        }
    }

    /**
     * Sets the flag and notifies the adapter on the UI thread, so the header is rebound and
     * updateEpVisibility shows the empty view. Without an activity nothing happens.
     */
    private void showEmptyState() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adapter != null) {
                            isEmptyState = true;
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Holds a header item at adapter position 0 followed by the data rows, so a row's data index
     * is its adapter position minus one.
     */
    class RankAdapter extends BaseRecyclerAdapter<RankListBean.DataBean> {

        public RankAdapter(Context context) {
            super(context);
        }

        /**
         * Advances the shared base offset by one page before requesting, for example from 0 to 15
         * for the second page. The cache step in loadRankList then sees a nonzero offset and skips
         * writing.
         */
        public void loadNextPage() {
            offset += pageSize;
            loadRankList(offset, pageSize);
        }

        @Override
        public boolean supportsLoadMore() {
            return true;
        }

        @Override
        public boolean isRefreshing() {
            return refreshing;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        // View types: 0 header, 1 game item, 2 loading footer
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            switch (viewType) {
                case 0:
                    View headerView = layoutInflater.inflate(R.layout.xiao_rank_header_layout, parent, false);
                    holder = new HeaderViewHolder(headerView);
                    break;
                case 1:
                    View mGameView = layoutInflater.inflate(R.layout.fragment_xiao_list_item, parent, false);
                    holder = new GameItemViewHolder(mGameView);
                    break;
                case 2:
                    View loadingView = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(loadingView);
                    break;
                // Unknown view types fall back to a game row built from a different layout.
                default:
                    View gameView = layoutInflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    holder = new GameItemViewHolder(gameView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Subtracting one skips the header: adapter position 1 binds data row 0, which gets
            // the first-place badge.
            if (holder instanceof GameItemViewHolder) {
                final RankListBean.DataBean item = dataList.get(position - 1);
                ((GameItemViewHolder) holder).bindItem(item, position - 1);
            } else if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).updateEpVisibility();
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the loading row is what requests the next page.
                loadNextPage();
            }
        }
    }

    /**
     * Builds the two tab labels. With no sub ranks the first tab is highlighted.
     */
    class HeaderViewHolder extends BaseViewHolder {

        /**
         * Labels for the first and second sub rank tabs.
         */
        TextView weekTop;
        TextView monthTop;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            weekTop = (TextView) itemView.findViewById(R.id.week_top);
            monthTop = (TextView) itemView.findViewById(R.id.month_top);
            // Stored on the fragment, so only the most recently created header's view is toggled.
            epView = itemView.findViewById(R.id.ep_view);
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
            // The first tab is highlighted when there are no sub ranks or the current type equals
            // the first sub rank's type; otherwise the second tab is highlighted.
            if (subRankList.isEmpty() || rankTypeId == subRankList.get(0).getSubRankType()) {
                weekTop.setTextColor(getResources().getColor(R.color.text_color_33));
                CommonUtil.boldText(weekTop);
                monthTop.setTextColor(getResources().getColor(R.color.text_color_99));
            } else {
                CommonUtil.boldText(monthTop);
                monthTop.setTextColor(getResources().getColor(R.color.text_color_33));
                weekTop.setTextColor(getResources().getColor(R.color.text_color_99));
            }
            // Each tab click selects its sub rank, swaps the highlight and refreshes the list. The
            // adapter check makes clicks that arrive before setup do nothing.
            weekTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter != null) {
                        selectSubRank(0);
                        CommonUtil.boldText(weekTop);
                        CommonUtil.boldText1(monthTop);
                        weekTop.setTextColor(getResources().getColor(R.color.text_color_33));
                        monthTop.setTextColor(getResources().getColor(R.color.text_color_99));
                        Log.e("WWWWW:", "" + System.currentTimeMillis());
                        refreshList();
                    }
                }
            });
            monthTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter != null) {
                        selectSubRank(1);
                        CommonUtil.boldText1(weekTop);
                        CommonUtil.boldText(monthTop);
                        monthTop.setTextColor(getResources().getColor(R.color.text_color_33));
                        weekTop.setTextColor(getResources().getColor(R.color.text_color_99));
                        refreshList();
                    }
                }
            });
        }

        /**
         * Shows the empty view while isEmptyState is set and hides it otherwise. The call happens
         * each time the header is bound, which is how showEmptyState's notifyDataSetChanged
         * reaches it.
         */
        public void updateEpVisibility() {
            if (epView != null) {
                if (isEmptyState) {
                    epView.setVisibility(View.VISIBLE);
                } else {
                    epView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One game row: cover, name, popularity, place badge or number, trend icon, and a tag line
     * with dot separators.
     */
    class GameItemViewHolder extends BaseViewHolder {

        ImageView gameImage;
        TextView gameName;
        TextView excellentNum;
        TextView gameTag;
        ImageView tagImage;
        ImageView excellentIcon;
        TextView listBottom;
        TextView gameRenQi;

        public GameItemViewHolder(View itemView) {
            super(itemView);
            gameImage = (ImageView) itemView.findViewById(R.id.game_image);
            gameName = (TextView) itemView.findViewById(R.id.game_name);
            excellentIcon = (ImageView) itemView.findViewById(R.id.excellent_num);
            gameTag = (TextView) itemView.findViewById(R.id.game_tag);
            listBottom = (TextView) itemView.findViewById(R.id.list_bottom);
            tagImage = (ImageView) itemView.findViewById(R.id.image_tag);
            excellentNum = (TextView) itemView.findViewById(R.id.excellent_num_1);
            gameRenQi = (TextView) itemView.findViewById(R.id.game_ren_qi);
        }

        /**
         * position is the zero-based data index, not the adapter position.
         */
        public void bindItem(final RankListBean.DataBean item, int position) {
            if (item != null) {
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    mNoNetLayout.setVisibility(View.GONE);
                } else {
                    mNoNetLayout.setVisibility(View.GONE);
                }
                ImageLoadManager.getInstance().loadGameSecondImage(getActivity(), item.getCover(), gameImage);
                gameName.setText(item.getGameName());
                // Draws the name with a fill-and-stroke paint at the app stroke width, which
                // thickens the glyphs.
                gameName.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                gameName.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                gameName.getPaint().setStrokeWidth(AppConfig.STROKE_WIDTH);
                // Rank type 7 gets the daily popularity label; every other type gets the total
                // label.
                if (rankTypeId == 7) {
                    gameRenQi.setText("今日人气值  " + item.getNewPopularity());
                } else {
                    gameRenQi.setText("总人气值  " + item.getNewPopularity());
                }
                // Data indexes 0 to 2 show the three medal icons; later rows show their place
                // number, so index 3 shows 4. From index 99 on, the number text is left empty.
                if (position < 3) {
                    excellentIcon.setVisibility(View.VISIBLE);
                    excellentNum.setVisibility(View.GONE);
                    switch (position) {
                        case 0:
                            excellentIcon.setImageResource(R.drawable.ic_ranking2_1);
                            break;
                        case 1:
                            excellentIcon.setImageResource(R.drawable.ic_ranking2_2);
                            break;
                        case 2:
                            excellentIcon.setImageResource(R.drawable.ic_ranking2_3);
                            break;
                        default:
                            break;
                    }
                } else {
                    excellentIcon.setVisibility(View.GONE);
                    excellentNum.setVisibility(View.VISIBLE);
                    excellentNum.setText(String.valueOf(position + 1));
                    if (position > 98) {
                        excellentNum.setText("");
                    }
                }
                // New entries get the new icon. Otherwise a positive rank increment shows the down
                // icon, a negative one the up icon and zero the hold icon.
                if (item.isIsNew()) {
                    tagImage.setImageResource(R.drawable.ic_ranking2_new);
                } else {
                    if (item.getRankIncrement() > 0) {
                        tagImage.setImageResource(R.drawable.ic_ranking2_down);
                    } else if (item.getRankIncrement() < 0) {
                        tagImage.setImageResource(R.drawable.ic_ranking2_up);
                    } else {
                        tagImage.setImageResource(R.drawable.ic_ranking2_hold);
                    }
                }
                StringBuilder sb = new StringBuilder("");
                SpannableString sp = new SpannableString("");
                try {
                    if (!TextUtils.isEmpty(item.getTags())) {
                        // Tags are comma separated. A tag is taken only while the current length
                        // plus the tag plus one dot stays within 14. For "A,BB,CCC" the lengths
                        // grow 2, 5, 9, giving "A·BB·CCC·". Taking stops at the first tag that
                        // does not fit, even if a later, shorter tag would.
                        String[] tagList = item.getTags().split(",");
                        int tagLength = 0;
                        // Take leading tags while they fit in 14 characters; separators become dot icons
                        if (tagList.length > 0) {
                            for (int i = 0; i < tagList.length && (sb.length() + tagList[i].length() + 1) <= 14; i++) {
                                tagLength++;
                                sb.append(tagList[i]).append("·");
                            }
                        }
                        // The trailing dot is cut off and each separator dot is covered by a dot
                        // image. The dot after a tag sits at the total length of the tags so far
                        // plus one for each earlier dot, so "A·BB·CCC" has dots at indexes 1 and
                        // 4.
                        if (sb.length() > 0) {
                            sp = new SpannableString(sb.toString()
                                    .substring(0, sb.length() - 1));
                            int point = 0;
                            for (int i = 0; i < tagLength; i++) {
                                ImageSpan imgSpan = new ImageSpan(
                                        getContext(), R.drawable.point_11);
                                point = point + tagList[i].length();
                                sp.setSpan(imgSpan, point, point + 1,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                point = point + 1;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // If building the tag line throws, sp is shown as it was at that point; with no
                // tags taken it is an empty string.
                gameTag.setText(sp);
                listBottom.setVisibility(View.GONE);
                // The divider is shown only on the last data row.
                if (position + 1 == adapter.getDataCount()) {
                    listBottom.setVisibility(View.VISIBLE);
                }
                // A tap logs a page click carrying the game id, then opens the game detail page
                // for that id and name.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        A13LogManager.getInstance().logPageClick(1, "http://portal.example/rankList",
                                "http://portal.example/game/detail/", "", "game_detail",
                                "WEBSITE", "WEBSITE", "", A13LogManager.TOPIC_SESSION_ID, item.getId());
                        A13FragmentManager.getInstance().startShareActivity(getContext(),
                                new GameDetailFragment(item.getId(), item.getGameName()));
                    }
                });
                // The empty click listener makes the divider clickable, so taps on it are consumed
                // there and do not open the detail page.
                listBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
    }

    /**
     * The base class load start and end hooks do nothing here.
     */
    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes both pending posts so neither runs after the view has been destroyed.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && noticeRunnable != null) {
            handler.removeCallbacks(noticeRunnable);
        }
    }
}
