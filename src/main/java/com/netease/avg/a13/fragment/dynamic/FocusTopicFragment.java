/*
 * Shows a paged list of the topics a user follows: the signed-in user's own list when viewType is
 * 0, or another user's list, chosen by userId, when it is 1. initViews installs a TopicAdapter,
 * loadData fetches the first page, and each time the adapter binds its load-more row it asks
 * loadTopics for the next page, guarded by the loadingNextPage flag that the adapter and the
 * network callback share. Responses pass through handleTopics into the base class's onDataLoaded.
 * An own list that ends up with no items also posts a runnable that shows the empty state, and
 * onDestroyView removes it. Each row opens the topic's detail screen when tapped and toggles the
 * follow status from its button, changing that button only after the server confirms.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.CollectTopicThemeBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.fragment.community.DynamicHomeMainFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户关注的话题
 */

public class FocusTopicFragment extends BasePageRecyclerViewFragment<CollectTopicThemeBean.DataBean.ListBean> {

    /**
     * Time of the last accepted tap on a follow button. Taps within 1000 ms of it are dropped, and
     * the field is shared by every row, so a quick tap on a different row is ignored too.
     */
    private long lastClickTime;

    /**
     * Built in onViewCreated and posted to the base-class handler by handleTopics; onDestroyView
     * removes it again.
     */
    private Runnable emptyStateRunnable;

    private int viewType;// 0 自己 1 其他人

    /**
     * Read only when viewType is 1: it is appended to the request path and put into the click
     * log's page address.
     */
    private int userId;

    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingNextPage = false;

    /**
     * Visible only on the user's own list; a click on it is routed through click() to open
     * AllTopicFragment.
     */
    @BindView(R.id.find_more_topic)
    View mFindMoreTopic;

    @SuppressLint("ValidFragment")
    public FocusTopicFragment(int viewType, int userId) {
        this.viewType = viewType;
        this.userId = userId;
    }

    /**
     * Leaves viewType and userId at 0, so an instance made this way behaves as the user's own
     * list.
     */
    @SuppressLint("ValidFragment")
    public FocusTopicFragment() {

    }

    @Override
    protected void initViews() {
        // Page size: it is sent with the first request, and loadMore also uses it as the step by
        // which offset advances.
        limit = 20;
        mAdapter = new TopicAdapter(getActivity());
        mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected String getEmptyTitle() {
        return "";
    }

    @Override
    protected void loadData() {
        // The first page always starts at offset 0 and uses the limit that initViews assigned.
        loadTopics(0, limit);
    }

    @Override
    protected void onLoadFinished() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("关注的话题", true);

        // Only the own list shows the find-more button and gets a white list background; another
        // user's list keeps the layout's background.
        if (viewType == 0) {
            mFindMoreTopic.setVisibility(View.VISIBLE);
            setEmptyText("你还没有关注任何话题哦~");
            mRecyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            mFindMoreTopic.setVisibility(View.GONE);
            setEmptyText("TA还没有关注任何话题哦~");
        }
        setEmptyIcon(R.drawable.empty_3);
        // The action on the empty view does not reload this list; it opens DynamicHomeMainFragment
        // in a new share activity.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startShareActivity(getContext(), new DynamicHomeMainFragment(1));
            }
        });
        emptyStateRunnable = new Runnable() {
            public void run() {
                showEmptyState(true, 6);
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_no_header_layout, container, false);
    }

    /**
     * Handles the back button, which pops this fragment, and the find-more button, which opens the
     * full topic list.
     */
    @OnClick({R.id.ic_back, R.id.find_more_topic})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.find_more_topic:
                A13FragmentManager.getInstance().startActivity(getContext(), new AllTopicFragment());
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Builds the request path from a fixed base, appending "/" and userId only for another user's
     * list: with userId 42 the path gains "/42". offset and limit are sent as string parameters.
     * Both callbacks clear loadingNextPage before doing anything else, so a later load-more row
     * can start the next request.
     */
    private void loadTopics(final long offset, long limit) {
        StringBuilder baseUrl = new StringBuilder("http://app.example/avg-portal-api/topic/theme/focus/user");
        if (viewType == 1) {
            baseUrl.append("/").append(userId);
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("offset", String.valueOf(offset));
        paramMap.put("limit", String.valueOf(limit));
        HttpClient.getInstance().request(baseUrl.toString(), paramMap, new HttpCallback<CollectTopicThemeBean>() {

            @Override
            public void onResponse(CollectTopicThemeBean response) {
                loadingNextPage = false;
                handleTopics(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingNextPage = false;
                // On failure the list is replaced by the network-error view; nothing is passed to
                // onDataLoaded.
                showNetworkEmpty();
            }

            public void handleTopics(CollectTopicThemeBean dataBean) {
                // A null response, null data, a null list and an empty list all take the else
                // branch below.
                if (dataBean != null && dataBean.getData() != null && dataBean.getData().getList() != null && dataBean.getData().getList().size() > 0) {
                    if (viewType == 0) {
                        // Every entry in the own list is a followed topic, so the focus flag is
                        // set to 1 once on load, whatever the server sent.
                        for (CollectTopicThemeBean.DataBean.ListBean item : dataBean.getData().getList()) {
                            if (item != null) {
                                item.setIsFocus(1);
                            }
                        }
                    }
                    // For the own list, the focus flags have already been forced to 1 by the loop
                    // above before the page is handed over.
                    onDataLoaded(dataBean.getData().getList());
                } else {
                    // An empty page is still passed to onDataLoaded as a new empty list instead of
                    // being skipped.
                    List<CollectTopicThemeBean.DataBean.ListBean> list = new ArrayList<>();
                    onDataLoaded(list);
                    // The empty state is posted only when the adapter holds no items at all and
                    // the list is the user's own. An empty later page after earlier items
                    // therefore leaves those items showing. Posting through the handler runs the
                    // runnable on a later pass of the message loop, after this callback returns.
                    if (handler != null && mAdapter != null && emptyStateRunnable != null && mAdapter.getItemCount() == 0 && viewType == 0) {
                        handler.post(emptyStateRunnable);
                    }
                }
            }
        });
    }

    /**
     * Adapter with no header and no footer, so the next page is requested only when the load-more
     * row is bound.
     */
    class TopicAdapter extends BaseRecyclerAdapter {

        public TopicAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        @Override
        public boolean isFooterEnabled() {
            return false;
        }

        @Override
        public boolean canLoadMore() {
            // mCanLoadMore comes from the base class; this adapter only reports it.
            return mCanLoadMore;
        }

        /**
         * Advances offset before the request. With limit 20, the pages start at 0, 20, 40 and so
         * on. A call while a page request is in flight does nothing.
         */
        public void loadMore() {
            if (loadingNextPage) {
                return;
            }
            loadingNextPage = true;
            offset = offset + limit;
            loadTopics(offset, limit);
        }

        @Override
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder;
            // This parameter hides the fragment's viewType field inside the method. Row type 2
            // inflates the load-more row, and type 1 or any other value inflates a topic row.
            switch (viewType) {
                case 1:
                default:
                    final View layoutView = layoutInflater.inflate(R.layout.dynamic_search_result_topic, parent, false);
                    viewHolder = new TopicViewHolder(layoutView);
                    break;
                case 2:
                    final View loadMoreView = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadMoreHolder(loadMoreView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void bindHolder(BaseViewHolder holder, int position) {
            if (holder instanceof TopicViewHolder) {
                // mDatas holds untyped items, so each one is cast to the topic bean before
                // binding.
                CollectTopicThemeBean.DataBean.ListBean topic = (CollectTopicThemeBean.DataBean.ListBean) mDatas.get(position);
                ((TopicViewHolder) holder).bindData(topic, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the load-more row is what triggers the next page, so scrolling to the
                // bottom starts the request.
                loadMore();
            }
        }
    }

    class TopicViewHolder extends BaseViewHolder {

        private ImageView topicImage;

        private TextView titleView;

        private TextView likeStatusView;

        private TextView newCountView;
        private View dividerLine;
        private TextView bottomView;

        /**
         * Looks up the row's child views once per holder and sets the title to bold.
         */
        public TopicViewHolder(View itemView) {
            super(itemView);
            topicImage = (ImageView) itemView.findViewById(R.id.topic_img);
            titleView = (TextView) itemView.findViewById(R.id.title);
            likeStatusView = (TextView) itemView.findViewById(R.id.like_status);
            newCountView = (TextView) itemView.findViewById(R.id.like_status_1);
            dividerLine = itemView.findViewById(R.id.line);
            CommonUtil.boldText(titleView);
            bottomView = (TextView) itemView.findViewById(R.id.list_bottom);
        }

        public void bindData(final CollectTopicThemeBean.DataBean.ListBean bean, final int position) {
            // When the fragment is detached, the context is gone or the bean is null, binding is
            // skipped and the recycled row keeps whatever it showed before.
            if (null != bean && null != itemView && FocusTopicFragment.this.getContext() != null && FocusTopicFragment.this.isAdded() && mAdapter != null) {
                if (null != itemView) {
                    // Resets the bottom padding to 0 first, because a recycled holder may still
                    // carry the extra padding given to the last row.
                    itemView.setPadding(0, 0, 0, CommonUtil.sp2px(getActivity(), 0));
                }
                // The last row hides its divider; on the own list it also gets 60 sp of bottom
                // padding. With 5 items, only position 4 takes this path.
                if (position == mAdapter.getItemCount() - 1) {
                    dividerLine.setVisibility(View.INVISIBLE);
                    if (viewType == 0) {
                        if (null != itemView) {
                            itemView.setPadding(0, 0, 0, CommonUtil.sp2px(getActivity(), 60));
                        }
                    }
                } else {
                    dividerLine.setVisibility(View.VISIBLE);
                }

                // A topic with no background image shows a default icon that CommonUtil picks from
                // the topic id.
                if (TextUtils.isEmpty(bean.getBackground())) {
                    ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), CommonUtil.getDefaultTopicIconImg(bean.getId()), topicImage);
                } else {
                    ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), bean.getBackground(), topicImage);
                }
                titleView.setText(bean.getName());
                // The new-updates badge is hidden by default and shown again only for a followed
                // topic whose new-post count is above zero.
                newCountView.setVisibility(View.GONE);
                if (bean.getIsFocus() == 1) {
                    if (bean.getNewTopicCount() > 0) {
                        newCountView.setVisibility(View.VISIBLE);
                        // The badge text is the count formatted by CommonUtil.buildNum, followed
                        // by a space and "新动态".
                        newCountView.setText(CommonUtil.buildNum(bean.getNewTopicCount()) + " " + "新动态");
                        likeStatusView.setBackgroundResource(R.color.main_fragment_background_color);
                        likeStatusView.setTextColor(Color.parseColor("#3F3F3F"));
                    } else {
                        likeStatusView.setBackgroundResource(R.drawable.bg_cc_50);
                        likeStatusView.setTextColor(Color.parseColor("#CCCCCC"));
                        likeStatusView.setText("已关注");
                    }
                } else {
                    likeStatusView.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                    likeStatusView.setTextColor(Color.parseColor("#F9627D"));
                    likeStatusView.setText(getString(R.string.focus));
                }
                // A row tap with no network only shows a toast. Otherwise it makes sure a topic
                // session id exists, logs the click with own-list or other-user page data, and
                // opens the topic detail.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                        } else {
                            boolean create = false;
                            // create tells the detail fragment whether this tap was the one that
                            // started the shared topic session.
                            if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                                create = true;
                                A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
                            }
                            if (viewType == 0) {
                                A13LogManager.getInstance().logPageClick(3, "http://app.example/me/theme/collect", "http://app.example/topic/theme/" + bean.getId(), "me_theme_collect", "topic_theme_detail", "WEBSITE", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, bean.getId());
                            } else {
                                String fromPage = !TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID) ? "COMMUNITY" : "WEBSITE";
                                A13LogManager.getInstance().logPageClick(3, "http://app.example/user/" + userId + "/topic", "http://app.example/topic/theme/" + bean.getId(), "user_topic", "topic_theme_detail", fromPage, "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, bean.getId());
                            }
                            A13FragmentManager.getInstance().startShareActivity(getContext(), new DynamicTopicDetailFragment(bean.getId(), create));
                            // On the own list, opening a topic clears its new-post count.
                            // notifyDataSetChanged then rebinds every row so that the badge
                            // disappears.
                            if (viewType == 0 && bean.getNewTopicCount() > 0) {
                                bean.setNewTopicCount(0);
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
                likeStatusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Debounce: the timestamp is updated only when the tap is accepted.
                        // Math.abs also lets a tap through when the clock has moved backwards by
                        // 1000 ms or more.
                        if (Math.abs(System.currentTimeMillis() - lastClickTime) >= 1000) {
                            lastClickTime = System.currentTimeMillis();
                        } else {
                            return;
                        }
                        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                        } else if (viewType == 0 && bean.getNewTopicCount() > 0 && bean.getIsFocus() == 1) {
                            // 有新动态时点击按钮直接进入话题详情
                            boolean create = false;
                            // Same session setup and logging as the row tap, because this branch
                            // opens the detail instead of toggling the follow status.
                            if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                                create = true;
                                A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
                            }
                            if (viewType == 0) {
                                A13LogManager.getInstance().logPageClick(3, "http://app.example/me/theme/collect", "http://app.example/topic/theme/" + bean.getId(), "me_theme_collect", "topic_theme_detail", "WEBSITE", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, bean.getId());
                            } else {
                                String fromPage = !TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID) ? "COMMUNITY" : "WEBSITE";
                                A13LogManager.getInstance().logPageClick(3, "http://app.example/user/" + userId + "/topic", "http://app.example/topic/theme/" + bean.getId(), "user_topic", "topic_theme_detail", fromPage, "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, bean.getId());
                            }
                            A13FragmentManager.getInstance().startShareActivity(getContext(), new DynamicTopicDetailFragment(bean.getId(), create));
                            if (viewType == 0 && bean.getNewTopicCount() > 0) {
                                bean.setNewTopicCount(0);
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A user who is not signed in is sent to the login flow, and nothing
                            // is toggled.
                            if (!CommonUtil.checkLogon()) {
                                LoginManager.getInstance().loginIn((Activity) getContext());
                            } else {
                                String fromPage = "";
                                if (viewType == 0) {
                                    fromPage = "me_topic_collect";
                                } else {
                                    fromPage = "user_topic";
                                }
                                // Flips between 0 and 1: a current value of 1 gives (1+1)%2 = 0
                                // and a value of 0 gives 1. A value of 2 would give 1.
                                final int newFocus = (bean.getIsFocus() + 1) % 2;
                                // The bean and the button stay unchanged until the server reports
                                // success; fail leaves them as they are.
                                UserLikeManager.getInstance().userTopics((Activity) getContext(), newFocus, bean.getId(), fromPage, A13LogManager.TOPIC_SESSION_ID, new UserLikeManager.UserLikeManagerListener() {
                                    @Override
                                    public void success(String toast) {
                                        // The result is applied on the UI thread, and only while
                                        // the fragment is still attached and has a context.
                                        if (getContext() != null && FocusTopicFragment.this.isAdded()) {
                                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // The new value is stored on the bean so that later
                                                        // rebinds show it. Only this row's button is
                                                        // restyled here, and the adapter is not notified.
                                                        bean.setIsFocus(newFocus);
                                                        if (bean.getIsFocus() == 1) {
                                                            likeStatusView.setBackgroundResource(R.drawable.bg_cc_50);
                                                            likeStatusView.setTextColor(Color.parseColor("#CCCCCC"));
                                                            likeStatusView.setText("已关注");
                                                        } else {
                                                            likeStatusView.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                                                            likeStatusView.setTextColor(Color.parseColor("#F9627D"));
                                                            likeStatusView.setText(getString(R.string.focus));
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void fail(String toast) {
                                        // On failure the message supplied by UserLikeManager is
                                        // shown as a toast, and the follow state is not changed.
                                        ToastUtil.getInstance().toast(toast);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any pending empty-state runnable so that it cannot touch views after they have
        // been destroyed.
        if (handler != null && emptyStateRunnable != null) {
            handler.removeCallbacks(emptyStateRunnable);
        }
    }
}
