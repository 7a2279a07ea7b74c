/*
 * Shows search results for one keyword in a two-column list, built from three requests: a theme
 * search, a game search and a paged topic search. search() resets all state, bumps a generation
 * counter and sends the three requests. Each callback drops itself if the generation has changed,
 * stores its list, total and loaded flag, and posts one shared runnable. That runnable calls
 * refreshIfReady, which waits until all three flags are set before it fills the adapter. The
 * adapter puts a header row with themes and games, chosen by searchMode, before the topic items,
 * and binding the load-more row requests the next topic page. A scroll listener logs exposure of
 * newly visible topics, a loading animation appears when results take longer than 500 ms, and
 * theme rows let the user follow or unfollow through static fields on ResultTopicThemeView.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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

import com.airbnb.lottie.LottieAnimationView;
import com.netease.a14.util.ErrorReporter;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseListAdapter;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.DynamicSearchTopicListBean;
import com.netease.avg.a13.bean.SearchGameListBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.event.FocusChangedEvent;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Must be built with an Activity context, because hideLoading, bindTopicItem and the follow button
 * cast getContext() to Activity. Its Handler is bound to the looper of the thread that constructs
 * the view.
 */
public class ResultMainView extends LinearLayout {

    private Context context;
    private View loadingView;
    protected LottieAnimationView animationView;
    private RecyclerView recyclerView;
    private BaseListAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Page size for topic requests. A page shorter than this ends paging: 15 returned keeps
     * hasMore true, while 7 returned sets it false in refreshIfReady.
     */
    private int pageSize = 15;
    /**
     * Offset of the topic page last requested. search() sets it to 0 and loadNextPage adds
     * pageSize. refreshIfReady treats 0 as a fresh result set that clears the adapter.
     */
    private int offset = 0;
    /**
     * Cleared by refreshIfReady when a topic page comes back short or fails, and restored only by
     * search(). It also decides whether the adapter counts a trailing row.
     */
    private boolean hasMore = true;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingNextPage = false;
    private View emptyView;
    private TextView emptyText;
    /**
     * Keyword of the current search, reused by loadNextPage for later topic pages. It is null
     * until the first search(), which onAttachedToWindow checks.
     */
    private String keyword;
    /**
     * gameList and themeList feed the header and are filled once per search. topicList holds only
     * the topic page received last, which refreshIfReady appends to the adapter.
     */
    private List<SearchGameListBean.DataBean.GameListBean> gameList = new ArrayList<>();
    private List<SearchTopicThemeBean.DataBean.ListBean> themeList = new ArrayList<>();
    private List<TopicListBean.DataBean.ListBean> topicList = new ArrayList<>();
    /**
     * Set when each request has answered, whether it succeeded or failed. refreshIfReady and
     * hasHeader need all three. Only search() clears them, so while paging they stay true and only
     * the topic answer gates a refresh.
     */
    private boolean themeLoaded;
    private boolean topicLoaded;
    private boolean gameLoaded;
    /**
     * Server totals shown in the header. themeCount comes from getTotalSize and the other two from
     * getMaxSize. A failed request leaves the zero written by search().
     */
    private int themeCount;
    private int topicCount;
    private int gameCount;
    /**
     * Highest adapter position already reported for exposure logging. Its value after search() is
     * 0, and while it is 0 onScrolled sends a report.
     */
    private int lastReportedPosition;
    /**
     * When true, the next refreshIfReady clears the adapter before adding the page. search() and
     * an offset of 0 force it on, and every refresh clears it afterwards.
     */
    private boolean needsReset = true;
    /**
     * Posted refreshes and the delayed loading view run on this handler's looper, whatever thread
     * the request callbacks post from.
     */
    private Handler handler;
    private OnTopicActionListener listener;
    /**
     * A value of 0 selects the one-game header and a game limit of 2. Any other value selects the
     * three-game header and a limit of 4.
     */
    private int searchMode;
    /**
     * One runnable shared by all three request callbacks. Each run calls refreshIfReady, which
     * does nothing until all three loaded flags are set.
     */
    private Runnable updateRunnable;
    /**
     * Time of the last accepted follow-button click. It is shared by every theme row in this view
     * for a one-second debounce.
     */
    private long lastClickTime;
    /**
     * Drives the loading animation's progress. A new one replaces it each time the loading view is
     * shown; hideLoading and onDetachedFromWindow cancel it.
     */
    private ValueAnimator loadingAnimator;
    /**
     * Bumped by every search(). Each request captures the value and drops its callback if it no
     * longer matches, so a slow answer to an earlier keyword cannot overwrite newer results.
     */
    private int searchGeneration;

    /**
     * Runs once per posted callback but acts only after all three requests of the current search
     * have answered. Example: the topic answer arrives first and returns here, the game answer
     * also returns, and the theme answer passes and renders. The listener receives the combined
     * total, so 2 themes, 30 topics and 5 games give 37.
     */
    private synchronized void refreshIfReady() {
        if (!topicLoaded || !gameLoaded || !themeLoaded || adapter == null || emptyView == null || listener == null) {
            return;
        }
        listener.onItemDelete(themeCount + topicCount + gameCount);
        // A short page ends paging. A failed topic request leaves topicList empty, and 0 < 15, so
        // it also stops paging.
        if (topicList.size() < pageSize) {
            hasMore = false;
        }
        // Offset 0 marks the first page of a search, so the adapter is cleared even if needsReset
        // was already consumed.
        if (offset == 0) {
            needsReset = true;
        }

        if (needsReset) {
            adapter.clearData();
        }

        // Appends only the latest page, because each topic answer replaces topicList. Pages build
        // up in the adapter, not in topicList.
        adapter.addData(topicList);

        needsReset = false;

        // All flags are set at this point, so the count is 0 only when there are no topics and all
        // three totals are 0. Totals 0, 0, 0 show the empty message. Totals 0, 0, 1 give a
        // header-only count of 1, which hides it.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(VISIBLE);
            emptyText.setText("没找到相关内容，换个关键词吧~");
        } else {
            emptyView.setVisibility(GONE);
        }
        // Also cancels the delayed loading view if it has not appeared yet.
        hideLoading();
    }

    /**
     * State is reset before the requests go out, so callbacks see empty lists and cleared flags.
     * The generation bump makes answers to any earlier search drop themselves.
     */
    public void search(String keyword) {
        needsReset = true;
        gameList.clear();
        themeList.clear();
        topicList.clear();
        adapter.clearData();
        adapter.notifyDataSetChanged();
        offset = 0;
        themeLoaded = false;
        topicLoaded = false;
        gameLoaded = false;
        themeCount = 0;
        topicCount = 0;
        gameCount = 0;
        hasMore = true;
        loadingNextPage = false;
        this.keyword = keyword;
        searchGeneration++;
        // A theme limit of 3 is one more than the two theme rows a header shows, so a third result
        // turns on the theme show-more link.
        requestThemeSearch(keyword, offset, 3);
        // Game limits follow the same one-extra rule. The one-game header uses 2 and shows more
        // when 2 arrive; the three-game header uses 4 and shows more when 4 arrive.
        if (searchMode == 0) {
            requestGameSearch(keyword, offset, 2);
        } else {
            requestGameSearch(keyword, offset, 4);
        }

        requestTopicSearch(keyword, offset, pageSize);
        // Reset so that exposure logging starts over for the new list.
        lastReportedPosition = 0;
        // The loading view appears only if refreshIfReady has not run within 500 ms.
        showLoadingDelayed();
    }

    /**
     * Inflates the layout and wires the two-column adapter, the exposure logger and the refresh
     * runnable. It sends no request, so the list stays empty until search() is called.
     */
    public ResultMainView(Context context, OnTopicActionListener listener, int searchMode) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_history_layout, this);
        handler = new Handler();
        this.listener = listener;
        this.searchMode = searchMode;
        this.context = context;
        loadingView = findViewById(R.id.loading_view);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        recyclerView = (RecyclerView) findViewById(R.id.default_recycler_view);
        recyclerView.setBackgroundColor(Color.parseColor("#F8F7F7"));
        emptyView = findViewById(R.id.empty_view);
        emptyText = (TextView) findViewById(R.id.empty_text);
        adapter = new ResultAdapter(getContext());
        // Two vertical columns. Header, load-more and footer rows are stretched across both in
        // adjustItemMargins.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        emptyView.setVisibility(GONE);

        // Reports topics that became visible for exposure logging
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Reports once scrolling stops, covering positions after lastReportedPosition up to
            // the last visible one. Example with a header: lastReportedPosition 4 and lastVisible
            // 9 visit positions 5 to 9, which are data indices 4 to 8.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] visiblePosition = new int[2];
                    layoutManager.findLastVisibleItemPositions(visiblePosition);
                    // Only the second entry of the array filled by findLastVisibleItemPositions is
                    // used as the last visible position.
                    int lastVisible = visiblePosition[1];
                    // Nothing is logged when the list has not moved past the previous report, or
                    // when no item is visible and the position is negative.
                    if (lastReportedPosition < lastVisible) {
                        List<Integer> ids = new ArrayList<>();
                        for (int i = lastReportedPosition + 1; i <= lastVisible; i++) {
                            // Adapter positions are shifted past the header row; positions outside
                            // the data, such as the trailing row, are skipped.
                            int dataIndex = toDataIndex(i);
                            if (dataIndex >= 0 && dataIndex < adapter.getDataSize()) {
                                ids.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(dataIndex)).getId());
                            }
                        }
                        A13LogManager.getInstance().topicShow("http://app.example/topic/search/result", "topic_search_result",
                                "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, ids);
                        if (lastVisible >= 0) {
                            lastReportedPosition = lastVisible;
                        }
                    }
                }
            }

            // Sends the first exposure report without waiting for the list to settle, so items on
            // screen before any scroll are counted. It acts only while lastReportedPosition is 0
            // and includes position 0 itself. With a header, that position maps to -1 and is
            // skipped.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int[] visiblePosition = new int[2];
                layoutManager.findLastVisibleItemPositions(visiblePosition);
                int lastVisible = visiblePosition[1];
                if (lastReportedPosition == 0) {
                    List<Integer> ids = new ArrayList<>();
                    for (int i = lastReportedPosition; i <= lastVisible; i++) {
                        int dataIndex = toDataIndex(i);
                        if (dataIndex >= 0 && dataIndex < adapter.getDataSize()) {
                            ids.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(dataIndex)).getId());
                        }
                    }
                    A13LogManager.getInstance().topicShow("http://app.example/topic/search/result", "topic_search_result",
                            "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, ids);
                    if (lastVisible >= 0) {
                        lastReportedPosition = lastVisible;
                    }
                }
            }
        });

        // Removed in onDetachedFromWindow, so a refresh still waiting on the handler is dropped
        // when the view leaves the window.
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                refreshIfReady();
            }
        };

    }

    /**
     * Requests one page of themes, with offset and limit sent as decimal strings. search() always
     * asks for offset 0 and limit 3. The callback appends to themeList, records the total and
     * posts the shared refresh.
     */
    public void requestThemeSearch(String keyword, long offset, long size) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("keyword", keyword);
        requestParams.put("offset", String.valueOf(offset));
        requestParams.put("limit", String.valueOf(size));
        // Captured now so the callback can tell whether a newer search started while this request
        // was pending.
        final int generation = searchGeneration;
        HttpClient.getInstance().request("http://app.example/avg-portal-api/topic/theme/search", requestParams, new HttpCallback<SearchTopicThemeBean>() {
            @Override
            public void onResponse(SearchTopicThemeBean response) {
                if (generation != searchGeneration) return;
                SearchTopicThemeBean bean = response;
                // Loaded is set even for a null body, so refreshIfReady is not left waiting; the
                // count then stays 0.
                themeLoaded = true;
                if (bean != null && bean.getData() != null) {
                    themeCount = bean.getData().getTotalSize();
                    themeList.addAll(bean.getData().getList());
                }
                if (handler != null && updateRunnable != null) {
                    handler.post(updateRunnable);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (generation != searchGeneration) return;
                themeLoaded = true;
                if (handler != null && updateRunnable != null) {
                    handler.post(updateRunnable);
                }
            }
        });
    }

    /**
     * Same flow as requestThemeSearch, but for games. The total comes from getMaxSize, and the
     * list is appended to gameList, whose first one or three entries the header shows.
     */
    public void requestGameSearch(String keyword, long offset, long size) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("keyword", keyword);
        requestParams.put("offset", String.valueOf(offset));
        requestParams.put("limit", String.valueOf(size));
        final int generation = searchGeneration;
        HttpClient.getInstance().request("http://app.example/avg-portal-api/search/game", requestParams, new HttpCallback<SearchGameListBean>() {
            @Override
            public void onResponse(SearchGameListBean response) {
                if (generation != searchGeneration) return;
                SearchGameListBean bean = response;
                gameLoaded = true;
                if (bean != null && bean.getData() != null) {
                    gameCount = bean.getData().getMaxSize();
                    gameList.addAll(bean.getData().getGameList());
                }
                if (handler != null && updateRunnable != null) {
                    handler.post(updateRunnable);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (generation != searchGeneration) return;
                gameLoaded = true;
                if (handler != null && updateRunnable != null) {
                    handler.post(updateRunnable);
                }
            }
        });
    }

    /**
     * Fetches one page of topics; this is the only request repeated while paging. Each answer
     * replaces topicList rather than appending to it, because refreshIfReady appends it to the
     * adapter.
     */
    public void requestTopicSearch(String keyword, long offset, long size) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("keyword", keyword);
        requestParams.put("offset", String.valueOf(offset));
        requestParams.put("limit", String.valueOf(size));
        final int generation = searchGeneration;
        HttpClient.getInstance().request("http://app.example/avg-portal-api/search/topic", requestParams, new HttpCallback<DynamicSearchTopicListBean>() {
            @Override
            public void onResponse(DynamicSearchTopicListBean response) {
                if (generation != searchGeneration) return;
                // Cleared before the refresh is posted, so a load-more row bound by that refresh
                // can already request the next page, unless the refresh turned hasMore off.
                loadingNextPage = false;
                DynamicSearchTopicListBean bean = response;
                topicLoaded = true;
                topicList.clear();
                if (bean != null && bean.getData() != null) {
                    if (bean.getData().getTopicList() != null) {
                        topicList.addAll(bean.getData().getTopicList());
                    }
                    // The total is updated on every page, so later pages can change the header's
                    // topic count.
                    topicCount = bean.getData().getMaxSize();
                }
                handler.post(updateRunnable);
            }

            @Override
            public void onFailure(String msg) {
                // The page is treated as empty. refreshIfReady then sees 0 topics and ends paging;
                // on the first page it shows only the header or the empty message.
                if (generation != searchGeneration) return;
                loadingNextPage = false;
                topicLoaded = true;
                topicList.clear();
                if (handler != null && updateRunnable != null) {
                    handler.post(updateRunnable);
                }
            }
        });
    }

    /**
     * Adapter over the topic items. Positions shift by one when hasHeader is true, and a trailing
     * row follows the topics as counted in getItemCount.
     */
    class ResultAdapter extends BaseRecyclerAdapter<TopicListBean.DataBean.ListBean> {

        public ResultAdapter(Context context) {
            super(context);
        }

        /**
         * Called from onBindViewHolder when a load-more row binds. A failed page leaves the offset
         * advanced, and refreshIfReady then turns hasMore off, so that page is not requested
         * again.
         */
        public void loadNextPage() {
            // Offsets step by pageSize: 0, 15, 30 and so on. Only the topic search pages; themes
            // and games keep their first result and loaded flags, so later refreshes wait only for
            // the topic answer. A call while a page is in flight or after the last page does
            // nothing.
            if (loadingNextPage || !hasMore) {
                return;
            }
            loadingNextPage = true;
            offset += pageSize;
            requestTopicSearch(keyword, offset, pageSize);
        }

        /**
         * Adds one row for the header when hasHeader is true, and one trailing row whenever there
         * is topic data, since hasFooter always returns true. 15 topics with a header give 17
         * rows: header at 0, topics at 1 to 15 and the trailing row at 16. 15 topics without a
         * header give 16. No topics give 1 with a header and 0 without.
         */
        @Override
        public int getItemCount() {
            if (dataList.size() != 0 && hasHeader() && hasMore()) {
                return dataList.size() + 2;
            } else if (dataList.size() != 0 && hasHeader() && hasFooter()) {
                return dataList.size() + 2;
            } else if (dataList.size() != 0 && hasMore()) {
                return dataList.size() + 1;
            } else if (dataList.size() != 0 && hasHeader()) {
                return dataList.size() + 1;
            } else if (dataList.size() != 0 && hasFooter()) {
                return dataList.size() + 1;
            } else if (dataList.size() == 0 && hasHeader()) {
                return 1;
            }
            return dataList.size();
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        /**
         * Always true, so every non-empty list gets a trailing row even after paging ends.
         */
        @Override
        public boolean hasFooter() {
            return true;
        }

        /**
         * The header is counted only after all three requests have answered and at least one total
         * is positive; until then topics start at position 0. Totals 0, 3, 0 give a header, while
         * 0, 0, 0 do not.
         */
        @Override
        public boolean hasHeader() {
            return topicLoaded && gameLoaded && themeLoaded && topicCount + themeCount + gameCount > 0;
        }

        /**
         * Recomputed on every attach, because a recycled row may land in the other column.
         */
        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            adjustItemMargins(holder);
        }

        // Header and footer rows span both columns; topic items get column-dependent margins
        public void adjustItemMargins(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams && ResultMainView.this.getContext() != null) {
                StaggeredGridLayoutManager.LayoutParams p1 = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                if (holder instanceof ResultHeaderHolder || holder instanceof HomeHeaderHolder || holder instanceof LoadMoreHolder
                        || holder instanceof FooterHolder) {
                    p1.setFullSpan(true);
                } else {
                    // The same object as p1, read through the base type to set its margins;
                    // setLayoutParams below applies the change.
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    if (params != null) {
                        // Span 0 is the left column: 9 on the outer edge and 3.5 toward the
                        // middle, mirrored for the right column. Both outer edges get 9 and the
                        // gap between columns is 3.5 + 3.5 = 7, each converted through sp2px.
                        if (p1.getSpanIndex() == 0) {
                            params.leftMargin = CommonUtil.sp2px(ResultMainView.this.getContext(), 9);
                            params.rightMargin = CommonUtil.sp2px(ResultMainView.this.getContext(), 3.5f);
                        } else {
                            params.leftMargin = CommonUtil.sp2px(ResultMainView.this.getContext(), 3.5f);
                            params.rightMargin = CommonUtil.sp2px(ResultMainView.this.getContext(), 9);
                        }

                        holder.itemView.setLayoutParams(params);
                    }
                    p1.setFullSpan(false);
                }
            }

        }

        /**
         * Type 0 builds the header, with its layout chosen by searchMode. Types 1 and any unknown
         * type build a topic item view; 2 builds the load-more row and 3 the footer row.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    BaseViewHolder mHolder;
                    if (searchMode == 0) {
                        View v = inflater.inflate(R.layout.search_result_main_header_layout, parent, false);
                        mHolder = new ResultHeaderHolder(v);
                    } else {
                        View v = inflater.inflate(R.layout.search_result_main_home_header, parent, false);
                        mHolder = new HomeHeaderHolder(v);
                    }
                    return mHolder;
                case 1:
                    DynamicItemView contentView = new DynamicItemView(ResultMainView.this.getContext(), 2);
                    return new DynamicItemHolder(contentView);
                case 2:
                    View loadMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreHolder(loadMoreView);
                case 3:
                    View footerView = inflater.inflate(R.layout.bottom_fooder_layout, parent, false);
                    return new FooterHolder(footerView);
                default:
                    contentView = new DynamicItemView(ResultMainView.this.getContext(), 2);
                    return new DynamicItemHolder(contentView);
            }
        }

        /**
         * Only topic, header and load-more rows are bound; footer rows keep their inflated layout.
         * Topic rows read dataList at the position minus one when a header is counted, so position
         * 3 reads index 2.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            try {
                if (holder instanceof DynamicItemHolder) {
                    int increasedCount = 0;
                    if (hasHeader()) {
                        increasedCount = 1;
                    }
                    TopicListBean.DataBean.ListBean mContent = dataList.get(position - increasedCount);
                    ((DynamicItemHolder) holder).bind(mContent, position - increasedCount);
                } else if (holder instanceof ResultHeaderHolder) {
                    ((ResultHeaderHolder) holder).bindHeader();
                } else if (holder instanceof HomeHeaderHolder) {
                    ((HomeHeaderHolder) holder).bindHeader();
                } else if (holder instanceof LoadMoreHolder) {
                    // Binding the load-more row is what requests the next page, so paging advances
                    // when that row is bound while scrolling near the end.
                    loadNextPage();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Fills one game card from a result and makes both the card and its tag line log the click and
     * open that game's detail page. Tags are joined with dot separators, which are then drawn as
     * images.
     */
    private void bindGameItem(View gameView, ImageView gameImage, TextView gameName, TextView gameAuthor, TextView gameTag,
                              SearchGameListBean.DataBean.GameListBean item) {
        // Returns before touching any view when the card, its image or the item is missing.
        if (gameView == null || gameImage == null || item == null) return;
        ImageLoadManager.getInstance().loadUrlImage(getContext(), item.getCover(), gameImage);
        gameName.setText(item.getGameName());
        gameAuthor.setText(item.getAuthorName());

        StringBuilder tagString = new StringBuilder("");
        SpannableString spannableString = new SpannableString("");

        try {
            if (!TextUtils.isEmpty(item.getTags())) {
                String[] tagList = item.getTags().split(",");

                // Join as many tags as fit in 17 characters
                int labelCount = 0;
                if (tagList.length > 0) {
                    for (int i = 0; i < tagList.length; i++) {
                        // Tags are taken in order until the next one, with its separator, would
                        // push the text past 17 characters. The first tag that does not fit stops
                        // the loop, so later shorter tags are not tried. A, BB and CCC give
                        // A·BB·CCC· at lengths 2, 5 and 9, with labelCount 3.
                        if (tagString.length() + tagList[i].length() + 1 > 17) {
                            break;
                        }
                        labelCount = i + 1;
                        tagString.append(tagList[i]).append("·");
                    }
                }

                if (tagString.length() > 0) {

                    // Drops the trailing separator, so A·BB·CCC· becomes A·BB·CCC. If the first
                    // tag alone is over 16 characters, nothing is appended and the tag line stays
                    // empty.
                    spannableString = new SpannableString(tagString.toString().substring(0, tagString.length() - 1));

                    // Replace each separator with a dot image
                    int hasAddedLength = 0;
                    // Covers the labelCount - 1 separators between kept tags. For A·BB·CCC, the
                    // spans land on index 1 (after A, length 1) and index 4 (1 + 1 + 2), each
                    // replacing one character.
                    for (int i = 0; i < labelCount - 1; i++) {
                        ImageSpan span = new ImageSpan(getContext(), R.drawable.point_11);
                        hasAddedLength += tagList[i].length();
                        spannableString.setSpan(span, hasAddedLength, hasAddedLength + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        hasAddedLength += 1;
                    }
                }
            }
        } catch (Exception e) {

        }

        // Always set, so a recycled card with no tags gets an empty line.
        gameTag.setText(spannableString);

        // Both listeners log the same click and open the same detail fragment with the game's id
        // and name.
        gameTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                A13LogManager.getInstance().logPageClick(1, "http://app.example/home/search",
                        "http://app.example/game/detail/", "",
                        "game_detail", "WEBSITE", "WEBSITE", "",
                        A13LogManager.TOPIC_SESSION_ID, item.getId());
                A13FragmentManager.getInstance().startShareActivity(getContext(),
                        new GameDetailFragment(item.getId(), item.getGameName()));
            }
        });

        gameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                A13LogManager.getInstance().logPageClick(1, "http://app.example/home/search",
                        "http://app.example/game/detail/", "",
                        "game_detail", "WEBSITE", "WEBSITE", "",
                        A13LogManager.TOPIC_SESSION_ID, item.getId());
                A13FragmentManager.getInstance().startShareActivity(getContext(),
                        new GameDetailFragment(item.getId(), item.getGameName()));
            }
        });
    }

    /**
     * Copies the follow state of the theme held in ResultTopicThemeView.selectedTopic onto every
     * theme entry with the same id. It then rebinds the list so the header shows the new state.
     * Nothing changes while no theme has been selected.
     */
    public void syncTopicFocus() {
        try {
            if (ResultTopicThemeView.selectedTopic != null && themeList != null) {
                for (SearchTopicThemeBean.DataBean.ListBean listBean: themeList) {
                    if (listBean != null && listBean.getId() == ResultTopicThemeView.selectedTopic.getId()) {
                        listBean.setIsFocus(ResultTopicThemeView.selectedTopic.getIsFocus());
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills one theme row and wires two clicks: the row opens the theme's detail page, and the
     * status text follows or unfollows the theme. A theme without a background uses a default icon
     * derived from its id.
     */
    private void bindTopicItem(View topicItem, ImageView image, TextView title, TextView status,
                               SearchTopicThemeBean.DataBean.ListBean topic) {
        if (topicItem == null || topic == null || image == null) return;
        if (TextUtils.isEmpty(topic.getBackground())) {
            ImageLoadManager.getInstance().loadOriImg((Activity) getContext(),
                    CommonUtil.getDefaultTopicIconImg(topic.getId()), image);
        } else {
            ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), topic.getBackground(), image);
        }
        title.setText(topic.getName());

        // A focus value of 1 shows the followed style; any other value shows the follow button.
        if (topic.getIsFocus() == 1) {
            status.setBackgroundResource(R.drawable.bg_cc_50);
            status.setTextColor(Color.parseColor("#CCCCCC"));
            status.setText("已关注");
        } else {
            status.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
            status.setTextColor(Color.parseColor("#F9627D"));
            status.setText(context.getString(R.string.focus));
        }

        topicItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored statically before the detail page opens, so syncTopicFocus can later
                // match this theme by id and copy back its follow state.
                ResultTopicThemeView.lastLikeButton = status;
                ResultTopicThemeView.selectedTopic = topic;
                A13LogManager.getInstance().logPageClick(3, "http://app.example/topic/search/result",
                        "http://app.example/topic/theme/" + topic.getId(),
                        "topic_search_result", "topic_theme_detail",
                        "COMMUNITY", "COMMUNITY", null,
                        A13LogManager.TOPIC_SESSION_ID, topic.getId());
                A13FragmentManager.getInstance().startShareActivity(getContext(),
                        new DynamicTopicDetailFragment(topic.getId(), false));
            }
        });

        status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks within one second of the last accepted click are ignored. The timestamp
                // is updated before the network and login checks, so a click stopped by either
                // check still starts the one-second wait.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) >= 1000) {
                    lastClickTime = System.currentTimeMillis();
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                        return;
                    }
                    if (!CommonUtil.checkLogon()) {
                        LoginManager.getInstance().loginIn((Activity) getContext());
                        return;
                    }

                    // Toggles between 1 and 0: (1 + 1) % 2 = 0 and (0 + 1) % 2 = 1. The row keeps
                    // its old state until the server call succeeds.
                    final int tempStatus = (topic.getIsFocus() + 1) % 2;

                    ResultTopicThemeView.selectedTopic = topic;

                    UserLikeManager.getInstance().userTopics((Activity) getContext(), tempStatus, topic.getId(), "topic_search_result",
                            A13LogManager.TOPIC_SESSION_ID, new UserLikeManager.UserLikeManagerListener() {
                                @Override
                                public void success(String result) {
                                    // The entry's focus value and the button style are updated on
                                    // the Activity's UI thread, and FocusChangedEvent is then
                                    // posted on the default EventBus.
                                    if (getContext() != null) {
                                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    topic.setIsFocus(tempStatus);
                                                    if (topic.getIsFocus() == 1) {
                                                        status.setBackgroundResource(R.drawable.bg_cc_50);
                                                        status.setTextColor(Color.parseColor("#CCCCCC"));
                                                        status.setText("已关注");
                                                    } else {
                                                        status.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                                                        status.setTextColor(Color.parseColor("#F9627D"));
                                                        status.setText(context.getString(R.string.focus));
                                                    }

                                                    EventBus.getDefault().post(new FocusChangedEvent());
                                                } catch (Exception e) {

                                                }
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void fail(String result) {
                                    // On failure the row is left unchanged and only the message is
                                    // reported.
                                    ErrorReporter.getInstance().report(result);
                                }
                            });
                }

            }
        });
    }

    /**
     * Created once on first use and then reused, so removeCallbacks in hideLoading and
     * onDetachedFromWindow removes every pending post of it.
     */
    private Runnable loadingRunnable;

    /**
     * Schedules the loading view 500 ms later, so quick results never show it. Two posts can be
     * pending at once; the visibility check makes the second run do nothing.
     */
    protected void showLoadingDelayed() {
        if (loadingRunnable == null) {
            loadingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null && animationView != null) {
                        if (loadingView.getVisibility() != VISIBLE) {
                            loadingView.setVisibility(VISIBLE);
                            // A new animator that repeats without end maps its 0 to 1 value onto
                            // the animation's progress over the animation's own duration,
                            // restarting from 0 each cycle.
                            loadingAnimator = ValueAnimator.ofFloat(0F, 1F);
                            loadingAnimator.setDuration(animationView.getDuration());
                            loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    animationView.setProgress(lerp(0F, 1F, (float)valueAnimator.getAnimatedValue()));
                                }
                            });
                            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            loadingAnimator.start();
                        }
                    }
                }
            };
        }
        handler.postDelayed(loadingRunnable, 500L);
    }
    /**
     * Linear interpolation. With bounds 0 and 1 it returns f unchanged: 0.25 gives 0 + 0.25 * 1 =
     * 0.25.
     */
    protected float lerp(float startValue, float endValue, float f)
    {
        return startValue + f * (endValue - startValue);
    }

    /**
     * Maps an adapter position to a topic index by removing the header row when one is counted.
     * Position 5 gives index 4; position 0 with a header gives -1, which callers skip.
     */
    private int toDataIndex(int position) {
        return ((ResultAdapter) adapter).hasHeader() ? position - 1 : position;
    }


    /**
     * Cancels a loading view not yet shown, then hides a shown one on the Activity's UI thread,
     * stopping both the animation and the animator that drives its progress.
     */
    protected void hideLoading() {
        if (handler != null && loadingRunnable != null) {
            handler.removeCallbacks(loadingRunnable);
        }
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingView != null && animationView != null) {
                            animationView.cancelAnimation();
                            if (loadingAnimator != null) {
                                loadingAnimator.cancel();
                            }
                            loadingView.setVisibility(GONE);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Drops any refresh or loading view still waiting on the handler and hides the loading view.
     * The requests are not cancelled, and their callbacks still post refreshes after this.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null && updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
        if (handler != null && loadingRunnable != null) {
            handler.removeCallbacks(loadingRunnable);
        }
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * Shows the delayed loading view again on reattach while a search still has a request without
     * an answer. Nothing is shown before the first search.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (keyword != null && (!topicLoaded || !gameLoaded || !themeLoaded)) {
            showLoadingDelayed();
        }
    }

    /**
     * Header used when searchMode is 0: up to two theme rows, one game card and the three totals.
     * bindHeader hides every section first and then shows only those with data, so a rebound
     * holder keeps nothing from earlier results.
     */
    class ResultHeaderHolder extends BaseViewHolder {
        private View topicLayout, topicShowMore, topicItem1, topicItem2, dynamicHeader;
        private TextView topicTitle1, topicTitle2, likeStatus1, likeStatus2, topicNum, dynamicNum, gameNum;
        private RoundImageView topicImg1, topicImg2;

        private View gameView, gameLayout, gameShowMore;
        private ImageView gameImage;
        private TextView gameName, gameAuthor, gameTag;

        public ResultHeaderHolder(View itemView) {
            super(itemView);
            topicLayout = itemView.findViewById(R.id.topic_layout);
            topicShowMore = itemView.findViewById(R.id.topic_show_more);
            topicNum = (TextView) itemView.findViewById(R.id.topic_num);
            topicItem1 = itemView.findViewById(R.id.topic_item_1);
            topicImg1 = (RoundImageView) itemView.findViewById(R.id.topic_img_1);
            topicTitle1 = (TextView) itemView.findViewById(R.id.topic_title_1);
            likeStatus1 = (TextView) itemView.findViewById(R.id.like_status_1);
            topicItem2 = itemView.findViewById(R.id.topic_item_2);
            topicImg2 = (RoundImageView) itemView.findViewById(R.id.topic_img_2);
            topicTitle2 = (TextView) itemView.findViewById(R.id.topic_title_2);
            likeStatus2 = (TextView) itemView.findViewById(R.id.like_status_2);
            gameView = itemView.findViewById(R.id.game_view);
            gameLayout = itemView.findViewById(R.id.game_layout);
            gameShowMore = itemView.findViewById(R.id.game_show_more);
            gameNum = (TextView) itemView.findViewById(R.id.game_num);
            gameImage = (ImageView) itemView.findViewById(R.id.game_image);
            gameName = (TextView) itemView.findViewById(R.id.game_name);
            gameAuthor = (TextView) itemView.findViewById(R.id.game_author);
            gameTag = (TextView) itemView.findViewById(R.id.game_tag);

            dynamicNum = (TextView) itemView.findViewById(R.id.dynamic_num);
            dynamicHeader = itemView.findViewById(R.id.dynamic_header);

            CommonUtil.boldText(dynamicNum);
            CommonUtil.boldText(gameNum);
            CommonUtil.boldText(topicNum);
        }

        public void bindHeader() {
            if (dynamicNum == null || adapter == null || topicLayout == null) return;

            topicLayout.setVisibility(GONE);
            gameLayout.setVisibility(GONE);
            topicItem1.setVisibility(GONE);
            topicItem2.setVisibility(GONE);
            dynamicHeader.setVisibility(GONE);

            // The numbers shown are server totals, not list sizes, so they can exceed the rows
            // shown.
            topicNum.setText("相关话题（" + themeCount + "）");
            gameNum.setText("相关作品（" + gameCount + "）");
            dynamicNum.setText("相关动态（" + topicCount + "）");
            // The topic section heading appears only when the topic total is positive.
            if (topicCount > 0) {
                dynamicHeader.setVisibility(VISIBLE);
            }

            // Show-more clicks pass 2 for themes and 3 for games to the listener.
            topicShowMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(2);
                    }
                }
            });

            gameShowMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(3);
                    }
                }
            });

            // One game card is shown from a limit of 2, so a second result turns on show-more.
            if (gameList != null && gameList.size() > 1) {
                gameShowMore.setVisibility(VISIBLE);
            } else {
                gameShowMore.setVisibility(GONE);
            }

            // Two theme rows are shown from a limit of 3, so a third result turns on show-more.
            if (themeList != null && themeList.size() > 2) {
                topicShowMore.setVisibility(VISIBLE);
            } else {
                topicShowMore.setVisibility(GONE);
            }

            if (themeList != null && themeList.size() > 0) {
                topicLayout.setVisibility(VISIBLE);
                if (themeList.size() >= 2) {
                    topicItem1.setVisibility(VISIBLE);
                    bindTopicItem(topicItem1, topicImg1, topicTitle1, likeStatus1, themeList.get(0));
                    topicItem2.setVisibility(VISIBLE);
                    bindTopicItem(topicItem2, topicImg2, topicTitle2, likeStatus2, themeList.get(1));
                } else if (themeList.size() >= 1) {
                    topicItem1.setVisibility(VISIBLE);
                    bindTopicItem(topicItem1, topicImg1, topicTitle1, likeStatus1, themeList.get(0));
                }
            }

            if (gameList != null && gameList.size() > 0) {
                gameLayout.setVisibility(VISIBLE);
                bindGameItem(gameView, gameImage, gameName, gameAuthor, gameTag, gameList.get(0));
            }
        }
    }

    /**
     * Header used for any searchMode other than 0. It follows the same rules as ResultHeaderHolder
     * but has up to three game cards. Its show-more clicks pass 3 for themes and 2 for games.
     */
    class HomeHeaderHolder extends BaseViewHolder {
        private View topicLayout, topicShowMore, topicItem1, topicItem2, dynamicHeader;
        private TextView topicTitle1, topicTitle2, likeStatus1, likeStatus2, topicNum, dynamicNum, gameNum;
        private RoundImageView topicImg1, topicImg2;

        private View gameView, gameView2, gameView3, gameLayout, gameShowMore;
        private ImageView gameImage, gameImage2, gameImage3;
        private TextView gameName, gameAuthor, gameTag, gameName2, gameName3, gameAuthor2, gameAuthor3,
                gameTag2, gameTag3;

        public HomeHeaderHolder(View itemView) {
            super(itemView);
            topicLayout = itemView.findViewById(R.id.topic_layout);
            topicShowMore = itemView.findViewById(R.id.topic_show_more);
            topicNum = (TextView) itemView.findViewById(R.id.topic_num);
            topicItem1 = itemView.findViewById(R.id.topic_item_1);
            topicImg1 = (RoundImageView) itemView.findViewById(R.id.topic_img_1);
            topicTitle1 = (TextView) itemView.findViewById(R.id.topic_title_1);
            likeStatus1 = (TextView) itemView.findViewById(R.id.like_status_1);
            topicItem2 = itemView.findViewById(R.id.topic_item_2);
            topicImg2 = (RoundImageView) itemView.findViewById(R.id.topic_img_2);
            topicTitle2 = (TextView) itemView.findViewById(R.id.topic_title_2);
            likeStatus2 = (TextView) itemView.findViewById(R.id.like_status_2);
            gameLayout = itemView.findViewById(R.id.game_layout);
            gameShowMore = itemView.findViewById(R.id.game_show_more);
            gameNum = (TextView) itemView.findViewById(R.id.game_num);
            gameView = itemView.findViewById(R.id.game_view);
            gameImage = (ImageView) itemView.findViewById(R.id.game_image);
            gameName = (TextView) itemView.findViewById(R.id.game_name);
            gameAuthor = (TextView) itemView.findViewById(R.id.game_author);
            gameTag = (TextView) itemView.findViewById(R.id.game_tag);
            gameView2 = itemView.findViewById(R.id.game_view_2);
            gameImage2 = (ImageView) itemView.findViewById(R.id.game_image_2);
            gameName2 = (TextView) itemView.findViewById(R.id.game_name_2);
            gameAuthor2 = (TextView) itemView.findViewById(R.id.game_author_2);
            gameTag2 = (TextView) itemView.findViewById(R.id.game_tag_2);
            gameView3 = itemView.findViewById(R.id.game_view_3);
            gameImage3 = (ImageView) itemView.findViewById(R.id.game_image_3);
            gameName3 = (TextView) itemView.findViewById(R.id.game_name_3);
            gameAuthor3 = (TextView) itemView.findViewById(R.id.game_author_3);
            gameTag3 = (TextView) itemView.findViewById(R.id.game_tag_3);
            dynamicNum = (TextView) itemView.findViewById(R.id.dynamic_num);
            dynamicHeader = itemView.findViewById(R.id.dynamic_header);

            CommonUtil.boldText(dynamicNum);
            CommonUtil.boldText(gameNum);
            CommonUtil.boldText(topicNum);
        }

        public void bindHeader() {
            if (dynamicNum == null || adapter == null || topicLayout == null) return;

            topicLayout.setVisibility(GONE);
            gameLayout.setVisibility(GONE);
            gameView.setVisibility(GONE);
            gameView2.setVisibility(GONE);
            gameView3.setVisibility(GONE);
            topicItem1.setVisibility(GONE);
            topicItem2.setVisibility(GONE);
            dynamicHeader.setVisibility(GONE);

            topicNum.setText("相关话题（" + themeCount + "）");
            gameNum.setText("相关作品（" + gameCount + "）");
            dynamicNum.setText("相关动态（" + topicCount + "）");
            if (topicCount > 0) {
                dynamicHeader.setVisibility(VISIBLE);
            }
            topicShowMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(3);
                    }
                }
            });

            gameShowMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(2);
                    }
                }
            });

            // Three cards are shown from a limit of 4, so a fourth result turns on show-more.
            if (gameList != null && gameList.size() > 3) {
                gameShowMore.setVisibility(VISIBLE);
            } else {
                gameShowMore.setVisibility(GONE);
            }

            if (themeList != null && themeList.size() > 2) {
                topicShowMore.setVisibility(VISIBLE);
            } else {
                topicShowMore.setVisibility(GONE);
            }

            if (themeList != null && themeList.size() > 0) {
                topicLayout.setVisibility(VISIBLE);
                if (themeList.size() >= 2) {
                    topicItem1.setVisibility(VISIBLE);
                    bindTopicItem(topicItem1, topicImg1, topicTitle1, likeStatus1, themeList.get(0));
                    topicItem2.setVisibility(VISIBLE);
                    bindTopicItem(topicItem2, topicImg2, topicTitle2, likeStatus2, themeList.get(1));
                } else if (themeList.size() >= 1) {
                    topicItem1.setVisibility(VISIBLE);
                    bindTopicItem(topicItem1, topicImg1, topicTitle1, likeStatus1, themeList.get(0));
                }
            }

            if (gameList != null && gameList.size() > 0) {
                gameLayout.setVisibility(VISIBLE);
                // Cards fill in order: three or more results use all three cards, two use the
                // first two, and one uses only the first. Unused cards stay hidden from the reset
                // above.
                if (gameList.size() >= 3) {
                    gameView.setVisibility(VISIBLE);
                    bindGameItem(gameView, gameImage, gameName, gameAuthor, gameTag, gameList.get(0));
                    gameView2.setVisibility(VISIBLE);
                    bindGameItem(gameView2, gameImage2, gameName2, gameAuthor2, gameTag2, gameList.get(1));
                    gameView3.setVisibility(VISIBLE);
                    bindGameItem(gameView3, gameImage3, gameName3, gameAuthor3, gameTag3, gameList.get(2));
                } else if (gameList.size() >= 2) {
                    gameView.setVisibility(VISIBLE);
                    bindGameItem(gameView, gameImage, gameName, gameAuthor, gameTag, gameList.get(0));
                    gameView2.setVisibility(VISIBLE);
                    bindGameItem(gameView2, gameImage2, gameName2, gameAuthor2, gameTag2, gameList.get(1));
                } else if (gameList.size() >= 1) {
                    gameView.setVisibility(VISIBLE);
                    bindGameItem(gameView, gameImage, gameName, gameAuthor, gameTag, gameList.get(0));
                }
            }
        }
    }

    /**
     * Type for the load-more row. Binding one requests the next topic page, and it spans both
     * columns.
     */
    class LoadMoreHolder extends BaseViewHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type for the footer row, which spans both columns and is never bound with data.
     */
    class FooterHolder extends BaseViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps a DynamicItemView that shows one topic.
     */
    class DynamicItemHolder extends BaseViewHolder {

        public DynamicItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Passes the topic, its data index and the adapter's current row count, header and
         * trailing row included, to the item view.
         */
        public void bind(TopicListBean.DataBean.ListBean info, int position) {
            if (info == null || view == null) return;
            try {
                ((DynamicItemView) view).bindData(info, position, adapter.getItemCount());
            } catch (Exception e) {
            }
        }
    }
}
