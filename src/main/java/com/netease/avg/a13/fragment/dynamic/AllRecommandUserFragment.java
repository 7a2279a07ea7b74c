/*
 * Shows a paged list of recommended users to follow. Pages are fetched from a recommend endpoint
 * using offset and limit, and each page is handed to the base paged fragment through onDataLoaded.
 * The scroll listener logs each newly visible range of users to A13LogManager at most once, and
 * lastReportedPosition marks the next unreported index. onResume sets the shared static page-type
 * fields that logging reads. fragmentType chooses between two logging contexts (0, or any other
 * value) and is passed to each HorizontalScrollUserItem row. Binding the load-more row fetches the
 * next page, and pendingOffset keeps to one load-more request at a time. A UserCloseEvent removes
 * a user row by id.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.event.UserCloseEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.FoucsRecomUserBean;
import com.netease.avg.a13.bean.MoreInfoBean2;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.fragment.home.HorizontalScrollUserItem;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllRecommandUserFragment extends BasePageRecyclerViewFragment<FoucsRecomUserBean.DataBean.ListBean> {

    @BindView(R.id.header_layout)
    View mHeader;
    @BindView(R.id.status_bar_fix)
    View mStatusBar;

    private List<MoreInfoBean2.DataBean.GameListBean> gameList = new ArrayList<>();
    /**
     * A value of 0 selects the first page URL and the "user" log names. Any other value selects
     * the "me" variants. It stays 0 when the no-argument constructor is used.
     */
    private int fragmentType;

    /**
     * Index of the first adapter position not yet logged as shown. Both scroll callbacks report
     * from here up to the last visible position, then move it one past that position. Each
     * position is therefore logged at most once for the life of the fragment.
     */
    private int lastReportedPosition = 0;

    /**
     * Offset of the load-more request in flight, or -1 when there is none. loadMoreUsers will not
     * start another request while this is non-negative. Both HTTP callbacks reset it, but only
     * when their own offset matches it.
     */
    private long pendingOffset = -1L;

    @SuppressLint("ValidFragment")
    public AllRecommandUserFragment(int type) {
        this.fragmentType = type;
    }

    @SuppressLint("ValidFragment")
    public AllRecommandUserFragment() {
    }

    @Override
    protected String getPageUrl() {
        // This string is what recommendUserShow receives as the page identifier. The first URL is
        // used only when fragmentType is 0.
        return fragmentType == 0 ? "http://avg.163.com/user/follow/recommend" : "http://avg.163.com/me/follow/recommend";
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroyView, so UserCloseEvent reaches
        // onEventMainThread only while the view exists.
        EventBus.getDefault().register(this);
        adapter = new RecommendUserAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyIcon(R.drawable.empty_3);
        setTitle("推荐关注", true);

        // Both callbacks do the same report. They collect the ids of non-null users from
        // lastReportedPosition to the last visible position. The page is tagged COMMUNITY when a
        // topic session id is set, otherwise WEBSITE. For example, with positions 0 to 4 visible,
        // ids 0..4 are logged and lastReportedPosition becomes 5. Scrolling until 7 is visible
        // then logs only 5..7.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Repeats the report when scrolling settles. If nothing new became visible, the
                // range check below turns it into a no-op.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter != null) {
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        List list = adapter.getDataList();
                        // Nothing is logged when lastVisiblePosition is below
                        // lastReportedPosition. That happens when no new row is visible, or when
                        // findLastVisibleItemPosition returns -1 because no item is visible.
                        if (lastReportedPosition <= lastVisiblePosition) {
                            if (list != null) {
                                List<Integer> ids = new ArrayList<>();
                                for (int i = lastReportedPosition; i <= lastVisiblePosition; i++) {
                                    if (i >= list.size()) {
                                        continue;
                                    }
                                    if (list.get(i) == null) {
                                        continue;
                                    }
                                    ids.add(((FoucsRecomUserBean.DataBean.ListBean) list.get(i)).getId());
                                }
                                String pageType = "WEBSITE";
                                if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                                    pageType = "COMMUNITY";
                                }
                                if (fragmentType == 0) {
                                    A13LogManager.getInstance().recommendUserShow(getPageUrl(), "user_follow_recommend", pageType, A13LogManager.TOPIC_SESSION_ID, ids);
                                } else {
                                    A13LogManager.getInstance().recommendUserShow(getPageUrl(), "me_follow_recommend", pageType, A13LogManager.TOPIC_SESSION_ID, ids);
                                }
                                lastReportedPosition = lastVisiblePosition + 1;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step. The range check makes repeated calls with no newly
                // visible position do nothing.
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                List list = adapter.getDataList();
                if (lastReportedPosition <= lastVisiblePosition) {
                    if (list != null) {
                        List<Integer> ids = new ArrayList<>();
                        for (int i = lastReportedPosition; i <= lastVisiblePosition; i++) {
                            // Indexes past the end of the list (such as the load-more row) are
                            // skipped, so list.get(i) never goes past the end.
                            // lastReportedPosition still advances below.
                            if (i >= list.size()) {
                                continue;
                            }
                            if (list.get(i) == null) {
                                continue;
                            }
                            ids.add(((FoucsRecomUserBean.DataBean.ListBean) list.get(i)).getId());
                        }
                        String pageType = "WEBSITE";
                        if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                            pageType = "COMMUNITY";
                        }
                        if (fragmentType == 0) {
                            A13LogManager.getInstance().recommendUserShow(getPageUrl(), "user_follow_recommend", pageType, A13LogManager.TOPIC_SESSION_ID, ids);
                        } else {
                            A13LogManager.getInstance().recommendUserShow(getPageUrl(), "me_follow_recommend", pageType, A13LogManager.TOPIC_SESSION_ID, ids);
                        }
                        lastReportedPosition = lastVisiblePosition + 1;
                    }
                }
            }
        });
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        // Only the back button is bound. It asks A13FragmentManager to pop the top fragment of the
        // current activity.
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserCloseEvent event) {
        // Drops null events, and events that arrive before the adapter is created in initView.
        if (event == null) {
            return;
        }
        if (this.adapter == null) {
            return;
        }
        this.adapter.removeItem(event.id);
    }

    @Override
    protected void loadData() {
        // The base flag startFromOne decides whether the first page starts at offset 1 or 0. This
        // first request is not recorded in pendingOffset.
        if (startFromOne) {
            fetchRecommendUsers(1, pageSize);
        } else {
            fetchRecommendUsers(0, pageSize);
        }
    }

    @Override
    protected void onPageReset() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_recyclerview_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared static log fields each time the page resumes, so they are correct
        // again after returning from another page. The detail type and the page it came from
        // depend on fragmentType. Both page types are COMMUNITY when a topic session id is set,
        // otherwise WEBSITE.
        if (fragmentType == 0) {
            A13LogManager.sPageDetailType = "user_follow_recommend";
            A13LogManager.sFromPageDetailType = "user_detail";
            if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                A13LogManager.sPageType = "WEBSITE";
                A13LogManager.sFromPageType = "WEBSITE";
            } else {
                A13LogManager.sPageType = "COMMUNITY";
                A13LogManager.sFromPageType = "COMMUNITY";
            }
        } else {
            A13LogManager.sPageDetailType = "me_follow_recommend";
            A13LogManager.sFromPageDetailType = "me_follow";
            if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                A13LogManager.sPageType = "WEBSITE";
                A13LogManager.sFromPageType = "WEBSITE";
            } else {
                A13LogManager.sPageType = "COMMUNITY";
                A13LogManager.sFromPageType = "COMMUNITY";
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Adapter over the base dataList. It has no header or footer, shows a load-more row while
     * hasMore is true, and uses HorizontalScrollUserItem views for user rows.
     */
    class RecommendUserAdapter extends BaseRecyclerAdapter {

        public RecommendUserAdapter(Context context) {
            super(context);
        }

        /**
         * Moves currentOffset forward by pageSize and fetches that page. For example, starting
         * from 0 with pageSize 10, the request uses offset 10. It returns early while an earlier
         * load-more is pending, because otherwise repeated binds of the load-more row would keep
         * advancing the offset.
         */
        public void loadMoreUsers() {
            if (pendingOffset >= 0) {
                return;
            }
            currentOffset += pageSize;
            pendingOffset = currentOffset;
            fetchRecommendUsers(currentOffset, pageSize);
        }

        @Override
        public void removeItem(int id) {
            try {
                FoucsRecomUserBean.DataBean.ListBean listBean = null;
                int i = 0;
                for (Object item : this.dataList) {
                    FoucsRecomUserBean.DataBean.ListBean user = (FoucsRecomUserBean.DataBean.ListBean) item;
                    if (user != null && user.getId() == id) {
                        listBean = user;
                        break;
                    }
                    i++;
                }
                // The size check holds whenever the loop found a match, since i is then a valid
                // index.
                if (listBean != null && this.dataList.contains(listBean) && this.dataList.size() > i) {
                    this.dataList.remove(listBean);
                    this.notifyItemRemoved(i);
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (adapter.getItemCount() == 0) {
                                setEmptyIcon(R.drawable.empty_3);
                                setEmptyHint("没有更多内容了");
                                showEmptyState(true, 0);
                            }
                            notifyDataChanged();
                        } catch (Exception e) {
                        }
                    }
                }, 400);
            } catch (Exception e) {
            }

        }

        class RecommendUserViewHolder extends BaseViewHolder {

            public RecommendUserViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Skips binding when there is no data or the fragment is no longer added. Otherwise
             * the item view is the HorizontalScrollUserItem built in createItemViewHolder, and it
             * also receives the current item count.
             */
            public void bindUser(FoucsRecomUserBean.DataBean.ListBean data, int position) {
                if (data == null || itemView == null || !isAdded()) {
                    return;
                }
                HorizontalScrollUserItem userItem = (HorizontalScrollUserItem) itemView;
                userItem.bind(data, position, adapter.getItemCount());
            }
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            // The load-more row is offered only while the base class's hasMore is true.
            return hasMore;
        }

        @Override
        public boolean isFooterEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            // View type 2 gets the load-more row. Type 1 and every other type get a user row built
            // with fragmentType.
            switch (viewType) {
                case 2:
                    View loadMoreView = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(loadMoreView);
                    break;
                case 1:
                    HorizontalScrollUserItem userItem = new HorizontalScrollUserItem(getActivity(), fragmentType);
                    holder = new RecommendUserViewHolder(userItem);
                    break;
                default:
                    userItem = new HorizontalScrollUserItem(getActivity(), fragmentType);
                    holder = new RecommendUserViewHolder(userItem);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void bindItemViewHolder(BaseViewHolder holder, int position) {
            // Binding the load-more row is what requests the next page. User rows read dataList at
            // the same position, so user positions must match dataList indexes.
            if (holder instanceof RecommendUserViewHolder) {
                ((RecommendUserViewHolder) holder).bindUser((FoucsRecomUserBean.DataBean.ListBean) dataList.get(position), position);
            } else if (holder instanceof LoadMoreHolder) {
                loadMoreUsers();
            }
        }


    }

    @Override
    public void onRefresh() {
    }

    /**
     * Requests one page with limit, offset and showTopic=1. On success or failure, pendingOffset
     * is cleared only when it equals this request's offset, so the initial loadData request leaves
     * a pending load-more alone. Only a non-null response with non-null data reaches onDataLoaded,
     * and the list passed on may itself be null. A failure makes no UI change.
     */
    private void fetchRecommendUsers(final long offset, long limit) {
        StringBuilder url = new StringBuilder("http://avg.163.com/avg-portal-api/user/focus/recommend");
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("showTopic", String.valueOf(1));
        HttpClient.getInstance().get(url.toString(), params, new HttpCallback<FoucsRecomUserBean>() {
            @Override
            public void onResponse(FoucsRecomUserBean response) {
                if (offset == pendingOffset) {
                    pendingOffset = -1L;
                }
                handleResponse(response);
            }

            @Override
            public void onFailure(String error) {
                if (offset == pendingOffset) {
                    pendingOffset = -1L;
                }

            }

            public void handleResponse(FoucsRecomUserBean data) {
                if (data != null) {
                    FoucsRecomUserBean.DataBean dataBean = data.getData();
                    if (dataBean != null) {
                        List<FoucsRecomUserBean.DataBean.ListBean> list = dataBean.getList();
                        onDataLoaded(list);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
