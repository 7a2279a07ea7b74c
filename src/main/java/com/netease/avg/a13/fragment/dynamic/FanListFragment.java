/*
 * Shows a paged list of one user's followers and lets each row toggle following that user. The
 * base class drives paging. loadData asks for the first page at offset 0. When the adapter binds
 * its load-more row, loadNextPage advances the shared offset by pageSize and asks for the next
 * page, and loadingNextPage keeps only one such request in flight. Each response goes to showList,
 * with an empty list passed for a null or empty payload, and a failure goes to onLoadFailed.
 * userType and userId decide whose followers are requested and are kept in the fragment arguments.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.FanListBean;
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

public class FanListFragment extends BasePageRecyclerViewFragment<FanListBean.DataBean.ListBean> {

    /**
     * 1 appends userId to the followers path; any other value requests the path without an id.
     */
    private int userType;
    private int userId;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingNextPage = false;

    /**
     * The values are also stored in the arguments, which onCreate reads back when the system
     * rebuilds the fragment through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public FanListFragment(int type, int id) {
        this.userType = type;
        this.userId = id;
        Bundle args = new Bundle();
        args.putInt("userType", type);
        args.putInt("userId", id);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userType = getArguments().getInt("userType");
            userId = getArguments().getInt("userId");
        }
    }

    /**
     * Used when the system recreates the fragment; userType and userId are then filled from the
     * arguments in onCreate.
     */
    @SuppressLint("ValidFragment")
    public FanListFragment() {
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/home";
    }

    @Override
    protected void initRecyclerView() {
        // Set before the adapter exists; requestFans and loadNextPage both read it, so it serves
        // as both the page limit and the step between offsets.
        pageSize = 20;
        adapter = new FanListFragment.FanListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("我的粉丝", true);
        setEmptyHint("你还没有粉丝哦~");
        setEmptyIcon(R.drawable.empty_3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume overwrites the static page context in A13LogManager, so these logging fields
        // describe this page until another page sets them.
        A13LogManager.sPageDetailType = "me_follower";
        A13LogManager.sPageUrl = "http://app.example/me/follower";
        A13LogManager.sPageType = "WEBSITE";
        A13LogManager.sFromPageDetailType = "me";
        A13LogManager.sFromPageType = "WEBSITE";
        A13LogManager.sFromPageUrl = "http://app.example/me";
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        // Only the back icon is handled; it pops the top fragment of the current activity.
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    protected void loadData() {
        // Requests the first page at row offset 0 with the page size set in initRecyclerView.
        requestFans(0L, pageSize);
    }

    @Override
    protected void onDataCleared() {

    }

    /**
     * With a size of 20, the third request sends offset=40 and limit=20.
     */
    private void requestFans(final long rowOffset, long pageSize) {
        StringBuilder url = new StringBuilder("http://app.example/avg-portal-api/user/followers");
        // With userType 1 and userId 42, the request goes to the followers path followed by "/42".
        if (userType == 1) {
            url.append("/").append(userId);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(rowOffset));
        params.put("limit", String.valueOf(pageSize));

        HttpClient.getInstance().request(url.toString(), params, new HttpCallback<FanListBean>() {

            @Override
            public void onResponse(FanListBean response) {
                // The flag is cleared on success and on failure alike, so a finished request never
                // blocks later binds of the load-more row.
                loadingNextPage = false;
                handleResponse(response);
            }

            @Override
            public void onFailure(String error) {
                loadingNextPage = false;
                onLoadFailed();
            }

            public void handleResponse(FanListBean response) {
                // A null response, null data, null list or empty list all take the same path and
                // reach showList as an empty list.
                if (response != null && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                    showList(response.getData().getList());
                } else {
                    showList(new ArrayList<FanListBean.DataBean.ListBean>());
                }
            }
        });
    }

    class FanListAdapter extends BaseRecyclerAdapter<FanListBean.DataBean.ListBean> {

        public FanListAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean isEmptyViewEnabled() {
            return false;
        }

        @Override
        public boolean isFooterEnabled() {
            return false;
        }

        @Override
        public boolean hasMoreData() {
            return hasMore;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, int position) {
            if (holder instanceof FanListFragment.FanListViewHolder) {
                final FanListBean.DataBean.ListBean bean = dataList.get(position);
                ((FanListFragment.FanListViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Showing the load-more row requests the next page. A bind of that row while a
                // request is in flight sends nothing.
                loadNextPage();
            }
        }

        @Override
        public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            // View type 2 builds the load-more row; 1 and every other value build a follower row,
            // so an unexpected type still produces a usable holder.
            switch (viewType) {
                case 1:
                default:
                    View layout = inflater.inflate(R.layout.fan_list_item, parent, false);
                    holder = new FanListFragment.FanListViewHolder(layout);
                    break;
                case 2:
                    View layout2 = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(layout2);
                    break;
            }
            return holder;
        }

        public void loadNextPage() {
            // The flag is set before offset moves, so among several rapid calls only the first
            // advances offset by pageSize; with pageSize 20, successive completed pages move
            // offset 0, 20, 40.
            if (loadingNextPage) {
                return;
            }
            loadingNextPage = true;
            offset += pageSize;
            requestFans(offset, pageSize);
        }
    }

    class FanListViewHolder extends BaseViewHolder {

        private UserIconView avatarView;
        private TextView titleView;
        private TextView likeStatusView;
        private View lineView;

        /**
         * Child views are looked up once per holder, and the title is made bold here rather than
         * on every bind.
         */
        public FanListViewHolder(View layout) {
            super(layout);
            avatarView = (UserIconView) layout.findViewById(R.id.topic_img);
            titleView = (TextView) layout.findViewById(R.id.title);
            likeStatusView = (TextView) layout.findViewById(R.id.like_status);
            lineView = layout.findViewById(R.id.line);

            CommonUtil.boldText(titleView);
        }

        public void bindData(final FanListBean.DataBean.ListBean bean, final int position) {
            // Binding goes ahead only while the fragment is added and has an adapter; getContext,
            // isAdded and adapter all belong to the enclosing fragment.
            if (bean != null && itemView != null && getContext() != null && isAdded() && adapter != null) {
                if (position == adapter.getItemCount() - 1) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }
                titleView.setText(bean.getUserName());

                CommonUtil.bindFanStatus(bean.getIsUserFocus(), likeStatusView);

                avatarView.bindAvatar(bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new PersonInfoFragment(bean.getUserId()));
                    }
                });

                likeStatusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any non-zero flag counts as followed, so the click asks for the opposite
                        // state; the old state is captured now so that the callback stores exactly
                        // what this click requested.
                        final boolean wasFocused = bean.getIsUserFocus() != 0;
                        UserLikeManager.getInstance().userFoucs(getActivity(), !wasFocused, bean.getUserId(), new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String userId) {
                                // success may arrive off the main thread, so the bean update and
                                // the list redraw are posted to the UI thread; with no activity,
                                // the result is dropped.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked again inside the runnable because the
                                            // fragment can be detached between posting and
                                            // running.
                                            if (!isAdded() || likeStatusView == null || adapter == null) {
                                                return;
                                            }
                                            if (!wasFocused) {
                                                bean.setIsUserFocus(1);
                                            } else {
                                                bean.setIsUserFocus(0);
                                            }
                                            // The whole list is redrawn, so the button is rebound
                                            // from the updated flag instead of being changed
                                            // directly.
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void fail(String msg) {
                                // On failure only a message is shown; the bean keeps its old flag,
                                // so the button keeps its current state.
                                ToastUtil.getInstance().toast(msg);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
