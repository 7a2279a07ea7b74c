/*
 * Shows a paged list of community topics for one category, fetched from the topic navigation
 * endpoint and rendered by an inner adapter whose footer row requests the next page when it is
 * bound. The fragment and the adapter share the paging state: loadMore advances the inherited
 * offset and sets loadingMorePage, and the HTTP callback clears that flag whether the request
 * succeeds or fails. The fragment also reports which topic ids have become visible, and
 * lastVisiblePosition holds the highest position already reported. Reporting stays off until
 * reportVisibleTopics or reportAllTopics runs while MainFragment.currentTab is 1, and
 * onDestroyView turns it off again. Scroll direction and idle state are posted as ScrollStateEvent
 * on EventBus, which the fragment joins in initRecyclerView and leaves in onDestroyView.
 */
package com.netease.avg.a13.fragment.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.GameTopicItem;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.event.ClearCommentEvent;
import com.netease.avg.a13.event.ScrollStateEvent;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicContentListFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_bar_fix)
    View mStaBars;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    /**
     * Adapter position up to which topic ids have already been reported; an idle scroll reports
     * only the positions after it.
     */
    private int lastVisiblePosition = 0;
    /**
     * Used both in the request path and as the id parameter; stays 0 when the no-argument
     * constructor is used.
     */
    private int categoryId = 0;
    /**
     * Holds the last vertical delta seen by the scroll listener.
     */
    private int scrollDy = 0;
    private boolean topicShowEnabled = false; // 控制主题展示埋点是否启用
    private boolean hasReportedFirstShow = false; // 控制第一屏主题展示是否已上报
    /**
     * Set while a next-page request is in flight, so repeated binds of the footer send no
     * duplicate requests; both callback branches clear it.
     */
    private boolean loadingMorePage = false;

    @SuppressLint("ValidFragment")
    public DynamicContentListFragment() {
    }

    @SuppressLint("ValidFragment")
    public DynamicContentListFragment(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamics_home_layout, container, false);
    }

    @Override
    protected void initRecyclerView() {
        // Must be set before loadData and loadMore, which use it as the limit and as the offset
        // step.
        pageSize = 20;
        adapter = new TopicAdapter(getActivity());
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        try {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        } catch (Exception e) {
        }
        // Sizes the spacer to the device status bar height; the grey background is applied only on
        // API 21 and below.
        if (statusBarView != null) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarView.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT <= 21) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        setEmptyTitle(getString(R.string.scan_history_title), false);
        setEmptyHint("没有更多内容了~");
        setEmptyIcon(R.drawable.empty_3);
        // When scrolling stops, posts ScrollStateEvent 0 and, if tracking is on, reports newly
        // revealed rows; while moving, posts 1 for positive dy and 2 for negative dy.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new ScrollStateEvent(0));
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                    // Sends only positions past the last reported one. For example, with
                    // lastVisiblePosition 4 and last visible 9, rows 5 to 9 are reported and 9 is
                    // stored; scrolling back up reports nothing.
                    if (topicShowEnabled && lastVisiblePosition < lastVisibleItemPosition) {
                        List<Integer> ids = new ArrayList<>();
                        for (int i = lastVisiblePosition + 1; i <= lastVisibleItemPosition; i++) {
                            // Skips positions that are not topics, such as the load-more footer
                            // that follows the last one.
                            if (adapter.getDataCount() > i && i >= 0) {
                                ids.add(adapter.getDataList().get(i).getId());
                            }
                        }
                        A13LogManager.getInstance().topicShow("http://app.example/topic_home_cagtegory", "topic_home_cagtegory", "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, ids);
                        // findLastVisibleItemPosition gives -1 when nothing is visible, and this
                        // check stops the stored position from dropping to it.
                        if (lastVisibleItemPosition >= 0) {
                            lastVisiblePosition = lastVisibleItemPosition;
                        }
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
                scrollDy = dy;
            }
        });
    }

    // 上报可见主题展示数据
    public void reportVisibleTopics() {
        // Runs only when MainFragment.currentTab is 1. Unlike the scroll handler, it starts
        // inclusive from findFirstVisibleItemPosition(), so items reported before can be sent
        // again.
        if (MainFragment.currentTab == 1) {
            topicShowEnabled = true; // 启用主题展示埋点
            lastVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            List<Integer> ids = new ArrayList<>();
            for (int i = lastVisiblePosition; i <= lastVisibleItemPosition; i++) {
                if (adapter.getDataCount() > i && i >= 0) {
                    ids.add(adapter.getDataList().get(i).getId());
                }
            }
            A13LogManager.getInstance().topicShow("http://app.example/topic_home_cagtegory", "topic_home_cagtegory", "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, ids);
            lastVisiblePosition = lastVisibleItemPosition;
        }
    }

    /**
     * Reports the first screen, from position 0 through the last visible row, once per view or
     * refresh cycle; later calls only turn tracking on. The flag is set even when the report is
     * skipped, and onDestroyView and the refresh runnable reset it. For example, with rows 0 to 5
     * visible, ids 0 to 5 are sent and 5 is stored, so the next idle scroll starts at 6.
     */
    public void reportAllTopics() {
        if (MainFragment.currentTab == 1) {
            topicShowEnabled = true; // 启用主题展示埋点
            if (!hasReportedFirstShow) { // 如果没有上报过
                lastVisiblePosition = 0;
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                List<Integer> ids = new ArrayList<>();
                for (int i = lastVisiblePosition; i <= lastVisibleItemPosition; i++) {
                    if (adapter.getDataCount() > i && i >= 0) {
                        ids.add(adapter.getDataList().get(i).getId());
                    }
                }
                A13LogManager.getInstance().topicShow("http://app.example/topic_home_cagtegory", "topic_home_cagtegory", "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, ids);
                lastVisiblePosition = lastVisibleItemPosition;
            }
            hasReportedFirstShow = true; // 标记为已上报
        }
    }

    @Override
    protected void initRefreshLayout() {
        // Passes the bound refresh layout to the base class through baseSwipeRefreshLayout.
        baseSwipeRefreshLayout = mSwipeRefreshLayout;
    }

    @OnClick(R.id.ic_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // The first page always starts at offset 0 and uses the configured page size.
        loadTopics(0, pageSize);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoadingNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearCommentEvent event) {
        if (event != null) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onLoadFailed() {
        // With more than one adapter row, for example one topic plus the footer, the list is kept
        // and runRefresh is called; otherwise an empty list is shown.
        if (adapter != null && adapter.getItemCount() > 1) {
            runRefresh();
        } else {
            showList(new ArrayList());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared session id that every topicShow call passes along.
        A13LogManager.TOPIC_SESSION_ID = "";
        EventBus.getDefault().unregister(this);
        // Drops a refresh still waiting out its one-second delay, so loadPage cannot run after the
        // view is gone.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        hasReportedFirstShow = false; // 重置标志
        topicShowEnabled = false; // 禁用主题展示埋点
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {
        }
    }

    private Runnable refreshRunnable;

    @Override
    public void onRefresh() {
        // Reloads after one second. The runnable resets the first-screen flag and the stored
        // position, so handleTopics can report the reloaded first page from position 0. Each
        // refresh replaces the field, so onDestroyView can cancel only the latest pending one.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                hasReportedFirstShow = false; // 重置标志
                lastVisiblePosition = 0;
                loadPage();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    @Override
    public void onPageReady() {
        try {
            if (mRecyclerView != null) {
                // Scrolls back to the top; any exception is ignored.
                mRecyclerView.smoothScrollToPosition(0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adapter with no header and a load-more footer that is shown while the inherited hasMore flag
     * is true.
     */
    class TopicAdapter extends BaseRecyclerAdapter<TopicListBean.DataBean.ListBean> {
        public TopicAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            // When hasMore is false the footer row disappears, so no further page is requested.
            return hasMore;
        }

        @Override
        public boolean isLoadingMore() {
            return false;
        }

        // 有数据时为头部和加载更多底部各多算一项
        @Override
        public int getItemCount() {
            if (items.size() != 0 && hasHeader() && hasFooter()) {
                return items.size() + 2;
            } else if (items.size() != 0 && hasFooter()) {
                return items.size() + 1;
            } else if (items.size() != 0 && hasHeader()) {
                return items.size() + 1;
            } else {
                return items.size();
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 2 gives the load-more footer; type 1 and any other type give a topic row.
            switch (viewType) {
                case 1: {
                    GameTopicItem view = new GameTopicItem(DynamicContentListFragment.this.getContext(), 5, 0, 0, 0);
                    TopicViewHolder holder = new TopicViewHolder(view);
                    return holder;
                }
                case 2: {
                    View view = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    LoadMoreViewHolder holder = new LoadMoreViewHolder(view);
                    return holder;
                }
                default: {
                    GameTopicItem view = new GameTopicItem(DynamicContentListFragment.this.getContext(), 5, 0, 0, 0);
                    TopicViewHolder holder = new TopicViewHolder(view);
                    return holder;
                }
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            try {
                if (holder instanceof TopicViewHolder) {
                    TopicListBean.DataBean.ListBean info = items.get(position);
                    ((TopicViewHolder) holder).bindTopic(info, position);
                } else if (holder instanceof PlaceholderViewHolder) {
                    ((PlaceholderViewHolder) holder).bindPlaceholder();
                } else if (holder instanceof LoadMoreViewHolder) {
                    // Binding the footer is what requests the next page, so the next page loads as
                    // soon as the footer scrolls into view.
                    loadMore();
                }
            } catch (Exception e) {

            }
        }

        /**
         * Advances offset by one page before the request. For example, offset 0 with page size 20
         * requests offset 20 with limit 20. A call made while a request is pending returns with
         * nothing changed.
         */
        public void loadMore() {
            if (loadingMorePage) {
                return;
            }
            loadingMorePage = true;
            offset = offset + pageSize;
            loadTopics(offset, pageSize);
        }

        @Override
        public void onPositionChanged(int currentPosition) {
            super.onPositionChanged(currentPosition);
        }
    }

    class LoadMoreViewHolder extends BaseViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    class TopicViewHolder extends BaseViewHolder {
        public TopicViewHolder(View itemView) {
            super(itemView);
        }

        public void bindTopic(TopicListBean.DataBean.ListBean topic, int position) {
            // Binds only while the fragment is attached, and passes the adapter's total row count,
            // footer included.
            if (topic != null && mItemView != null && isAdded()) {
                ((GameTopicItem) mItemView).bind(topic, position, adapter.getItemCount());
            }
        }
    }

    class PlaceholderViewHolder extends BaseViewHolder {

        protected PlaceholderViewHolder() {
            super(null);
        }

        public void bindPlaceholder() {
        }
    }

    /**
     * Every page request carries its offset and limit plus the category, which appears in both the
     * path and the parameters.
     */
    private void loadTopics(long offset, long pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(pageSize));
        params.put("id", String.valueOf(categoryId));
        HttpClient.getInstance().request("http://app.example/avg-portal-api/topic/navigation/" + categoryId, params, new HttpCallback<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean response) {
                loadingMorePage = false;
                handleTopics(response);
            }

            @Override
            public void onFailure(String msg) {
                loadingMorePage = false;
                onLoadFailed();
            }

            public void handleTopics(TopicListBean response) {
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    // For a first page with tracking on, the first-screen report is posted 200 ms
                    // later, so it runs after showList below has been called with the new rows.
                    if (offset == 0 && topicShowEnabled && handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reportAllTopics();
                            }
                        }, 200);
                    }
                    showList(response.getData().getList());

                } else {
                    // A response with no body, data or list is shown as an empty page.
                    List<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
                    showList(list);
                }
            }
        });
    }
}
