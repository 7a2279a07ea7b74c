/*
 * Shows the users that a given user follows, fetched in pages, plus a header of up to three
 * recommended users when the list is the viewer's own. loadData starts the chain: for userType 0
 * it first fetches recommendations and sets hasRecommend, and only then fetches the first page of
 * followed users; other types go straight to that page. The adapter reads hasRecommend to decide
 * whether a header sits at position 0, shifting list indexes by one when it does. Binding the
 * footer fetches the next page, guarded by loadingNextPage, and follow buttons in both row kinds
 * toggle state through UserLikeManager and redraw the list on success.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.FoucsRecomUserBean;
import com.netease.avg.a13.bean.FoucsUserListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FocusUserFragment extends BasePageRecyclerViewFragment<FoucsUserListBean.DataBean.ListBean> {

    private int userId;
    private int userType; // 1 他人 0 自己
    /**
     * Holds the last non-empty recommendation response; the header binds from it, so it must be
     * set before the list that shows the header is populated.
     */
    private FoucsRecomUserBean.DataBean recommendData;
    /**
     * Reset to false at the start of each loadData and set true only when the recommendation list
     * has at least one entry; it drives hasHeader and the position shift in bindItemViewHolder.
     */
    private boolean hasRecommend = false;
    /**
     * Set after the first header bind, whether or not any users were shown, so the impression log
     * is sent at most once per fragment instance.
     */
    private boolean recommendLogged = false;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingNextPage = false;

    /**
     * Leaves userType and userId at 0, so loadData takes the recommendation branch and the
     * following request is built for user id 0.
     */
    @SuppressLint("ValidFragment")
    public FocusUserFragment() {
    }

    /**
     * userType chooses between the two empty-state hints and whether recommendations are fetched;
     * userId is put into the following request path.
     */
    @SuppressLint("ValidFragment")
    public FocusUserFragment(int userType, int userId) {
        super();
        this.userType = userType;
        this.userId = userId;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    /**
     * The pageSize set here is the limit of the first following request in loadData and the step
     * that loadNextPage adds to offset.
     */
    @Override
    protected void initRecyclerView() {
        pageSize = 20;
        adapter = new FocusUserAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * A userType of exactly 1 gets the first hint; 0 or any other value gets the second.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (userType == 1) {
            setEmptyHint("TA还没有关注任何人哦~");
        } else {
            setEmptyHint("你还没有关注任何人哦~");
        }
        setEmptyIcon(R.drawable.empty_3);
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // When run, shows the empty state with argument 6; onDestroyView removes it from handler
        // so it cannot fire on a destroyed view.
        emptyStateRunnable = new Runnable() {
            @Override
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
     * The back icon pops the top fragment off the activity's stack through A13FragmentManager.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    /**
     * Clearing hasRecommend first means a reload whose recommendation request comes back empty
     * drops the header instead of keeping the old one.
     */
    @Override
    protected void loadData() {
        hasRecommend = false;
        if (userType == 0) {
            loadRecommendUsers();
        } else {
            loadFollowingUsers(0, pageSize);
        }
    }

    @Override
    protected void onPageLoaded() {
    }

    /**
     * Requests at most 3 recommended users starting at offset 0; the header has exactly three
     * slots, so later entries would never be shown.
     */
    private void loadRecommendUsers() {
        StringBuilder builder = new StringBuilder("http://api.example/avg-portal-api/user/focus/recommend");
        // 拼接参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("limit", String.valueOf(3));
        params.put("offset", String.valueOf(0));

        HttpClient.getInstance().get(builder.toString(), params, new HttpCallback<FoucsRecomUserBean>() {
            @Override
            public void onResponse(FoucsRecomUserBean o) {
                handleRecommend(o);
            }

            @Override
            public void onFailure(String err) {
                // On failure the network-empty state is shown and the following request is not
                // made, so the followed list stays unloaded for this attempt.
                showNetworkEmpty();
            }

            // The following request is made only after the recommendation reply is handled, so
            // hasRecommend is already final when the list arrives and the header shift lines up
            // with the data. An empty or null reply still continues, just without the header.
            public void handleRecommend(FoucsRecomUserBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                    recommendData = bean.getData();
                    hasRecommend = true;
                }
                loadFollowingUsers(0, pageSize);
            }
        });
    }

    /**
     * Builds the path from userId, for example userId 42 gives .../space/42/following, and sends
     * offset and limit as query parameters.
     */
    private void loadFollowingUsers(long offset, long limit) {
        StringBuilder builder = new StringBuilder("http://api.example/avg-portal-api/space");
        builder.append("/").append(userId).append("/following");
        // 拼接参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));

        HttpClient.getInstance().get(builder.toString(), params, new HttpCallback<FoucsUserListBean>() {
            @Override
            public void onResponse(FoucsUserListBean o) {
                // The flag is cleared on both success and failure, so a failed page does not block
                // every later loadNextPage call.
                loadingNextPage = false;
                handleFollowing(o);
            }

            @Override
            public void onFailure(String err) {
                loadingNextPage = false;
                showNetworkEmpty();
            }

            // A null or empty reply is turned into a new empty list, so setListData always gets a
            // non-null list.
            public void handleFollowing(FoucsUserListBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                    setListData(bean.getData().getList());
                } else {
                    List<FoucsUserListBean.DataBean.ListBean> list = new ArrayList<>();
                    setListData(list);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Lays out an optional recommendation header, the followed-user rows and a load-more footer,
     * mapping adapter positions to dataList indexes around the header.
     */
    class FocusUserAdapter extends BaseRecyclerAdapter<FoucsUserListBean.DataBean.ListBean> {

        public FocusUserAdapter(Context context) {
            super(context);
        }

        public void loadNextPage() {
            // Offset moves in steps of pageSize: with pageSize 20 the calls go 0, 20, 40, and so
            // on. A call while a page request is in flight does nothing.
            if (loadingNextPage) {
                return;
            }
            // Set before the request is sent, so a second footer bind while the request is in
            // flight returns early instead of advancing offset twice.
            loadingNextPage = true;
            offset += pageSize;
            loadFollowingUsers(offset, pageSize);
        }

        /**
         * The header row exists only while the last recommendation reply had at least one user.
         */
        @Override
        public boolean hasHeader() {
            return hasRecommend;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return false;
        }

        /**
         * View type 0 is the recommendation header, 1 a followed-user row, 2 the load-more footer;
         * any other type falls back to a followed-user row.
         */
        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            View viewItem;
            switch (viewType) {
                case 0:
                    viewItem = inflater.inflate(R.layout.foucs_user_item_header, parent, false);
                    holder = new RecommendHeaderViewHolder(viewItem);
                    break;
                case 1:
                    viewItem = inflater.inflate(R.layout.foucs_user_item, parent, false);
                    holder = new FocusUserViewHolder(viewItem);
                    break;
                case 2:
                    viewItem = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(viewItem);
                    break;
                default:
                    viewItem = inflater.inflate(R.layout.foucs_user_item, parent, false);
                    holder = new FocusUserViewHolder(viewItem);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItemViewHolder(BaseViewHolder viewHolder, final int position) {
            // Exceptions thrown during binding are caught and ignored, so a failed bind leaves
            // that row unfilled rather than ending the bind pass.
            try {
                if (viewHolder instanceof FocusUserFragment.FocusUserViewHolder) {
                    // With the header at position 0, adapter position p shows dataList entry p -
                    // 1; for example position 3 binds index 2. Without the header, position and
                    // index are equal.
                    if (hasRecommend) {
                        FoucsUserListBean.DataBean.ListBean bean = dataList.get(position - 1);
                        ((FocusUserViewHolder) viewHolder).bindItem(bean, position);
                    } else {
                        FoucsUserListBean.DataBean.ListBean bean = dataList.get(position);
                        ((FocusUserViewHolder) viewHolder).bindItem(bean, position);
                    }
                } else if (viewHolder instanceof RecommendHeaderViewHolder) {
                    ((RecommendHeaderViewHolder) viewHolder).bindRecommend();
                } else if (viewHolder instanceof LoadMoreHolder) {
                    // Binding the footer is what requests the next page, so scrolling it into view
                    // advances offset by one page unless a page request is in flight.
                    loadNextPage();
                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Binds one followed user: avatar, name, a counts line, a follow button that toggles through
     * UserLikeManager, and a tap that opens that user's profile.
     */
    class FocusUserViewHolder extends BaseViewHolder {
        private UserIconView avatarView;
        private TextView titleView;
        private TextView infoView;
        private TextView likeStatusView;
        private View headerView;

        public FocusUserViewHolder(View itemView) {
            super(itemView);
            avatarView = (UserIconView) itemView.findViewById(R.id.topic_img);
            titleView = (TextView) itemView.findViewById(R.id.title);
            infoView = (TextView) itemView.findViewById(R.id.info);
            likeStatusView = (TextView) itemView.findViewById(R.id.like_status);
            headerView = itemView.findViewById(R.id.header);
            CommonUtil.boldText(titleView);
        }

        /**
         * The raw adapter position is passed in, not the list index, because the section header
         * inside the row depends on it.
         */
        public void bindItem(final FoucsUserListBean.DataBean.ListBean bean, int position) {
            if (bean == null || titleView == null || adapter == null) {
                return;
            }
            // The section header inside the row is shown only on the first followed user under the
            // recommendation block, which is adapter position 1; without recommendations every row
            // hides it.
            if (hasRecommend && position == 1) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
            // Joins a topic-count part and a follower-count part with " · " only when both are
            // positive. For example 3 topics and 0 followers gives only the topic part; both zero
            // gives an empty line.
            StringBuilder builder = new StringBuilder();
            if (bean.getTargetTopicCount() > 0) {
                builder.append(CommonUtil.buildNum(bean.getTargetTopicCount())).append("动态");
            }
            if (bean.getTargetFollowerCount() > 0) {
                if (bean.getTargetTopicCount() > 0) {
                    builder.append(" · ").append(CommonUtil.buildNum(bean.getTargetFollowerCount())).append("粉丝");
                } else {
                    builder.append(CommonUtil.buildNum(bean.getTargetFollowerCount())).append("粉丝");
                }
            }
            if (TextUtils.isEmpty(builder)) {
                infoView.setText("");
            } else {
                infoView.setText(builder);
            }
            setFollowStatus(bean, likeStatusView);
            avatarView.setAvatar(bean.getTargetAvatar(), bean.getTargetAvatarAttachmentUrl(),bean.getTargetVip());
            titleView.setText(bean.getTargetUserName());
            // The listener captures this row's bean, so a later success writes to that bean even
            // if the row view has been rebound to another user.
            likeStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any non-zero value counts as already following, so the request asks to
                    // unfollow; 0 asks to follow. The value is captured here and reused in the
                    // callback instead of being read again.
                    final boolean followingSnapshot = bean.getIsTargetUserFocus() == 0 ? false : true;
                    UserLikeManager.getInstance().userFoucs((Activity) getContext(), followingSnapshot ? false : true, bean.getTargetUserId()
                            , new UserLikeManager.UserLikeManagerListener() {
                                @Override
                                public void success(String params) {
                                    // The callback may run off the UI thread, so the bean update
                                    // and redraw are posted to the activity's UI thread; with no
                                    // activity the result is dropped.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Skips the update once the fragment is detached,
                                                // since notifyDataSetChanged would rebind views
                                                // through setFollowStatus and getString.
                                                if (!isAdded() || likeStatusView == null || adapter == null) {
                                                    return;
                                                }
                                                // Sets the bean to the opposite of the captured
                                                // value; notifyDataSetChanged then rebinds every row
                                                // so setFollowStatus redraws this button.
                                                if (!followingSnapshot) {
                                                    bean.setIsTargetUserFocus(1);
                                                } else {
                                                    bean.setIsTargetUserFocus(0);
                                                }
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void fail(String params) {
                                    // On failure the bean is left unchanged and the message from
                                    // UserLikeManager is shown as a toast.
                                    ToastUtil.getInstance().toast(params);
                                }
                            });
                }
            });
            // Tapping anywhere on the row opens the profile of the followed user, using the target
            // user id, not the owner's id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13FragmentManager.getInstance().startPersonActivity(getContext(),
                            new PersonInfoFragment(bean.getTargetUserId()));
                }
            });
        }

        /**
         * Only a value of exactly 1 draws the followed style; 0 or any other value draws the
         * follow button. The isAdded check guards getString, which needs the fragment attached to
         * a context.
         */
        private void setFollowStatus(FoucsUserListBean.DataBean.ListBean bean, TextView textView) {
            if (bean == null || textView == null || !isAdded()) {
                return;
            }
            if (bean.getIsTargetUserFocus() == 1) {
                textView.setBackgroundResource(R.drawable.bg_cc_50);
                textView.setTextColor(Color.parseColor("#CCCCCC"));
                textView.setText("已关注");
            } else {
                textView.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                textView.setTextColor(Color.parseColor("#F9627D"));
                textView.setText(getString(R.string.focus));
            }
        }
    }

    /**
     * Binds the fixed three-slot recommendation block from recommendData, with a show-more link,
     * an empty-list layout and one impression log.
     */
    class RecommendHeaderViewHolder extends BaseViewHolder {
        private UserIconView avatarView, avatarView2, avatarView3;
        private TextView titleView, titleView2, titleView3;
        private TextView infoView, infoView2, infoView3;
        private TextView likeStatusView, likeStatusView2, likeStatusView3;
        private View notEmptyLine, emptyLayout;
        private View item1, item2, item3;
        private View showMoreView;

        public RecommendHeaderViewHolder(View itemView) {
            super(itemView);
            avatarView = (UserIconView) itemView.findViewById(R.id.topic_img);
            titleView = (TextView) itemView.findViewById(R.id.title);
            infoView = (TextView) itemView.findViewById(R.id.info);
            likeStatusView = (TextView) itemView.findViewById(R.id.like_status);
            showMoreView = itemView.findViewById(R.id.show_more);
            notEmptyLine = itemView.findViewById(R.id.not_empty_line);
            emptyLayout = itemView.findViewById(R.id.empty_layout);

            avatarView2 = (UserIconView) itemView.findViewById(R.id.topic_img_2);
            titleView2 = (TextView) itemView.findViewById(R.id.title_2);
            infoView2 = (TextView) itemView.findViewById(R.id.info_2);
            likeStatusView2 = (TextView) itemView.findViewById(R.id.like_status_2);

            avatarView3 = (UserIconView) itemView.findViewById(R.id.topic_img_3);
            titleView3 = (TextView) itemView.findViewById(R.id.title_3);
            infoView3 = (TextView) itemView.findViewById(R.id.info_3);
            likeStatusView3 = (TextView) itemView.findViewById(R.id.like_status_3);

            item1 = itemView.findViewById(R.id.item_1);
            item2 = itemView.findViewById(R.id.item_2);
            item3 = itemView.findViewById(R.id.item_3);
            CommonUtil.boldText(titleView);
            CommonUtil.boldText(titleView2);
            CommonUtil.boldText(titleView3);
        }

        /**
         * Returns early while recommendData is still null, leaving the header views as inflated.
         */
        public void bindRecommend() {
            if (titleView == null || adapter == null || recommendData == null) {
                return;
            }
            // All three slots are hidden first and then shown one by one as data exists, so a
            // rebind with fewer users does not leave stale slots visible.
            item1.setVisibility(View.GONE);
            item2.setVisibility(View.GONE);
            item3.setVisibility(View.GONE);
            showMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13FragmentManager.getInstance().startActivity(getContext(),
                            new AllRecommandUserFragment(1));
                }
            });
            // An item count of exactly one switches to the empty layout and hides the divider
            // line; any other count shows the line and hides the empty layout.
            if (adapter.getItemCount() == 1) {
                notEmptyLine.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                notEmptyLine.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }

            // Collects the ids of the users actually shown, in slot order, for the impression log;
            // for example a reply of two users fills slots 1 and 2, leaves slot 3 hidden and logs
            // two ids.
            List<Integer> list = new ArrayList<>();
            if (recommendData.getList() != null && recommendData.getList().size() > 0 && recommendData.getList().get(0) != null) {
                list.add(recommendData.getList().get(0).getId());
                item1.setVisibility(View.VISIBLE);
                bindRecommendItem(item1, avatarView, titleView, infoView, likeStatusView, recommendData.getList().get(0));
            }
            if (recommendData.getList() != null && recommendData.getList().size() > 1 && recommendData.getList().get(1) != null) {
                list.add(recommendData.getList().get(1).getId());
                item2.setVisibility(View.VISIBLE);
                bindRecommendItem(item2, avatarView2, titleView2, infoView2, likeStatusView2, recommendData.getList().get(1));
            }
            if (recommendData.getList() != null && recommendData.getList().size() > 2 && recommendData.getList().get(2) != null) {
                list.add(recommendData.getList().get(2).getId());
                item3.setVisibility(View.VISIBLE);
                bindRecommendItem(item3, avatarView3, titleView3, infoView3, likeStatusView3, recommendData.getList().get(2));
            }

            if (!recommendLogged) {
                String pageType;
                // The page type is COMMUNITY while A13LogManager.TOPIC_SESSION_ID is non-empty,
                // otherwise WEBSITE; the same session id is passed to the log call.
                if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                    pageType = "COMMUNITY";
                } else {
                    pageType = "WEBSITE";
                }
                A13LogManager.getInstance().recommendUserShow("http://api.example/me_follow", "me_follow",
                        pageType, A13LogManager.TOPIC_SESSION_ID, list);
            }
            recommendLogged = true;
        }

        /**
         * Fills one recommendation slot and wires its follow button and its tap, which opens the
         * recommended user's profile by id.
         */
        private void bindRecommendItem(View rootView, UserIconView avatarView, TextView titleView, TextView infoView,
                                       TextView likeStatusView, final FoucsRecomUserBean.DataBean.ListBean bean) {
            if (rootView == null || bean == null) {
                return;
            }
            // An author introduction wins when present. Otherwise counts are shown only with at
            // least 20 followers and 10 topics, for example 25 and 12 gives the topic and follower
            // parts joined by " · "; 25 followers with 5 topics falls back to "你可能感兴趣".
            if (!TextUtils.isEmpty(bean.getAuthorIntroduction())) {
                infoView.setText(bean.getAuthorIntroduction());
            } else if (bean.getFollowerCount() >= 20 && bean.getTopicCount() >= 10) {
                StringBuilder builder = new StringBuilder();
                builder.append(CommonUtil.buildNum(bean.getTopicCount())).append("动态");
                builder.append(" · ").append(CommonUtil.buildNum(bean.getFollowerCount())).append("粉丝");
                infoView.setText(builder);
            } else {
                infoView.setText("你可能感兴趣");
            }
            setFollowStatus(bean, likeStatusView);

            avatarView.setAvatar(bean.getAvatar(), bean.getAvatarAttachmentUrl(),bean.getVip());
            titleView.setText(bean.getUserName());
            likeStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same toggle as the followed rows but on the recommendation bean's isFocus:
                    // any non-zero value sends an unfollow, 0 a follow, and the captured value
                    // decides the new state on success.
                    final boolean followingSnapshot = bean.getIsFocus() == 0 ? false : true;
                    UserLikeManager.getInstance().userFoucs((Activity) getContext(), followingSnapshot ? false : true, bean.getId()
                            , new UserLikeManager.UserLikeManagerListener() {
                                @Override
                                public void success(String params) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The detached check keeps the success handler from
                                                // touching the bean or redrawing once the fragment
                                                // is gone.
                                                if (!isAdded() || likeStatusView == null || adapter == null) {
                                                    return;
                                                }
                                                if (!followingSnapshot) {
                                                    bean.setIsFocus(1);
                                                } else {
                                                    bean.setIsFocus(0);
                                                }
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void fail(String params) {
                                    ToastUtil.getInstance().toast(params);
                                }
                            });
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13FragmentManager.getInstance().startPersonActivity(getContext(),
                            new PersonInfoFragment(bean.getId()));
                }
            });
        }

        /**
         * Mirrors the followed-row version for recommendation beans: only isFocus equal to 1 draws
         * the followed style, and the isAdded check guards getString.
         */
        private void setFollowStatus(FoucsRecomUserBean.DataBean.ListBean bean, TextView textView) {
            if (bean == null || textView == null || !isAdded()) {
                return;
            }
            if (bean.getIsFocus() == 1) {
                textView.setBackgroundResource(R.drawable.bg_cc_50);
                textView.setTextColor(Color.parseColor("#CCCCCC"));
                textView.setText("已关注");
            } else {
                textView.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                textView.setTextColor(Color.parseColor("#F9627D"));
                textView.setText(getString(R.string.focus));
            }
        }
    }

    private Runnable emptyStateRunnable;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending emptyStateRunnable so it cannot show the empty state after the view is
        // gone.
        if (handler != null && emptyStateRunnable != null) {
            handler.removeCallbacks(emptyStateRunnable);
        }
    }

}
