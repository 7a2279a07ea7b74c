/*
 * Shows a two-column staggered grid of community topics, with an optional banner row, an optional
 * hot-topic row and a load-more footer. loadData sends three requests: banner, the first topic
 * page and hot topics. The banner and hot-topic handlers only set fields, and notifyIfDataReady
 * redraws the list once both have arrived. Topic pages go through showTopicList, which posts UI
 * work to the base handler. The first page is also cached as JSON, so onLoadError can show it when
 * the list is still empty. Separately, topic ids are reported to A13LogManager as adapter
 * positions become visible, and mLastExposedPosition remembers how far the reports have reached.
 */
package com.netease.avg.a13.fragment.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.ClearCommentEvent;
import com.netease.avg.a13.event.ScrollStateEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.HotTopicBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.common.view.HorizontalScrollHotTopicItem;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.db.DynamicDaoUtils;
import com.netease.avg.a13.db.entity.DynamicHomeBean;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
import com.netease.avg.a13.fragment.dynamic.OnHotTopicPickedListener;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicHomePageFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {

    /**
     * Two spans, vertical; every exposure routine reads one last-visible position per column from
     * it.
     */
    protected StaggeredGridLayoutManager mLayoutManager;

    /**
     * Highest adapter position already reported as shown; the scroll listener reports only
     * positions after it.
     */
    private int mLastExposedPosition = 0;

    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_bar_fix)
    View mStaBars;
    @BindView(R.id.header_layout)
    View mHeaderLayout;

    /**
     * Pending delayed refresh from onRefresh, kept so onDestroyView can cancel it.
     */
    private Runnable refreshRunnable;

    /**
     * Last banner response that carried data; a response without data leaves the previous banner
     * in place.
     */
    private BannerBean mBanner;
    private HotTopicBean.DataBean mHotTopic;

    private DynamicDaoUtils mDynamicDao;
    /**
     * True when the latest hot-topic response had at least one theme; it then adds one header row
     * to headerRowCount, getItemCount and bindHolder's offset.
     */
    private boolean mHasHotTopic;
    /**
     * Set by the hot-topic handler and never reset here, so after the first response any later
     * banner or hot-topic response triggers a redraw on its own.
     */
    private boolean mHotTopicLoaded;

    private int mType = 0;

    /**
     * Counterpart of mHotTopicLoaded for the banner; a failed banner request leaves it unchanged.
     */
    private boolean mBannerLoaded = false;
    private int mPendingOffset = 0;
    /**
     * Marks that the cached first page was already shown for the current load, so a second failing
     * request does not hand it to showTopicList again; loadData and onDestroyView clear it.
     */
    private boolean mCachePosted = false;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingNextPage = false;

    @SuppressLint("ValidFragment")
    public DynamicHomePageFragment() {
    }

    @SuppressLint("ValidFragment")
    public DynamicHomePageFragment(int type) {
        // Any nonzero type makes getPageUrl fill in the page tracking fields and return the
        // topic-home address.
        mType = type;
    }

    @Override
    protected String getPageUrl() {
        // With type 0 the page reports an empty address and leaves pageTopic and pageSource
        // untouched.
        String pageUrl = "";
        if (mType != 0) {
            pageTopic = "COMMUNITY";
            pageSource = "topic_home";
            pageUrl = "http://app.example/topic/home";
        }
        return pageUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamics_home_layout, container, false);
    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Used both as the limit of each topic request and as the step loadMore adds to the paging
        // offset.
        pageSize = 20;
        adapter = new DynamicHomeAdapter(getActivity());
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            // Sizes the spacer view to the status bar height so the content starts below it.
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
            // On API 21 and below the spacer also gets a solid color instead of staying
            // transparent.
            if (Build.VERSION.SDK_INT <= 21) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }

        // Two columns; the margin code in setItemMargins relies on span index 0 or 1.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);

        setTitle(getString(R.string.scan_history_title), false);
        setEmptyHint("什么内容都没有~");
        setEmptyIcon(R.drawable.empty_3);
        mDynamicDao = new DynamicDaoUtils(getContext());

        mRecyclerView.setOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView rv, int newState) {
                        super.onScrollStateChanged(rv, newState);

                        // Idle posts state 0, while onScrolled posts 1 for downward and 2 for
                        // upward movement.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            EventBus.getDefault().post(new ScrollStateEvent(0));
                        }
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Each column reports its own last visible position, and the larger
                            // one is the lowest item reached; for example columns at 7 and 8 give
                            // 8.
                            int[] columnarr = new int[2];
                            mLayoutManager.findLastVisibleItemPositions(columnarr);
                            int lastVisiblePosition = columnarr[1];
                            if (columnarr[0] > columnarr[1]) {
                                lastVisiblePosition = columnarr[0];
                            }

                            // Runs only after exposeVisibleTopics has enabled logging, and only
                            // when the list moved past the last reported position; for example,
                            // last reported 5 and now 9 checks positions 6 to 9.
                            if (mTopicExposed && mLastExposedPosition < lastVisiblePosition) {
                                List<Integer> topicList = new ArrayList<>();
                                for (int i = mLastExposedPosition + 1; i <= lastVisiblePosition; i++) {
                                    // Header rows are subtracted, then negative indices and those
                                    // past the data list are skipped, so get stays in range.
                                    int dataIndex = i - headerRowCount();
                                    if (adapter.getDataSize() > dataIndex && dataIndex >= 0) {
                                        topicList.add(adapter.getDataList().get(dataIndex).getId());
                                    }
                                }
                                A13LogManager.getInstance().topicShow("http://app.example/topic/home", "topic_home", "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, topicList);
                                // A last-visible value of -1 (no visible item) is never stored.
                                if (lastVisiblePosition >= 0) {
                                    mLastExposedPosition = lastVisiblePosition;
                                }
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // A zero vertical delta posts nothing.
                        if (dy > 0) {
                            EventBus.getDefault().post(new ScrollStateEvent(1));
                        } else if (dy < 0) {
                            EventBus.getDefault().post(new ScrollStateEvent(2));
                        }
                    }
                });
    }

    /**
     * Enabled by exposeVisibleTopics and cleared in onDestroyView; it gates scroll logging and the
     * delayed exposeTopicsOnce after a first-page response.
     */
    boolean mTopicExposed;

    /**
     * Only while MainFragment.savedTab is 1, enables scroll logging and reports every topic from
     * the first visible position of column 0 to the lowest visible position, inclusive. It then
     * sets the exposure mark to that lowest position.
     */
    public void exposeVisibleTopics() {
        if (MainFragment.savedTab == 1) {
            mTopicExposed = true;
            int[] columnarr = new int[2];
            // The first-visible positions are read before the same array is overwritten by the
            // last-visible ones.
            mLayoutManager.findFirstVisibleItemPositions(columnarr);
            mLastExposedPosition = columnarr[0];
            mLayoutManager.findLastVisibleItemPositions(columnarr);
            int lastVisiblePosition = columnarr[1];
            if (columnarr[0] > columnarr[1]) {
                lastVisiblePosition = columnarr[0];
            }
            List<Integer> topicList = new ArrayList<>();
            for (int i = mLastExposedPosition; i <= lastVisiblePosition; i++) {
                int dataIndex = i - headerRowCount();
                if (adapter.getDataSize() > dataIndex && dataIndex >= 0) {
                    topicList.add(adapter.getDataList().get(dataIndex).getId());
                }
            }
            A13LogManager.getInstance().topicShow("http://app.example/topic/home", "topic_home", "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, topicList);
            mLastExposedPosition = lastVisiblePosition;
        }
    }

    /**
     * Number of rows above the first topic; for example, with banner and hot topics both present,
     * adapter position 5 maps to data index 3.
     */
    private int headerRowCount() {
        return (adapter.hasBanner() ? 1 : 0) + (mHasHotTopic ? 1 : 0);
    }

    boolean mSkipFirstLoad = false;
    /**
     * Limits exposeTopicsOnce to one report until onRefresh's runnable or onDestroyView clears it.
     */
    private boolean mExposedOnce = false;

    /**
     * On tab 1, reports positions 0 through the lowest visible one the first time it runs, and
     * does nothing until mExposedOnce is reset. Header positions map to negative indices and are
     * skipped.
     */
    public void exposeTopicsOnce() {
        if (MainFragment.savedTab == 1) {
            if (!mExposedOnce) {
                int[] columnarr = new int[2];
                mLastExposedPosition = 0;
                mLayoutManager.findLastVisibleItemPositions(columnarr);
                int lastVisiblePosition = columnarr[1];
                if (columnarr[0] > columnarr[1]) {
                    lastVisiblePosition = columnarr[0];
                }
                List<Integer> topicList = new ArrayList<>();
                for (int i = mLastExposedPosition; i <= lastVisiblePosition; i++) {
                    int dataIndex = i - headerRowCount();
                    if (adapter.getDataSize() > dataIndex && dataIndex >= 0) {
                        topicList.add(adapter.getDataList().get(dataIndex).getId());
                    }
                }
                A13LogManager.getInstance().topicShow("http://app.example/topic/home", "topic_home", "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, topicList);
                mLastExposedPosition = lastVisiblePosition;
            }
            // Set whenever tab 1 is current, even on the path that sent nothing.
            mExposedOnce = true;
        }
    }

    @Override
    protected void initRefresh() {
        // Hands the bound refresh layout to the base class, which drives refresh through
        // goRefreshLayout.
        goRefreshLayout = mSwipeRefreshLayout;
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // The back button pops the top fragment off the app's fragment stack.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // Clearing the flag first lets this load fall back to the cache once more if every request
        // fails.
        mCachePosted = false;
        loadBanner();
        loadTopics(0, pageSize);
        // Hot topics always ask for the first ten entries; this request has no paging.
        loadHotTopics(0, 10);
    }

    private void loadBanner() {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpClient.getInstance().request("http://app.example/portal-api/slideshow/location/6", params, new HttpCallback<BannerBean>() {
            @Override
            public void onResponse(BannerBean data) {
                handleBanner(data);
            }

            @Override
            public void onFailure(String msg) {
                // A banner failure goes through the shared error path and never sets
                // mBannerLoaded, so notifyIfDataReady cannot fire from this request.
                onLoadError();
            }

            public void handleBanner(BannerBean banner) {
                mBannerLoaded = true;
                if (null != banner && null != banner.getData()) {
                    mBanner = banner;
                }
                notifyIfDataReady();
            }
        });
    }

    /**
     * Redraws the whole adapter only after both banner and hot-topic responses have been handled,
     * because both change the header rows and view types. The isAdded check covers a fragment that
     * was detached before the runnable ran.
     */
    private void notifyIfDataReady() {
        if (mBannerLoaded && mHotTopicLoaded) {
            if (null != getActivity()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view shows before any request answers; showTopicList hides it.
        showLoadingNow();
    }

    /**
     * Requests one page of topics at the given offset and limit, and hands the list to
     * showTopicList. The first page is also written to the local cache.
     */
    private void loadTopics(final long offset, final long pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(pageSize));
        HttpClient.getInstance().request("http://app.example/portal-api/topic/index", params, new HttpCallback<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean data) {
                // Cleared on success and on failure alike, so the next footer bind can request
                // another page.
                loadingNextPage = false;
                handleTopics(data);
            }

            @Override
            public void onFailure(String msg) {
                loadingNextPage = false;
                onLoadError();
            }

            public void handleTopics(TopicListBean topicListBean) {
                if (topicListBean != null && topicListBean.getData() != null && topicListBean.getData().getList() != null) {
                    // Exposure is scheduled only for a response to an offset-0 request while
                    // logging is enabled, 200 ms later, so the grid has laid out the new rows.
                    if (offset == 0 && mTopicExposed && handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exposeTopicsOnce();
                            }
                        }, 200);
                    }
                    showTopicList(topicListBean.getData().getList());
                    // cache the first page so it can be shown when loading fails
                    if (DynamicHomePageFragment.this.offset == 0) {
                        Gson gson = new Gson();
                        DynamicHomeBean dynamicHomeBean = new DynamicHomeBean(gson.toJson(topicListBean), 0);
                        // Deleting before inserting keeps a single cached row under key 0.
                        mDynamicDao.deleteOne(0);
                        mDynamicDao.insertOne(dynamicHomeBean);
                    }
                } else {
                    // A response without a list is shown as an empty page, which also ends paging.
                    List<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
                    showTopicList(list);
                }
            }
        });
    }

    private void loadHotTopics(final long offset, final long pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(pageSize));
        HttpClient.getInstance().request("http://app.example/portal-api/topic/theme/hot/config", params, new HttpCallback<HotTopicBean>() {
            @Override
            public void onResponse(HotTopicBean data) {
                handleHotTopics(data);
            }

            @Override
            public void onFailure(String msg) {
                onLoadError();
            }

            public void handleHotTopics(HotTopicBean hotTopicBean) {
                // Marked as loaded even when data is null; in that case mHotTopic and mHasHotTopic
                // keep their previous values.
                mHotTopicLoaded = true;
                if (hotTopicBean != null && hotTopicBean.getData() != null) {
                    mHotTopic = hotTopicBean.getData();
                    if (mHotTopic.getThemes() != null && mHotTopic.getThemes().size() > 0) {
                        mHasHotTopic = true;
                    } else {
                        mHasHotTopic = false;
                    }
                }
                notifyIfDataReady();
            }
        });
    }

    @Override
    protected void showTopicList(final List<TopicListBean.DataBean.ListBean> list) {
        // Builds the UI update as a runnable and posts it to the base handler; without a handler
        // nothing is shown. An empty list turns off hasMoreData, and a pending refresh clears the
        // old rows before the new ones are added.
        showTopicsRunnable = new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (goRefreshLayout != null) {
                    goRefreshLayout.finishRefresh();
                }
                if (list != null) {
                    if (list.size() == 0) {
                        // hasMore reads this flag, so an empty page ends paging.
                        hasMoreData = false;
                    }
                    if (refreshing) {
                        adapter.clearData();
                    }
                    refreshing = false;
                    adapter.addData(list);
                    if (goRefreshLayout != null) {
                        goRefreshLayout.finishRefresh();
                    }
                }
                // An adapter with no items at all switches to the empty state.
                if (adapter.getItemCount() == 0) {
                    showEmptyState(true, 0);
                } else {
                    showEmptyView(false);
                }
            }
        };
        if (handler != null) {
            handler.post(showTopicsRunnable);
        }
    }

    @Override
    protected void onLoadError() {
        // With more than one item already in the adapter, the base runRefresh handles the error.
        // Otherwise the cached first page is shown once per load. Without a usable cache, the base
        // error view is used, and once the cache has been posted a further failure does nothing.
        if (adapter != null && adapter.getItemCount() > 1) {
            runRefresh();
        } else if (!mCachePosted) {
            // Key 0 is the row loadTopics writes for the first page.
            DynamicHomeBean cached = mDynamicDao.queryOne(0);
            TopicListBean cachedTopics = null;
            if (cached != null) {
                cachedTopics = cached.getData();
            }
            if (cachedTopics != null && cachedTopics.getData() != null && cachedTopics.getData().getList() != null) {
                mCachePosted = true;
                showTopicList(cachedTopics.getData().getList());
            } else {
                super.onLoadError();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the session id that every topicShow call passes.
        A13LogManager.TOPIC_SESSION_ID = "";
        EventBus.getDefault().unregister(this);
        // Cancels a refresh still waiting out its 1000 ms delay, so it cannot run against a
        // destroyed view.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        // Resets exposure and cache state so a recreated view starts its logging and fallback
        // afresh.
        mTopicExposed = false;
        mExposedOnce = false;
        mCachePosted = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearCommentEvent event) {
        // A ClearCommentEvent redraws every row on the main thread; any exception from the redraw
        // is ignored.
        if (event != null) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the status bar setup made in initView; errors are ignored.
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh() {
        // The refresh starts 1000 ms after the gesture. It first resets the one-time exposure so
        // the new first page is reported again from position 0.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                mExposedOnce = false;
                mLastExposedPosition = 0;
                refreshData();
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
                // Smooth scroll to the first adapter position; any exception is ignored.
                mRecyclerView.smoothScrollToPosition(0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adapter with four row kinds: banner, hot topics, topics and a load-more footer. It counts
     * one extra row when hot topics exist and shifts data indices past the header rows. Binding
     * the footer drives paging.
     */
    class DynamicHomeAdapter extends BaseRecyclerAdapter<TopicListBean.DataBean.ListBean> {

        public DynamicHomeAdapter(Context context) {
            super(context);
        }

        @Override
        public void onViewRecycled(BaseViewHolder holder) {
            recycleHolder(holder);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * On attach, sets column span and margins for each holder through setItemMargins.
         */
        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            setItemMargins(holder);
        }

        /**
         * Banner, hot-topic and footer rows span both columns. Topic cards get a 9 sp outer margin
         * and a 3.5 sp inner margin, so two neighbouring cards sit 7 sp apart. Exceptions are
         * ignored.
         */
        public void setItemMargins(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            try {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams rlp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    if (holder instanceof BannerHolder || holder instanceof LoadMoreHolder || holder instanceof HotTopicHolder) {
                        rlp.setFullSpan(true);
                    } else {
                        RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        if (layoutParams1 != null) {
                            // Span 0 is the left column, and any other span is mirrored as the
                            // right one.
                            if (rlp.getSpanIndex() == 0) {
                                layoutParams1.leftMargin = CommonUtil.sp2px(DynamicHomePageFragment.this.getActivity(), 9f);
                                layoutParams1.rightMargin = CommonUtil.sp2px(DynamicHomePageFragment.this.getActivity(), 3.5f);
                            } else {
                                layoutParams1.leftMargin = CommonUtil.sp2px(DynamicHomePageFragment.this.getActivity(), 3.5f);
                                layoutParams1.rightMargin = CommonUtil.sp2px(DynamicHomePageFragment.this.getActivity(), 9f);
                            }
                            holder.itemView.setLayoutParams(layoutParams1);
                        }
                        rlp.setFullSpan(false);
                    }
                }
            } catch (Exception e) {

            }
        }

        public void recycleHolder(BaseViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasBanner() {
            // The banner row exists only when the latest stored banner has at least one entry.
            return mBanner != null && mBanner.getData() != null && mBanner.getData().size() > 0;
        }

        @Override
        public boolean hasMore() {
            return hasMoreData;
        }

        // 0 banner, 1 topic item, 2 load-more footer, 6 hot topics
        @Override
        public int getItemViewType(int position) {
            // Examples: with banner and hot topics, position 0 is 0, 1 is 6, the last position is
            // 2 and the rest are 1. With only hot topics, position 0 is 6 and 1 is 1.
            int type = 6;
            if (position == 0) {
                if (hasBanner()) {
                    type = 0;
                } else {
                    if (!mHasHotTopic) {
                        type = 1;
                    }
                }
            } else if (position == 1) {
                if (hasBanner() && mHasHotTopic) {
                    type = 6;
                } else {
                    type = 1;
                }
            } else {
                // Beyond position 1, the last position is the footer and every other one is a
                // topic.
                if (position == getItemCount() - 1) {
                    type = 2;
                } else {
                    if (position > 1) {
                        type = 1;
                    } else {
                        type = 1;
                    }
                }
            }
            return type;
        }

        @Override
        public int getItemCount() {
            // The base count plus one row for hot topics when there are any.
            int count = super.getItemCount();
            if (mHasHotTopic) {
                count++;
            }
            return count;
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            // Each view type from getItemViewType has a holder here; unknown types fall back to a
            // topic card.
            switch (viewType) {
                case 0:
                    View bannerView = layoutInflater.inflate(R.layout.dynamic_home_header_layout, parent, false);
                    holder = new BannerHolder(bannerView);
                    break;
                case 1:
                    DynamicItemView dynamicItem = new DynamicItemView(DynamicHomePageFragment.this.getContext(), 1);
                    holder = new DynamicItemHolder(dynamicItem);
                    break;
                case 2:
                    View loadMoreView = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(loadMoreView);
                    break;
                case 6:
                    HorizontalScrollHotTopicItem hotTopicItem = new HorizontalScrollHotTopicItem(DynamicHomePageFragment.this.getActivity());
                    holder = new HotTopicHolder(hotTopicItem);
                    break;
                default:
                    DynamicItemView defaultItem = new DynamicItemView(DynamicHomePageFragment.this.getContext(), 1);
                    holder = new DynamicItemHolder(defaultItem);
                    break;
            }
            return holder;
        }

        public void bindHolder(BaseViewHolder holder, int position) {
            try {
                if (holder instanceof DynamicItemHolder) {
                    // Skips the header rows; for example, with banner and hot topics, position 2
                    // reads dataList index 0. Exceptions from binding are ignored.
                    int offset = 0;
                    if (hasBanner()) {
                        offset = 1;
                    }
                    if (mHasHotTopic) {
                        offset++;
                    }
                    TopicListBean.DataBean.ListBean listBean = dataList.get(position - offset);
                    ((DynamicItemHolder) holder).bindItem(listBean, position - offset);
                } else if (holder instanceof BannerHolder) {
                    ((BannerHolder) holder).bindBanner();
                } else if (holder instanceof LoadMoreHolder) {
                    // Binding the footer is what requests the next page; a bind while that request
                    // is in flight sends nothing.
                    loadMore();
                } else if (holder instanceof HotTopicHolder) {
                    ((HotTopicHolder) holder).bindHotTopic(mHotTopic);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void removeItem(int position) {
            super.removeItem(position);
        }

        /**
         * Advances the fragment's offset by pageSize and requests that page; for example, offset 0
         * becomes 20, giving offset 20 and limit 20. The in-flight flag blocks repeats until a
         * response or failure clears it.
         */
        public void loadMore() {
            if (loadingNextPage) {
                return;
            }
            loadingNextPage = true;
            DynamicHomePageFragment.this.offset = DynamicHomePageFragment.this.offset + pageSize;
            loadTopics(DynamicHomePageFragment.this.offset, pageSize);
        }
    }

    /**
     * Holds the carousel view for the banner row and fills it from mBanner on each bind.
     */
    class BannerHolder extends BaseViewHolder {

        BannerLayout bannerLayout;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerLayout = (BannerLayout) itemView.findViewById(R.id.banner);
        }

        public void bindBanner() {
            // Null entries are left out of the carousel list.
            List<BannerBean.DataBean> urls = new ArrayList<>();
            if (null != mBanner && null != mBanner.getData()) {
                for (BannerBean.DataBean dataBean : mBanner.getData()) {
                    if (null != dataBean) {
                        urls.add(dataBean);
                    }
                }
            }
            bannerLayout.setRound();
            bannerLayout.setViewUrls(urls, 2);
            bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Without a network connection a click only shows a toast.
                    if (NetWorkUtils.getNetWorkType(DynamicHomePageFragment.this.getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接");
                    } else {
                        // The clicked index is bounds-checked against mBanner's data, and an empty
                        // url opens nothing.
                        if (mBanner != null && mBanner.getData() != null && mBanner.getData().size() > position) {
                            String url = mBanner.getData().get(position).getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                CommonUtil.openUrl(DynamicHomePageFragment.this.getActivity(), url);
                            }
                        }
                    }
                }
            });
        }
    }


    class LoadMoreHolder extends BaseViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The hot-topic row view is passed the data through the OnHotTopicPickedListener interface.
     */
    class HotTopicHolder extends BaseViewHolder {

        View hotTopicView;

        public HotTopicHolder(View itemView) {
            super(itemView);
            hotTopicView = itemView;
        }

        public void bindHotTopic(HotTopicBean.DataBean hotTopic) {
            // The view is cast to OnHotTopicPickedListener; if the cast or the call throws, the
            // row is left as it was.
            try {
                ((OnHotTopicPickedListener) (hotTopicView)).onHotTopicPicked(hotTopic);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Topic card holder; bindItem forwards to the DynamicItemView carried in contentView.
     */
    class DynamicItemHolder extends BaseViewHolder {

        public DynamicItemHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(TopicListBean.DataBean.ListBean listBean, int position) {
            // Binds only while the fragment is added. It passes the data index and the last
            // adapter position.
            if (listBean != null && contentView != null && isAdded()) {
                ((DynamicItemView) contentView).bindData(listBean, position, adapter.getItemCount() - 1);
            }
        }
    }
}
