/*
 * Shows a game's comments in a RecyclerView: a header row with newest and excellent tabs, then
 * bulletins, then paged comments, then a load-more row. Loading runs in a fixed order. loadData
 * fetches the bulletin board first, which is skipped under the excellent sort. Every outcome of
 * that step sets dataReady and calls refreshCommentList, which resets paging and requests the
 * first comment page. The adapter and view holders read the fragment's lists, sortType and paging
 * fields directly, so row positions depend on shownBulletins being settled before comments arrive;
 * tab clicks, event bus events, pull-to-refresh and showNewComments all go through reload().
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.widget.HeaderScrollHelper.ScrollableContainer;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.GameBulletinItemView;
import com.netease.avg.a13.common.view.GameCommentItemView;
import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.BulletinRefreshEvent;
import com.netease.avg.a13.event.CommentAddedEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameCommentsFragment extends BasePageRecyclerViewFragment<GameCommentBean.DataBean> implements ScrollableContainer {

    /**
     * Exposes the comment list as this container's scrollable view, as the ScrollableContainer
     * interface requires.
     */
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    private GameDetailBean.DataBean gameDetail;

    /**
     * A null detail is ignored; otherwise it replaces the name, description and comment count
     * given to the constructor, and is kept for building the full bulletin list's title.
     */
    public void setGameDetail(GameDetailBean.DataBean gameDetail) {
        if(gameDetail != null) {
            this.gameDetail = gameDetail;
            gameName = gameDetail.getGameName();
            gameDescription = gameDetail.getDescription();
            nonBulletinCommentCount = this.gameDetail.getNonBulletinCommentCount();
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @BindView(R.id.base_recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Running sum of every vertical dy reported to the scroll listener added in initAdapter;
     * nothing in this class resets it.
     */
    public int scrollOffset = 0;
    /**
     * False until the first comment page response; until then getItemCount is 0, so neither the
     * header nor the bulletins show.
     */
    private boolean commentsLoaded;
    private int gameId;
    private String gameName;
    private String gameDescription;
    /**
     * Passed to each comment row through setHeaderText.
     */
    private int nonBulletinCommentCount;

    // 1 新评论，2 精彩评论
    private int sortType = 1;
    /**
     * Set once the bulletin step has finished, failed or been skipped; refreshCommentList does
     * nothing before that.
     */
    private boolean dataReady = false;
    /**
     * Bulletins the adapter lays out at positions 1 to size; each refreshCommentList refills them
     * from bulletinComments.
     */
    private List<GameCommentBean.DataBean> shownBulletins = new ArrayList<>();
    /**
     * Bulletins chosen for display: the board response with its third entry removed.
     */
    private List<GameCommentBean.DataBean> bulletinComments = new ArrayList<>();
    /**
     * Every bulletin from the board response; its size decides whether the last shown bulletin
     * links to the full list.
     */
    private List<GameCommentBean.DataBean> allBulletinComments = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public GameCommentsFragment() {

    }

    /**
     * Keeps the game's id, name, description and comment count in fields; the ValidFragment lint
     * check flags fragment constructors that take arguments, hence the suppression.
     */
    @SuppressLint("ValidFragment")
    public GameCommentsFragment(int gameId, String gameName, String gameDescription, int nonBulletinCommentCount) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameDescription = gameDescription;
        this.nonBulletinCommentCount = nonBulletinCommentCount;
    }

    @Override
    protected void initAdapter() {
        adapter = new CommentsAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Adds each dy to scrollOffset; dy is positive when the list scrolls toward later rows.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = scrollOffset + dy;
            }
        });
    }

    /**
     * Bulletins load first; the first comment request starts only from refreshCommentList, after
     * loadBulletinBoard has finished.
     */
    @Override
    protected void loadData() {
        loadBulletinBoard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_comment_list_layout, container, false);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events reload the list only while
        // the view exists.
        EventBus.getDefault().register(this);
        setEmptyText("暂无评论，成为第一个评论的人吧~");
        setEmptyImage(R.drawable.empty_1);
    }

    /**
     * Lays out one header row, then shownBulletins, then the comments in data, then a load-more
     * row while hasMore is true. For example, with 2 bulletins, 20 comments and hasMore there are
     * 24 rows: 0 is the header, 1 to 2 are bulletins, 3 to 22 are comments and 23 is load-more.
     */
    class CommentsAdapter extends BaseRecyclerAdapter<GameCommentBean.DataBean> {

        /**
         * View type ids for the two list rows; the header and load-more rows use 0 and 2 in
         * getItemViewType and createItemViewHolder.
         */
        private final int commentItemType = 10;
        private final int bulletinItemType = 12;


        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            // Any exception while binding is swallowed, so a position that no longer matches the
            // lists only leaves that row unbound.
            try {
                if (holder instanceof CommentViewHolder) {
                    // Comments start after the header and the bulletins: at position 3 with 2
                    // bulletins, the index is 3 - 2 - 1 = 0.
                    GameCommentBean.DataBean item = data.get(position - shownBulletins.size() - 1);
                    ((CommentViewHolder) holder).bindComment(item, position);
                } else if (holder instanceof BulletinViewHolder) {
                    GameCommentBean.DataBean item = shownBulletins.get(position - 1);
                    ((BulletinViewHolder) holder).bindBulletin(item, position);
                } else if(holder instanceof HeaderViewHolder){
                    ((HeaderViewHolder)holder).refreshTabs();
                } else if (holder instanceof LoadMoreHolder) {
                    // Binding the load-more row is what requests the next page; loadMore ignores
                    // it while a request is in flight.
                    loadMore();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            // Any unknown type falls through to a comment row.
            switch (viewType) {
                case 0:
                    View headerView = inflater.inflate(R.layout.game_detail_comments_header_layout, parent, false);
                    holder = new HeaderViewHolder(headerView);
                    break;
                case 2:
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                    break;
                case bulletinItemType:
                    View bulletinView = new GameBulletinItemView(getContext(), true);
                    holder = new BulletinViewHolder(bulletinView);
                    break;
                case commentItemType:
                default:
                    GameCommentItemView gameCommentItemView = new GameCommentItemView(getContext(), true);
                    holder = new CommentViewHolder(gameCommentItemView);
                    break;
            }
            return holder;
        }

        public CommentsAdapter(Context context) {
            super(context);
        }

        private int resolveItemType(int position) {
            // Positions 1..shownBulletins.size() are bulletins; every position after them is a comment.
            return shownBulletins.size() > 0 && position <= shownBulletins.size() ? bulletinItemType : commentItemType;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is the load-more row only while hasMore is true; otherwise it is
            // an ordinary bulletin or comment row.
            return position == 0 ? 0 :
                    (position == getItemCount() - 1 ? (hasBulletin() ? 2 : resolveItemType(position)) :
                            resolveItemType(position));
        }

        @Override
        public synchronized int getItemCount() {
            // After the first page this is 1 header + bulletins + comments, plus 1 load-more row
            // while hasMore holds.
            return !commentsLoaded ? 0 : ((hasBulletin()) ? data.size() + 1 + shownBulletins.size() + 1 : data.size() + shownBulletins.size() + 1);
        }

        public void loadMore() {
            // Asks for the page after the current offset; with limit 20, the offsets go 0, 20,
            // 40. The offset moves once that page arrives.
            if (loading) {
                return;
            }
            // Set before the request so that rebinding the load-more row cannot send a second one;
            // handleResponse in loadComments clears it.
            loading = true;
            loadComments(offset + limit, limit);
        }


        @Override
        public boolean isLoadMoreEnabled() {
            return true;
        }

        /**
         * Here the flag reports whether more pages may exist, which decides whether the load-more
         * row is counted.
         */
        @Override
        public boolean hasBulletin() {
            return hasMore;
        }

        @Override
        public boolean isAutoLoading() {
            return false;
        }

    }

    class BulletinViewHolder extends BaseViewHolder {

        public BulletinViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Styling depends on position: position 1 is the first bulletin, and position
         * shownBulletins.size() is the last, which either hides the more link (two or fewer
         * bulletins in total) or opens the full bulletin list.
         */
        public void bindBulletin(GameCommentBean.DataBean comment, int position) {
            if (comment == null || !isAdded() || adapter == null) {
                return;
            }
            ((GameBulletinItemView) itemView).bindData(comment, gameName, gameDescription, null);
            if (position == 1) {
                ((GameBulletinItemView) itemView).setFirstItem();
            }
            if (position == shownBulletins.size() && allBulletinComments.size() <= 2) {
                ((GameBulletinItemView) itemView).setShowMore(false);
            }
            if (position == shownBulletins.size() && allBulletinComments.size() > 2) {
                ((GameBulletinItemView) itemView).setOnMoreClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does nothing unless setGameDetail was called with a detail.
                        if (gameDetail != null) {
                            StringBuilder sb = new StringBuilder();
                            if (!TextUtils.isEmpty(gameDetail.getStudioName())) {
                                if (!TextUtils.isEmpty(gameDetail.getStudioName())) {
                                    // A name longer than 13 characters keeps its first 12 and
                                    // gains an ellipsis, so a 14-character name becomes 12
                                    // characters plus "...", while a 13-character name stays
                                    // whole.
                                    if (gameDetail.getStudioName().length() > 13) {
                                        sb.append(gameDetail.getStudioName().substring(0, 12)).append("...");
                                    } else {
                                        sb.append(gameDetail.getStudioName());
                                    }
                                }
                            }
                            // The title ends with the game detail's bulletin count in full-width
                            // parentheses.
                            sb.append("公告（").append(gameDetail.getBulletinCommentCount()).append("）");
                            A13FragmentManager.getInstance().startActivity(getActivity(), new BulletinListFragment(gameId, gameDetail.getGameName(), gameDetail.getDescription(), sb.toString()));
                        }
                    }
                });
            }
        }
    }

    class CommentViewHolder extends BaseViewHolder {

        public CommentViewHolder(View itemView) {
            super(itemView);
        }

        public void bindComment(GameCommentBean.DataBean comment, int position) {
            if (comment == null || !isAdded() || adapter == null) {
                return;
            }
            ((GameCommentItemView) itemView).setHeaderText(nonBulletinCommentCount);
            // Index base is one past the adapter's header count while hasMore is true and equals
            // it otherwise; the index passed on is the comment's place in data.
            int headerCount = adapter.getHeaderCount();
            int indexBase = hasMore ? headerCount + 1 : headerCount;
            // Type 3 is passed for rows under the excellent sort and 0 for the newest sort.
            int type = 0;
            if (sortType == 2) {
                type = 3;
            }
            ((GameCommentItemView) itemView)
                    .bindData(comment, type, position - shownBulletins.size() - 1, indexBase, null, gameName, gameDescription);
        }
    }

    class HeaderViewHolder extends BaseViewHolder {
        TextView newTab;
        TextView hotTab;
        View tabLine;
        View emptyView;
        TextView emptyText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            newTab = (TextView) itemView.findViewById(R.id.tab_new);
            hotTab = (TextView) itemView.findViewById(R.id.tab_hot);
            tabLine = itemView.findViewById(R.id.view_line);
            emptyView = itemView.findViewById(R.id.empty_view);
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
        }

        /**
         * Both tabs are first reset to the unselected style, then the one chosen by sortType is
         * bolded and darkened.
         */
        public void refreshTabs() {
            if (!isAdded() || hotTab == null) {
                return;
            }
            CommonUtil.boldText1(hotTab);
            CommonUtil.boldText1(newTab);
            hotTab.setTextColor(getResources().getColor(R.color.text_color_99));
            newTab.setTextColor(getResources().getColor(R.color.text_color_99));
            // An item count of 1 means only the header row is present, with no bulletins, comments
            // or load-more row, so the empty message shows inside the header.
            if (adapter != null && adapter.getItemCount() == 1 && commentsLoaded) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            if (sortType == 1) {
                CommonUtil.boldText(newTab);
                newTab.setTextColor(getResources().getColor(R.color.text_color_33));
                tabLine.setVisibility(View.VISIBLE);
                emptyText.setText("暂无评论，成为第一个评论的人吧~");
            } else {
                CommonUtil.boldText(hotTab);
                hotTab.setTextColor(getResources().getColor(R.color.text_color_33));
                tabLine.setVisibility(View.VISIBLE);
                emptyText.setText("暂无精彩评论~");
            }
            // Listeners are set again on every bind; each refuses to switch with no network, and
            // otherwise sets sortType before reload() so later requests use the matching
            // endpoints.
            hotTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接");
                    } else {
                        sortType = 2;
                        reload();
                    }
                }
            });
            newTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接");
                    } else {
                        sortType = 1;
                        reload();
                    }
                }
            });
        }
    }


    /**
     * Each of the three event handlers reloads the whole list on the main thread and ignores a
     * null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(BoxChangedEvent event) {
        if (event == null) {
            return;
        }
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BulletinRefreshEvent event) {
        if (event == null) {
            return;
        }
        reload();
    }

    /** A comment written on AddGameCommentFragmentNew shows in the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread2(CommentAddedEvent event) {
        if (event == null) {
            return;
        }
        reload();
    }

    @OnClick({R.id.write_comment})
    public void click(View v) {
        v.getId();
    }

    /**
     * Synchronized because it can be reached from several response callbacks; it returns early
     * until the bulletin step has set dataReady.
     */
    private synchronized void refreshCommentList() {
        if (!dataReady) {
            return;
        }
        // The adapter is notified after clearing and again after refilling, so old bulletin rows
        // are dropped before the new ones appear.
        shownBulletins.clear();
        notifyAdapterChanged();
        shownBulletins.addAll(bulletinComments);
        notifyAdapterChanged();
        // Paging restarts at offset 0 with pages of 20; loading is set before the request so
        // loadMore cannot start another one before this first page arrives.
        limit = 20;
        hasMore = true;
        offset = 0;
        loading = true;
        loadComments(0, limit);
    }

    /**
     * Posts the adapter refresh to the UI thread so network callbacks can call it; it is skipped
     * when the fragment has no activity, and errors in it are swallowed.
     */
    private void notifyAdapterChanged() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adapter != null) {
                        adapter.notifyDataChanged();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Under the excellent sort no bulletins are fetched and comments load at once; otherwise the
     * board is asked for with limit 3 and replyLimit 3 at the current paging offset.
     */
    private void loadBulletinBoard() {
        bulletinComments.clear();
        allBulletinComments.clear();
        if (sortType == 2) {
            dataReady = true;
            refreshCommentList();
        } else {
            StringBuilder urlBuilder = new StringBuilder("http://api.example/avg-portal-api/game").append("/").append(gameId).append("/comment/bulletin-board");
            HashMap<String, String> query = new HashMap<>();
            query.put("offset", String.valueOf(offset));
            query.put("limit", String.valueOf(3));
            query.put("replyLimit", String.valueOf(3));
            HttpClient.getInstance().get(urlBuilder.toString(), query, new HttpCallback<GameCommentBean>() {

                @Override
                public void onResponse(GameCommentBean response) {
                    handleResponse(response);
                }

                // A failed bulletin request still goes on to load comments, just with no
                // bulletins.
                @Override
                public void onFailure(String error) {
                    dataReady = true;
                    refreshCommentList();
                }

                public void handleResponse(GameCommentBean response) {
                    if (response == null || response.getData() == null) {
                        dataReady = true;
                        refreshCommentList();
                        return;
                    }
                    // Every bulletin is kept for the more-link check, while the displayed list
                    // drops the third entry: a 3-item response shows 2 rows but still links to the
                    // full list.
                    allBulletinComments.addAll(response.getData());
                    bulletinComments.addAll(response.getData());
                    if (bulletinComments.size() > 2) {
                        bulletinComments.remove(2);
                    }
                    dataReady = true;
                    refreshCommentList();
                }
            });
        }
    }

    /**
     * The parameters shadow the paging fields of the same names, so those fields are reached
     * through GameCommentsFragment.this. The newest sort uses the all/new endpoint and the
     * excellent sort uses the excellent one.
     */
    private void loadComments(long offset, long limit) {
        StringBuilder urlBuilder = new StringBuilder("http://api.example/avg-portal-api/game");
        if (sortType == 1) {
            urlBuilder.append("/").append(gameId).append("/comment/all/new");
        } else {
            urlBuilder.append("/").append(gameId).append("/comment/excellent");
        }
        HashMap<String, String> query = new HashMap<>();
        query.put("offset", String.valueOf(offset));
        query.put("limit", String.valueOf(limit));
        query.put("replyLimit", String.valueOf(3));
        HttpClient.getInstance().get(urlBuilder.toString(), query, new HttpCallback<GameCommentBean>() {

            @Override
            public void onResponse(GameCommentBean response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(String error) {
                loadDataFail();
            }

            public void handleResponse(GameCommentBean response) {
                // Both flags are updated even when the response carries no data.
                commentsLoaded = true;
                loading = false;
                if (response == null || response.getData() == null) {
                    return;
                }
                // The offset advances only when this reply is the page loadMore asked for: with
                // offset 20 and limit 20, a reply for 40 moves it to 40, while the first page at 0
                // or any other reply leaves it alone.
                if (offset > 0 && offset == GameCommentsFragment.this.offset + limit) {
                    GameCommentsFragment.this.offset += limit;
                }
                appendData(response.getData());
            }
        });
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void scrollToTop() {
        if(isAdded() && mRecyclerView != null) {
            // Scrolls only when rows exist; before the first page arrives the count is 0.
            if (adapter != null && adapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Switches to the newest sort and reloads, whichever tab was selected.
     */
    public void showNewComments(){
        sortType = 1;
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
