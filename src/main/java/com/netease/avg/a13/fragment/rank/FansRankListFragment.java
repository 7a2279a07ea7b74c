/*
 * Shows one paged fan ranking inside a recycler list, with a header row, a load-more row and one
 * row per ranked user, and keeps the first page in a local database for offline use. The
 * constructor stores the ranking config, `initViews` builds the adapter and the two optional
 * buttons, and `loadPageData` starts the first `loadRank` call along with the publish-time
 * request. Each ranking response goes to `showItems` and, for the first page, replaces the cached
 * JSON for this `rankType`. When there is no network, or a request fails, the cached JSON is
 * parsed and shown instead. `isEmptyState` is shared between the response handlers and the header
 * row, which uses it to show or hide `epView`.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.netease.avg.a13.Html5Activity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.FansRankListBean;
import com.netease.avg.a13.bean.RankConfigBean1;
import com.netease.avg.a13.bean.RankTime;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.common.dialog.XiaoRuleDialog;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.db.RankDaoUtils;
import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FansRankListFragment extends BasePageRecyclerViewFragment<FansRankListBean.DataBean> {

    /**
     * Ranking type sent as the `type` request parameter and used as the key of the cached row in
     * `rankDao`; it stays 0 when the no-argument constructor is used.
     */
    private int rankType;

    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.no_net_layout)
    View mNoNetLayout;
    @BindView(R.id.join_rule)
    View mJoinRule;
    @BindView(R.id.join_play)
    View mJoinPlay;

    /**
     * Created on the first rule-button click and then reused for later clicks.
     */
    XiaoRuleDialog rankRuleDialog;
    /**
     * Set only in `onViewCreated`, and read by `showNetworkEmpty` and the response handler, so
     * those must not run before the view exists.
     */
    private RankDaoUtils rankDao;

    /**
     * Null when the no-argument constructor is used; every read is null-checked, so in that case
     * both buttons stay hidden and rows use the sugar layout.
     */
    private RankConfigBean1 rankConfig;

    /**
     * Optional path that replaces the default ranking endpoint and also picks the page opened by
     * the play button.
     */
    private String requestUrl;

    @SuppressLint("ValidFragment")
    public FansRankListFragment() {
    }

    @SuppressLint("ValidFragment")
    public FansRankListFragment(RankConfigBean1 rankConfig) {
        super();
        // A zero `baseDelay` removes any inherited delay before loading.
        this.baseDelay = 0;
        this.rankType = rankConfig.getRankType();
        this.rankConfig = rankConfig;
        requestUrl = rankConfig.getRequestUrl();
    }

    @Override
    protected String getPageUrl() {
        // Returns an empty string because the data comes from `loadRank` and not from a base-class
        // page URL.
        return "";
    }

    @Override
    protected void initViews() {
        // Each request asks for 15 rows, and `loadMore` moves the offset forward by the same step:
        // 0, 15, 30 and so on.
        pageSize = 15;
        // Resizes the status bar spacer to the device's status bar height, if the layout has one.
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarView.setLayoutParams(params);
        }
        adapter = new RankAdapter(getActivity());
        // The play button is shown only when the config has an extra button A with a non-empty
        // title; the rule button below follows the same rule for button B.
        if (rankConfig != null && rankConfig.getExtraBtnA() != null && !TextUtils.isEmpty(rankConfig.getExtraBtnA().getTitle())) {
            mJoinPlay.setVisibility(View.VISIBLE);
        } else {
            mJoinPlay.setVisibility(View.GONE);
        }
        if (rankConfig != null && rankConfig.getExtraBtnB() != null && !TextUtils.isEmpty(rankConfig.getExtraBtnB().getTitle())) {
            mJoinRule.setVisibility(View.VISIBLE);
        } else {
            mJoinRule.setVisibility(View.GONE);
        }

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        mJoinRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built lazily, so a user who never clicks the rule button never
                // creates it.
                if (rankRuleDialog == null) {
                    rankRuleDialog = new XiaoRuleDialog(getContext());
                }
                rankRuleDialog.show();
            }
        });

        mJoinPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get an in-app web page; everyone else is sent to login instead,
                // and nothing opens.
                if (AppTokenUtil.hasLogin()) {
                    String avgUrl = "http://app.example/campaign/20190326/";
                    avgUrl = CommonUtil.checkUrl(avgUrl);
                    String url = avgUrl;
                    // A non-empty `requestUrl` in the config replaces the default campaign page
                    // with a page built from that path.
                    if (rankConfig != null && !TextUtils.isEmpty(rankConfig.getRequestUrl())) {
                        url = "http://app.example/" + rankConfig.getRequestUrl();
                        url = CommonUtil.checkUrl(url);
                    }
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Html5Activity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
            }
        });
    }

    @Override
    protected void loadPageData() {
        // Always requests from offset 0, which is the only offset whose response is written to the
        // cache.
        loadRank(0, pageSize);
        loadNoticeTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xiao_rank_list_fragment, container, false);
    }

    @Override
    protected void setupRefreshLayout() {
        // Passes this layout's refresh view to the base class, which drives pull-to-refresh
        // through it.
        goRefreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rankDao = new RankDaoUtils(getContext());
        // Offline at creation: the cached JSON for this `rankType` is parsed and shown at once. A
        // parse error is swallowed, leaving `bean` null, so nothing is shown from the cache.
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            RankBean rankBean = rankDao.queryOne(rankType);
            if (rankBean != null) {
                FansRankListBean bean = null;
                try {
                    Gson gson = new Gson();
                    bean = gson.fromJson(rankBean.getJson(), FansRankListBean.class);
                } catch (Exception e) {

                }
                if (bean != null && bean.getData() != null) {
                    isEmptyState = false;
                    showItems(bean.getData());
                    // A cached list with zero rows still goes through `showItems`, then switches
                    // to the empty state.
                    if (bean.getData().size() <= 0) {
                        showEmpty();
                    }
                }
            }
        }
        // Retry hides the empty view, shows the loading indicator and reloads from the base class.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });
    }

    private int loadedOffset = 0;

    /**
     * Set to true by `showEmpty` and back to false whenever items are shown;
     * `HeaderViewHolder.bindHeader` reads it to toggle `epView`.
     */
    private boolean isEmptyState = false;

    // Falls back to the cached ranking when no list is shown yet
    @Override
    protected void showNetworkEmpty() {
        // A count above 1 means more than the header row is present, so a refresh is started
        // rather than replacing the visible list with cached data.
        if (adapter != null && adapter.getCount() > 1) {
            runRefresh();
        } else {
            RankBean rankBean = rankDao.queryOne(rankType);
            FansRankListBean cachedBean = null;
            if (rankBean != null) {
                try {
                    Gson gson = new Gson();
                    cachedBean = gson.fromJson(rankBean.getJson(), FansRankListBean.class);
                } catch (Exception e) {

                }
                if (cachedBean != null && cachedBean.getData() != null) {
                    isEmptyState = false;
                    showItems(cachedBean.getData());
                    if (cachedBean.getData().size() <= 0) {
                        showEmpty();
                    }
                }
            }
            // When the cache is missing, fails to parse or has no rows, the base class shows its
            // own network-empty view.
            if (cachedBean != null && cachedBean.getData() != null && cachedBean.getData().size() > 0) {
                isEmptyState = false;
                showItems(cachedBean.getData());
                if (cachedBean.getData().size() <= 0) {
                    showEmpty();
                }
            } else {
                super.showNetworkEmpty();
            }
        }
    }

    /**
     * `offset` and `limit` go out as string query parameters next to `type`; the response is
     * handled in the anonymous callback below.
     */
    private void loadRank(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(rankType));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        String url = "http://app.example/avg-portal-api/game/ranking";
        // With `requestUrl` set, e.g. `a/b`, the endpoint becomes the API base path followed by
        // `a/b` instead of the default ranking path.
        if (!TextUtils.isEmpty(requestUrl)) {
            url = "http://app.example/avg-portal-api/" + requestUrl;
        }
        HttpClient.getInstance().request(url, params, new HttpCallback<FansRankListBean>() {

            @Override
            public void onResponse(FansRankListBean o) {
                handleResponse(o);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Any request failure falls back to the cached ranking through `showNetworkEmpty`.
                showNetworkEmpty();
            }

            public void handleResponse(FansRankListBean bean) {
                // A null bean or null data list is ignored, so the list keeps its current state.
                if (bean != null && bean.getData() != null) {
                    // Copies the rows into a new list before passing them to `showItems`.
                    List<FansRankListBean.DataBean> dataList = new ArrayList<>();
                    for (FansRankListBean.DataBean dataBean : bean.getData()) {
                        dataList.add(dataBean);
                    }
                    isEmptyState = false;
                    showItems(dataList);
                    if (dataList.size() <= 0) {
                        showEmpty();
                    }
                    // Cache the first page for offline use
                    if (FansRankListFragment.this.offset == 0) {
                        Gson gson = new Gson();
                        RankBean rankBean = new RankBean(gson.toJson(bean), rankType);
                        // Deleting before inserting keeps one cached row per `rankType`.
                        rankDao.deleteOne(rankType);
                        rankDao.insertOne(rankBean);
                    }
                }
            }
        });
    }

    class RankAdapter extends BaseRecyclerAdapter<FansRankListBean.DataBean> {

        public RankAdapter(Context context) {
            super(context);
        }

        public void loadMore() {
            // Moves the shared `offset` forward by one page before requesting; with a page size of
            // 15, the second call requests offset 30.
            offset += pageSize;
            loadRank(offset, pageSize);
        }

        @Override
        public boolean hasHeader() {
            // The header always takes adapter position 0, so `bindHolder` reads item rows with
            // `position - 1`.
            return true;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            switch (viewType) {
                case 1: {
                    View view = inflater.inflate(R.layout.fragment_rank_fan_item, parent, false);
                    holder = new FanItemViewHolder(view);
                }
                break;
                case 2: {
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                }
                break;
                case 0: {
                    View view = inflater.inflate(R.layout.fans_rank_header_item_layout, parent, false);
                    holder = new HeaderViewHolder(view);
                }
                break;
                default: {
                    View view = inflater.inflate(R.layout.fragment_rank_fan_item, parent, false);
                    holder = new FanItemViewHolder(view);
                }
                break;
            }
            return holder;
        }

        @Override
        public void bindHolder(BaseViewHolder holder, int position) {
            if (holder instanceof FanItemViewHolder) {
                FansRankListBean.DataBean bean = dataList.get(position - 1);
                ((FanItemViewHolder) holder).bindItem(bean, position - 1);
            } else if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).bindHeader();
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the load-more row is what requests the next page, so the next page loads
                // when that row is bound.
                loadMore();
            }
        }

    }

    class FanItemViewHolder extends BaseViewHolder {
        UserIconView avatarView;
        TextView nameText;
        ImageView excellentIcon;
        ImageView tagImage;
        TextView excellentNumText;
        TextView giftNumText;
        TextView bottomText;
        View giftLayout;
        View type0View;
        View type1View;

        public FanItemViewHolder(View itemView) {
            super(itemView);
            avatarView = (UserIconView) itemView.findViewById(R.id.game_image);
            nameText = (TextView) itemView.findViewById(R.id.game_name);
            excellentIcon = (ImageView) itemView.findViewById(R.id.excellent_num);
            giftNumText = (TextView) itemView.findViewById(R.id.gift_num);
            bottomText = (TextView) itemView.findViewById(R.id.list_bottom);
            tagImage = (ImageView) itemView.findViewById(R.id.image_tag);
            excellentNumText = (TextView) itemView.findViewById(R.id.excellent_num_1);
            giftLayout = itemView.findViewById(R.id.gift_layout);
            type0View = itemView.findViewById(R.id.type_0);
            type1View = itemView.findViewById(R.id.type_1);
        }

        public void bindItem(final FansRankListBean.DataBean bean, int curPosition) {
            if (bean != null) {

                // Both branches hide the no-network layout, so showing any row hides it.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    mNoNetLayout.setVisibility(View.GONE);
                } else {
                    mNoNetLayout.setVisibility(View.GONE);
                }
                avatarView.setUserIcon(bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip());
                nameText.setText(bean.getUserName());

                // Both type views are reset to GONE first because holders are recycled, and one of
                // them is then shown again below.
                type0View.setVisibility(View.GONE);
                type1View.setVisibility(View.GONE);

                // A `descType` of 1 shows the contribution layout with dark text; any other value
                // shows the sugar layout with grey text. A value of 0 or less hides the number but
                // keeps its space, because it is set to INVISIBLE.
                if (rankConfig != null && rankConfig.getDescType() == 1) {
                    type1View.setVisibility(View.VISIBLE);
                    if (bean.getContribution() > 0) {
                        giftLayout.setVisibility(View.VISIBLE);
                        giftNumText.setText(String.valueOf(bean.getContribution()));
                        giftNumText.setTextColor(Color.parseColor("#333333"));
                    } else {
                        giftLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    type0View.setVisibility(View.VISIBLE);
                    if (bean.getSugar() > 0) {
                        giftLayout.setVisibility(View.VISIBLE);
                        giftNumText.setText(String.valueOf(bean.getSugar()));
                        giftNumText.setTextColor(Color.parseColor("#999999"));
                    } else {
                        giftLayout.setVisibility(View.INVISIBLE);
                    }
                }

                CommonUtil.boldText(nameText);
                // Order ids 1, 2 and 3 get a medal image through `orderId - 1` (0, 1, 2); larger
                // ids show the number as text, e.g. 57 shows "57".
                if (bean.getOrderId() < 4) {
                    excellentIcon.setVisibility(View.VISIBLE);
                    excellentNumText.setVisibility(View.GONE);
                    switch (bean.getOrderId() - 1) {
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
                    excellentNumText.setVisibility(View.VISIBLE);
                    excellentNumText.setText(String.valueOf(bean.getOrderId()));
                    // An order id above 99 clears the text, so 100 shows an empty number.
                    if (bean.getOrderId() > 99) {
                        excellentNumText.setText("");
                    }
                }
                // A row marked new shows the new tag. Otherwise a positive `rankIncrement` shows
                // the down icon, a negative one the up icon, and zero the hold icon.
                if (bean.getIsNew() == 1) {
                    tagImage.setImageResource(R.drawable.ic_ranking2_new);
                } else if (bean.getRankIncrement() > 0) {
                    tagImage.setImageResource(R.drawable.ic_ranking2_down);
                } else if (bean.getRankIncrement() < 0) {
                    tagImage.setImageResource(R.drawable.ic_ranking2_up);
                } else {
                    tagImage.setImageResource(R.drawable.ic_ranking2_hold);
                }

                bottomText.setVisibility(View.GONE);
                // The bottom text appears only on the row where `curPosition + 2` equals the
                // adapter count; with a count of 12, that is the item at index 10.
                if (curPosition + 2 == adapter.getCount()) {
                    bottomText.setVisibility(View.VISIBLE);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row opens that user's profile by user id.
                        A13FragmentManager.getInstance().
                                startPersonActivity(getActivity(), new PersonInfoFragment(bean.getId()));

                    }
                });
                bottomText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }

    class HeaderViewHolder extends BaseViewHolder {
        LinearLayout contentLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content);
            // Assigns the fragment's `epView` field, so the outer class can use it.
            epView = itemView.findViewById(R.id.ep_view);
        }

        public void bindHeader() {
            // Skips binding when the fragment is detached, since it needs the activity and global
            // config.
            if (!isAdded() || contentLayout == null) {
                return;
            }
            // The activity banner is built only when both the global config and its fancy-rank
            // section are flagged with `isShow == 1`; otherwise the content area is hidden.
            if (AppConfig.config != null && AppConfig.config.getIsShow() == 1
                    && AppConfig.config.getFancyRankConfig() != null && AppConfig.config.getFancyRankConfig().getIsShow() == 1) {
                CommonUtil.buildMidActivityView(contentLayout, AppConfig.config.getFancyRankConfig().getTitle(),
                        AppConfig.config.getFancyRankConfig().getHelpUrl(), getActivity(), AppConfig.config.getFancyRankConfig().getUrl(),
                        AppConfig.config.getFancyRankConfig().getNeedLogin(), AppConfig.config.getFancyRankConfig().getBgImg());
            } else {
                contentLayout.setVisibility(View.GONE);
            }
            if (epView != null) {
                if (isEmptyState) {
                    epView.setVisibility(View.VISIBLE);
                } else {
                    epView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh waits 1000 ms and then reloads. The runnable is kept so `onDestroyView`
        // can cancel it.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    private Runnable refreshRunnable;
    private Runnable noticeRunnable;

    private void loadNoticeTime() {
        HashMap<String, String> params = new HashMap<>();
        // Requests the next publish time with no parameters; a failure is ignored, so no notice is
        // shown.
        String url = "http://app.example/avg-portal-api/game/ranking/publish/time";
        HttpClient.getInstance().request(url, params, new HttpCallback<RankTime>() {

            @Override
            public void onResponse(RankTime o) {
                handleResponse(o);
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            public void handleResponse(final RankTime rankTime) {
                if (rankTime != null && rankTime.getData() != null) {
                    // Builds the notice text in a runnable that is posted to the handler.
                    noticeRunnable = new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder builder = new StringBuilder();
                            if (rankConfig != null && !TextUtils.isEmpty(rankConfig.getRankNoticeStr())) {
                                // A configured notice string has every `@` replaced by the
                                // formatted publish time. Without one, a fixed default sentence is
                                // built around that time.
                                String str = rankConfig.getRankNoticeStr().replace("@", CommonUtil.longTimeToDayTime(rankTime.getData().getPublishTime()));
                                builder.append(str);

                            } else {
                                builder.append("下次榜单刷新时间：").append(CommonUtil.longTimeToDayTime(rankTime.getData().getPublishTime())).
                                        append("，下周一00:00糖果清零");
                            }
                            showRankNotice(builder.toString());
                        }
                    };
                    if (handler != null) {
                        handler.post(noticeRunnable);
                    }

                }
            }
        });
    }

    /**
     * The empty overrides mean this fragment does nothing when the base class calls these two
     * methods.
     */
    @Override
    public void reportHeartbeat() {

    }

    @Override
    public void startPageLog() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && noticeRunnable != null) {
            handler.removeCallbacks(noticeRunnable);
        }
    }

    /**
     * Empty-state view inside the header row, set by `HeaderViewHolder` and visible only while
     * `isEmptyState` is true.
     */
    View epView;

    /**
     * Does nothing when the fragment has no activity. Otherwise it sets `isEmptyState` and
     * switches the adapter to its empty view on the UI thread, swallowing any exception from that
     * switch.
     */
    private void showEmpty() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adapter != null) {
                            isEmptyState = true;
                            adapter.showEmpty();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
}
