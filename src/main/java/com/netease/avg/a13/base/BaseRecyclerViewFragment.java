/*
 * Runs a paged RecyclerView screen. Once the view exists, a posted start shows a delayed loading
 * state and calls requestFirstPage. requestFirstPage resets every offset to 0 or 1, marks a reset
 * as pending and calls every first-load hook, so whichever hook a subclass overrode issues the
 * request. The answer, under any of the list-delivery names, reaches onPageArrived. That method
 * replaces or appends rows in the first adapter field that is set, decides from the page size
 * whether more pages follow, and ends the loading state; failures go to onPageFailed. setLoading,
 * setMore and stopLoading write all alias fields for one idea together, so whichever name a
 * subclass reads stays in step.
 */
package com.netease.avg.a13.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.ToastUtil;

import java.util.List;

/**
 * A fragment around one RecyclerView (R.id.base_recycler_view) whose rows come from requests the
 * subclass makes. The first page is requested once the view is created and again on pull-to-refresh,
 * on retry and on the refresh calls below; each answer goes to one of the data methods, a failure to
 * one of the failure methods, and the base keeps the adapter, the paging flags, the refresh layout
 * and the empty view in step. The subclasses name the same hooks, fields and calls differently, so
 * each name is kept: a hook group is run as a whole, so whichever member a subclass overrides runs.
 */
public abstract class BaseRecyclerViewFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected RecyclerView mRecyclerView;

    // The list's adapter, under the names the subclasses assign it to.
    protected BaseRecyclerAdapter<T> adapter;
    protected BaseRecyclerAdapter<T> mAdapter;
    protected BaseRecyclerAdapter<T> recyclerAdapter;
    protected BaseRecyclerAdapter<T> cardAdapter;
    protected BaseRecyclerAdapter<T> gameAdapter;
    protected LinearLayoutManager layoutManager;
    protected LinearLayoutManager mLayoutManager;
    protected SwipeRefreshLayout refreshLayout;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected SwipeRefreshLayout baseSwipeRefreshLayout;

    protected Handler mHandler;
    protected LayoutInflater inflater;
    protected LayoutInflater mLayoutInflater;
    protected ViewGroup container;
    protected ViewGroup mContainer;
    protected View contentView;
    protected View statusBarView;
    protected View mStatusBarView;
    protected View placeholderView;
    protected View mHeaderView;
    protected View headerView;
    protected View titleBar;
    /** A divider under the header, when the subclass sets one. */
    protected View mHeaderDivider;
    protected View headerLine;
    protected Runnable showTopicsRunnable;

    // Paging: the subclasses request pages of these sizes at these offsets.
    protected long pageSize = 20;
    protected int limit = 20;
    protected int pageLimit = 20;
    protected int offsetStep = 20;
    protected long mLimit = 20;
    protected long offset;
    protected long pageOffset;
    protected long currentOffset;
    protected long pageIndex;
    protected long mOffset;
    /** Whether the first page is requested at offset 1 rather than 0. */
    protected boolean startAtOne;
    protected boolean startFromOne;

    // Whether more pages follow: set from each page's size.
    protected boolean hasMore = true;
    protected boolean hasMoreData = true;
    protected boolean mHasMore = true;
    protected boolean mCanLoadMore = true;
    protected boolean loadMoreEnabled = true;
    protected boolean loadEnd;
    protected boolean loadingComplete;
    protected boolean mNoMoreData;

    // A request is on its way.
    protected boolean loading;
    protected boolean loadingMore;
    protected boolean loadingFlag;
    protected boolean refreshing;
    protected boolean isRefresh;
    protected boolean mIsRefresh;
    protected boolean mIsFirstPage = true;
    protected boolean mFirstLoad = true;

    // A page has arrived since the last reset.
    protected boolean hasLoaded;
    protected boolean loaded;
    protected boolean isDataLoaded;
    protected boolean hasContent;
    /** Set on every first page, for the subclasses' exposure reports. */
    protected boolean needsExposure;
    protected boolean exposeAll;
    /** Whether the list shows its header row. */
    protected boolean headerEnabled = true;
    protected boolean mHasHeader;
    protected boolean cacheSaved;
    protected boolean reloadFlag;

    private boolean mStarted;
    private boolean mResetPending;
    private boolean mInFirstLoad;
    private final Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mStarted && isAdded()) {
                start();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_recyclerview_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Copies the base fragment's views into the alias names the subclasses read;
        // placeholderView gets the same view as the status bar fields.
        mHandler = handler;
        inflater = layoutInflater;
        mLayoutInflater = layoutInflater;
        container = loadingContainer;
        mContainer = loadingContainer;
        contentView = view;
        statusBarView = statusBarFix;
        mStatusBarView = statusBarFix;
        placeholderView = statusBarFix;
        mHeaderView = headerLayout;
        headerView = headerLayout;
        titleBar = headerLayout;
        // The first non-empty text in this order wins. Example: getEmptyText null and getEmptyTip
        // "x" give "x". When all four are empty, the hint is left unchanged.
        String hint = firstText(getEmptyText(), getEmptyTip(), getEmptyHint(), getEmptyTitle());
        if (hint != null) {
            setEmptyHint(hint);
        }
        String title = firstText(getTitle(), getPageTitle());
        if (title != null && titleText != null) {
            titleText.setText(title);
        }
        // The setup hooks run in this fixed order, all before the refresh-layout lookup and before
        // the start is posted, so a subclass can store its adapter or refresh layout in any of
        // them.
        onPreload();
        onPreLoad();
        initViews();
        initView();
        initRecyclerView();
        setupRecyclerView();
        initList();
        setupList();
        setupViews();
        initAdapter();
        initListeners();
        setupHeader();
        initContent();
        setupPage();
        initRefreshLayout();
        initSwipeRefresh();
        bindRefreshLayout();
        setupRefreshLayout();
        initRefresh();
        // The layout is looked up by id only when no hook filled any refresh field; a view with
        // that id of another type is ignored.
        if (refreshLayout == null && swipeRefreshLayout == null && baseSwipeRefreshLayout == null) {
            View found = view.findViewById(R.id.swipe_refresh_layout);
            if (found instanceof SwipeRefreshLayout) {
                refreshLayout = (SwipeRefreshLayout) found;
            }
        }
        // Every non-null refresh layout gets this fragment as listener, so a pull calls onRefresh
        // and then requestFirstPage.
        for (SwipeRefreshLayout layout : refreshLayouts()) {
            layout.setOnRefreshListener(this);
        }
        // On retry the empty view is hidden and loading is shown before the subclass's onRetry
        // runs, and only after that is the first page asked for again.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingNow();
                onRetry();
                requestFirstPage();
            }
        });
        // Posted, so the start runs after this call returns, after any code a subclass runs
        // following super.onViewCreated. The runnable skips the start when initData or initPage
        // has already started the page (mStarted) or the fragment is no longer added.
        handler.post(mStartRunnable);
    }

    @Override
    public void onDestroyView() {
        // A pager that re-attaches this fragment makes a new view, which loads again.
        mStarted = false;
        // With the fields cleared, refreshLayouts returns nothing, so an answer arriving after the
        // view is gone updates no stale layout.
        refreshLayout = null;
        swipeRefreshLayout = null;
        baseSwipeRefreshLayout = null;
        if (handler != null) {
            // Drops a start that has not run yet, so a destroyed view never issues its first
            // request.
            handler.removeCallbacks(mStartRunnable);
            if (showTopicsRunnable != null) {
                handler.removeCallbacks(showTopicsRunnable);
            }
        }
        super.onDestroyView();
    }

    @Override
    protected String getPageUrl() {
        // Resolves through getUrl to getHistoryUrl, which is null unless a subclass overrides it.
        return getUrl();
    }

    @Override
    public void onRefresh() {
        requestFirstPage();
    }

    // Views.

    public View getScrollableView() {
        return getRecyclerView();
    }

    public View getRecyclerView() {
        return mRecyclerView;
    }

    public View getScrollView() {
        return getRecyclerView();
    }

    public void scrollToTop() {
        // Does nothing before the list view exists.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void scrollToTopOnReselect() {
        scrollToTop();
    }

    /**
     * Pages with an edit mode switch it here.
     */
    public void setEditMode(boolean editMode) {
    }

    /**
     * Scrolls first and then reloads from the first page, so the new rows appear from the top.
     */
    public void refreshToTop() {
        scrollToTop();
        requestFirstPage();
    }

    // Title: the text goes to the title view; the flag shows or hides the header.

    protected void setTitle(String title, boolean showHeader) {
        // Either view may be missing; each is updated only if present.
        if (titleText != null) {
            titleText.setText(title);
        }
        if (headerLayout != null) {
            headerLayout.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        }
    }

    protected void initTitle(String title, boolean showHeader) {
        setTitle(title, showHeader);
    }

    protected void setTitleBar(String title, boolean showHeader) {
        setTitle(title, showHeader);
    }

    protected void setTitleText(String title, boolean showHeader) {
        setTitle(title, showHeader);
    }

    protected void setPageTitle(String title, boolean showHeader) {
        setTitle(title, showHeader);
    }

    protected void setEmptyTitle(String title, boolean showHeader) {
        setTitle(title, showHeader);
    }

    // Empty view, loading and notices.

    protected void setEmptyText(String hint) {
        setEmptyHint(hint);
    }

    protected void setEmptyImage(int resId) {
        setEmptyIcon(resId);
    }

    protected void setEmptyImg(int resId) {
        setEmptyIcon(resId);
    }

    protected void setEmptyClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    protected void initEmptyView() {
        showEmptyView(false);
    }

    protected void setEmptyState(boolean shown, int state) {
        showEmptyState(shown, state);
    }

    protected void showState(boolean shown, int state) {
        showEmptyState(shown, state);
    }

    protected void showStatus(boolean shown, int state) {
        showEmptyState(shown, state);
    }

    public void showEmptyView(boolean shown, int state) {
        showEmptyState(shown, state);
    }

    protected void showLoading(String tip) {
        setLoadingText(tip);
    }

    protected void hideLoadingDelayed(int delay) {
        hideLoadingAfter(delay);
    }

    protected void showTopTip(String tip) {
        ToastUtil.getInstance().toast(tip);
    }

    protected void showNotice(String tip) {
        ToastUtil.getInstance().toast(tip);
    }

    protected void showRankNotice(String tip) {
        ToastUtil.getInstance().toast(tip);
    }

    // Start, refresh and reload: each runs the first-load group once, at offset 0.

    protected void initData() {
        // Starts at once; the start posted from onViewCreated then sees mStarted set and skips, so
        // the page is not loaded twice.
        start();
    }

    protected void initPage() {
        start();
    }

    private void start() {
        mStarted = true;
        // Order: the loading state is shown, then the subclass's onFirstLoad runs, then the
        // request goes out.
        showLoadingDelayed();
        onFirstLoad();
        requestFirstPage();
    }

    protected void initPaging() {
        resetPaging();
    }

    protected void initLoadMore() {
        resetPaging();
    }

    /** Ends the loading state after delay: the page's own requests are out by then. */
    protected void loadDelayed(int delay) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        stopLoading();
                    }
                }
            }, delay);
        }
    }

    /**
     * Each of these defaults calls requestFirstPage again. While the first-load group runs they
     * return at once on the mInFirstLoad guard, so only overridden members do any work.
     */
    protected void loadData() {
        requestFirstPage();
    }

    protected void loadFirstPage() {
        requestFirstPage();
    }

    protected void startLoading() {
        requestFirstPage();
    }

    protected void loadPage() {
        requestFirstPage();
    }

    protected void loadInitialData() {
        requestFirstPage();
    }

    protected void loadPageData() {
        requestFirstPage();
    }

    /**
     * By default these also restart from the first page; paging forward goes through loadNextPage
     * instead.
     */
    protected void loadMoreData() {
        requestFirstPage();
    }

    protected void onLoadMore() {
        requestFirstPage();
    }

    protected void refreshData() {
        requestFirstPage();
    }

    protected void reloadData() {
        requestFirstPage();
    }

    public void reload() {
        requestFirstPage();
    }

    protected void refreshList() {
        requestFirstPage();
    }

    protected void refresh() {
        requestFirstPage();
    }

    protected void reloadList() {
        requestFirstPage();
    }

    protected void onRelease() {
        requestFirstPage();
    }

    protected void doSearch() {
        requestFirstPage();
    }

    /**
     * Resets the paging and runs every member of the first-load group; a member that is not
     * overridden does nothing while the group runs.
     */
    protected void requestFirstPage() {
        // Needed because the default members of the group call back into this method; without the
        // guard each call would recurse again.
        if (mInFirstLoad) {
            return;
        }
        mInFirstLoad = true;
        try {
            // Paging is reset before any hook runs, so an overriding hook reads offset 0, or 1
            // when startAtOne or startFromOne is set.
            resetPaging();
            // Stays set until stopLoading, so the first answer after this call replaces the rows;
            // later answers append unless reloadFlag is set.
            mResetPending = true;
            setLoading(true);
            isRefresh = true;
            mIsRefresh = true;
            refreshing = true;
            mIsFirstPage = true;
            onDataCleared();
            onPageReset();
            onLoadStart();
            onPageLoadStart();
            onPageStart();
            loadData();
            loadFirstPage();
            startLoading();
            loadPage();
            loadInitialData();
            loadPageData();
            loadMoreData();
            onLoadMore();
            refreshData();
            reloadData();
            reload();
            refreshList();
            refresh();
            reloadList();
            onRelease();
        } finally {
            // Cleared even when a hook throws, so later refreshes are not blocked.
            mInFirstLoad = false;
        }
    }

    private void resetPaging() {
        // Example: with startAtOne set, all five offset fields become 1 and pageIndex counts from
        // 1.
        int first = startAtOne || startFromOne ? 1 : 0;
        offset = first;
        pageOffset = first;
        currentOffset = first;
        pageIndex = first;
        mOffset = first;
        // A fresh list is assumed to have more pages until a short page arrives.
        setMore(true);
    }

    // Hooks run by the base.

    protected void onPreload() {
    }

    protected void onPreLoad() {
    }

    protected void onFirstLoad() {
    }

    protected void onRetry() {
    }

    protected void onDataCleared() {
    }

    protected void onPageReset() {
    }

    protected void onLoadStart() {
    }

    protected void onPageLoadStart() {
    }

    protected void onPageStart() {
    }

    /**
     * Run in this order after every arrived page, once the loading state has ended.
     */
    protected void onLoadEnd() {
    }

    protected void onLoadFinish() {
    }

    protected void onLoadFinished() {
    }

    protected void onLoadComplete() {
    }

    protected void onPageLoaded() {
    }

    protected void onDataLoaded() {
    }

    protected void onDataReady() {
    }

    protected void onPageEnd() {
    }

    /**
     * Run only when the adapter has no rows, or, with no adapter, when the page itself was empty.
     */
    protected void onNoData() {
    }

    protected void onLoadEmpty() {
    }

    protected void onPageEmpty() {
    }

    /**
     * Run when the page just arrived was shorter than the page size in use.
     */
    protected void onNoMoreData() {
    }

    /**
     * The last step of stopLoading, for loading state that a subclass keeps itself.
     */
    protected void clearLoadingState() {
    }

    // View setup hooks, run once the views are bound.

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initRecyclerView() {
    }

    protected void setupRecyclerView() {
    }

    protected void initList() {
    }

    protected void setupList() {
    }

    protected void setupViews() {
    }

    protected void initAdapter() {
    }

    protected void initListeners() {
    }

    protected void setupHeader() {
    }

    protected void initContent() {
    }

    protected void setupPage() {
    }

    /**
     * The refresh hooks run last in the setup order; storing a layout in a refresh field here
     * prevents the lookup by id.
     */
    protected void initRefreshLayout() {
    }

    protected void initSwipeRefresh() {
    }

    protected void bindRefreshLayout() {
    }

    protected void setupRefreshLayout() {
    }

    protected void initRefresh() {
    }

    // Texts asked of the subclass: a non-empty title or empty hint is shown.

    protected String getTitle() {
        return null;
    }

    protected String getPageTitle() {
        return null;
    }

    protected String getPageName() {
        // Defaults to the class's simple name, through getFragmentTag.
        return getFragmentTag();
    }

    protected String getFragmentTag() {
        return getClass().getSimpleName();
    }

    protected String getEmptyText() {
        return null;
    }

    protected String getEmptyTip() {
        return null;
    }

    protected String getEmptyHint() {
        return null;
    }

    protected String getEmptyTitle() {
        return null;
    }

    protected String getUrl() {
        return getHistoryUrl();
    }

    protected String getHistoryUrl() {
        return null;
    }

    // A page of rows arrived: it replaces the rows after a reset and is appended otherwise.

    protected void showList(List<T> list) {
        // Each of these list-delivery names goes to onPageArrived; whether the page replaces or
        // appends depends on the pending reset, not on the name.
        onPageArrived(list);
    }

    protected void setListData(List<T> list) {
        onPageArrived(list);
    }

    protected void onDataLoaded(List<T> list) {
        onPageArrived(list);
    }

    protected void setData(List<T> list) {
        onPageArrived(list);
    }

    protected void setItems(List<T> list) {
        onPageArrived(list);
    }

    protected void setPageData(List<T> list) {
        onPageArrived(list);
    }

    protected void onPageLoaded(List<T> list) {
        onPageArrived(list);
    }

    protected void showData(List<T> list) {
        onPageArrived(list);
    }

    protected void showItems(List<T> list) {
        onPageArrived(list);
    }

    protected void showTopicList(List<T> list) {
        onPageArrived(list);
    }

    protected void showGameList(List<T> list) {
        onPageArrived(list);
    }

    protected void handleResponse(List<T> list) {
        onPageArrived(list);
    }

    protected void loadDataSuccess(List<T> list) {
        onPageArrived(list);
    }

    protected void appendData(List<T> list) {
        onPageArrived(list);
    }

    protected void addData(List<T> list) {
        onPageArrived(list);
    }

    // A request failed: an empty list shows the network/failure view.

    protected void onLoadFailed() {
        // Each failure name ends in onPageFailed. loadCachedOrNetwork, loadCachedOrNextPage and
        // loadHomeData take the same path here.
        onPageFailed();
    }

    protected void loadDataFail() {
        onPageFailed();
    }

    protected void showLoadFailed() {
        onPageFailed();
    }

    protected void loadFailed() {
        onPageFailed();
    }

    protected void showLoadError() {
        onPageFailed();
    }

    protected void onLoadError() {
        onPageFailed();
    }

    protected void loadCachedOrNetwork() {
        onPageFailed();
    }

    protected void loadCachedOrNextPage() {
        onPageFailed();
    }

    protected void loadHomeData() {
        onPageFailed();
    }

    protected void finishLoading() {
        // Ends the loading state without touching rows or paging flags.
        stopLoading();
    }

    // Next page: asked for when the list is scrolled to its end while more pages follow.

    protected void loadNextPage() {
    }

    /**
     * Both do nothing here. The scroll listener of BasePageRecyclerViewFragment calls loadNextPage
     * and then loadMore, and BaseOffsetPageFragment's adapter calls loadNextPage when its footer
     * is bound.
     */
    protected void loadMore() {
    }

    @SuppressWarnings("unchecked")
    private void onPageArrived(List<T> list) {
        // The page goes to the first adapter field that is set, or else to the list view's own
        // adapter.
        BaseRecyclerAdapter target = currentAdapter();
        // A subclass that reloads its own rows (reloadFlag) asks for a reset too.
        boolean reset = mResetPending || reloadFlag;
        // Cleared at once, so one set reloadFlag makes only one page replace the rows.
        reloadFlag = false;
        if (target != null) {
            if (reset) {
                // setData clears the rows and then appends, so a null page on a reset empties the
                // list.
                target.setData(list);
            } else {
                target.addData(list);
            }
        }
        int size = list == null ? 0 : list.size();
        // A page is full when it holds at least as many rows as the page size in use. Example:
        // with a size of 20, a page of 20 rows leaves more pages open, while a page of 7, or an
        // empty one, ends paging.
        setMore(size > 0 && size >= pageSizeInUse());
        // Read before stopLoading clears mResetPending.
        boolean firstPage = reset;
        stopLoading();
        hasLoaded = true;
        loaded = true;
        isDataLoaded = true;
        hasContent = true;
        if (firstPage) {
            needsExposure = true;
            exposeAll = true;
        }
        // Judged on the adapter's total rows, not this page. Example: an empty second page under
        // 40 rows does not count as empty.
        boolean empty = target == null ? size == 0 : target.getDataSize() == 0;
        // With an empty view present, it is also told to hide when rows exist.
        if (empty || emptyView != null) {
            showEmptyState(empty, 0);
        }
        onLoadEnd();
        onLoadFinish();
        onLoadFinished();
        onLoadComplete();
        onPageLoaded();
        onDataLoaded();
        onDataReady();
        onPageEnd();
        if (empty) {
            onNoData();
            onLoadEmpty();
            onPageEmpty();
        }
        // hasMore was set just above from this page's size.
        if (!hasMore) {
            onNoMoreData();
        }
    }

    private void onPageFailed() {
        stopLoading();
        BaseRecyclerAdapter target = currentAdapter();
        // Existing rows stay on screen after a failure; the network view shows only over an empty
        // list.
        if (target == null || target.getDataSize() == 0) {
            showNetworkEmpty();
        }
    }

    private void stopLoading() {
        // Clearing the pending reset here makes every later page append.
        mResetPending = false;
        setLoading(false);
        refreshing = false;
        isRefresh = false;
        mIsRefresh = false;
        mIsFirstPage = false;
        mFirstLoad = false;
        // Every known refresh layout stops its spinner, whichever field holds it.
        for (SwipeRefreshLayout layout : refreshLayouts()) {
            layout.setRefreshing(false);
        }
        runRefresh();
        hideLoading();
        clearLoadingState();
    }

    private void setLoading(boolean on) {
        // The three in-flight flags always move together.
        loading = on;
        loadingMore = on;
        loadingFlag = on;
    }

    /**
     * All eight flags are written at once, and the end flags are the inverse. A subclass adapter
     * that reads either hasMore or loadEnd therefore sees the same state.
     */
    private void setMore(boolean more) {
        hasMore = more;
        hasMoreData = more;
        mHasMore = more;
        mCanLoadMore = more;
        loadMoreEnabled = more;
        loadEnd = !more;
        loadingComplete = !more;
        mNoMoreData = !more;
    }

    private int pageSizeInUse() {
        // Takes the smallest of the five size fields. Example: with limit set to 10 and the rest
        // at 20, the result is 10, so a page of 10 rows counts as full.
        long size = Math.min(Math.min(Math.min(pageSize, limit), Math.min(pageLimit, mLimit)), offsetStep);
        // Never below 1, so zero or negative sizes still require at least one row for a full page.
        return (int) Math.max(size, 1);
    }

    private BaseRecyclerAdapter currentAdapter() {
        // The fields are checked in this order, and the first non-null one wins. Example: with
        // only gameAdapter set, gameAdapter is used.
        BaseRecyclerAdapter[] candidates = {adapter, mAdapter, recyclerAdapter, cardAdapter, gameAdapter};
        for (BaseRecyclerAdapter candidate : candidates) {
            if (candidate != null) {
                return candidate;
            }
        }
        // Covers a subclass that set the adapter on the list view without storing it in a field.
        if (mRecyclerView != null && mRecyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            return (BaseRecyclerAdapter) mRecyclerView.getAdapter();
        }
        return null;
    }

    private SwipeRefreshLayout[] refreshLayouts() {
        // Collects the non-null refresh fields into an array of exactly that length, which is
        // empty when none is set, so the loops over it then do nothing.
        int count = 0;
        SwipeRefreshLayout[] all = {refreshLayout, swipeRefreshLayout, baseSwipeRefreshLayout};
        for (SwipeRefreshLayout layout : all) {
            if (layout != null) {
                count++;
            }
        }
        SwipeRefreshLayout[] found = new SwipeRefreshLayout[count];
        int i = 0;
        for (SwipeRefreshLayout layout : all) {
            if (layout != null) {
                found[i++] = layout;
            }
        }
        return found;
    }

    private static String firstText(String... texts) {
        for (String text : texts) {
            // Skips both null and empty strings and returns null when every one of them is
            // skipped.
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return null;
    }
}
