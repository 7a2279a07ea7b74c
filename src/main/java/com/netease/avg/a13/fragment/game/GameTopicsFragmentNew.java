/*
 * Shows a game's topics as a paged list that only starts loading once setGameDetail has supplied
 * the game detail. loadData then requests the first 20 topics sorted by sortType, and binding the
 * footer row of TopicsAdapter requests each next page at a growing offset. Each response goes
 * through handleTopics into the inherited onDataLoaded. The flags dataLoaded, loadingNextPage and
 * noMoreTopics are shared with the adapter and decide the row count and whether another page may
 * be requested. A scroll listener and logExposedTopics report newly visible topic ids, tracked
 * through lastLoggedPosition, and EventBus events redraw rows, drop a removed topic, or reload
 * with sort 1 and scroll to a given position.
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

import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.event.CommentPageEvent;
import com.netease.avg.a13.event.TopicRemovedEvent;
import com.netease.avg.a13.event.ClearCommentEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.GameTopicItem;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paged topic list whose rows are built by the inner TopicsAdapter and holders below, which read
 * and change the fragment's fields directly.
 */
public class GameTopicsFragmentNew extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {

    /**
     * Game whose topics are requested and whose id goes into each exposure report; stays 0 when
     * the no-argument constructor is used.
     */
    private int gameId;
    /**
     * Sort value sent with every request; the header treats 2 as the new tab and any other value
     * as the hot tab.
     */
    private int sortType;
    /**
     * Only the value 1 is checked: it moves each bound adapter position down by one before
     * indexing the data list.
     */
    private int headerMode;
    /**
     * Highest adapter position already reported as shown; later reports start past it, and
     * logExposedTopics resets it to 0.
     */
    private int lastLoggedPosition;
    /**
     * Cleared by onRefresh and set again by logExposedTopics after the first page arrives, so no
     * exposures are reported while a refresh is in flight.
     */
    private boolean topicLogEnabled = true;

    /**
     * True once a request has answered, with data or with failure; the adapter uses it to add the
     * trailing row.
     */
    private boolean dataLoaded = false;

    /**
     * Keeps loadMore from sending a second request while a next page is in flight; cleared by any
     * answer.
     */
    private boolean loadingNextPage = false;
    /**
     * Set when a page comes back shorter than mLimit or without a list, which stops loadMore until
     * loadData clears it.
     */
    private boolean noMoreTopics = false;

    /**
     * Set by a CommentPageEvent and used up 200 ms after the first page arrives.
     */
    private boolean pendingScroll = false;
    private int pendingScrollPosition = 0;

    /**
     * loadData does nothing until setGameDetail has run, so no topic request is sent before the
     * game detail is known.
     */
    private boolean gameDetailLoaded = false;
    /**
     * Passed into each GameTopicItem when its view is created, together with topicThemeId.
     */
    private int themeGameAuthor;
    private int topicThemeId;

    @SuppressLint("ValidFragment")
    public GameTopicsFragmentNew() {
    }

    @SuppressLint("ValidFragment")
    public GameTopicsFragmentNew(int gameId, int sortType, int headerMode) {
        this.gameId = gameId;
        this.sortType = sortType;
        this.headerMode = headerMode;
    }

    /**
     * Does nothing when the fragment is detached, the view is gone or the list has no rows.
     */
    public void scrollToTop() {
        if (isAdded() && mRecyclerView != null && mAdapter != null && mAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public View getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_no_header_layout, container, false);
    }

    @Override
    protected void setupRecyclerView() {
        // Page size: each request asks for 20 topics, and a shorter page marks the end of the
        // list.
        mLimit = 20;
        mAdapter = new TopicsAdapter(getActivity());
        mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Paired with the unregister in onDestroyView; the subscriber methods below receive events
        // only between the two calls.
        EventBus.getDefault().register(this);
        setTitleText(getString(R.string.scan_history_title), true);
        setEmptyText("还没有任何动态呢~");
        setEmptyImage(R.drawable.empty_3);
        // Both callbacks send the visible topic ids to topicShow and then raise lastLoggedPosition
        // to the last visible position, so later reports start past positions already sent.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A value of -1, meaning nothing is laid out, never exceeds the mark, so
                    // nothing is reported.
                    int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                    // Report the topics that became visible since the last report
                    if (topicLogEnabled && lastLoggedPosition < lastPosition) {
                        List<Integer> topics = new ArrayList<>();
                        for (int i = lastLoggedPosition + 1; i <= lastPosition; i++) {
                            // Indexes past the end of the data list, such as the footer row, are
                            // skipped.
                            if (mAdapter.getDataSize() > i) {
                                topics.add(((TopicListBean.DataBean.ListBean) mAdapter.getDataList().get(i)).getId());
                            }
                        }
                        String srcType;
                        // srcType is COMMUNITY when a topic session id is set and WEBSITE
                        // otherwise.
                        if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                            srcType = "COMMUNITY";
                        } else {
                            srcType = "WEBSITE";
                        }
                        A13LogManager.getInstance().topicShow("http://games.example/game/detail/" + gameId,
                                "game_detail", srcType, A13LogManager.TOPIC_SESSION_ID, topics);
                        // Keeps the mark at 0 or above even if no row is visible.
                        if (lastPosition >= 0) {
                            lastLoggedPosition = lastPosition;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                // While on the first page, or while the mark is still 0, a scroll event reports
                // the topics past the mark, starting at 0 while the mark is still 0.
                if (topicLogEnabled && (mIsFirstPage || lastLoggedPosition == 0) && lastLoggedPosition < lastPosition) {
                    List<Integer> topics = new ArrayList<>();
                    // For example, with the mark at 0 and positions 0 to 4 visible, ids 0 through
                    // 4 are reported and the mark becomes 4; on the first page, a later scroll
                    // showing up to 7 reports 5 through 7.
                    for (int i = lastLoggedPosition == 0 ? 0 : lastLoggedPosition + 1; i <= lastPosition; i++) {
                        if (mAdapter.getDataSize() > i) {
                            topics.add(((TopicListBean.DataBean.ListBean) mAdapter.getDataList().get(i)).getId());
                        }
                    }
                    String srcType;
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        srcType = "COMMUNITY";
                    } else {
                        srcType = "WEBSITE";
                    }
                    A13LogManager.getInstance().topicShow("http://games.example/game/detail/" + gameId,
                            "game_detail", srcType, A13LogManager.TOPIC_SESSION_ID, topics);
                    if (lastPosition >= 0) {
                        lastLoggedPosition = lastPosition;
                    }
                }
            }
        });
    }

    /**
     * Redraws every row; exceptions are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ClearCommentEvent event) {
        try {
            if (event != null) {
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes the topic with the event's id from the list; ids of 0 or less are ignored, and
     * exceptions are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TopicRemovedEvent event) {
        try {
            if (event != null) {
                int topicId = event.topicId;
                if (topicId > 0) {
                    mAdapter.removeTopic(topicId);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A non-negative position switches to sort 1, stores the position and reloads. handleTopics
     * scrolls there after the first page and posts this event again with -1, which this check
     * ignores, so it does not loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentPageEvent event) {
        if (event != null) {
            if (event.position >= 0) {
                pendingScroll = true;
                pendingScrollPosition = event.position;
                sortType = 1;
                reloadData();
            }
        }
    }

    @Override
    public void scrollToTopOnReselect() {
        if (isAdded() && mRecyclerView != null && mAdapter != null && mAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Wired to the back button by the view binding class; it pops the top fragment.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // Before setGameDetail runs, loading is skipped entirely.
        if (gameDetailLoaded) {
            dataLoaded = false;
            loadingNextPage = false;
            noMoreTopics = false;
            // Flags are reset and rows redrawn before the request, so the trailing row disappears
            // until the answer arrives.
            notifyAdapterChanged();
            // Always restarts at offset 0 with the page size.
            requestTopics(0, mLimit);
        }
    }

    /**
     * Marks the detail as loaded even when it is null, so a later loadData will request topics;
     * only a non-null detail stores the author and theme values and triggers a reload.
     */
    public void setGameDetail(GameDetailBean.DataBean dataBean) {
        gameDetailLoaded = true;
        if (dataBean != null) {
            themeGameAuthor = dataBean.getIsThemeGameAuthor();
            topicThemeId = dataBean.getTopicThemeId();
            reloadData();
        }
    }

    private void notifyAdapterChanged() {
        try {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPageEmpty() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Sends offset, limit and the current sortType as request parameters; the callback then
     * updates the shared flags and hands the rows to the base class.
     */
    private void requestTopics(long offset, long limit) {
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        map.put("sort", String.valueOf(sortType));
        HttpClient.getInstance().request("http://games.example/avg-portal-api/topic/game/" + gameId + "/topics",
                map,
                new HttpCallback<TopicListBean>() {
                    @Override
                    public void onResponse(TopicListBean response) {
                        handleTopics(response);
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed next-page request gives back its offset step, e.g. 40 goes back
                        // to 20, so the next loadMore asks for 40 again.
                        dataLoaded = true;
                        if (loadingNextPage) {
                            loadingNextPage = false;
                            mOffset -= mLimit;
                        }
                        showLoadError();
                    }

                    public void handleTopics(final TopicListBean topicListBean) {
                        dataLoaded = true;
                        loadingNextPage = false;
                        if (topicListBean != null
                                && topicListBean.getData() != null
                                && topicListBean.getData().getList() != null) {
                            if (mIsFirstPage) {
                                // The runnable runs 200 ms later, after onDataLoaded below has
                                // handed the rows to the list; without a handler, neither exposure
                                // logging nor the pending scroll happens.
                                if (mHandler != null) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            logExposedTopics();
                                            if (pendingScroll) {
                                                try {
                                                    // Scrolls to the stored position, posts
                                                    // CommentPageEvent(-1) to other subscribers, then
                                                    // scrolls one row further; failures are swallowed.
                                                    mRecyclerView.scrollToPosition(pendingScrollPosition);
                                                    EventBus.getDefault().post(new CommentPageEvent(-1));
                                                    mRecyclerView.scrollToPosition(pendingScrollPosition + 1);
                                                } catch (Exception e) {
                                                }
                                            }
                                            // The pending scroll is cleared whether or not a
                                            // scroll happened.
                                            pendingScroll = false;
                                        }
                                    }, 200);
                                }
                            }
                            // A page shorter than mLimit, e.g. 7 of 20, means no later page
                            // exists.
                            if (topicListBean.getData().getList().size() < mLimit) {
                                noMoreTopics = true;
                            }
                            onDataLoaded(topicListBean.getData().getList());
                        } else {
                            // A missing body or list is handed to onDataLoaded as an empty final
                            // page.
                            List<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
                            noMoreTopics = true;
                            onDataLoaded(list);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Logging stays paused during a pull-to-refresh; logExposedTopics resumes it when the
        // first page arrives.
        topicLogEnabled = false;
        reloadData();
    }

    /**
     * Acts only when logging was paused: it resumes logging, resets the mark to 0 and reports
     * every visible topic from position 0 on.
     */
    public void logExposedTopics() {
        if (!topicLogEnabled) {
            topicLogEnabled = true;
            lastLoggedPosition = 0;
            if (mLayoutManager != null && mAdapter != null) {
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                List<TopicListBean.DataBean.ListBean> list = mAdapter.getDataList();
                if (topicLogEnabled && lastLoggedPosition < lastPosition && list != null) {
                    List<Integer> topics = new ArrayList<>();
                    // Reports positions from 0 up to and including lastPosition, and skips
                    // null entries and indexes beyond the list.
                    for (int i = lastLoggedPosition; i <= lastPosition; i++) {
                        if (list.size() > i && list.get(i) != null) {
                            topics.add(list.get(i).getId());
                        }
                    }
                    String srcType;
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        srcType = "COMMUNITY";
                    } else {
                        srcType = "WEBSITE";
                    }
                    A13LogManager.getInstance().topicShow("http://games.example/game/detail/" + gameId,
                            "game_detail", srcType, A13LogManager.TOPIC_SESSION_ID, topics);
                    if (lastPosition >= 0) {
                        lastLoggedPosition = lastPosition;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in setupRecyclerView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adapter over the inherited mDataList that always allows load-more and adds header and
     * trailing rows according to the fragment's flags.
     */
    class TopicsAdapter extends BaseRecyclerAdapter<TopicListBean.DataBean.ListBean> {

        public TopicsAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return true;
        }

        @Override
        public boolean hasHeader() {
            return mHasHeader;
        }

        @Override
        public boolean isDataLoaded() {
            return dataLoaded;
        }

        /**
         * Extra rows, for example: with 20 topics, a header and data loaded it returns 22; with a
         * header but nothing loaded, 21; without a header and loaded, 21; loaded with no topics,
         * 1; otherwise just the topic count, which is 0 before the first answer.
         */
        @Override
        public int getItemCount() {
            return (mDataList.size() != 0 && isDataLoaded() &&
                    hasHeader()) ? mDataList.size() + 2 :
                    (mDataList.size() != 0 &&
                            hasHeader()) ? mDataList.size() + 1 :
                            (mDataList.size() != 0 && isDataLoaded()) ?
                                    mDataList.size() + 1 : (dataLoaded && mDataList.size() == 0) ? 1 : mDataList.size();
        }

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // View type 0 inflates the header, 2 the loading footer, and any other type a
            // GameTopicItem built from the game id and the stored author and theme values.
            BaseViewHolder holder;
            switch (viewType) {
                case 0:
                    View view = mInflater.inflate(R.layout.game_detail_topic_header_layout, parent, false);
                    holder = new TopicHeaderHolder(view);
                    break;
                case 2:
                    view = mInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                    break;
                default:
                    GameTopicItem topicItem = new GameTopicItem(GameTopicsFragmentNew.this.getContext(), 3, gameId,
                            themeGameAuthor, topicThemeId);
                    holder = new GameTopicItemHolder(topicItem);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItemHolder(BaseViewHolder holder, int position) {
            try {
                if (holder instanceof GameTopicItemHolder) {
                    // With headerMode 1, the adapter position is moved down by one before indexing
                    // mDataList; any exception during binding is swallowed.
                    if (headerMode == 1) {
                        position -= 1;
                    }
                    final TopicListBean.DataBean.ListBean topicListBean = mDataList.get(position);
                    GameTopicItemHolder topicItemHolder = (GameTopicItemHolder) holder;
                    topicItemHolder.bindTopic(topicListBean, position);
                } else if (holder instanceof TopicHeaderHolder) {
                    ((TopicHeaderHolder) holder).bindHeader();
                } else if (holder instanceof LoadMoreHolder) {
                    // Binding the footer row is what requests the next page, unless a page is
                    // already in flight or the last page has arrived.
                    loadMore();
                }
            } catch (Exception e) {
            }
        }

        public void loadMore() {
            // Offset steps by the page size, e.g. 0, 20, 40, and stops once a short page arrives.
            if (loadingNextPage || noMoreTopics) {
                return;
            }
            loadingNextPage = true;
            mOffset += mLimit;
            requestTopics(mOffset, mLimit);

        }

        /**
         * Scans the whole list and keeps the last matching topic, then removes it and redraws;
         * when nothing matches, nothing changes.
         */
        @Override
        public void removeTopic(int topicId) {
            TopicListBean.DataBean.ListBean removedTopic = null;
            for (TopicListBean.DataBean.ListBean topic : mDataList) {
                if (topic != null && topic.getId() == topicId) {
                    removedTopic = topic;
                }
            }
            if (removedTopic != null && mDataList.contains(removedTopic)) {
                mDataList.remove(removedTopic);
                notifyDataSetChanged();
            }
        }
    }

    class GameTopicItemHolder extends BaseViewHolder {

        public GameTopicItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binding is skipped for a null topic or when the fragment is detached; the item receives
         * its data index and the adapter's total row count.
         */
        public void bindTopic(TopicListBean.DataBean.ListBean topic, int position) {
            if (topic != null && itemView != null && isAdded()) {
                GameTopicItem topicItem = (GameTopicItem) itemView;
                topicItem.bind(topic, position, mAdapter.getItemCount());
            }
        }
    }

    class LoadMoreHolder extends BaseViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }

    class TopicHeaderHolder extends BaseViewHolder {

        TextView hotTab;
        TextView newTab;
        View emptyView;

        public TopicHeaderHolder(View itemView) {
            super(itemView);
            hotTab = (TextView) itemView.findViewById(R.id.tab_hot);
            newTab = (TextView) itemView.findViewById(R.id.tab_new);
            emptyView = itemView.findViewById(R.id.empty_view);
        }

        /**
         * Each bind resets both tabs to the plain grey style and then marks the selected one; a
         * sortType of 2 selects the new tab, any other value the hot tab.
         */
        public void bindHeader() {
            if (isAdded()) {
                if (hotTab != null) {
                    CommonUtil.boldText1(hotTab);
                    CommonUtil.boldText1(newTab);
                    hotTab.setTextColor(getResources()
                            .getColor(R.color.text_color_99));
                    newTab.setTextColor(getResources()
                            .getColor(R.color.text_color_99));
                    // The header's empty view shows only when the adapter reports exactly one row.
                    if (mAdapter != null && mAdapter.getItemCount() == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (sortType == 2) {
                        CommonUtil.boldText(newTab);
                        newTab.setTextColor(getResources()
                                .getColor(R.color.text_color_33));
                    } else {
                        CommonUtil.boldText(hotTab);
                        hotTab.setTextColor(getResources()
                                .getColor(R.color.text_color_33));
                    }
                    // Tab clicks set sortType and reload; the listeners are attached again on
                    // every bind.
                    hotTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sortType = 1;
                            reloadData();
                        }
                    });
                    newTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sortType = 2;
                            reloadData();
                        }
                    });
                }
            }
        }
    }
}
