/*
 * Shows a paged, two-column staggered list of topic posts whose request endpoint, empty text and
 * item style are chosen by pageType and targetId, with a hot/new sort toggle held in sortType.
 * loadData and loadNextPage both go through loadTopics, which builds the request from offset,
 * limit and sort and passes the result to setData or onLoadFailed. A scroll listener and
 * reportExposure share lastExposedPosition and exposureEnabled to send batches of visible topic
 * ids to A13LogManager.topicShow. onRefresh switches exposure off, so the next successful load
 * with needsExposure set restarts counting from the top. EventBus subscriptions, registered in
 * initViews and dropped in onDestroyView, rebind rows or remove a deleted topic.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.event.TopicRemovedEvent;
import com.netease.avg.a13.event.ClearCommentEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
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

/**
 * The element type is the list bean that every row bind, removal and exposure id lookup works on.
 */
public class CommonDynamicListFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {

    /**
     * Time of the last accepted tab tap. The bound tabs and the header-row tabs share it, so a tap
     * on either is ignored within 800 ms of the previous accepted one.
     */
    private long lastClickTime;

    @BindView(R.id.operate_header)
    View mOperateHeader;

    @BindView(R.id.tab_hot)
    TextView mTabHot;

    @BindView(R.id.tab_new)
    TextView mTabNew;

    /**
     * Adapter index that exposure reports have reached. It starts at 0, is set to the last visible
     * index after each report, and is reset to 0 by reportExposure.
     */
    private int lastExposedPosition;

    /**
     * Cleared when a first-page load starts. It is set once any response arrives, including an
     * empty one, and a failure leaves it false.
     */
    private boolean hasLoaded = false;

    /**
     * Keeps loadNextPage from starting overlapping page requests. It is set just before a
     * next-page request and cleared by both callbacks of every request.
     */
    private boolean isLoadingMore = false;

    /**
     * No-argument form used when the framework recreates the fragment. The fields are then
     * restored from the arguments in onCreate.
     */
    @SuppressLint("ValidFragment")
    public CommonDynamicListFragment() {}

    @SuppressLint("ValidFragment")
    public CommonDynamicListFragment(int id, int sort, int pageType) {
        this.targetId = id;
        this.sortType = sort;
        this.pageType = pageType;
        // The combination pageType 3 with sort 2 starts with exposure off. The flag is saved with
        // the arguments, so it survives recreation.
        if (pageType == 3
                && sort == 2) {
            exposureEnabled = false;
        }
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("sort", sort);
        args.putInt("pageType", pageType);
        args.putBoolean("exposureEnabled", exposureEnabled);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their constructor or default values. With arguments,
        // a missing key reads as 0 or false.
        if (getArguments() != null) {
            targetId = getArguments().getInt("id");
            sortType = getArguments().getInt("sort");
            pageType = getArguments().getInt("pageType");
            exposureEnabled = getArguments().getBoolean("exposureEnabled");
        }
    }

    private int addType;

    private int canRemove;

    /**
     * The stored flag is handed to each item view on bind. Only the value 1 forces a full rebind,
     * and any exception, such as a still-null adapter, is swallowed.
     */
    public void setCanRemove(int flag) {
        canRemove = flag;
        try {
            if (canRemove == 1) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {}
    }

    /**
     * Passed to the add-dynamic dialog by both publish buttons. Publishing goes ahead only while
     * it is non-null.
     */
    private List<SearchTopicThemeBean.DataBean.ListBean> topicList = new ArrayList<>();

    @Override
    protected RelativeLayout createEmptyView() {
        // pageType 5 gets its own empty layout. Every other type uses the base one.
        if (pageType == 5) {
            return (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_top_50_layout, container, false);
        }
        return super.createEmptyView();
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dynamic_list_recyclerview, container, false);
    }

    private int targetId;

    private int sortType;

    private int pageType;

    @Override
    protected void initViews() {
        // Set before any request, because loadData uses it as the limit and loadNextPage uses it
        // as both the limit and the offset step.
        pageSize = 20;
        // Both tabs are first reset to the plain style and grey. Then only the tab matching
        // sortType is bolded and tinted: 2 means new, and any other value means hot.
        CommonUtil.boldText1(mTabHot);
        CommonUtil.boldText1(mTabNew);
        mTabHot.setTextColor(getResources().getColor(R.color.text_color_99));
        mTabNew.setTextColor(getResources().getColor(R.color.text_color_99));
        if (sortType == 2) {
            CommonUtil.boldText(mTabNew);
            mTabNew.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            CommonUtil.boldText(mTabHot);
            mTabHot.setTextColor(getResources().getColor(R.color.main_theme_color));
        }
        // Only pageType 5 shows the operate header and tints the title bar.
        if (pageType == 5) {
            mOperateHeader.setVisibility(View.VISIBLE);
            if (titleBar != null) {
                titleBar.setBackgroundColor(Color.parseColor("#F8F7F7"));
            }
        } else {
            mOperateHeader.setVisibility(View.GONE);
        }
        this.adapter = new DynamicListAdapter(getActivity());
        // Two vertical columns. The scroll listener and reportExposure each read a two-slot array
        // of last visible positions from it, one slot per column.
        this.layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.scan_history_title), true);
        // Default empty text, replaced below for pageType 2, 4 and 5.
        setEmptyText("还没有任何动态呢~");
        setEmptyImage(R.drawable.empty_3);
        if (pageType == 2) {
            setEmptyText("还没有收藏动态呢~");
        }
        if (pageType == 4) {
            setEmptyText("这家伙很懒~");
        }
        if (pageType == 5) {
            setEmptyText("发条动态占个位吧~");
        }
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling has settled to idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The larger of the two column positions is taken as the last visible index.
                    // For example, [7, 8] gives 8 and [9, 8] gives 9.
                    int[] lastVisiblePositions = new int[2];
                    layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                    int lastVisiblePosition = lastVisiblePositions[1];
                    if (lastVisiblePositions[0] > lastVisiblePositions[1]) {
                        lastVisiblePosition = lastVisiblePositions[0];
                    }
                    // 动态曝光
                    if (exposureEnabled) {
                        // Reports from the index after the mark through the last visible one,
                        // inclusive. For example, mark 5 and last 9 send the ids at 6, 7, 8 and 9
                        // and leave the mark at 9. Indices past the loaded data are skipped.
                        if (lastExposedPosition < lastVisiblePosition) {
                            List<Integer> ids = new ArrayList<>();
                            for (int i = lastExposedPosition + 1; i <= lastVisiblePosition; i++) {
                                if (adapter.getDataCount() > i) {
                                    ids.add(adapter.getDataList().get(i).getId());
                                }
                            }
                            // The referrer is COMMUNITY when a topic session id is set, otherwise
                            // WEBSITE.
                            String referName = "WEBSITE";
                            if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                                referName = "COMMUNITY";
                            }
                            // pageType picks the page URL and page name for the log call. Types 2
                            // and 3 and the fallback append targetId to the URL, while 5 and 1 do
                            // not.
                            if (pageType == 5) {
                                A13LogManager.getInstance().topicShow("http://app.example/character/",
                                        "character_detail", referName,
                                        A13LogManager.TOPIC_SESSION_ID, ids);
                            } else if (pageType == 1) {
                                A13LogManager.getInstance().topicShow("http://app.example/game/detail/",
                                        "game_detail", referName,
                                        A13LogManager.TOPIC_SESSION_ID, ids);
                            } else if (pageType == 2) {
                                A13LogManager.getInstance().topicShow("http://app.example/user/" + targetId,
                                        "user_collect", referName,
                                        A13LogManager.TOPIC_SESSION_ID, ids);
                            } else if (pageType == 3) {
                                A13LogManager.getInstance().topicShow("http://app.example/topic/theme/" + targetId,
                                        "topic_theme_detail", referName,
                                        A13LogManager.TOPIC_SESSION_ID, ids);
                            } else {
                                A13LogManager.getInstance().topicShow("http://app.example/user/" + targetId,
                                        "user_topic", referName,
                                        A13LogManager.TOPIC_SESSION_ID, ids);
                            }
                            // A negative index, which the layout manager gives when it finds no
                            // visible row, never becomes the mark.
                            if (lastVisiblePosition >= 0) {
                                lastExposedPosition = lastVisiblePosition;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step. Unlike the idle handler, its range starts at the mark
                // itself rather than the index after it.
                int[] lastVisiblePositions = new int[2];
                layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                int lastVisiblePosition = lastVisiblePositions[1];
                if (lastVisiblePositions[0] > lastVisiblePositions[1]) {
                    lastVisiblePosition = lastVisiblePositions[0];
                }
                // 动态曝光
                if (exposureEnabled) {
                    // Fires while needsExposure is set or while the mark is still 0, and the range
                    // is inclusive at both ends. For example, mark 0 and last visible 5 send
                    // indices 0 to 5 and move the mark to 5.
                    if (needsExposure || lastExposedPosition == 0) {
                        List<Integer> ids = new ArrayList<>();
                        for (int i = lastExposedPosition; i <= lastVisiblePosition; i++) {
                            if (adapter.getDataCount() > i) {
                                ids.add(adapter.getDataList().get(i).getId());
                            }
                        }
                        String referName = "WEBSITE";
                        if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                            referName = "COMMUNITY";
                        }
                        if (pageType == 5) {
                            A13LogManager.getInstance().topicShow("http://app.example/character/",
                                    "character_detail", referName,
                                    A13LogManager.TOPIC_SESSION_ID, ids);
                        } else if (pageType == 1) {
                            A13LogManager.getInstance().topicShow("http://app.example/game/detail/",
                                    "game_detail", referName,
                                    A13LogManager.TOPIC_SESSION_ID, ids);
                        } else if (pageType == 2) {
                            A13LogManager.getInstance().topicShow("http://app.example/user/" + targetId,
                                    "user_collect", referName,
                                    A13LogManager.TOPIC_SESSION_ID, ids);
                        } else if (pageType == 3) {
                            A13LogManager.getInstance().topicShow("http://app.example/topic/theme/" + targetId,
                                    "topic_theme_detail", referName,
                                    A13LogManager.TOPIC_SESSION_ID, ids);
                        } else {
                            A13LogManager.getInstance().topicShow("http://app.example/user/" + targetId,
                                    "user_topic", referName,
                                    A13LogManager.TOPIC_SESSION_ID, ids);
                        }
                        if (lastVisiblePosition >= 0) {
                            lastExposedPosition = lastVisiblePosition;
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearCommentEvent event) {
        // Rebinds every row. An exception, such as a null adapter, is swallowed.
        if (event != null) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicRemovedEvent event) {
        // Only positive topic ids are passed on for removal.
        if (event != null && event.topicId > 0) {
            try {
                adapter.removeTopic(event.topicId);
            } catch (Exception e) {}
        }
    }

    @Override
    public void onRefresh() {
        // Exposure is switched off first. The next load with needsExposure set then calls
        // reportExposure, which turns it back on and counts again from index 0.
        exposureEnabled = false;
        refreshData();
    }

    @Override
    public void scrollToTop() {
        // Scrolls only while the fragment is attached and the list has at least one row.
        if (isAdded() && mRecyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @OnClick({R.id.ic_back, R.id.publish, R.id.tab_hot, R.id.tab_new})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.tab_hot:
                // Taps within 800 ms of the last accepted one on either tab are dropped. Math.abs
                // also drops a tap when the clock has moved back by less than 800 ms.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 800) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // sortType is changed before refreshData. loadTopics reads it when it builds each
                // request.
                sortType = 1;
                refreshData();
                CommonUtil.boldText1(mTabHot);
                CommonUtil.boldText1(mTabNew);
                mTabHot.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabNew.setTextColor(getResources().getColor(R.color.text_color_99));
                // After sortType was set to 1 above, this check always takes the hot branch.
                if (sortType == 2) {
                    CommonUtil.boldText(mTabNew);
                    mTabNew.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    CommonUtil.boldText(mTabHot);
                    mTabHot.setTextColor(getResources().getColor(R.color.main_theme_color));
                }
                break;
            case R.id.tab_new:
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 800) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // After the assignment to 2, the restyle below always takes the new branch.
                sortType = 2;
                refreshData();
                CommonUtil.boldText1(mTabHot);
                CommonUtil.boldText1(mTabNew);
                mTabHot.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabNew.setTextColor(getResources().getColor(R.color.text_color_99));
                if (sortType == 2) {
                    CommonUtil.boldText(mTabNew);
                    mTabNew.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    CommonUtil.boldText(mTabHot);
                    mTabHot.setTextColor(getResources().getColor(R.color.main_theme_color));
                }
                break;
            case R.id.publish:
                // Publishing needs a login. Without one, the login flow is opened instead.
                if (AppTokenUtil.hasLogin() && topicList != null) {
                    CommonUtil.showAddDynamic(getActivity(), mRecyclerView, addType, topicList);
                    A13LogManager.getInstance().logPageClick(0,
                            "http://app.example/topic/theme/",
                            "http://app.example/topic/add", "topic_theme_detail",
                            "topic_add_type", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, 0);
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
        }

    }

    @Override
    protected void loadData() {
        // Clears hasLoaded and requests the first pageSize items from offset 0.
        this.hasLoaded = false;
        loadTopics(0, pageSize);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadTopics(final long startIndex, final long num) {
        // offset and limit are sent as strings, and sort comes from the current sortType.
        HashMap<String, String> param = new HashMap<>();
        param.put("offset", String.valueOf(startIndex));
        param.put("limit", String.valueOf(num));
        param.put("sort", String.valueOf(sortType));
        // Default endpoint for any pageType not matched below. Types 3 and 5 share the theme
        // endpoint, and every matched type puts targetId into the path.
        StringBuilder url = new StringBuilder("http://app.example/portal-api/topic/index");
        if (pageType == 5) {
            url = new StringBuilder("http://app.example/portal-api/topic/theme/").append(targetId).append("/topics");
        } else if (pageType == 1) {
            url = new StringBuilder("http://app.example/portal-api/topic/game/").append(targetId).append("/topics");
        } else if (pageType == 2) {
            url = new StringBuilder("http://app.example/portal-api/topic/favorite/user/").append(targetId);
        } else if (pageType == 3) {
            url = new StringBuilder("http://app.example/portal-api/topic/theme/").append(targetId).append("/topics");
        } else if (pageType == 4) {
            url = new StringBuilder("http://app.example/portal-api/space/").append(targetId).append("/topics/v2");
        }
        HttpClient.getInstance().get(url.toString(), param, new HttpCallback<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean response) {
                // Cleared on success and on failure alike, so a later loadNextPage call is not
                // blocked.
                isLoadingMore = false;
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    // The posted call runs at least 200 ms later on the main thread, after setData
                    // below has been applied, so reportExposure reads positions of the new rows.
                    if (needsExposure) {
                        if (contentView != null) {
                            contentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportExposure();
                                }
                            }, 200);
                        }
                    }
                    setData(response.getData().getList());
                    hasLoaded = true;
                } else {
                    hasLoaded = true;
                    List<TopicListBean.DataBean.ListBean> mData = new ArrayList<>();
                    setData(mData);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                isLoadingMore = false;
                // Only a failure goes to onLoadFailed, and hasLoaded stays as it was.
                onLoadFailed();
            }
        });
    }

    class DynamicViewHolder extends BaseViewHolder {

        public DynamicViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(TopicListBean.DataBean.ListBean item, int position) {
            // Binds only when there is an item, a view and an attached fragment. The view is cast
            // to DynamicItemView, the type onCreateViewHolder builds for data rows, and also
            // receives the removal flag and targetId.
            if (item != null && mView != null && isAdded()) {
                ((DynamicItemView) mView).bindData(item, position, adapter.getItemCount());
                ((DynamicItemView) mView).setCanRemove(canRemove, targetId);
            }
        }
    }

    class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class HeaderViewHolder extends BaseViewHolder {

        TextView tabHot, tabNew, publishButton;
        View emptyView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Finds its own tab, publish and empty views inside the header row layout. These are
            // separate from the bound fields mTabHot and mTabNew.
            tabHot = (TextView) itemView.findViewById(R.id.tab_hot);
            tabNew = (TextView) itemView.findViewById(R.id.tab_new);
            publishButton = (TextView) itemView.findViewById(R.id.publish);
            emptyView = itemView.findViewById(R.id.empty_view);
        }

        public void updateHeader() {
            if (isAdded()) {
                if (tabHot != null && adapter != null) {
                    CommonUtil.boldText1(tabHot);
                    CommonUtil.boldText1(tabNew);
                    tabHot.setTextColor(getResources().getColor(R.color.text_color_99));
                    tabNew.setTextColor(getResources().getColor(R.color.text_color_99));
                    // The header's empty view is visible only while the adapter holds no data.
                    if (adapter.getDataCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Same styling rule as initViews: 2 highlights new, and any other value
                    // highlights hot.
                    if (sortType == 2) {
                        CommonUtil.boldText(tabNew);
                        tabNew.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        CommonUtil.boldText(tabHot);
                        tabHot.setTextColor(getResources().getColor(R.color.main_theme_color));
                    }

                    // The listeners are set again on every bind and share lastClickTime with
                    // click. They only change sortType and refresh, and the restyle comes from the
                    // next bind of this row.
                    tabHot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Math.abs(System.currentTimeMillis() - lastClickTime) < 800) {
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            sortType = 1;
                            refreshData();
                        }
                    });

                    tabNew.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Math.abs(System.currentTimeMillis() - lastClickTime) < 800) {
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            sortType = 2;
                            refreshData();
                        }
                    });
                    // Same login check and logging as the publish case in click.
                    publishButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppTokenUtil.hasLogin() && topicList != null) {
                                CommonUtil.showAddDynamic(getActivity(), mRecyclerView, addType, topicList);
                                A13LogManager.getInstance().logPageClick(0,
                                        "http://app.example/topic/theme/",
                                        "http://app.example/topic/add", "topic_theme_detail",
                                        "topic_add_type", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, 0);
                            } else {
                                LoginManager.getInstance().loginIn(getActivity());
                            }
                        }
                    });
                }
            }
        }
    }

    class LoadMoreViewHolder extends BaseViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    class DynamicListAdapter extends BaseRecyclerAdapter<TopicListBean.DataBean.ListBean> {

        public DynamicListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // Here hasHeader is always false and hasFooter always true. So the count is the data
            // size plus one whenever there is data, and 0 when the list is empty. For example, 20
            // topics give 21 rows whether or not more pages remain.
            if (dataList.size() != 0 && hasHeader() && showLoadMore()) {
                return dataList.size() + 2;
            }

            if (dataList.size() != 0 && hasHeader() && hasFooter()) {
                return dataList.size() + 2;
            }

            if (dataList.size() != 0 && showLoadMore()) {
                return dataList.size() + 1;
            }

            if (dataList.size() != 0 && hasHeader()) {
                return dataList.size() + 1;
            }

            if (dataList.size() != 0 && hasFooter()) {
                return dataList.size() + 1;
            }

            if (hasHeader() && dataList.size() == 0) {
                return 1;
            }

            return dataList.size();
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean showLoadMore() {
            // The load-more row follows the hasMore flag kept by the base page fragment.
            return hasMore;
        }

        @Override
        public boolean hasFooter() {
            return true;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            // View types are handled as follows: 0 is the header, 2 the load-more row, 3 the
            // footer, and 1 or any other value a topic item.
            switch (viewType) {
                case 0: {
                    View headerView = mInflater.inflate(R.layout.common_dynamic_list_header, parent, false);
                    holder = new HeaderViewHolder(headerView);
                    break;
                }
                case 1: {
                    DynamicItemView itemView = null;
                    // pageType selects the code passed to DynamicItemView: 5 gives 14, 1 gives 3,
                    // 2 gives 7, 3 gives 8, and anything else gives 6.
                    if (pageType == 5) {
                        itemView = new DynamicItemView(getContext(), 14, targetId);
                    } else if (pageType == 1) {
                        itemView = new DynamicItemView(getContext(), 3, targetId);
                    } else if (pageType == 2){
                        itemView = new DynamicItemView(getContext(), 7, targetId);
                    } else if (pageType == 3) {
                        itemView = new DynamicItemView(getContext(), 8, targetId);
                    } else {
                        itemView = new DynamicItemView(getContext(), 6, targetId);
                    }

                    holder = new DynamicViewHolder(itemView);
                    break;
                }
                case 2: {
                    View loadMoreView = mInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreViewHolder(loadMoreView);
                    break;
                }
                case 3: {
                    View footerView = mInflater.inflate(R.layout.bottom_fooder_layout, parent, false);
                    holder = new FooterViewHolder(footerView);
                    break;
                }
                default: {
                    // Same mapping as type 1, but without targetId.
                    DynamicItemView itemView = null;
                    if (pageType == 5) {
                        itemView = new DynamicItemView(getContext(), 14);
                    } else if (pageType == 1) {
                        itemView = new DynamicItemView(getContext(), 3);
                    } else if (pageType == 2){
                        itemView = new DynamicItemView(getContext(), 7);
                    } else if (pageType == 3) {
                        itemView = new DynamicItemView(getContext(), 8);
                    } else {
                        itemView = new DynamicItemView(getContext(), 6);
                    }

                    holder = new DynamicViewHolder(itemView);
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            try {
                if (holder instanceof DynamicViewHolder) {
                    // For pageType 1, the data index is taken as one less than the adapter
                    // position.
                    if (pageType == 1) {
                        position = position - 1;
                    }
                    // An index outside dataList throws, and the catch below drops that bind.
                    TopicListBean.DataBean.ListBean item = dataList.get(position);
                    ((DynamicViewHolder) holder).bind(item, position);
                } else if (holder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder) holder).updateHeader();
                } else if (holder instanceof LoadMoreViewHolder) {
                    // Binding the load-more row is what requests the next page, so paging follows
                    // that row being bound as it scrolls in.
                    loadNextPage();
                }
            } catch (Exception e) {
            }
        }

        // 头部、加载更多和底部占满整行，其余条目按所在列设置左右间距
        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            try {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // Span handling applies only under the staggered layout manager's params, and any
                // exception here is swallowed.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                    if (holder instanceof LoadMoreViewHolder || holder instanceof HeaderViewHolder
                            || holder instanceof FooterViewHolder) {
                        p.setFullSpan(true);
                    } else {
                        RecyclerView.LayoutParams lp1 = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        if (lp1 != null) {
                            // Column 0 gets 9 on its outer side and 3.5 toward the middle, and
                            // column 1 the mirror. The columns end up 7 apart and 9 from each
                            // edge, in units converted by sp2px.
                            if (p.getSpanIndex() == 0) {
                                lp1.leftMargin = CommonUtil.sp2px(getActivity(), 9);
                                lp1.rightMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                            } else {
                                lp1.leftMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                                lp1.rightMargin = CommonUtil.sp2px(getActivity(), 9);
                            }
                            holder.itemView.setLayoutParams(lp1);
                        }
                        // Data rows are set back to a single span, because a recycled holder's
                        // params may carry full span from an earlier row.
                        p.setFullSpan(false);
                    }
                }
            } catch (Exception e) {}
        }

        public void loadNextPage() {
            // The offset is advanced before the request. With the page size of 20 it goes 0, 20,
            // 40 across successive calls. A call while a page request is running does nothing.
            if (isLoadingMore || !hasMore) {
                return;
            }
            isLoadingMore = true;
            // On failure, isLoadingMore is reset but the advanced pageOffset stays as it is.
            pageOffset = pageOffset + pageSize;
            loadTopics(pageOffset, pageSize);
        }

        @Override
        public void removeTopic(int topicId) {
            // Scans the whole list and keeps the last row with a matching id. Only that row is
            // removed, and then the whole list is rebound. Null rows are skipped, and an unknown
            // id changes nothing.
            TopicListBean.DataBean.ListBean bean = null;
            for(TopicListBean.DataBean.ListBean tmp : dataList) {
                if (tmp != null && tmp.getId() == topicId) {
                    bean = tmp;
                }
            }
            if (bean != null && dataList.contains(bean)) {
                dataList.remove(bean);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Two-column manager created in initViews. It is null before that, which reportExposure
     * checks.
     */
    protected StaggeredGridLayoutManager layoutManager;

    /**
     * Gate for every exposure report. It is off for pageType 3 with sort 2 and after onRefresh,
     * and only reportExposure turns it back on.
     */
    private boolean exposureEnabled = true;

    /**
     * Runs only while exposure is off: it turns exposure back on and resets the mark to 0, so the
     * first batch after a load or refresh is counted from the top. Here the range is
     * lastExposedPosition up to but excluding lastVisiblePosition, and only the second array slot is
     * read. For example, a second slot of 4 reports indices 0 to 3 and sets the mark to 4.
     */
    public void reportExposure() {
        if (!exposureEnabled) {
            exposureEnabled = true;
            lastExposedPosition = 0;
            // The flag has already been set back to true, so exposure stays on even when the
            // method returns here.
            if (layoutManager == null || adapter == null) {
                return;
            }
            int[] lastVisiblePositions = new int[2];
            layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
            int lastVisiblePosition = lastVisiblePositions[1];
            List<TopicListBean.DataBean.ListBean> dataList = adapter.getDataList();
            if (exposureEnabled) {
                if (lastExposedPosition < lastVisiblePosition && dataList != null) {
                    List<Integer> ids = new ArrayList<>();
                    for (int i = lastExposedPosition; i < lastVisiblePosition; i++) {
                        // Null rows and indices past the loaded data are skipped.
                        if (dataList.size() > i && dataList.get(i) != null) {
                            ids.add(dataList.get(i).getId());
                        }
                    }
                    // Same referrer rule and per-pageType log target as the scroll listener.
                    String referName = "WEBSITE";
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        referName = "COMMUNITY";
                    }
                    if (pageType == 5) {
                        A13LogManager.getInstance().topicShow("http://app.example/character/",
                                "character_detail", referName,
                                A13LogManager.TOPIC_SESSION_ID, ids);
                    } else if (pageType == 1) {
                        A13LogManager.getInstance().topicShow("http://app.example/game/detail/",
                                "game_detail", referName,
                                A13LogManager.TOPIC_SESSION_ID, ids);
                    } else if (pageType == 2) {
                        A13LogManager.getInstance().topicShow("http://app.example/user/" + targetId,
                                "user_collect", referName,
                                A13LogManager.TOPIC_SESSION_ID, ids);
                    } else if (pageType == 3) {
                        A13LogManager.getInstance().topicShow("http://app.example/topic/theme/" + targetId,
                                "topic_theme_detail", referName,
                                A13LogManager.TOPIC_SESSION_ID, ids);
                    } else {
                        A13LogManager.getInstance().topicShow("http://app.example/user/" + targetId,
                                "user_topic", referName,
                                A13LogManager.TOPIC_SESSION_ID, ids);
                    }
                    // A negative last visible index leaves the mark at 0.
                    if (lastVisiblePosition >= 0) {
                        lastExposedPosition = lastVisiblePosition;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initViews. After this call, the event handlers no longer
        // receive posts.
        EventBus.getDefault().unregister(this);
    }
}
