/*
 * Shows a paged list of recommended users, headed by a horizontal strip of the topics the
 * logged-in user follows whenever that topic list is non-empty. A refresh first fetches up to 10
 * followed topics into topicList and topicTotal, then requests the first user page, while each
 * bind of the loading footer requests the next one. The adapter, the user rows and the index
 * arithmetic all read topicList, because a non-empty list puts the header at adapter position 0.
 * Exposure logging sends the ids of visible users, tracked through lastReportedPosition and gated
 * by exposureEnabled, shownOnce and MainFragment.savedTab being 1. EventBus registration starts in
 * initRecyclerView and ends in onDestroyView.
 */
package com.netease.avg.a13.fragment.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.bean.CollectTopicThemeBean;
import com.netease.avg.a13.bean.FoucsRecomUserBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.event.RefreshEvent;
import com.netease.avg.a13.event.ScrollStateEvent;
import com.netease.avg.a13.event.UserCloseEvent;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicTopicDetailFragment;
import com.netease.avg.a13.fragment.home.HorizontalRecyclerView;
import com.netease.avg.a13.fragment.home.HorizontalScrollDynamicItem;
import com.netease.avg.a13.fragment.home.HorizontalScrollUserItem;
import com.netease.avg.a13.fragment.person.PersonFocusFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicHomeNoFocusFragment extends BasePageRecyclerViewFragment<FoucsRecomUserBean.DataBean.ListBean> {

    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    /**
     * Adapter position of the last row whose user id was logged as shown; the scroll listener logs
     * only rows after it, and scheduleRefresh resets it to 0.
     */
    private int lastReportedPosition = 0;
    private int sourceType = 0;
    /**
     * Cleared when refreshData starts and set again once a user-page request succeeds or fails.
     */
    private boolean dataLoaded;
    /**
     * Gates every exposure log; reportExposure, reportExposureAndReset and scheduleRefresh set it,
     * and onDestroyView clears it, so a new view logs nothing until one of those runs.
     */
    private boolean exposureEnabled = false;
    /**
     * Followed topics for the header; cleared at the start of a logged-out load and on each topic
     * response, and read by the header, its inner adapter and every header-offset calculation.
     */
    private List<CollectTopicThemeBean.DataBean.ListBean> topicList = new ArrayList<>();
    /**
     * Server-side total of followed topics shown in the header count; it can exceed topicList's
     * size because only 10 topics are requested.
     */
    private int topicTotal;
    /**
     * Keeps the latest runnable built by scheduleRefresh, even when no handler was available to
     * post it.
     */
    private Runnable pendingRefresh;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingNextPage = false;

    @SuppressLint("ValidFragment")
    public DynamicHomeNoFocusFragment() {
    }

    @SuppressLint("ValidFragment")
    public DynamicHomeNoFocusFragment(int type) {
        sourceType = type;
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamics_home_layout, container, false);
    }

    /**
     * Sets up the list on every view creation: 20 users per page, dark status-bar font, a spacer
     * sized to the status bar, and a scroll listener that both broadcasts scroll state and logs
     * newly revealed users.
     */
    @Override
    protected void initRecyclerView() {
        // Paired with the unregister in onDestroyView; the UserCloseEvent subscriber depends on
        // it.
        EventBus.getDefault().register(this);
        pageSize = 20;
        adapter = new FocusAdapter(getActivity());
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        if (statusBarFix != null) {
            ViewGroup.LayoutParams statusBarParams = statusBarFix.getLayoutParams();
            statusBarParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(statusBarParams);
            // At or below Lollipop the spacer also gets a solid background color.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                                              @Override
                                              public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                  super.onScrollStateChanged(recyclerView, newState);
                                                  if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                                      // Idle is posted as ScrollStateEvent(0); onScrolled
                                                      // posts 1 when content moves with dy > 0 and 2 when
                                                      // dy < 0, so subscribers can follow the scroll
                                                      // direction.
                                                      EventBus.getDefault().post(new ScrollStateEvent(0));
                                                  }
                                                  if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null) {
                                                      int lastPosition = layoutManager.findLastVisibleItemPosition();
                                                      List<FoucsRecomUserBean.DataBean.ListBean> dataList = adapter.getItems();
                                                      // Scrolling back up makes lastPosition smaller than
                                                      // lastReportedPosition and skips logging; an equal
                                                      // value still sends a log with an empty id list.
                                                      if (exposureEnabled && lastReportedPosition <= lastPosition && dataList != null) {
                                                          List<Integer> idList = new ArrayList<Integer>();
                                                          // Starts one past the last logged row so no row is
                                                          // logged twice. Example: lastReportedPosition 3 and
                                                          // last visible 7 give positions 4 to 7, which with a
                                                          // header become list indices 3 to 6.
                                                          for (int i = lastReportedPosition + 1; i <= lastPosition; i++) {
                                                              int index = i - (adapter.hasHeader() ? 1 : 0);
                                                              // Drops the header (index -1) and any position past
                                                              // the data, such as the loading footer.
                                                              if (dataList.size() > index && index >= 0 && dataList.get(index) != null) {
                                                                  idList.add(dataList.get(index).getId());
                                                              }
                                                          }
                                                          A13LogManager.getInstance().recommendUserShow("http://app.example/topic/home#follow", "topic_home_focus", "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, idList);
                                                          lastReportedPosition = lastPosition;
                                                      }
                                                  }
                                              }

                                              @Override
                                              public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                  super.onScrolled(recyclerView, dx, dy);
                                                  if (dy > 0) {
                                                      EventBus.getDefault().post(new ScrollStateEvent(1));
                                                  } else if (dy < 0) {
                                                      EventBus.getDefault().post(new ScrollStateEvent(2));
                                                  }
                                              }
                                          }

        );
        setTitle(getString(R.string.scan_history_title), false);
        setEmptyHint("没有更多内容了~");
        setEmptyIcon(R.drawable.empty_3);
    }

    /**
     * Makes reportExposure log only once per view; onDestroyView and scheduleRefresh clear it.
     */
    boolean shownOnce = false;

    // Reports the recommended users visible on screen, only the first time after the view is shown
    public void reportExposure() {
        // Outside saved tab 1 nothing happens, and shownOnce stays false, so a later call can
        // still log.
        if (MainFragment.savedTab == 1) {
            if (!shownOnce) {
                exposureEnabled = true;
                if (layoutManager != null && adapter != null) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    List<FoucsRecomUserBean.DataBean.ListBean> dataList = adapter.getItems();
                    if (exposureEnabled && lastReportedPosition <= lastPosition && dataList != null) {
                        List<Integer> idList = new ArrayList<Integer>();
                        // Unlike the scroll listener this loop includes lastReportedPosition
                        // itself, so on a fresh view position 0 is logged, or skipped as the
                        // header when topics exist.
                        for (int i = lastReportedPosition; i <= lastPosition; i++) {
                            int index = i - (adapter.hasHeader() ? 1 : 0);
                            if (dataList.size() > index && index >= 0 && dataList.get(index) != null) {
                                idList.add(dataList.get(index).getId());
                            }
                        }
                        A13LogManager.getInstance().recommendUserShow("http://app.example/topic/home#follow", "topic_home_focus", "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, idList);
                        lastReportedPosition = lastPosition;
                    }
                }
            }
            // Set even when the layout manager or adapter was missing, so a call made before the
            // list exists uses up the single report.
            shownOnce = true;
        }
    }

    /**
     * Logs the whole visible range from the first visible row, ignoring both shownOnce and what
     * was logged before. Example: visible positions 2 to 5 send those rows' ids and leave
     * lastReportedPosition at 5.
     */
    public void reportExposureAndReset() {
        if (MainFragment.savedTab == 1) {
            exposureEnabled = true;
            if (layoutManager != null && adapter != null) {
                lastReportedPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                List<FoucsRecomUserBean.DataBean.ListBean> dataList = adapter.getItems();
                if (exposureEnabled && lastReportedPosition <= lastPosition && dataList != null) {
                    List<Integer> idList = new ArrayList<Integer>();
                    for (int i = lastReportedPosition; i <= lastPosition; i++) {
                        // With an empty list both visible positions are -1, so the index >= 0 check
                        // drops them. An empty id list is still sent, and -1 is stored.
                        int index = i - (adapter.hasHeader() ? 1 : 0);
                        if (dataList.size() > index && index >= 0 && dataList.get(index) != null) {
                            idList.add(dataList.get(index).getId());
                        }
                    }
                    A13LogManager.getInstance().recommendUserShow("http://app.example/topic/home#follow", "topic_home_focus", "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, idList);
                    lastReportedPosition = lastPosition;
                }
            }
        }
    }

    @Override
    protected void initViews() {
        // Hands the bound refresh layout to the inherited goRefreshLayout field.
        goRefreshLayout = mSwipeRefreshLayout;
    }

    @OnClick({R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    protected void refreshData() {
        dataLoaded = false;
        // Topics are always fetched or cleared before users, so the header state is settled before
        // the first user page is shown.
        loadTopicsAndUsers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the loading state right away, before any request has returned.
        showLoadingNow();
    }

    /**
     * Requests one page of recommended users with showTopic=1; offset and limit go as strings.
     * Both callbacks clear loadingNextPage, so a finished or failed page lets loadMore fire again.
     */
    private void requestRecommendUsers(final long offset, long limit) {
        HashMap<String, String> param = new HashMap<>();
        param.put("limit", String.valueOf(limit));
        param.put("offset", String.valueOf(offset));
        param.put("showTopic", String.valueOf(1));
        HttpClient.getInstance().request("http://app.example/portal-api/user/focus/recommend", param, new HttpCallback<FoucsRecomUserBean>() {
            @Override
            public void onResponse(FoucsRecomUserBean response) {
                loadingNextPage = false;
                handleUsers(response);
            }

            @Override
            public void onFailure(String err) {
                loadingNextPage = false;
                dataLoaded = true;
                // A failure on any page, including a next page, switches to the network-empty
                // state.
                showNetworkEmpty();
            }

            public void handleUsers(FoucsRecomUserBean usersBean) {
                dataLoaded = true;
                // A missing body, data or list is shown as an empty page instead of being skipped.
                if (usersBean == null || usersBean.getData() == null || usersBean.getData().getList() == null) {
                    List<FoucsRecomUserBean.DataBean.ListBean> list = new ArrayList<>();
                    showList(list);
                    return;
                }
                showList(usersBean.getData().getList());
                // Only the first page (offset 0 or 1, depending on startAtOne) logs exposure, and
                // only when exposureEnabled is already set; the 200 ms delay lets the new rows lay
                // out, and reportExposure still does nothing if shownOnce is true.
                if (offset == 1 || offset == 0) {
                    if (exposureEnabled && handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    reportExposure();
                                } catch (Exception e) {
                                }
                            }
                        }, 200);
                    }
                }
            }
        });
    }

    /**
     * Logged out, the topic header is emptied and users are requested at once. Logged in, the
     * first 10 followed topics are fetched and then users are requested, whether that fetch
     * succeeds or fails.
     */
    private void loadTopicsAndUsers() {
        if (!AppTokenUtil.hasLogin()) {
            topicList.clear();
            topicTotal = 0;
            // The inherited startAtOne flag picks 1 or 0 as the first user offset.
            if (startAtOne) {
                requestRecommendUsers(1, pageSize);
            } else {
                requestRecommendUsers(0, pageSize);
            }
            return;

        }
        // The user id is a path segment, so the URL ends with /<userId>.
        final StringBuilder urlBuilder = new StringBuilder("http://app.example/portal-api/topic/theme/focus/user");
        urlBuilder.append("/");
        urlBuilder.append(CommonUtil.getUserId());
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(10));
        HttpClient.getInstance().request(urlBuilder.toString(), params, new HttpCallback<CollectTopicThemeBean>() {
            @Override
            public void onResponse(CollectTopicThemeBean response) {
                handleTopics(response);
            }

            @Override
            public void onFailure(String err) {
                // On failure topicList and topicTotal keep whatever the previous load left, so an
                // earlier header can stay visible.
                if (startAtOne) {
                    requestRecommendUsers(1, pageSize);
                } else {
                    requestRecommendUsers(0, pageSize);
                }
            }

            public void handleTopics(CollectTopicThemeBean bean) {
                // Cleared before refilling, so an empty or missing topic response removes the
                // header.
                topicList.clear();
                topicTotal = 0;
                if (bean != null && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                    topicList.addAll(bean.getData().getList());
                    topicTotal = bean.getData().getTotalSize();
                }
                if (startAtOne) {
                    requestRecommendUsers(1, pageSize);
                } else {
                    requestRecommendUsers(0, pageSize);
                }
            }
        });
    }

    @Override
    protected void showNetworkEmpty() {
        super.showNetworkEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserCloseEvent event) {
        // Null events and events arriving before the adapter exists are ignored.
        if (event == null || adapter == null) {
            return;
        }
        // Removes the closed user's row; delivery is on the main thread, which the adapter
        // notifications require.
        adapter.removeUser(event.userId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the shared session id used in every exposure and click log and ends event
        // delivery. Clearing shownOnce and exposureEnabled means a recreated view logs nothing
        // until enabled again.
        A13LogManager.TOPIC_SESSION_ID = "";
        EventBus.getDefault().unregister(this);
        shownOnce = false;
        exposureEnabled = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown errors from the status-bar helper are swallowed so they cannot break fragment
        // destruction.
        try {
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh() {
        // Does not reload here; it only posts a RefreshEvent on the default bus.
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * After 500 ms this resets exposure tracking and enables it, then calls the inherited
     * loadData. The first page's delayed reportExposure can therefore log from position 0 again.
     */
    public void scheduleRefresh() {
        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                lastReportedPosition = 0;
                shownOnce = false;
                exposureEnabled = true;
                loadData();
            }
        };
        pendingRefresh = refreshRunnable;
        // Without a handler the refresh is never posted, though pendingRefresh still holds it.
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 500);
        }
    }

    @Override
    public void onPageReady() {
        try {
            if (mRecyclerView != null) {
                // Scroll failures are ignored, so a page that is not ready cannot crash this call.
                mRecyclerView.scrollToPosition(0);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Row layout: an optional topic header at position 0, then users, then a loading footer while
     * the inherited hasMore is true.
     */
    class FocusAdapter extends BaseRecyclerAdapter<FoucsRecomUserBean.DataBean.ListBean> {

        public FocusAdapter(Context context) {
            super(context);
        }

        public void loadMore() {
            // Each bind of the loading footer advances the offset by pageSize, e.g. 0 becomes 20,
            // then 40, unless a page request is still in flight.
            if (loadingNextPage) {
                return;
            }
            loadingNextPage = true;
            // The inherited currentOffset is advanced before the request, so it already holds the
            // next page's offset when the response comes back.
            currentOffset += pageSize;
            requestRecommendUsers(currentOffset, pageSize);
        }

        /**
         * Finds the first user with the given id, counting in pos the rows before it. That row is
         * removed with an animation offset for the header, and a full rebind follows 400 ms later.
         * The rebind is posted even when no user matched, and any exception is swallowed.
         */
        @Override
        public void removeUser(int id) {
            try {
                int pos = 0;
                FoucsRecomUserBean.DataBean.ListBean info = null;
                for (FoucsRecomUserBean.DataBean.ListBean user : dataList) {
                    if (user != null && user.getId() == id) {
                        info = user;
                        break;
                    }
                    pos++;
                }
                if (info != null) {
                    if (dataList.contains(info) && dataList.size() > pos) {
                        dataList.remove(info);
                        // the topic header, when shown, takes adapter position 0
                        notifyItemRemoved(hasHeader() ? pos + 1 : pos);
                    }
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notifyDataSetChanged();
                        } catch (Exception e) {
                        }

                    }
                }, 400);
            } catch (Exception e) {
            }

        }

        /**
         * The header exists exactly when topicList is non-empty; every position-to-index
         * conversion in this class relies on it taking position 0.
         */
        @Override
        public boolean hasHeader() {
            return topicList != null && topicList.size() > 0;
        }

        @Override
        public boolean hasFooter() {
            return hasMore;
        }

        /**
         * No empty-view row is added; an empty list shows header and footer only.
         */
        @Override
        public boolean hasEmptyView() {
            return false;
        }

        /**
         * View type 0 is the topic header, 1 a user row with HorizontalScrollUserItem in mode 2, 2
         * the loading footer, and any other type a user row wrapping HorizontalScrollDynamicItem.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;

            switch (viewType) {
                case 1:
                    viewHolder = new UserViewHolder(new HorizontalScrollUserItem(getActivity(), 2));
                    break;

                case 2:
                    View loadingView = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadingViewHolder(loadingView);
                    break;
                case 0:
                    View headerView = layoutInflater.inflate(R.layout.dynamic_foucs_header_layout, parent, false);
                    viewHolder = new HeaderViewHolder(headerView);
                    break;

                default:
                    viewHolder = new UserViewHolder(new HorizontalScrollDynamicItem(getActivity()));
                    break;
            }
            return viewHolder;
        }

        /**
         * User rows subtract the header before indexing dataList; with topics, adapter position 3
         * reads dataList index 2. Binding the footer is what asks for the next page.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof UserViewHolder) {
                int headerSize = topicList != null && topicList.size() > 0 ? 1 : 0;
                FoucsRecomUserBean.DataBean.ListBean info = dataList.get(position - headerSize);
                ((UserViewHolder) holder).bindData(info, position);
            } else if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).bind();
            } else if (holder instanceof LoadingViewHolder) {
                // 该加载更多了
                loadMore();
            }
        }

    }

    class UserViewHolder extends BaseViewHolder {

        public UserViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Passes the item its position and the item count, each with the header removed, so both
         * are counted from the first user row.
         */
        public void bindData(FoucsRecomUserBean.DataBean.ListBean info, int position) {
            // Rows bound after the fragment is detached, or with a null user, are left unchanged.
            if (info == null || itemView == null || !isAdded()) {
                return;
            }
            int headerSize = topicList != null && topicList.size() > 0 ? 1 : 0;
            ((HorizontalScrollUserItem) itemView).bind(info, position - headerSize, adapter.getItemCount() - headerSize);
        }
    }

    class LoadingViewHolder extends BaseViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the header's views once; bind fills them from the fragment's topicList and
     * topicTotal.
     */
    class HeaderViewHolder extends BaseViewHolder {

        View moreView;
        TextView titleView;
        TextView numView;
        HorizontalRecyclerView topicRecycler;
        WrapContentLinearLayoutManager topicLayoutManager;
        TopicAdapter topicAdapter;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.more);
            titleView = (TextView) itemView.findViewById(R.id.title);
            numView = (TextView) itemView.findViewById(R.id.num);
            topicRecycler = (HorizontalRecyclerView) itemView.findViewById(R.id.topic_recycler);
        }

        /**
         * Each bind builds a fresh horizontal layout manager and TopicAdapter, so the strip always
         * reflects the current topicList. The count is shown in full-width parentheses, and "more"
         * opens PersonFocusFragment for the current user.
         */
        public void bind() {
            if (!isAdded() || titleView == null || topicList == null) {
                return;
            }
            CommonUtil.boldText(titleView);
            numView.setText("（" + topicTotal + "）");
            topicLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            topicLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicRecycler.setLayoutManager(topicLayoutManager);
            topicAdapter = new TopicAdapter(getActivity());
            topicRecycler.setAdapter(topicAdapter);
            topicAdapter.clear();
            topicAdapter.setData(topicList);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new PersonFocusFragment(2, CommonUtil.getUserId()));
                }
            });
        }

        /**
         * Plain adapter for the topic strip: no header, footer or empty view, and a single row
         * layout.
         */
        class TopicAdapter extends BaseRecyclerAdapter<CollectTopicThemeBean.DataBean.ListBean> {

            public TopicAdapter(Context context) {
                super(context);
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
            public boolean hasEmptyView() {
                return false;
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = null;
                View topicView = layoutInflater.inflate(R.layout.dynamic_foucs_header_topic_item, parent, false);
                viewHolder = new TopicItemViewHolder(topicView);
                return viewHolder;
            }

            /**
             * Reads the outer topicList directly; the bounds check skips positions past its end.
             */
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                if (holder instanceof TopicItemViewHolder) {
                    if (topicList != null && topicList.size() > position) {
                        ((TopicItemViewHolder) holder).bindData(topicList.get(position), position);
                    }
                }
            }

        }

        class TopicItemViewHolder extends BaseViewHolder {
            RoundImageView topicImage;
            TextView topicName;
            View rootView;

            public TopicItemViewHolder(View itemView) {
                super(itemView);
                topicImage = (RoundImageView) itemView.findViewById(R.id.topic_image);
                topicName = (TextView) itemView.findViewById(R.id.topic_name);
                rootView = itemView;
            }

            /**
             * Loads the topic background, or a default icon derived from the topic id when the
             * background is empty, then sets margins and a click that logs and opens the topic
             * detail.
             */
            public void bindData(final CollectTopicThemeBean.DataBean.ListBean bean, int position) {
                if (bean == null || topicImage == null || !isAdded()) {
                    return;
                }
                if (TextUtils.isEmpty(bean.getBackground())) {
                    ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), CommonUtil.getDefaultTopicIconImg(bean.getId()), topicImage);
                } else {
                    ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), bean.getBackground(), topicImage);
                }
                // Edges get 12 and inner gaps 9, converted with sp2px: the first item gets 12 left
                // and 9 right, the last 9 left and 12 right. A single topic takes the first-item
                // branch.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                if (lp != null && topicList != null) {
                    if (position == 0) {
                        lp.leftMargin = CommonUtil.sp2px(getContext(), 12);
                        lp.rightMargin = CommonUtil.sp2px(getContext(), 9);
                    } else if (position == topicList.size() - 1) {
                        lp.leftMargin = CommonUtil.sp2px(getContext(), 9);
                        lp.rightMargin = CommonUtil.sp2px(getContext(), 12);
                    } else {
                        lp.leftMargin = CommonUtil.sp2px(getContext(), 9);
                        lp.rightMargin = CommonUtil.sp2px(getContext(), 9);
                    }
                    rootView.setLayoutParams(lp);
                }
                topicName.setText(bean.getName());
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the click with the shared topic session id before the detail screen
                        // opens.
                        A13LogManager.getInstance().logPageClick(3, "http://app.example/topic/home#follow", "http://app.example/topic/theme/" + bean.getId(), "user_topic", "topic_theme_detail", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, bean.getId());
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new DynamicTopicDetailFragment(bean.getId(), false));
                    }
                });
            }
        }
    }
}
