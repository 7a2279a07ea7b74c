/*
 * Shows one user's dynamic posts in a two-column staggered grid, and tabType chooses among
 * published posts, posts published in a space, and collected posts. loadTopics builds a request
 * from tabType, userId, offset and limit, then passes each page to onPageLoaded. The adapter asks
 * for the next page whenever its loading row is bound, and isLoadingMore stops overlapping
 * requests. A scroll listener reports newly visible item ids to A13LogManager and keeps the
 * highest reported index in lastVisiblePosition. EventBus registration in initViews is paired with
 * unregistration in onDestroyView, and each DynamicChangedEvent reloads the list.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.TopicListBeanPerson;
import com.netease.avg.a13.event.DynamicChangedEvent;
import com.netease.avg.a13.fragment.community.DynamicHomePageFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicPublishFragment extends BasePageRecyclerViewFragment<TopicListBeanPerson.DataBean> {

    @BindView(R.id.edit)
    View             mEdit;
    /**
     * Two-span vertical layout created in initViews; both scroll callbacks read the last visible
     * positions from it.
     */
    protected StaggeredGridLayoutManager layoutManager;
    // 0：发布的动态，1：空间里发布的动态，其他：收藏的动态
    private int      tabType;
    /**
     * Sent as a request parameter, placed in the space and favorite URL paths, and copied into
     * MainDynamicDetailFragment.userId on each resume.
     */
    private int      userId;
    /**
     * Posted to handler when a page comes back empty and the adapter has no items; removed in
     * onDestroyView.
     */
    private Runnable emptyStateRunnable;

    /**
     * Starts at 0, which both scroll callbacks read as nothing reported yet; this class only ever
     * raises it.
     */
    private int lastVisiblePosition = 0; //最后一个可视条目

    /**
     * Set by loadMore before a request and cleared in both loadTopics callbacks, so loadMore sends
     * no second request while one it started is pending.
     */
    private boolean isLoadingMore = false;

    @SuppressLint("ValidFragment")
    public DynamicPublishFragment() {
    }


    /**
     * Sets the two values the rest of the class branches on; the no-argument constructor leaves
     * both at 0, which follows the published-posts path with user id 0.
     */
    @SuppressLint("ValidFragment")
    public DynamicPublishFragment(int userId, int tabType) {
        this.userId = userId;
        this.tabType = tabType;
    }

    @Override
    public View getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected String getPageUrl() {
        // Tab 0 maps to the topic page; every other tab, the space tab included, maps to the
        // collection page.
        return tabType == 0 ? "http://app.example/me/topic"
                : "http://app.example/me/collection#topic";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes a static field shared with the detail screen, so whichever instance resumed last
        // sets the user id it sees.
        MainDynamicDetailFragment.userId = userId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.collect_dynamic_fragment_layout, container, false);
    }

    @Override
    protected void initViews() {
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Page size for every request; loadMore advances offset by this, so pages are read at
        // offsets 0, 20, 40 and so on.
        limit = 20;
        adapter = new DynamicPublishFragment.TopicAdapter(getActivity());
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The scan-history title and the first empty hint are defaults: the branch below replaces
        // the title for every tabType and the hint for every tab except 1.
        setTitle(getString(R.string.scan_history_title),
                true);
        setEmptyHint("什么内容都没有~");
        setEmptyIcon(R.drawable.empty_3);
        if (tabType == 0) {
            setEmptyHint("还没有发布任何内容呢~");
            setTitle("发布的动态", true);
        } else if (tabType == 1) {
            setTitle("发布的动态", true);
        } else {
            setEmptyHint("还没收藏的内容呢~");
            setTitle("收藏的动态", true);
        }

        mEdit.setVisibility(View.GONE);
        // Tab 0 passes 7 to showEmptyState; every other tab passes 6.
        emptyStateRunnable = new Runnable() {
            @Override
            public void run() {
                if (tabType == 0) {
                    showEmptyState(true, 7);
                } else {
                    showEmptyState(true, 6);
                }
            }
        };

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 停止滑动时上报新露出的条目
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] positions = new int[2];
                    // The array has one slot per column, and the larger element is read as the
                    // last position.
                    layoutManager.findLastVisibleItemPositions(positions);
                    // Takes the further of the two columns: with columns at 8 and 9, lastPosition
                    // is 9.
                    int lastPosition = Math.max(positions[0], positions[1]);
                    // Reports only growth: with lastVisiblePosition 5 and lastPosition 9, indices
                    // 6 to 9 are collected, each only if the adapter holds data at that index.
                    if ((lastVisiblePosition < lastPosition)) {
                        List<Integer> list = new ArrayList<>();
                        // 上报可视条目的曝光
                        for (int i = lastVisiblePosition + 1; i <= lastPosition; i++) {
                            if (adapter.getDataSize()
                                    > i) {
                                list.add(
                                        adapter.getDataList().get(i).getId());
                            }
                        }

                        // Tab 0 logs under the topic page with tag me_topic; any other tab logs
                        // under the collection page with me_topic_collect.
                        if (tabType == 0) {
                            A13LogManager.getInstance()
                                    .topicShow("http://app.example/me/topic", "me_topic", "WEBSITE",
                                            A13LogManager.TOPIC_SESSION_ID, list);
                        } else {
                            A13LogManager.getInstance()
                                    .topicShow("http://app.example/me/collection#topic",
                                            "me_topic_collect", "WEBSITE",
                                            A13LogManager.TOPIC_SESSION_ID, list);
                        }
                        // Keeps the high-water mark, so scrolling back up and stopping reports
                        // nothing again.
                        if (lastPosition >= 0) {
                            lastVisiblePosition = lastPosition;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 2 为列数
                int[] positions = new int[2];
                layoutManager.findLastVisibleItemPositions(positions);
                int lastPosition = Math.max(positions[0], positions[1]);
                // Runs once data is loaded, or while nothing has been reported, and only when the
                // list has moved past the last reported index. The first range starts at index 0;
                // later ranges start after the last reported index.
                if (((isDataLoaded) || (lastVisiblePosition == 0))
                        && lastPosition > lastVisiblePosition) {
                    List<Integer> list = new ArrayList<>();
                    // 上报可视条目的曝光
                    for (int i = lastVisiblePosition == 0 ? 0 : lastVisiblePosition + 1;
                            i <= lastPosition; i++) {
                        if (adapter.getDataSize()
                                > i) {
                            list.add(
                                    adapter.getDataList().get(i).getId());
                        }
                    }

                    if (tabType == 0) {
                        A13LogManager.getInstance()
                                .topicShow("http://app.example/me/topic", "me_topic", "WEBSITE",
                                        A13LogManager.TOPIC_SESSION_ID, list);
                    } else {
                        A13LogManager.getInstance()
                                .topicShow("http://app.example/me/collection#topic",
                                        "me_topic_collect", "WEBSITE",
                                        A13LogManager.TOPIC_SESSION_ID, list);
                    }
                    // The idle handler and this callback share lastVisiblePosition, so a range
                    // reported by one is not reported again by the other.
                    if (lastPosition >= 0) {
                        lastVisiblePosition = lastPosition;
                    }
                }
            }
        });
    }

    @Override
    protected void loadFirstPage() {
        // Always starts at offset 0 with the current limit; later pages come from
        // TopicAdapter.loadMore.
        loadTopics(0, limit);
    }

    @OnClick(R.id.ic_back)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is installed only if a network was present when the view was created. It
        // does not repeat the load: it opens the add-dynamic screen for tab 0, or
        // DynamicHomePageFragment(1) for other tabs.
        if (NetWorkUtils.getNetWorkType(getContext()) != NetWorkUtils.NetWorkType.NONE) {
            setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabType == 0) {
                        CommonUtil.showAddDynamic(getActivity(), mRecyclerView, 0, null);
                    } else {
                        A13FragmentManager.getInstance().startShareActivity(getContext(),
                                new DynamicHomePageFragment(1));
                    }
                }
            });
        }
    }

    /**
     * Grid adapter with no header and with a footer, taking hasMore from the fragment;
     * layout-manager calls are routed through the named methods below.
     */
    class TopicAdapter extends BaseRecyclerAdapter<TopicListBeanPerson.DataBean> {

        public TopicAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean hasFooter() {
            return true;
        }

        @Override
        public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            // View type 3 inflates a plain footer row, and TYPE_FOOTER inflates the loading row
            // that triggers the next page. Any other type becomes a DynamicItemView, built with 4
            // on tab 0 and 5 otherwise.
            switch (viewType) {
                case TYPE_FOOTER:
                    View loadView = layoutInflater.inflate(R.layout.bottom_loading_more_layout,
                            parent, false);
                    holder = new DynamicPublishFragment.LoadMoreViewHolder(loadView);
                    break;
                case 3:
                    View footerView = layoutInflater.inflate(R.layout.bottom_fooder_layout, parent,
                            false);
                    holder = new DynamicPublishFragment.FooterViewHolder(footerView);
                    break;
                case TYPE_ITEM:
                default:
                    DynamicItemView itemView = null;
                    if (tabType == 0) {
                        itemView = new DynamicItemView(getContext(), 4);
                    } else {
                        itemView = new DynamicItemView(getContext(), 5);
                    }
                    holder = new TopicViewHolder(itemView);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindItemHolder(BaseViewHolder holder, int position) {
            if (holder instanceof TopicViewHolder) {
                //瀑布流
                TopicListBeanPerson.DataBean dataBean = dataList.get(position);
                ((TopicViewHolder) holder).bindData(dataBean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Each bind of the loading row requests the next page, while there is more and
                // none is already being loaded.
                loadMore();
            }
        }

        /**
         * For example, with offset 0 and limit 20, the first call sets offset to 20 and requests
         * items 20 to 39; a second bind before the response returns at once.
         */
        public void loadMore() {
            if (isLoadingMore || !hasMore) {
                return;
            }
            isLoadingMore = true;
            // offset is raised before the request is sent, and neither loadTopics callback changes
            // it.
            offset += limit;
            loadTopics(offset, limit);
        }

        /**
         * Loading and footer rows span both columns. Item rows take one column, with 9sp on the
         * side where getSpanIndex() is 0 and 3.5sp on the other, leaving 7sp between the two
         * columns.
         */
        public void setFullSpanLayout(BaseViewHolder holder) {
            // Runs the base class attach handling before the span and margins are set.
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only staggered-grid layout params carry a span index; views with any other params
            // are left as they are.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams sglp =
                        (StaggeredGridLayoutManager.LayoutParams) lp;
                if (!(holder instanceof DynamicPublishFragment.LoadMoreViewHolder) && !(holder
                        instanceof DynamicPublishFragment.FooterViewHolder)) {

                    RecyclerView.LayoutParams recyclerLayoutParams =
                            (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    if (recyclerLayoutParams != null) {
                        //item距离左右间隔
                        if (sglp.getSpanIndex() == 0) {
                            recyclerLayoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 9f);
                            recyclerLayoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                        } else {
                            recyclerLayoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                            recyclerLayoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 9f);
                        }
                        // Reassigning the params makes the view lay out again with the new
                        // margins.
                        holder.itemView.setLayoutParams(recyclerLayoutParams);
                    }
                    sglp.setFullSpan(false);
                } else {
                    sglp.setFullSpan(true);
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
            // The layout-manager-facing entry points delegate to the named methods, so
            // all binding and creation goes through them.
            setFullSpanLayout((BaseViewHolder) viewHolder);
        }

        @Override
        public void removeItem(int position) {
            super.removeItem(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindItemHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateItemHolder(parent, viewType);
        }
    }

    /**
     * Wraps one DynamicItemView, created in onCreateItemHolder and reached through contentView.
     */
    class TopicViewHolder extends BaseViewHolder {
        public TopicViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(TopicListBeanPerson.DataBean data, int position) {
            // Skips binding while the fragment is not added to an activity.
            if (data != null && contentView != null && isAdded()) {

                try {
                    // Serialises the bean to JSON and parses it back as the list bean, so only
                    // fields with matching JSON names carry over; any exception leaves the row
                    // unbound.
                    Gson gson = new Gson();
                    TopicListBean.DataBean.ListBean listBean = gson.fromJson(gson.toJson(data),
                            TopicListBean.DataBean.ListBean.class);
                    ((DynamicItemView) contentView).bindData(listBean, position,
                            adapter.getItemCount());
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Plain row for view type 3; it spans both columns and no data is bound to it.
     */
    class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Row spanning both columns whose binding calls loadMore.
     */
    class LoadMoreViewHolder extends BaseViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Tab 0 reads the user's released topics, tab 1 the topics in the user's space, and any other
     * tab the user's favorites; with userId 42 and tab 1 the path ends in space/42/topic. Every
     * request sends offset, limit and userId as parameters.
     */
    private void loadTopics(long offset, long limit) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("offset", String.valueOf(offset));
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("userId", String.valueOf(userId));
        StringBuilder sb;
        if (tabType == 0) {
            sb = new StringBuilder("http://app.example/avg-portal-api/topic/release");
        } else if (tabType == 1) {
            sb = new StringBuilder("http://app.example/avg-portal-api/space/").append(
                    userId).append("/topic");
        } else {
            sb = new StringBuilder("http://app.example/avg-portal-api/topic/favorite/user/").append(
                    userId);
        }
        HttpClient.getInstance().get(sb.toString(), hashMap, new HttpCallback<TopicListBeanPerson>() {
            @Override
            public void onResponse(TopicListBeanPerson response) {
                // Cleared on success so the next loading-row bind can request again.
                isLoadingMore = false;
                // A null response, null data or an empty list all count as an empty page;
                // onPageLoaded still receives an empty list, and the empty state is posted only if
                // the adapter then reports no items.
                if (response == null || response.getData() == null
                        || response.getData().size() <= 0) {
                    onPageLoaded(new ArrayList<TopicListBeanPerson.DataBean>());
                    if (handler != null && adapter != null && emptyStateRunnable != null) {
                        if (adapter.getItemCount() == 0) {
                            handler.post(emptyStateRunnable);
                        }
                    }
                } else {
                    onPageLoaded(response.getData());
                }
            }

            @Override
            public void onFailure(String msg) {
                isLoadingMore = false;
                // Any failure shows the network-empty state, whichever page was being loaded.
                showNetworkEmpty();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and DynamicChangedEvent both go through reload.
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicChangedEvent event) {
        if (event != null) {
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus and drops any pending empty-state post.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && emptyStateRunnable != null) {
            handler.removeCallbacks(emptyStateRunnable);
        }
    }
}
