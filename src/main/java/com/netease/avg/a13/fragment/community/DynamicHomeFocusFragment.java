/*
 * Shows a two-column staggered feed of topic posts from users the current user follows, with an
 * optional full-width header row listing followed themes. loadData calls loadThemes, which fills
 * themeList and then, on success or failure, requests the first feed page through
 * loadFocusedUsers. The header exists only while themeList is non-empty, so every conversion
 * between adapter position and data index subtracts one header row in that case. Binding the
 * footer calls loadMore, which advances mOffset and fetches the next page, with loadingNextPage
 * guarding against overlapping requests. The first page is cached in the DAO under key 0 and
 * replayed by loadDataFail when the list has nothing else to show, and visible topic ids are
 * reported to A13LogManager, with lastReportedPosition marking the furthest adapter position
 * already reported.
 */
package com.netease.avg.a13.fragment.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.ClearCommentEvent;
import com.netease.avg.a13.event.RefreshEvent;
import com.netease.avg.a13.event.ScrollStateEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.CollectTopicThemeBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.db.DynamicDaoUtils;
import com.netease.avg.a13.db.entity.DynamicHomeBean;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
import com.netease.avg.a13.fragment.dynamic.DynamicTopicDetailFragment;
import com.netease.avg.a13.fragment.home.HorizontalRecyclerView;
import com.netease.avg.a13.fragment.person.PersonFocusFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows are TopicListBean.DataBean.ListBean items; the header and footer rows are extra adapter
 * positions around them.
 */
public class DynamicHomeFocusFragment extends
        BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {
    /**
     * Leaves tabIndex at 0.
     */
    @SuppressLint("ValidFragment")
    public DynamicHomeFocusFragment() {

    }

    @SuppressLint("ValidFragment")
    public DynamicHomeFocusFragment(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Two spans, so each findFirst/LastVisibleItemPositions call below fills an int[2] with one
     * position per column.
     */
    protected StaggeredGridLayoutManager layoutManager;
    private Runnable refreshRunnable;
    /**
     * Adapter position, header row included, up to which topic ids have been reported; scroll
     * reports start one past it.
     */
    private int lastReportedPosition = 0;
    private int tabIndex = 0;
    /**
     * Set by reportVisibleTopics and by the scheduleRefresh runnable, cleared in onDestroyView; it
     * gates both the scroll reports and the delayed first-page report.
     */
    private boolean reportEnabled = false;
    /**
     * Followed themes from loadThemes; when non-empty, the adapter has a header at position 0. It
     * is read by the header, TopicAdapter and all index math.
     */
    private List<CollectTopicThemeBean.DataBean.ListBean> themeList = new ArrayList<>();
    /**
     * Server-side total shown in the header count; it can exceed the at most 10 themes actually
     * fetched.
     */
    private int totalThemeCount;
    /**
     * True only when the page at offset 0 came back with an empty list; read by bindHeader.
     */
    private boolean noMoreData = false;
    /**
     * Set in loadMore and cleared in both request callbacks and in onDestroyView, so repeated
     * footer binds cannot start a second page request while one is pending.
     */
    private boolean loadingNextPage = false;

    /**
     * Created in initViews; stores the cached first feed page under key 0.
     */
    private DynamicDaoUtils daoUtils;
    /**
     * Handed to the base class in bindRefreshLayout.
     */
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    @BindView(R.id.status_bar_fix)
    View mStaBars;

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.fragment_dynamics_home_layout, container, false);
        return contentView;
    }

    @Override
    protected void initViews() {
        // Page size; loadMore moves mOffset by this amount, so pages are requested at offsets 0,
        // 20, 40 and so on.
        mLimit = 20;
        mAdapter = new FocusAdapter(getActivity());
        // Registration must be paired with the unregister in onDestroyView, or events keep
        // arriving at a destroyed view.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Sizes the status bar spacer to the real status bar height; on API level LOLLIPOP and
        // below it also gets a solid background colour.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }
        // Header and footer rows are made full span in FocusAdapter.adjustMargins; topic rows fill
        // one column each.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        SwipeItemLayout.ItemDecoration itemDecoration = new SwipeItemLayout.ItemDecoration(
                getContext());
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        setTitle(getString(R.string.scan_history_title), false);
        setEmptyText("没有更多内容了~");
        setEmptyImage(R.drawable.empty_3);
        daoUtils = new DynamicDaoUtils(getContext());

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Scroll state is broadcast as 0 when scrolling stops, 1 while dy > 0 and 2
                    // while dy < 0.
                    EventBus.getDefault().post(new ScrollStateEvent(0));
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 当屏幕停止滚动

                    // The larger of the two columns' last visible positions is the reach of the
                    // scroll; for example, {7, 8} gives 8.
                    int[] ints = new int[2];
                    layoutManager.findLastVisibleItemPositions(ints);
                    int lastVisibleItem = ints[1] > ints[0] ? ints[1] : ints[0];
                    // Reports only the rows newly revealed since the last report. For example,
                    // with a header, lastReportedPosition 5 and last visible 9, positions 6 to 9
                    // map to data indexes 5 to 8; the bounds check drops the header (index -1) and
                    // the footer (index equal to the data size).
                    if (reportEnabled && lastReportedPosition < lastVisibleItem) {
                        List<Integer> ids = new ArrayList<>();
                        for (int i = lastReportedPosition + 1; i <= lastVisibleItem; i++) {
                            if (mAdapter.getDataSize() > i - headerRowCount() && i - headerRowCount() >= 0) {
                                int id = mAdapter.getData().get(i - headerRowCount()).getId();
                                ids.add(id);
                            }
                        }
                        A13LogManager.getInstance()
                                .topicShow("http://avg.example/topic/home#follow", "topic_home_focus",
                                        "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, ids);
                        // A last visible position of -1 means no visible rows, and it is not
                        // stored.
                        if (lastVisibleItem >= 0) {
                            lastReportedPosition = lastVisibleItem;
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
     * Matches FocusAdapter.hasHeader, so adapter position minus this value is the index into the
     * data list.
     */
    private int headerRowCount() {
        return themeList != null && themeList.size() > 0 ? 1 : 0;
    }

    /**
     * Enables reporting and reports every row visible now, from span 0's first visible position
     * through the larger last visible position, both inclusive, then marks that end as reported so
     * later scrolls add only new rows. It does nothing unless MainFragment.savedTab is 1.
     */
    public void reportVisibleTopics() {
        if (MainFragment.savedTab == 1) {
            reportEnabled = true;
            int[] firstPositions = new int[2];
            layoutManager.findFirstVisibleItemPositions(firstPositions);
            // Only the first column's first visible position is used as the start of the range.
            lastReportedPosition = firstPositions[0];
            int[] lastPositions = new int[2];
            layoutManager.findLastVisibleItemPositions(lastPositions);
            int maxPosition =
                    lastPositions[1] > lastPositions[0] ? lastPositions[1] : lastPositions[0];
            List<Integer> ids = new ArrayList<>();
            for (int i = lastReportedPosition; i <= maxPosition; i++) {
                if (mAdapter.getDataSize() > i - headerRowCount() && i - headerRowCount() >= 0) {
                    int id = mAdapter.getData().get(i - headerRowCount()).getId();
                    ids.add(id);
                }
            }
            A13LogManager
                    .getInstance()
                    .topicShow("http://avg.example/topic/home#follow", "topic_home_focus",
                            "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, ids);
            lastReportedPosition = maxPosition;
        }
    }

    private boolean hasReportedInitial = false;

    /**
     * Reports rows 0 through the larger last visible position once, until scheduleRefresh or
     * onDestroyView clears hasReportedInitial. When MainFragment.savedTab is not 1, the flag stays
     * unset, so a later call can still report.
     */
    public void reportInitialTopics() {
        if (MainFragment.savedTab == 1) {
            if (!hasReportedInitial) {
                int[] lastPositions = new int[2];
                lastReportedPosition = 0;
                layoutManager.findLastVisibleItemPositions(lastPositions);
                int maxPosition =
                        lastPositions[1] > lastPositions[0] ? lastPositions[1] : lastPositions[0];
                List<Integer> ids = new ArrayList<>();
                for (int i = lastReportedPosition; i <= maxPosition; i++) {
                    if (mAdapter.getDataSize() > i - headerRowCount() && i - headerRowCount() >= 0) {
                        int id = mAdapter.getData().get(i - headerRowCount()).getId();
                        ids.add(id);
                    }
                }
                A13LogManager
                        .getInstance()
                        .topicShow("http://avg.example/topic/home#follow", "topic_home_focus",
                                "COMMUNITY", A13LogManager.TOPIC_SESSION_ID, ids);
                lastReportedPosition = maxPosition;
            }
            hasReportedInitial = true;
        }

    }

    @Override
    protected void bindRefreshLayout() {
        goRefreshLayout = mSwipeRefreshLayout;
    }

    class ItemViewHolder extends BaseViewHolder {
        public ItemViewHolder(View view) {
            super(view);
        }

        /**
         * The position is an adapter position. The view receives the data index and the item
         * count, both without the header row; for example, with a header, position 1 is passed as
         * 0. Any exception leaves the view unbound.
         */
        public void bindItem(final TopicListBean.DataBean.ListBean topic, int position) {
            try {
                if (topic != null && mView != null && isAdded()) {
                    int headerCount;
                    if (themeList != null && themeList.size() > 0) {
                        headerCount = 1;
                    } else {
                        headerCount = 0;
                    }
                    ((DynamicItemView) mView).bindData(topic, position - headerCount,
                            mAdapter.getItemCount() - headerCount);
                }
            } catch (Exception e) {

            }
        }
    }

    class LoadMoreViewHolder extends BaseViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Full-span first row holding the horizontal theme strip, the theme count, a "more" button and
     * an empty-feed layout.
     */
    class HeaderViewHolder extends BaseViewHolder {

        View headerLayout;
        TextView titleView;
        TextView numView;
        HorizontalRecyclerView topicRecycler;
        WrapContentLinearLayoutManager topicLayoutManager;
        TopicAdapter topicAdapter;
        View moreButton;
        View emptyLayout;
        View headerLine;

        public HeaderViewHolder(View view) {
            super(view);
            moreButton = view.findViewById(R.id.more);
            titleView = (TextView) view.findViewById(R.id.title);
            numView = (TextView) view.findViewById(R.id.num);
            topicRecycler = (HorizontalRecyclerView) view.findViewById(R.id.topic_recycler);
            headerLayout = view.findViewById(R.id.header_layout);
            emptyLayout = view.findViewById(R.id.empty_layout);
            headerLine = view.findViewById(R.id.header_line);
        }

        /**
         * Each bind rebuilds the strip with a new layout manager and TopicAdapter and loads the
         * current themeList, so theme changes show on the next header bind.
         */
        public void bindHeader() {
            emptyLayout.setVisibility(View.GONE);
            headerLine.setVisibility(View.GONE);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            headerLayout.setLayoutParams(params);
            // When the first feed page came back empty, the header fills the parent and shows the
            // empty layout. Otherwise it wraps its content.
            if (noMoreData) {
                emptyLayout.setVisibility(View.VISIBLE);
                headerLine.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                headerLayout.setLayoutParams(layoutParams);
            } else {
                emptyLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                headerLayout.setLayoutParams(lp);
            }
            if (isAdded() && titleView != null && themeList != null) {
                CommonUtil.boldText(titleView);
                // The count in full-width parentheses comes from totalThemeCount, not from the
                // number of themes listed.
                numView.setText("（" + totalThemeCount + "）");
                topicLayoutManager = new WrapContentLinearLayoutManager(getActivity());

                topicLayoutManager.setOrientation(WrapContentLinearLayoutManager.HORIZONTAL);
                topicRecycler.setLayoutManager(topicLayoutManager);

                topicAdapter = new TopicAdapter(getActivity());

                topicRecycler.setAdapter(topicAdapter);
                topicAdapter.clearData();
                topicAdapter.setData(themeList);
                // Opens PersonFocusFragment with 2 and the current user id.
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance()
                                .startActivity(
                                        getContext(),
                                        new PersonFocusFragment(2, CommonUtil
                                                .getUserId()));
                    }
                });
            }
        }

        /**
         * Has no header, footer or empty view, so a position is directly a themeList index;
         * binding reads the fragment's themeList, with a bounds check, rather than the adapter's
         * own copy.
         */
        class TopicAdapter extends BaseRecyclerAdapter {

            public TopicAdapter(Context context) {
                super(context);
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
            public boolean hasHeader() {
                return false;
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View contentView = mInflater.inflate(
                        R.layout.dynamic_foucs_header_topic_item, parent, false);
                BaseViewHolder baseViewHolder = new TopicViewHolder(contentView);
                return baseViewHolder;
            }

            @Override
            public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {
                if (viewHolder instanceof TopicViewHolder) {
                    if (themeList != null && themeList.size() > position) {
                        ((TopicViewHolder) viewHolder).bindTopic(themeList.get(position), position);
                    }
                }
            }

            class TopicViewHolder extends BaseViewHolder {
                RoundImageView topicImage;
                TextView topicName;
                View itemView;

                public TopicViewHolder(View itemView) {
                    super(itemView);
                    topicImage = (RoundImageView) itemView.findViewById(R.id.topic_image);
                    topicName = (TextView) itemView.findViewById(R.id.topic_name);
                    this.itemView = itemView;
                }

                public void bindTopic(final CollectTopicThemeBean.DataBean.ListBean topic,
                        final int position) {
                    if (topic != null && topicImage != null && isAdded()) {
                        // A theme without a background image falls back to
                        // CommonUtil.getDefaultTopicIconImg, chosen by the theme id.
                        if (TextUtils.isEmpty(topic.getBackground())) {
                            ImageLoadManager.getInstance().loadOriImg((Activity) getContext(),
                                    CommonUtil.getDefaultTopicIconImg(topic.getId()), topicImage);
                        } else {
                            ImageLoadManager.getInstance().loadOriImg((Activity) getContext(),
                                    topic.getBackground(), topicImage);
                        }
                        RecyclerView.LayoutParams layoutParams =
                                (RecyclerView.LayoutParams) itemView.getLayoutParams();
                        if (layoutParams != null && themeList != null) {
                            // The first item gets 12 left and 9 right, the last gets 9 and 12, and
                            // the others get 9 on both sides: 12 at the strip edges and 9 + 9 = 18
                            // between items. A single theme takes the position 0 branch.
                            if (position == 0) {
                                layoutParams.leftMargin =
                                        CommonUtil.sp2px(getContext(), 12);
                                layoutParams.rightMargin =
                                        CommonUtil.sp2px(getContext(), 9);
                            } else if (position == themeList.size() - 1) {

                                layoutParams.leftMargin =
                                        CommonUtil.sp2px(getContext(), 9);
                                layoutParams.rightMargin =
                                        CommonUtil.sp2px(getContext(), 12);
                            } else {
                                layoutParams.leftMargin =
                                        CommonUtil.sp2px(getContext(), 9);
                                layoutParams.rightMargin =
                                        CommonUtil.sp2px(getContext(), 9);
                            }
                            itemView.setLayoutParams(layoutParams);
                        }
                        topicName.setText(topic.getName());
                        // A click logs the page click with the theme id and then opens
                        // DynamicTopicDetailFragment for that theme.
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                A13LogManager
                                        .getInstance()
                                        .logPageClick(3,
                                                "http://avg.example/topic/home#follow",
                                                "http://avg.example/topic/theme/"
                                                        + topic.getId(), "user_topic",
                                                "topic_theme_detail", "COMMUNITY", "COMMUNITY",
                                                null, A13LogManager.TOPIC_SESSION_ID,
                                                topic.getId());
                                A13FragmentManager.getInstance().startShareActivity(getContext(),
                                        new DynamicTopicDetailFragment(topic.getId(), false));
                            }
                        });
                    }

                }
            }
        }
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {

            case R.id.ic_back:
                // The back button pops the top fragment of this activity.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // The themes are fetched first, and the feed request always follows, so the header state
        // is known before the first page is shown.
        loadThemes();
    }

    /**
     * Reload runs 500 ms later and resets reporting, so the reloaded first page is reported from
     * position 0. Only the latest runnable is kept for onDestroyView to cancel; an earlier pending
     * one is removed before the new one is posted.
     */
    public void scheduleRefresh() {
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                hasReportedInitial = false;
                lastReportedPosition = 0;
                reportEnabled = true;
                reloadData();
            }
        };
        // Without a handler nothing is posted, and no reload happens, although refreshRunnable is
        // still replaced.
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 500);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearCommentEvent event) {
        if (event != null) {
            try {
                // ClearCommentEvent rebinds every row; exceptions from the rebind are ignored.
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    /**
     * View types map to the header (0), topic rows (1) and the loading footer (2); any other type
     * is built as a topic row.
     */
    class FocusAdapter extends BaseRecyclerAdapter<TopicListBean.DataBean.ListBean> {

        @Override
        public void refreshItem(int position) {
            super.refreshItem(position);
        }

        public FocusAdapter(Context context) {
            super(context);
        }

        @Override
        public void adjustMargins(BaseViewHolder viewHolder) {
            super.adjustMargins(viewHolder);
            try {
                ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
                    if (viewHolder instanceof HeaderViewHolder
                            || viewHolder instanceof LoadMoreViewHolder) {
                        layoutParams.setFullSpan(true);
                    } else {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView
                                .getLayoutParams();
                        if (lp != null) {
                            // When getSpanIndex() is 0 the item gets 9 left and 3.5 right,
                            // otherwise the mirror. An item of each kind side by side leaves 3.5 +
                            // 3.5 = 7 between them and 9 at the outer edges.
                            if (layoutParams.getSpanIndex() == 0) {
                                lp.leftMargin = CommonUtil.sp2px(getActivity(), 9.0F);
                                lp.rightMargin = CommonUtil.sp2px(getActivity(), 3.5F);
                            } else {
                                lp.leftMargin = CommonUtil.sp2px(getActivity(), 3.5F);
                                lp.rightMargin = CommonUtil.sp2px(getActivity(), 9.0F);
                            }
                            viewHolder.itemView.setLayoutParams(lp);
                        }
                        layoutParams.setFullSpan(false);
                    }
                }
            } catch (Exception e) {

            }

        }

        @Override
        public boolean hasFooter() {
            // The footer is shown while mCanLoadMore is true, and binding it is what triggers
            // loadMore.
            return mCanLoadMore;
        }

        @Override
        public boolean hasEmptyView() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            // Same test as headerRowCount, so the two always agree on whether position 0 is the
            // header.
            return themeList != null && themeList.size() > 0;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder;
            View contentView;
            switch (viewType) {
                case 0:
                    contentView = mInflater.inflate(
                            R.layout.dynamic_foucs_header_layout, parent, false);
                    baseViewHolder = new HeaderViewHolder(contentView);
                    break;
                case 1:
                    // Topic rows are DynamicItemView instances built in code with 11, not inflated
                    // from a layout.
                    contentView = new DynamicItemView(getContext(), 11);
                    baseViewHolder = new ItemViewHolder(contentView);
                    break;
                case 2:
                    contentView = mInflater.inflate(
                            R.layout.bottom_loading_more_layout, parent, false);
                    baseViewHolder = new LoadMoreViewHolder(contentView);
                    break;
                default:
                    contentView = new DynamicItemView(getContext(), 11);
                    baseViewHolder = new ItemViewHolder(contentView);
                    break;
            }
            return baseViewHolder;
        }

        /**
         * Each call, unless a page request is still pending, moves mOffset a page forward before
         * requesting, so binding the footer again requests the page after.
         */
        public void loadMore() {
            if (loadingNextPage) {
                return;
            }
            loadingNextPage = true;
            // For example, mOffset 0 with mLimit 20 requests offset 20, and the next call after
            // that response requests 40.
            mOffset = mOffset + mLimit;
            loadFocusedUsers(mOffset, mLimit);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            try {
                if (holder instanceof ItemViewHolder) {
                    int headerCount = themeList != null && themeList.size() > 0 ? 1 : 0;
                    // With a header, position 1 maps to mDataList index 0; without one, the
                    // position is the index.
                    final TopicListBean.DataBean.ListBean topic = mDataList.get(position - headerCount);
                    ((ItemViewHolder) holder).bindItem(topic, position);
                } else if (holder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder) holder).bindHeader();
                } else if (holder instanceof LoadMoreViewHolder) {
                    // Reaching the footer fetches the next page.
                    loadMore();
                }
            } catch (Exception e) {
                Log.e("SSSSSS", e.toString());
            }
        }

    }

    /**
     * Requests one page of topics from followed users, sending offset and limit as strings; every
     * load path (first page, next page and refresh) arrives here.
     */
    private void loadFocusedUsers(final long offset, final long limit) {
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        HttpClient.getInstance().request(
                "http://avg.example/avg-portal-api/topic/focused-user",
                map, new HttpCallback<TopicListBean>() {
                    @Override
                    public void onResponse(TopicListBean topicListBean) {
                        // Cleared before the response is handled, so the next footer bind can
                        // request the following page.
                        loadingNextPage = false;
                        handleResponse(topicListBean);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        loadingNextPage = false;
                        // Rolls mOffset back one page when the page that failed is still the
                        // current one, so the next loadMore asks for the same page. For example,
                        // mOffset 40 fails and becomes 20, and then loadMore requests 40 again. A
                        // failure at offset 0 is never rolled back.
                        if (offset > 0 && offset == mOffset) {
                            mOffset -= mLimit;
                        }
                        loadDataFail();
                    }

                    public void handleResponse(final TopicListBean topicListBean) {
                        if (topicListBean != null && topicListBean.getData() != null
                                && topicListBean.getData().getList() != null) {
                            // For a first page with reporting on, the initial report runs 200 ms
                            // later, after onDataLoaded has placed the rows.
                            if (offset == 0 && reportEnabled && handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        reportInitialTopics();
                                    }
                                }, 200);
                            }
                            onDataLoaded(topicListBean.getData().getList());
                            // An empty first page sets noMoreData, which switches the header to its
                            // full-height empty layout on the next bind.
                            if (offset == 0 && topicListBean.getData().getList().size() <= 0) {
                                noMoreData = true;
                            } else {
                                noMoreData = false;
                            }
                            // The cache is written only while mOffset is 0, replacing the key 0
                            // entry with the whole response serialised by Gson.
                            if (mOffset == 0) {
                                Gson gson = new Gson();
                                DynamicHomeBean dynamicHomeBean = new DynamicHomeBean(
                                        gson.toJson(topicListBean), 0);
                                daoUtils.deleteOne(0);
                                daoUtils.insertOne(dynamicHomeBean);
                            }
                        } else {
                            // A null response, data or list is passed on as an empty list, so
                            // loading still finishes.
                            ArrayList<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
                            onDataLoaded(list);
                        }
                    }
                });
    }

    /**
     * Fetches at most 10 followed themes for the current user, whose id is appended to the path.
     */
    private void loadThemes() {

        StringBuilder url = new StringBuilder("http://avg.example/avg-portal-api/topic/theme/focus/user");
        url.append("/").append(CommonUtil.getUserId());
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(0));
        map.put("limit", String.valueOf(10));
        HttpClient.getInstance().request(url.toString(), map, new HttpCallback<CollectTopicThemeBean>() {
            @Override
            public void onResponse(CollectTopicThemeBean themeBean) {
                handleThemes(themeBean);
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failure leaves any earlier themeList untouched but still loads the feed.
                loadFocusedUsers(0, mLimit);
            }

            public void handleThemes(final CollectTopicThemeBean themeBean) {
                // Cleared first so that an empty or null response leaves no header row.
                themeList.clear();
                totalThemeCount = 0;
                if (themeBean != null && themeBean.getData() != null
                        && themeBean.getData().getList() != null
                        && themeBean.getData().getList().size() > 0) {
                    themeList.addAll(themeBean.getData().getList());
                    totalThemeCount = themeBean.getData().getTotalSize();

                }
                loadFocusedUsers(0, mLimit);
            }
        });
    }


    @Override
    protected void loadDataFail() {
        // With at most one row on screen, for example only a footer, it falls back to the cached
        // first page under key 0; otherwise it keeps the list shown and only ends the loading
        // state.
        if (mAdapter == null || mAdapter.getItemCount() <= 1) {
            TopicListBean dynamicListBean = null;

            DynamicHomeBean dynamicHomeBean = daoUtils.queryOne(0);
            if (dynamicHomeBean != null) {
                dynamicListBean = dynamicHomeBean.getData();
            }
            if (dynamicListBean != null && dynamicListBean.getData() != null
                    && dynamicListBean.getData().getList() != null) {
                // The cached list goes through onDataLoaded exactly like a fresh response.
                onDataLoaded(dynamicListBean.getData().getList());
            } else {
                super.loadDataFail();
            }
        } else {
            finishLoading();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static topic session id shared through A13LogManager.
        A13LogManager.TOPIC_SESSION_ID = "";
        EventBus.getDefault().unregister(this);
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        // A recreated view starts with reporting off, the initial report pending and paging
        // unblocked.
        reportEnabled = false;
        hasReportedInitial = false;
        loadingNextPage = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Paired with the ImmersionBar init in initViews; failures are ignored.
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only posts a RefreshEvent; any reload is left to its subscribers.
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    public void refreshToTop() {
        super.refreshToTop();
        try {
            // Smooth-scrolls back to the first row after the base class handles the refresh.
            if (mRecyclerView != null)
                mRecyclerView.smoothScrollToPosition(0);
        } catch (Exception e) {

        }
    }
}
