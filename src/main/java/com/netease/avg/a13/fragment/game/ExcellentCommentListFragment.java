/*
 * Shows one game's excellent comments as a paged RecyclerView list, built like the bulletin list
 * but with GameCommentItemView rows and a page size fixed at 10. The game id, name, icon and title
 * come from the fragment arguments restored in onCreate. initViews wires CommentAdapter, and
 * loadData fetches the first page, whose callback passes the rows straight to setListData. Binding
 * the load-more footer advances the shared offset by pageSize and fetches the next page.
 * Main-thread EventBus events received between onViewCreated and onDestroyView either reload the
 * list or rewrite the title with a comment count.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.GameCommentItemView;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.BulletinRefreshEvent;
import com.netease.avg.a13.event.ExcellentCommentEvent;
import com.netease.avg.a13.util.CommonUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExcellentCommentListFragment extends BasePageRecyclerViewFragment<GameCommentBean.DataBean> {

    /**
     * Part of the request path; it is 0 when the arguments lack it.
     */
    private int gameId;

    /**
     * Passed, with the icon, to each row's bindData.
     */
    private String gameName;

    private String gameIcon;

    private String title;

    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;

    @OnClick({R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Used for system re-creation; onCreate then fills the fields from the arguments.
     */
    @SuppressLint("ValidFragment")
    public ExcellentCommentListFragment() {
    }

    /**
     * The values are also stored in the arguments, which onCreate reads back when the system
     * re-creates the fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public ExcellentCommentListFragment(int gameId, String gameName, String gameIcon, String title) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
        this.title = title;
        Bundle args = new Bundle();
        args.putInt("gameId", gameId);
        args.putString("gameName", gameName);
        args.putString("gameIcon", gameIcon);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override the constructor's values, and a missing string key gives null.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameId");
            gameName = getArguments().getString("gameName");
            gameIcon = getArguments().getString("gameIcon");
            title = getArguments().getString("title");
        }
    }

    /**
     * Binds one comment row; CommentAdapter always creates a GameCommentItemView, and the cast in
     * bindItem relies on that.
     */
    class CommentItemHolder extends BaseViewHolder {

        public CommentItemHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(GameCommentBean.DataBean item, int pos) {
            // Returns early once the fragment is detached, since sp2px needs getActivity().
            if (item == null || !isAdded() || itemView == null) {
                return;
            }
            // Padding is reset on every bind because rows are recycled, so only position 0 keeps a
            // 6sp top gap. bindData then receives the position and the adapter's current data
            // count along with the item.
            if (pos == 0) {
                itemView.setPadding(0, CommonUtil.sp2px(getActivity(), 6.0f), 0, 0);
            } else {
                itemView.setPadding(0, CommonUtil.sp2px(getActivity(), 0.0f), 0, 0);
            }
            ((GameCommentItemView) itemView).bindData(item, 3, pos, adapter.getDataCount(), null, gameName, gameIcon);
        }
    }


    @Override
    protected String getFragmentTag() {
        return ExcellentCommentListFragment.class.getSimpleName();
    }

    @Override
    protected void initViews() {
        // Adapter and layout manager are stored in base fields, which bindItem and the event
        // handlers read.
        adapter = new CommentAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(title, true);
        // The page size is set to 10 after the views are wired, so later requests ask for 10 rows
        // and each footer bind moves the offset by 10, e.g. from 10 to 20.
        pageSize = 10;
    }

    @Override
    protected void loadData() {
        // The first page always starts at offset 0; loadNextPage uses the shared offset field for
        // later pages.
        loadExcellentComments(0, pageSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_base_layout, container, false);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so a re-created view registers once again
        // without a duplicate.
        EventBus.getDefault().register(this);
        setEmptyHint("暂无评论，成为第一个评论的人吧~");
        setEmptyIcon(R.drawable.empty_1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BulletinRefreshEvent event) {
        if (event != null) {
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(BoxChangedEvent event) {
        if (event != null) {
            try {
                if (adapter != null) {
                    adapter.clear();
                    adapter.notifyDataChanged();
                }
            } catch (Exception e) {

            }
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(ExcellentCommentEvent event) {
        if (event != null) {
            StringBuilder titleSb = new StringBuilder();
            titleSb.append("精彩评论").append("（").append(event.count).append("）");
            setTitle(titleSb.toString(), true);
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * With gameId 42 the path ends in /game/42/comment/excellent, and the query carries offset,
     * limit and a replyLimit of 3.
     */
    private void loadExcellentComments(long offset, long limitNum) {
        StringBuilder urlSb = new StringBuilder("http://content.example/portal-api/game");
        urlSb.append("/")
                .append(gameId)
                .append("/comment/excellent");
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limitNum));
        params.put("replyLimit", String.valueOf(3));
        // Only a response that has data changes the list; a failure or a null body leaves the rows
        // as they are.
        HttpClient.getInstance().get(urlSb.toString(), params, new HttpCallback<GameCommentBean>() {
            @Override
            public void onResponse(GameCommentBean obj) {
                handleResponse(obj);
            }

            @Override
            public void onFailure(String errMsg) {
            }

            public void handleResponse(GameCommentBean gameCommentBean) {
                if (gameCommentBean != null && gameCommentBean.getData() != null) {
                    // Hands over the response's own list without copying it.
                    setListData(gameCommentBean.getData());
                }
            }

        });
    }

    /**
     * Its rows live in the base class's dataList. Header and footer flags are off, and loading is
     * reported through the fragment's flag.
     */
    class CommentAdapter extends BaseRecyclerAdapter<GameCommentBean.DataBean> {

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder vh;
            // Type 2 is the load-more footer; type 1 and any other value build a comment row.
            switch (viewType) {
                case 1: // comment item
                    GameCommentItemView itemContainer = new GameCommentItemView(ExcellentCommentListFragment.this.getContext(), true);
                    vh = new CommentItemHolder(itemContainer);
                    break;
                case 2: // load-more footer
                    View view = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    vh = new LoadMoreHolder(view);
                    break;
                default:
                    GameCommentItemView itemContainer1 = new GameCommentItemView(ExcellentCommentListFragment.this.getContext(), true);
                    vh = new CommentItemHolder(itemContainer1);
                    break;

            }
            return vh;
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof CommentItemHolder) {
                GameCommentBean.DataBean item = dataList.get(position);
                ((CommentItemHolder) holder).bindItem(item, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Each bind of the footer requests the next page.
                loadNextPage();
            }
        }

        public CommentAdapter(Context mContext) {
            super(mContext);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public void loadNextPage() {
            // The offset advances by pageSize before the request is made, and the next footer bind
            // starts from that value.
            offset += pageSize;
            loadExcellentComments(offset, pageSize);
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        @Override
        public boolean isLoadingMore() {
            return loading;
        }

        @Override
        public boolean isFooterEnabled() {
            return false;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the fragment's views are destroyed.
        EventBus.getDefault().unregister(this);
    }
}
