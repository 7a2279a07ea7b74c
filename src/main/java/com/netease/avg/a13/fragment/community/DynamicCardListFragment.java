/*
 * Shows a two-column staggered feed of topic cards for one topic id, or the VIP topic list, loaded
 * page by page from the portal API. initView wires the adapter, layout manager and scroll
 * listener. loadData fetches offset 0, and each bind of the footer row requests the next page
 * through loadMore and loadPage. Scroll state is broadcast on EventBus. While
 * MainFragment.savedTab is 1, the ids of cards that come into view are sent to A13LogManager, and
 * lastVisiblePosition records how far that reporting has reached.
 */
package com.netease.avg.a13.fragment.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.event.ClearCommentEvent;
import com.netease.avg.a13.event.ScrollStateEvent;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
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

public class DynamicCardListFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {
    /**
     * Shared by the scroll listener and both logging methods; its span count of 2 matches the
     * int[2] arrays they pass in.
     */
    protected StaggeredGridLayoutManager layoutManager;
    private Runnable refreshRunnable;
    /**
     * Highest adapter position already reported; the scroll listener only reports positions above
     * it.
     */
    private int lastVisiblePosition = 0;
    /**
     * Appended to the navigation URL and sent as the id parameter; stays 0 unless the int
     * constructor sets it.
     */
    private int topicId = 0;
    /**
     * Set by either logging method; until then the scroll listener reports nothing and
     * handleResponse schedules no first-screen report.
     */
    private boolean topicVisible = false;
    /**
     * Makes logFirstScreenTopics report only once, until onRefresh's runnable or onDestroyView
     * clears it.
     */
    private boolean firstScreenLogged = false;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingNextPage = false;

    @SuppressLint("ValidFragment")
    public DynamicCardListFragment(boolean isVip, String topicName) {
        this.topicFilter = topicName;
        this.vipsOnly = isVip;
    }

    @SuppressLint("ValidFragment")
    public DynamicCardListFragment(int topicId) {
        this.topicId = topicId;
    }

    @SuppressLint("ValidFragment")
    public DynamicCardListFragment() {
    }

    private String topicFilter;
    /**
     * When true, loadPage requests the VIP endpoint instead of the topic URL, but still sends
     * topicId as the id parameter.
     */
    private boolean vipsOnly;

    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamics_home_layout, container, false);
    }

    @Override
    protected void initView() {
        // Used as both the request limit and the step by which loadMore advances the offset.
        pageSize = 20;
        adapter = new TopicAdapter(getActivity());
        // Needed for ClearCommentEvent delivery; paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();

        if (statusBarFix != null) {
            // Sizes the spacer view to the status bar height; on API 21 and below it also gets a
            // solid color.
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT <= 21) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }
        // The int[2] arrays given to findFirstVisibleItemPositions and
        // findLastVisibleItemPositions need one slot per span, so changing this count means
        // resizing them.
        layoutManager = new StaggeredGridLayoutManager(2 /* 它是 我们在页面看到的列数量*/,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.scan_history_title), false);
        setEmptyHint("没有更多内容了~");
        setEmptyIcon(R.drawable.empty_3);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle posts ScrollStateEvent(0); onScrolled below posts 1 for downward and 2 for
                // upward movement.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new ScrollStateEvent(0));
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // report topics that became visible since the last report
                    int[] last = new int[2];
                    // Each slot gets the last visible position in its column, and the larger one
                    // is the bottom-most card: {7, 8} gives lastPos 8.
                    layoutManager.findLastVisibleItemPositions(last);
                    int lastPos = last[1];
                    if (last[0] > last[1]) {
                        lastPos = last[0];
                    }
                    // Only positions past lastVisiblePosition are sent, so scrolling up, where
                    // lastPos is not larger, reports nothing. Example: lastVisiblePosition 5 and
                    // lastPos 8 send the ids at 6, 7 and 8.
                    if (topicVisible && lastVisiblePosition < lastPos) {
                        List<Integer> topicIds = new ArrayList<>();
                        for (int i = lastVisiblePosition + 1; i <= lastPos; i++) {
                            // Skips positions past the data, such as the footer, and -1, which a
                            // column with no visible item returns.
                            if (adapter.getDataCount() > i && i >= 0) {
                                topicIds.add(adapter.getDataList().get(i).getId());
                            }
                        }
                        A13LogManager.getInstance().topicShow("http://app.example/topic_home_cagtegory",
                                "topic_home_cagtegory",
                                "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, topicIds);
                        // Keeps a -1 result from being stored as the reported mark.
                        if (lastPos >= 0) {
                            lastVisiblePosition = lastPos;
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
            }
        });
    }

    /**
     * Reports the whole current screen: it starts at column 0's first visible position, inclusive,
     * and moves the mark to the bottom. Example: first {3, 4} and last {9, 10} send ids 3 through
     * 10 and leave lastVisiblePosition at 10.
     */
    public void logVisibleTopics() {
        if (MainFragment.savedTab == 1) {
            topicVisible = true;
            int[] first = new int[2];
            layoutManager.findFirstVisibleItemPositions(first);
            lastVisiblePosition = first[0];
            int[] last = new int[2];
            layoutManager.findLastVisibleItemPositions(last);
            int lastPos = last[1];
            if (last[0] > last[1]) {
                lastPos = last[0];
            }
            List<Integer> topicIds = new ArrayList<>();
            for (int i = lastVisiblePosition; i <= lastPos; i++) {
                if (adapter.getDataCount() > i && i >= 0) {
                    topicIds.add(adapter.getDataList().get(i).getId());
                }
            }
            A13LogManager.getInstance().topicShow("http://app.example/topic_home_cagtegory",
                    "topic_home_cagtegory",
                    "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, topicIds);
            lastVisiblePosition = lastPos;
        }
    }

    /**
     * Reports positions 0 through the last visible card, once per load cycle. It also turns on
     * scroll reporting even when the first screen was already sent.
     */
    public void logFirstScreenTopics() {
        if (MainFragment.savedTab == 1) {
            topicVisible = true;
            if (!firstScreenLogged) {
                lastVisiblePosition = 0;
                int[] last = new int[2];
                layoutManager.findLastVisibleItemPositions(last);
                int lastPos = last[1];
                if (last[0] > last[1]) {
                    lastPos = last[0];
                }
                List<Integer> topicIds = new ArrayList<>();
                for (int i = lastVisiblePosition; i <= lastPos; i++) {
                    if (adapter.getDataCount() > i && i >= 0) {
                        topicIds.add(adapter.getDataList().get(i).getId());
                    }
                }
                A13LogManager.getInstance().topicShow("http://app.example/topic_home_cagtegory",
                        "topic_home_cagtegory",
                        "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, topicIds);
                lastVisiblePosition = lastPos;
            }
            // Set outside the inner check so that repeated calls stay no-ops.
            firstScreenLogged = true;
        }
    }

    @Override
    protected void initRefreshLayout() {
        // Hands the ButterKnife-bound refresh layout to the base class field.
        goRefreshLayout = mSwipeRefreshLayout;
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    protected void loadData() {
        // Loads the first page only; later pages come from TopicAdapter.loadMore.
        loadPage(0, pageSize);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the loading state before the first response arrives.
        showLoadingNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearCommentEvent event) {
        if (event != null) {
            try {
                // Exceptions are swallowed, so a failed refresh leaves the list as it was.
                adapter.refresh();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Example: topicId 5 and pos 20 send GET .../topic/navigation/5 with offset=20, limit=20 and
     * id=5. With vipsOnly, the same parameters go to the vips URL.
     */
    private void loadPage(final long pos, final long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(pos));
        params.put("limit", String.valueOf(limit));
        params.put("id", String.valueOf(topicId));
        StringBuilder topicUrl = new StringBuilder("http://app.example/portal-api/topic/navigation/");
        topicUrl.append(topicId);
        if (vipsOnly){
            topicUrl = new StringBuilder("http://app.example/portal-api/topic/vips");
        }
        HttpClient.getInstance().get(topicUrl.toString(), params, new HttpCallback<TopicListBean>() {

            @Override
            public void onResponse(TopicListBean response) {
                // Cleared on both success and failure so that the next footer bind can request
                // again.
                loadingNextPage = false;
                handleResponse(response);
            }

            @Override
            public void onFailure(String errorString) {
                loadingNextPage = false;
                showLoadError();
            }

            public void handleResponse(TopicListBean bean) {
                // A missing bean, data or list at any level is passed on as an empty list, the
                // same as an empty page.
                if (bean == null || bean.getData() == null || bean.getData().getList() == null) {
                    // 数据错误
                    List<TopicListBean.DataBean.ListBean> result =
                            new ArrayList<>();
                    setListData(result);
                    return;
                }
                // Only for the first page, and only once reporting is on. The runnable is posted
                // before setListData below runs, so it sees the new data in the adapter.
                if (pos == 0 && topicVisible && handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            logFirstScreenTopics();
                        }
                    }, 200);
                }
                setListData(bean.getData().getList());
            }
        });
    }

    @Override
    protected void showLoadError() {
        // With more than one item, existing content is kept and runRefresh is called; otherwise an
        // empty list is shown.
        if (adapter != null && adapter.getItemCount() > 1) {
            runRefresh();
        } else {
            setListData(new ArrayList<TopicListBean.DataBean.ListBean>());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        A13LogManager.TOPIC_SESSION_ID = "";
        // Matches the register in initView.
        EventBus.getDefault().unregister(this);
        // Cancels a pending delayed reload so it cannot run after the view is gone.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        firstScreenLogged = false;
        topicVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRefresh() {
        // Kept in a field so onDestroyView can cancel it. After one second it resets first-screen
        // reporting to start from position 0 again, then reloads. If handler is null, no reload
        // happens.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                firstScreenLogged = false;
                lastVisiblePosition = 0;
                reload();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    @Override
    public void scrollToTop() {
        try {
            if (mRecyclerView != null) {
                // Any exception from the scroll request is ignored.
                mRecyclerView.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends creation and binding to createItemViewHolder and bindViewHolder, and sets column
     * margins when a holder is attached.
     */
    class TopicAdapter extends BaseRecyclerAdapter<TopicListBean.DataBean.ListBean> {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // applySpanMargins makes the super.onViewAttachedToWindow call itself, so it must keep
            // that call.
            applySpanMargins((BaseViewHolder) holder);
        }

        public TopicAdapter(Context context) {
            super(context);
        }

        public void loadMore() {
            // offset moves before the request, so each footer bind asks for the next page: 0, then
            // 20, then 40. A bind while a page request is in flight does nothing.
            if (loadingNextPage) {
                return;
            }
            // Set before the request starts; only the two loadPage callbacks clear it.
            loadingNextPage = true;
            offset += pageSize;
            loadPage(offset, pageSize);
        }

        /**
         * Outer and inner sides get 9 and 3.5 sp, mirrored by slp.getSpanIndex(). Two adjacent
         * cards are 7 sp apart, and the outer edges get 9 sp. Any exception leaves the default
         * layout.
         */
        public void applySpanMargins(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            try {
                // lp and recyclerViewLayoutParams below are the same object, since
                // StaggeredGridLayoutManager.LayoutParams extends RecyclerView.LayoutParams.
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams slp =
                            (StaggeredGridLayoutManager.LayoutParams) lp;
                    if (holder instanceof FooterViewHolder) {
                        // The loading footer spans both columns.
                        slp.setFullSpan(true);
                    } else {
                        RecyclerView.LayoutParams recyclerViewLayoutParams = (RecyclerView.LayoutParams) holder
                                .itemView.getLayoutParams();
                        if (recyclerViewLayoutParams != null) {
                            // wider outer margin on each column's screen edge
                            if (slp.getSpanIndex() == 0) {
                                recyclerViewLayoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 9f);
                                recyclerViewLayoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                            } else {
                                recyclerViewLayoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                                recyclerViewLayoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 9f);
                            }
                            holder.itemView.setLayoutParams(recyclerViewLayoutParams);
                        }
                        // Set on every attach because recycled holders may come from a full-span
                        // row.
                        slp.setFullSpan(false);
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void refreshItem(int pos) {
            super.refreshItem(pos);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean showLoadMore() {
            // The base-class flag decides whether the footer row, and with it paging, is shown.
            return loadMoreEnabled;
        }

        @Override
        public boolean hasEmptyView() {
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            // View type 0 is the header, 1 a card and 2 the footer; any other type falls back to a
            // card.
            switch (viewType) {
                // HEADER
                case 0: {
                    View view = layoutInflater.inflate(R.layout.dynamic_home_header_layout,
                            parent, false);
                    holder = new DynamicCardListFragment.HeaderViewHolder(view);
                    break;
                }
                // CELL
                case 1: {
                    DynamicItemView dynamicItemView = new DynamicItemView(getContext(), 13);
                    holder = new DynamicCardListFragment.ItemViewHolder(dynamicItemView);
                    break;
                }
                // FOOTER
                case 2: {
                    View view = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent,
                            false);
                    holder = new DynamicCardListFragment.FooterViewHolder(view);
                    break;
                }
                // DEFAULT
                default: {
                    DynamicItemView dynamicItemView = new DynamicItemView(getContext(), 13);
                    holder = new DynamicCardListFragment.ItemViewHolder(dynamicItemView);
                    break;
                }
            }
            return holder;
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            try {
                // Binding a footer triggers the next page. Any exception leaves the holder unbound
                // without a crash.
                if (holder instanceof DynamicCardListFragment.ItemViewHolder) {
                    TopicListBean.DataBean.ListBean data = dataList.get(position);
                    ((DynamicCardListFragment.ItemViewHolder) holder).bindItem(data,
                            position);
                } else if (holder instanceof DynamicCardListFragment.HeaderViewHolder) {
                    ((DynamicCardListFragment.HeaderViewHolder) holder).bindHeader();
                } else if (holder instanceof DynamicCardListFragment.FooterViewHolder) {
                    loadMore();
                }
            } catch (Exception e) {

            }
        }
    }

    class HeaderViewHolder extends BaseViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        public void bindHeader() {

        }
    }

    class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends BaseViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(TopicListBean.DataBean.ListBean bean, int position) {
            // Skips binding when there is no data, no content view, or the fragment is no longer
            // attached to its activity.
            if (bean == null || contentView == null || !DynamicCardListFragment.this.isAdded()) {
                return;
            }
            ((DynamicItemView) this.contentView).bindData(bean, position, adapter.getItemCount());

        }
    }


}
