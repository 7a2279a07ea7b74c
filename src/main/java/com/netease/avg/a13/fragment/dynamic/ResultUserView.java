/*
 * Shows paged results of a user search as a vertical list. search resets the paging state and
 * requests the first page, and loadMore requests each later page. Each response callback posts a
 * runnable to the handler. That runnable drops responses for a keyword that is no longer current,
 * clears the list on the first page, appends the rows and toggles the empty view. A loading
 * animation is scheduled with a delay and cancelled when a response or failure arrives. Each row
 * shows post and follower counts and a follow toggle that flips the row's focus flag once the
 * follow call succeeds.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseListAdapter;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.SearchUserBean;
import com.netease.avg.a13.common.view.FullyLinearLayoutManager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The context passed in must be an Activity, because hideLoading and the follow button cast
 * getContext() to Activity and would throw ClassCastException otherwise.
 */
public class ResultUserView extends LinearLayout {

    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private BaseListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the first user asked for in the next request. It is reset to 0 by search and
     * advanced by limit in loadMore.
     */
    private int offset = 0;
    /**
     * Page size sent to the server. It is also the threshold for detecting the last page: a page
     * shorter than this sets hasMore to false.
     */
    private int limit = 15;
    private boolean hasMore = true;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingNextPage = false;
    /**
     * When true, the next result runnable clears the adapter before appending. It is set back to
     * false after every append.
     */
    private boolean isRefresh = true;
    /**
     * Created on the constructing thread, so result runnables and follow updates run on that
     * thread's looper.
     */
    private Handler handler;
    private OnTopicActionListener listener;
    /**
     * Holds only the most recently posted result runnable, so onDetachedFromWindow can remove only
     * that one.
     */
    private Runnable resultRunnable;
    private Runnable loadingRunnable;
    /**
     * The query currently on screen. Responses whose captured keyword differs from it are
     * discarded.
     */
    private String keyword;
    private Context context;
    private View loadingView;
    protected LottieAnimationView animationView;
    private ValueAnimator loadingAnimator;
    private View emptyView;
    private ImageView emptyImg;
    private TextView emptyText;

    public ResultUserView(Context context, OnTopicActionListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_history_layout, this);
        inflater = LayoutInflater.from(context);
        handler = new Handler();
        this.listener = listener;
        this.context = context;
        recyclerView = findViewById(R.id.default_recycler_view);
        loadingView = findViewById(R.id.loading_view);
        animationView = findViewById(R.id.animation_view);
        adapter = new UserAdapter(getContext());
        layoutManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_view);
        emptyImg = findViewById(R.id.empty_img);
        emptyText = findViewById(R.id.empty_text);
        emptyView.setVisibility(GONE);
    }

    /**
     * Clears and notifies the adapter before the request goes out, so rows from the previous
     * keyword disappear at once rather than when the new page lands.
     */
    public void search(String key) {
        isRefresh = true;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        offset = 0;
        hasMore = true;
        keyword = key;
        requestUsers(key, offset, limit);
        showLoading();
    }

    /**
     * The keyword and offset are captured as finals, so the posted runnable can compare this
     * request's keyword with the field and knows whether this was the first page.
     */
    public void requestUsers(final String keyword, final long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().request("http://portal.example/avg-portal-api/search/user", params, new HttpCallback<SearchUserBean>() {
            @Override
            public void onResponse(final SearchUserBean bean) {
                // Cleared first, so that even a null or empty response lets the next loadMore call
                // send a request.
                loadingNextPage = false;
                if (bean == null || bean.getData() == null) {
                    hideLoading();
                    return;
                }
                // Copies the page's entries into a new list, which the posted runnable later
                // appends as one batch.
                final List users = new ArrayList<>();
                for (SearchUserBean.DataBean.ListBean dataBean : bean.getData().getList()) {
                    users.add(dataBean);
                }
                if (listener != null) {
                    // The total is reported as soon as the response arrives, before the
                    // stale-keyword check in the runnable.
                    listener.onItemLike(bean.getData().getTotalSize());
                }
                resultRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null || emptyView == null || bean == null || bean.getData() == null)
                            return;
                        // For example, a search for "a" followed quickly by "ab": the late
                        // response for "a" carries keyword "a", which does not equal "ab", so it
                        // is ignored.
                        if (!TextUtils.equals(keyword, ResultUserView.this.keyword))
                            return;
                        // With limit 15, a page of 9 stops further paging. A page of exactly 15
                        // keeps hasMore true, so one more request is sent, and it may return 0
                        // rows.
                        if (bean.getData().getList().size() < ResultUserView.this.limit) {
                            hasMore = false;
                        }
                        // A first-page response always replaces the list, even if isRefresh was
                        // cleared by an earlier response.
                        if (offset == 0) {
                            isRefresh = true;
                        }
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.addData(users);
                        isRefresh = false;
                        // The empty view depends on the adapter's total after appending, not on
                        // this page. An empty later page keeps the earlier rows visible.
                        if (adapter.getDataSize() == 0) {
                            emptyView.setVisibility(VISIBLE);
                            emptyText.setText("没找到相关内容，换个关键词吧~");
                        } else {
                            emptyView.setVisibility(GONE);
                        }
                    }
                };
                // Hidden before the runnable is posted, so the spinner is removed even when the
                // runnable later drops a stale result.
                hideLoading();
                handler.post(resultRunnable);
            }

            @Override
            public void onFailure(String msg) {
                loadingNextPage = false;
                hideLoading();
            }
        });
    }

    // The loading animation only appears if the request takes longer than 500 ms.
    protected void showLoading() {
        // Created once and reused, so removeCallbacks in hideLoading and onDetachedFromWindow find
        // the same instance.
        if (loadingRunnable == null) {
            loadingRunnable = new Runnable() {
                public void run() {
                    if (loadingView != null && animationView != null) {
                        // The visibility check prevents a second infinite animator from starting
                        // while the loading view is already shown.
                        if (loadingView.getVisibility() != VISIBLE) {
                            loadingView.setVisibility(VISIBLE);
                            // Drives the Lottie progress from 0 to 1 over the animation's own
                            // duration, repeating without end until hideLoading cancels it.
                            loadingAnimator = ValueAnimator.ofFloat(0f, 1f);
                            loadingAnimator.setDuration(animationView.getDuration());
                            loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    animationView.setProgress(interpolate(0f, 1f, (float) animation.getAnimatedValue()));
                                }
                            });
                            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            loadingAnimator.start();
                        }
                    }
                }
            };
        }
        handler.postDelayed(loadingRunnable, 500);
    }

    /**
     * Linear interpolation. For example, start 0, end 1 and fraction 0.25 give 0.25. With the 0
     * and 1 used above it returns the fraction unchanged.
     */
    protected float interpolate(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    protected void hideLoading() {
        // Removing the pending runnable means a response within 500 ms never shows the loading
        // view at all.
        if (handler != null && loadingRunnable != null) {
            handler.removeCallbacks(loadingRunnable);
        }
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                public void run() {
                    // Any exception thrown while cancelling or hiding is swallowed.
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the posted runnables stops results and the loading view from being applied
        // after the view has left the window.
        if (handler != null && resultRunnable != null) {
            handler.removeCallbacks(resultRunnable);
        }
        if (handler != null && loadingRunnable != null) {
            handler.removeCallbacks(loadingRunnable);
        }
    }

    /**
     * Has no binding logic of its own. Binding a holder of this type in onBindViewHolder is what
     * triggers the next page request.
     */
    class LoadMoreHolder extends BaseViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }

    class UserHolder extends BaseViewHolder {
        private UserIconView iconView;
        private TextView titleView;
        private TextView infoView;
        private TextView likeStatusView;
        private View bottomView;

        public UserHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.topic_img);
            titleView = itemView.findViewById(R.id.title);
            infoView = itemView.findViewById(R.id.info);
            likeStatusView = itemView.findViewById(R.id.like_status);
            bottomView = itemView.findViewById(R.id.list_bottom);
            CommonUtil.boldText(titleView);
        }

        public void bindData(final SearchUserBean.DataBean.ListBean bean, final int position) {
            if (bean == null || titleView == null || adapter == null) {
                return;
            }
            iconView.setUserIcon(bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip());
            // Only the row at the adapter's last position shows the bottom view.
            if (position == adapter.getItemCount() - 1) {
                bottomView.setVisibility(VISIBLE);
            } else {
                bottomView.setVisibility(GONE);
            }
            // The info line is built from the two counts. Topic count 3 with 0 followers gives
            // only the post part. When both are positive they are joined with " · ". When both are
            // 0 the info view is hidden.
            StringBuilder builder = new StringBuilder();
            if (bean.getTopicCount() > 0) {
                builder.append(CommonUtil.buildNum(bean.getTopicCount())).append("动态");
            }
            if (bean.getFollowerCount() > 0) {
                if (bean.getTopicCount() > 0) {
                    builder.append(" · ").append(CommonUtil.buildNum(bean.getFollowerCount())).append("粉丝");
                } else {
                    builder.append(CommonUtil.buildNum(bean.getFollowerCount())).append("粉丝");
                }
            }
            if (TextUtils.isEmpty(builder)) {
                infoView.setText("");
                infoView.setVisibility(GONE);
            } else {
                infoView.setText(builder);
                infoView.setVisibility(VISIBLE);
            }
            titleView.setText(bean.getUserName());
            setFocusStatus(bean, likeStatusView);
            likeStatusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The focus state is captured at click time, and success sets the opposite
                    // value. Any nonzero value counts as focused here.
                    final boolean wasFocused = bean.getIsFocus() != 0;
                    UserLikeManager.getInstance().userFoucs((Activity)getContext(), !wasFocused, bean.getId(), new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void success(String msg) {
                            if (handler != null) {
                                // The model change and refresh are posted to the handler, so they
                                // run on its thread rather than on whatever thread delivers the
                                // callback.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null) {
                                            if (!wasFocused) {
                                                bean.setIsFocus(1);
                                            } else {
                                                bean.setIsFocus(0);
                                            }
                                            // Rebinds every row, which reruns setFocusStatus and
                                            // redraws the button for the changed bean.
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void fail(String msg) {
                            // On failure only a toast is shown. The bean is left unchanged, so the
                            // button keeps its previous look.
                            ToastUtil.getInstance().toast(msg);
                        }
                    });
                }
            });
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startPersonActivity(getContext(),
                            new PersonInfoFragment(bean.getId()));
                }
            });
        }

        /**
         * Only an isFocus value of exactly 1 gets the followed style and text. Every other value
         * shows the follow button.
         */
        private void setFocusStatus(SearchUserBean.DataBean.ListBean bean, TextView likeStatusView) {
            if (bean == null || likeStatusView == null)
                return;
            if (bean.getIsFocus() == 1) {
                likeStatusView.setBackgroundResource(R.drawable.bg_cc_50);
                likeStatusView.setTextColor(Color.parseColor("#CCCCCC"));
                likeStatusView.setText("已关注");
            } else {
                likeStatusView.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                likeStatusView.setTextColor(Color.parseColor("#F9627D"));
                likeStatusView.setText(context.getString(R.string.focus));
            }
        }
    }

    class UserAdapter extends BaseRecyclerAdapter<SearchUserBean.DataBean.ListBean> {

        public UserAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            // View type 2 creates the load-more row. Type 1 and every other value create a user
            // row.
            switch (viewType) {
                case 1:
                    holder = new UserHolder(layoutInflater.inflate(R.layout.dynamic_search_user_item, parent, false));
                    break;
                case 2:
                    holder = new LoadMoreHolder(layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false));
                    break;
                default:
                    holder = new UserHolder(layoutInflater.inflate(R.layout.dynamic_search_user_item, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof UserHolder) {
                // The adapter position is used directly as the index into dataList.
                SearchUserBean.DataBean.ListBean bean = dataList.get(position);
                ((UserHolder) holder).bindData(bean, position);
            } else if (holder instanceof LoadMoreHolder) {
                loadMore();
            }
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        @Override
        public boolean isFooterEnabled() {
            // Returns false, so no footer is enabled.
            return false;
        }

        @Override
        public boolean hasMoreData() {
            // Exposes the flag that the result runnable clears when a page comes back shorter than
            // limit.
            return hasMore;
        }

        public void loadMore() {
            // The offset moves by one page per call, so with limit 15 it goes 0, 15, 30. A call
            // while a page request is in flight does nothing.
            if (loadingNextPage) {
                return;
            }
            // Set before the request and cleared in both onResponse and onFailure, so repeated
            // binds of the load-more row send at most one request at a time.
            loadingNextPage = true;
            offset += limit;
            requestUsers(keyword, offset, limit);
        }
    }
}
