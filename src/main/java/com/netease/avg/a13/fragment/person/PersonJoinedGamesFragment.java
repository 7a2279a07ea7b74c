/*
 * Pages through the games one user has joined and shows each as a tappable row that opens that
 * game's detail page. initViews registers for EventBus events and sets up the adapter with a page
 * size of 15. startLoading asks for offset 0, and each time the adapter binds its load-more
 * holder, loadNextPage moves pageOffset on by one page and asks again. Results reach the base
 * class through appendData, and failures through onLoadFailed. A HistoryDeletedEvent reloads the
 * list from the start, and onDestroyView ends the event registration made in initViews.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.GameHistoryBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.HashMap;

import com.netease.avg.a13.event.HistoryDeletedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ScrollableContainer so an enclosing header scroll container can ask which view
 * scrolls, and gets the RecyclerView from getScrollableView.
 */
public class PersonJoinedGamesFragment extends BasePageRecyclerViewFragment<GameHistoryBean.DataBean>
        implements com.lzy.widget.HeaderScrollHelper.ScrollableContainer {

    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Kept in the arguments, so a page the system recreates through the no-argument constructor
     * reads it back in onCreate.
     */
    private int userId = 0;

    /**
     * Used by the system on re-creation; userId then comes only from the arguments.
     */
    @SuppressLint("ValidFragment")
    public PersonJoinedGamesFragment() {

    }

    @SuppressLint("ValidFragment")
    public PersonJoinedGamesFragment(int userId) {
        this.userId = userId;
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments userId stays 0, and 0 is then what goes into the request path.
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_join_layout, container, false);
    }

    @Override
    protected RelativeLayout createEmptyView() {
        // Passing false inflates the empty view with loadingContainer's layout parameters without
        // attaching it, leaving the caller to place the returned layout.
        return (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_top_50_layout, loadingContainer, false);
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected void initViews() {
        // Registering here pairs with unregistering in onDestroyView. EventBus rejects a second
        // registration of the same object, so this must run once per view lifetime.
        EventBus.getDefault().register(this);
        // The same value is the size of the first request and the step by which loadNextPage moves
        // the offset.
        pageLimit = 15;
        adapter = new GameHistoryAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.scan_history_title), true);
        setEmptyHint("没有任何东西哟~");
        setEmptyIcon(R.drawable.empty_3);
    }

    @Override
    protected void startLoading() {
        loading = true;
        // The first request always starts at offset 0, whatever pageOffset holds.
        loadGames(0, pageLimit);
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * offset and limit go as decimal query strings. For example, the third page asks with offset
     * "30" and limit "15".
     */
    private void loadGames(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().get("http://api.example/avg-portal-api/space/" + userId + "/game", params, new HttpCallback<GameHistoryBean>() {

            @Override
            public void onResponse(GameHistoryBean gameHistoryBean) {
                handleResponse(gameHistoryBean);
            }

            @Override
            public void onFailure(String errString) {
                onLoadFailed();
            }

            public void handleResponse(final GameHistoryBean body) {
                // A null body or null data appends nothing and also does not call onLoadFailed.
                if (body != null && body.getData() != null) {
                    appendData(body.getData());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when the fragment is attached, the views exist and the list has at least
        // one item.
        if (isAdded() && mRecyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    class GameHistoryViewHolder extends BaseViewHolder {

        RoundImageView gameImageView;
        View recommendLayout;
        TextView recommendText;
        TextView contentTagView;
        View listBottomView;
        TextView gameNameView;
        TextView gameInfoView;
        View itemRootView;

        public GameHistoryViewHolder(View itemView) {
            super(itemView);
            gameImageView = (RoundImageView) itemView.findViewById(R.id.game_image);
            recommendLayout = (View) itemView.findViewById(R.id.recommend_layout);
            recommendText = (TextView) itemView.findViewById(R.id.recommend_text);
            contentTagView = (TextView) itemView.findViewById(R.id.content_tag);
            listBottomView = (View) itemView.findViewById(R.id.list_bottom);
            gameNameView = (TextView) itemView.findViewById(R.id.game_name);
            gameInfoView = (TextView) itemView.findViewById(R.id.game_info);
            itemRootView = itemView;
        }

        /**
         * Returns early when the fragment is detached or the item is null, so a recycled holder
         * keeps whatever it showed before.
         */
        public void bindData(final GameHistoryBean.DataBean data, int position) {
            if (!PersonJoinedGamesFragment.this.isAdded() || data == null) {
                return;
            }
            recommendLayout.setVisibility(View.VISIBLE);
            // Badge priority: a non-empty status name from the server wins, else an isFinish of 1
            // shows the fixed finished label, else the badge is emptied and hidden.
            if (!TextUtils.isEmpty(data.getCurrentStatusName())) {
                recommendText.setText(data.getCurrentStatusName());
            } else if (data.getIsFinish() == 1) {
                recommendText.setText("完结");
            } else {
                recommendText.setText("");
                recommendLayout.setVisibility(View.GONE);
            }
            // Hidden first so that a recycled row never keeps a tag from an earlier item.
            contentTagView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getTags())) {
                String tagStr = data.getTags();
                // Only the first comma-separated tag is shown, so "A,B" shows "A". A string of
                // only commas such as "," splits into an empty array, so the length check keeps
                // the tag hidden.
                String[] tagArray = tagStr.split(",");
                if (tagArray.length > 0) {
                    contentTagView.setVisibility(View.VISIBLE);
                    contentTagView.setText(tagArray[0]);
                    CommonUtil.buildTextColor(contentTagView, getActivity());
                }
            }
            // The bottom view shows only on the row whose position equals adapter.getItemCount() -
            // 1.
            if (position == adapter.getItemCount() - 1) {
                listBottomView.setVisibility(View.VISIBLE);
            } else {
                listBottomView.setVisibility(View.GONE);
            }
            gameNameView.setText(data.getGameName());
            // The joined user's position is shown after a fixed label prefix.
            gameInfoView.setText("职责：" + data.getPosition());
            ImageLoadManager.getInstance().loadGameBigImage(getActivity(), data.getCover(), gameImageView);
            // Set again on every bind because holders are recycled, so each click opens the game
            // bound most recently.
            itemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13FragmentManager.getInstance().startShareActivity(PersonJoinedGamesFragment.this.getContext(), new GameDetailFragment(data.getId(), data.getGameName()));
                }
            });
        }
    }

    class GameHistoryAdapter extends BaseRecyclerAdapter<GameHistoryBean.DataBean> {

        public GameHistoryAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            // Types 1 and any unknown type both give a game row; only type 2 gives the load-more
            // holder.
            switch (viewType) {
                // game item
                case 1:
                    View view = layoutInflater.inflate(R.layout.fragment_join_item, parent, false);
                    holder = new GameHistoryViewHolder(view);
                    break;
                // load-more footer
                case 2:
                    view = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                    break;
                default:
                    view = layoutInflater.inflate(R.layout.fragment_join_item, parent, false);
                    holder = new GameHistoryViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItemHolder(BaseViewHolder holder, int position) {
            if (holder instanceof GameHistoryViewHolder) {
                GameHistoryBean.DataBean data = dataList.get(position);
                ((GameHistoryViewHolder) holder).bindData(data, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Each bind of the load-more holder sends another page request, so the next page
                // loads as soon as the footer scrolls into view.
                loadNextPage();
            }
        }

        public void loadNextPage() {
            // The offset moves before the request. For example, pageOffset goes from 0 to 15 on
            // the first call, and 15 to 30 on the next.
            pageOffset += pageLimit;
            loadGames(pageOffset, pageLimit);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean isLoadingMore() {
            return loadingMore;
        }

        @Override
        public boolean isFooterEnabled() {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryDeletedEvent event) {
        // A game left the play history: the list of played games reloads.
        if (event != null) {
            // A non-null event reloads the list from the start through refreshData.
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in initViews, so no event reaches this fragment once its view
        // is gone.
        EventBus.getDefault().unregister(this);
    }
}
