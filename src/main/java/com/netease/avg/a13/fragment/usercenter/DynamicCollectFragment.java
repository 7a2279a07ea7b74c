/*
 * Shows a two-column staggered list of a user's topics, loaded page by page from one of three
 * endpoints picked by collectType, and logs which rows have scrolled into view. initView builds
 * the adapter, layout and scroll listener. loadFirstPage and the adapter's load-more row both call
 * loadPage, which passes results to setPageData or posts the empty-state runnable. The two scroll
 * callbacks share lastExposedPosition, so positions are logged as they become visible. The
 * fragment is registered on EventBus from initView to onDestroyView, and a DynamicChangedEvent in
 * that window reloads the list.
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
import com.netease.avg.a13.event.DynamicChangedEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.TopicListBean.DataBean.ListBean;
import com.netease.avg.a13.fragment.community.DynamicHomeMainFragment;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicCollectFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {

    /**
     * Hidden in initView.
     */
    @BindView(R.id.edit)
    View mEdit;

    private int userId;
    protected StaggeredGridLayoutManager layoutManager;

    /**
     * Values other than 0 and 1 fall into the collection branch everywhere below, so any other
     * number behaves like 2.
     */
    private int collectType; // 0:发布 1:空间发布 2:收藏

    @SuppressLint("ValidFragment")
    public DynamicCollectFragment() {
    }

    /**
     * Hands the list view to the base page class.
     */
    @Override
    public View getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Each resume writes this fragment's user id into a static field on the detail fragment class,
     * so the stored value follows the most recently resumed list.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainDynamicDetailFragment.userId = userId;
    }

    @SuppressLint("ValidFragment")
    public DynamicCollectFragment(int userId, int type) {
        this.userId = userId;
        this.collectType = type;
    }

    /**
     * Type 0 gets the published-topics page id. Types 1 and 2 both get the collection id, which is
     * the value the scroll logging also uses for them.
     */
    @Override
    protected String getPageUrl() {
        return collectType == 0 ? "http://app.example/me/topic" : "http://app.example/me/collection#topic";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.collect_dynamic_fragment_layout, container, false);
    }

    /**
     * Registers on EventBus here, and onDestroyView unregisters, so every initView must be matched
     * by a destroyed view.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        // The same value is the limit of every request and the step of each load-more offset.
        pageSize = 20;

        adapter = new DynamicCollectAdapter(getActivity());
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // A generic title and hint are set first and then overridden per type. Type 1 keeps the
        // generic empty hint.
        setTitle(getString(R.string.scan_history_title), true);
        setEmptyHint("什么内容都没有~");
        setEmptyIcon(R.drawable.empty_3);

        if (collectType == 0) {
            setEmptyHint("还没有发布任何内容呢~");
            setTitle("发布的动态", true);
        } else if (collectType == 1) {
            setTitle("发布的动态", true);
        } else {
            setEmptyHint("还没收藏的内容呢~");
            setTitle("收藏的动态", true);
        }

        mEdit.setVisibility(View.GONE);
        // Posted by loadPage only when a response brings no rows and the adapter is still empty.
        emptyStateRunnable = new Runnable() {
            @Override
            public void run() {
                if (collectType == 0) {
                    showEmptyState(true, 7);
                } else {
                    showEmptyState(true, 6);
                }
            }
        };
        // Both callbacks read positions[1], the last visible position in the second of the two
        // span columns.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Logs only when scrolling stops, covering rows past the last reported position.
                // Example: lastExposedPosition 5, last visible 9, data count 8 logs indices 6 and
                // 7, then sets lastExposedPosition to max(5, min(9, 7)) = 7.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] positions = new int[2];
                    layoutManager.findLastVisibleItemPositions(positions);
                    int lastPosition = positions[1];
                    if (lastExposedPosition < lastPosition) {
                        List<Integer> logList = new ArrayList<>();
                        for (int i = lastExposedPosition + 1; i <= lastPosition; i++) {
                            // Only positions backed by data are added; footer rows are skipped.
                            if (adapter.getDataCount() > i) {
                                ListBean bean = adapter.getDataList().get(i);
                                logList.add(bean.getId());
                            }
                        }
                        if (collectType == 0) {
                            A13LogManager.getInstance().topicShow("http://app.example/me/topic", "me_topic", "WEBSITE", A13LogManager.TOPIC_SESSION_ID, logList);
                        } else {
                            A13LogManager.getInstance().topicShow("http://app.example/me/collection#topic", "me_topic_collect", "WEBSITE", A13LogManager.TOPIC_SESSION_ID, logList);
                        }
                        // A negative position means no item is visible, so the marker is left
                        // unchanged.
                        if (lastPosition >= 0) {
                            lastExposedPosition = Math.max(lastExposedPosition, Math.min(lastPosition, adapter.getDataCount() - 1));
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int[] positions = new int[2];
                layoutManager.findLastVisibleItemPositions(positions);
                int lastPosition = positions[1];
                if (exposeAll || lastExposedPosition == 0) {
                    List<Integer> logList = new ArrayList<>();
                    for (int i = lastExposedPosition; i <= lastPosition; i++) {
                        if (adapter.getDataCount() > i) {
                            ListBean bean = adapter.getDataList().get(i);
                            logList.add(bean.getId());
                        }
                    }
                    if (collectType == 0) {
                        A13LogManager.getInstance().topicShow("http://app.example/me/topic", "me_topic", "WEBSITE", A13LogManager.TOPIC_SESSION_ID, logList);
                    } else {
                        A13LogManager.getInstance().topicShow("http://app.example/me/collection#topic", "me_topic_collect", "WEBSITE", A13LogManager.TOPIC_SESSION_ID, logList);
                    }
                    if (lastPosition >= 0) {
                        lastExposedPosition = lastPosition;
                    }
                }
            }
        });
    }

    /**
     * Highest adapter position already sent to the exposure log. Starting at 0 lets the first
     * onScrolled call log the initial screen.
     */
    private int lastExposedPosition = 0;

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // The back button removes the top fragment from this activity's stack.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }

    }

    @Override
    protected void loadFirstPage() {
        loadPage(0, pageSize);
    }

    @Override
    protected void onPageEnd() {

    }

    /**
     * Any non-null change event reloads the whole list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicChangedEvent event) {
        if (event != null) {
            refreshData();
        }
    }

    /**
     * The retry listener is installed only when a network connection exists at view creation. With
     * no network, the empty state keeps whatever listener the base class set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NetWorkUtils.NetWorkType netWorkType = NetWorkUtils.getNetWorkType(getContext());
        if (netWorkType != NetWorkUtils.NetWorkType.NONE) {
            setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For the publish list, the empty-state button opens the add-topic flow. For
                    // the other types it opens the community home screen.
                    if (collectType == 0) {
                        CommonUtil.showAddDynamic(getActivity(), mRecyclerView, 0, null);
                    } else {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new DynamicHomeMainFragment(1));
                    }
                }
            });
        }
    }

    /**
     * Builds the request for one page. The query always carries offset, limit and userId. The path
     * differs by type: type 1 and the collection type also embed userId in it.
     */
    private void loadPage(final long offset, long pageSize) {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("offset", String.valueOf(offset));
        mParams.put("limit", String.valueOf(pageSize));
        mParams.put("userId", String.valueOf(userId));

        StringBuilder urlBuilder;
        if (collectType == 0) {
            urlBuilder = new StringBuilder("http://app.example/avg-portal-api/topic/release");
        } else if (collectType == 1) {
            urlBuilder = new StringBuilder("http://app.example/avg-portal-api/space/");
            urlBuilder.append(userId).append("/topic");
        } else {
            urlBuilder = new StringBuilder("http://app.example/avg-portal-api/topic/favorite/user/");
            urlBuilder.append(userId);
        }

        HttpClient.getInstance().request(urlBuilder.toString(), mParams, new HttpCallback<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean result) {
                handleResult(result);
            }

            @Override
            public void onFailure(String error_msg) {
                onLoadFailed();
            }

            public void handleResult(TopicListBean dynamicListBean) {
                // A page with rows goes to the base class. A null or empty page still calls
                // setPageData with an empty list, so the base class can finish paging.
                if (dynamicListBean != null && dynamicListBean.getData() != null && dynamicListBean.getData().getList() != null && dynamicListBean.getData().getList().size() > 0) {
                    setPageData(dynamicListBean.getData().getList());
                } else {
                    DynamicCollectFragment.this.setPageData(new ArrayList<TopicListBean.DataBean.ListBean>());
                    // The empty state is posted only when the adapter holds nothing. An empty
                    // later page therefore leaves the rows already shown in place.
                    if (handler != null && adapter != null && emptyStateRunnable != null && adapter.getItemCount() == 0) {
                        handler.post(emptyStateRunnable);
                    }
                }
            }
        });
    }

    /**
     * Holder for view type 3, inflated from the bottom footer layout.
     */
    class FooterHolder extends BaseViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    class DynamicItemHolder extends BaseViewHolder {
        public DynamicItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds only while the fragment is attached and the holder has a content view. Any
         * exception from copying or binding is caught and ignored.
         */
        public void bind(ListBean bean, int position) {
            if (bean != null && contentView != null && isAdded()) {
                try {
                    // bind a deep copy so the view does not modify the adapter's item
                    Gson mGson = new Gson();
                    String collectString = mGson.toJson(bean);
                    ListBean newBean = mGson.fromJson(collectString, ListBean.class);
                    ((DynamicItemView) contentView).bindData(newBean, position, adapter.getItemCount());
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Holder for the load-more row. Binding it triggers the next page request.
     */
    class LoadMoreHolder extends BaseViewHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }

    class DynamicCollectAdapter extends BaseRecyclerAdapter {
        public DynamicCollectAdapter(Context context) {
            super(context);
        }

        /**
         * Advances the shared offset before requesting. With pageSize 20, successive calls request
         * offsets 20, 40 and 60.
         */
        public void loadNextPage() {
            pageOffset = pageOffset + pageSize;
            loadPage(pageOffset, pageSize);
        }

        /**
         * Footer rows span both columns. Item rows get outer margins of 9 and inner margins of 3.5
         * through sp2px. That leaves 9 at each screen edge and 3.5 + 3.5 = 7 between the two
         * columns, since the span index decides which side is outer.
         */
        public void adjustItemMargins(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                if (holder instanceof LoadMoreHolder || holder instanceof FooterHolder) {
                    params.setFullSpan(true);
                } else {
                    RecyclerView.LayoutParams recyclerParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    if (recyclerParams != null) {
                        if (params.getSpanIndex() == 0) {
                            recyclerParams.leftMargin = CommonUtil.sp2px(getActivity(), 9);
                            recyclerParams.rightMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                        } else {
                            recyclerParams.leftMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                            recyclerParams.rightMargin = CommonUtil.sp2px(getActivity(), 9);
                        }
                        holder.itemView.setLayoutParams(recyclerParams);
                    }
                    params.setFullSpan(false);
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            adjustItemMargins((BaseViewHolder) holder);
        }

        @Override
        public void onViewRecycled(final int position) {
            super.onViewRecycled(position);

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            this.bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public boolean hasFooter() {
            return true;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public boolean isLoadingMore() {
            return loadingMore;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createHolder(parent, viewType);
        }

        @Override
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder;
            switch (viewType) {

                case TYPE_ITEM:
                    DynamicItemView itemView;
                    if (collectType == 0) {
                        itemView = new DynamicItemView(getContext(), 4);
                    } else {
                        itemView = new DynamicItemView(getContext(), 5);
                    }
                    viewHolder = new DynamicItemHolder(itemView);
                    break;

                case TYPE_FOOTER:
                    View loadMoreView = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadMoreHolder(loadMoreView);
                    break;
                case 3:
                    View footerView = layoutInflater.inflate(R.layout.bottom_fooder_layout, parent, false);
                    viewHolder = new FooterHolder(footerView);
                    break;
                default:
                    DynamicItemView defaultItemView;
                    if (collectType == 0) {
                        defaultItemView = new DynamicItemView(getContext(), 4);
                    } else {
                        defaultItemView = new DynamicItemView(getContext(), 5);
                    }
                    viewHolder = new DynamicItemHolder(defaultItemView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            if (holder instanceof DynamicItemHolder) {
                final ListBean dynamicBean = ((ListBean) items.get(position));
                ((DynamicItemHolder) holder).bind(dynamicBean, position);
            } else if (holder instanceof LoadMoreHolder) {
                loadNextPage();
            }
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Created in initView, posted from loadPage and removed in onDestroyView.
     */
    private Runnable emptyStateRunnable;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removes a pending empty-state post so it cannot run against a destroyed view.
        if (handler != null && emptyStateRunnable != null) {
            handler.removeCallbacks(emptyStateRunnable);
        }
    }
}
