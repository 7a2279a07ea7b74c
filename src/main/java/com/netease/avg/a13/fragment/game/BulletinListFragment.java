/*
 * Shows one game's bulletin-board comments as a paged RecyclerView list on top of
 * BasePageRecyclerViewFragment. The game id, name, icon and title travel through the fragment
 * arguments and are restored in onCreate. initViews wires BulletinAdapter, and loadData fetches
 * the first page through loadBulletins, whose callback hands the rows to setListData. Binding the
 * load-more footer advances the shared offset by pageSize and requests the next page. EventBus
 * events arrive on the main thread between onViewCreated and onDestroyView and either reload the
 * list or rewrite the title.
 */
package com.netease.avg.a13.fragment.game;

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
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.GameBulletinItemView;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.BulletinEvent;
import com.netease.avg.a13.event.BulletinRefreshEvent;
import com.netease.avg.a13.event.ExcellentCommentEvent;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulletinListFragment extends BasePageRecyclerViewFragment<GameCommentBean.DataBean> {

    /**
     * Goes into the request path of loadBulletins; it is 0 if the arguments never carried it,
     * since Bundle.getInt falls back to 0.
     */
    private int gameId;

    /**
     * Name and icon are handed to every item view in bindItem and play no part in the request.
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
     * Used when the system re-creates the fragment; the fields keep their defaults until onCreate
     * copies them from the arguments.
     */
    @SuppressLint("ValidFragment")
    public BulletinListFragment() {
    }

    /**
     * The values are also stored in the arguments, which onCreate reads back when the system
     * re-creates the fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public BulletinListFragment(int gameId, String gameName, String gameIcon, String title) {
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
        // Arguments override anything the other constructor set, so both creation paths end in the
        // same state; a missing string key yields null.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameId");
            gameName = getArguments().getString("gameName");
            gameIcon = getArguments().getString("gameIcon");
            title = getArguments().getString("title");
        }
    }

    /**
     * Binds one bulletin row; BulletinAdapter always builds its itemView as a
     * GameBulletinItemView, and the casts below rely on that.
     */
    class BulletinItemHolder extends BaseViewHolder {

        public BulletinItemHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(GameCommentBean.DataBean item, int pos) {
            // Skips binding once the fragment is detached, because sp2px below needs
            // getActivity().
            if (item == null || !isAdded() || itemView == null) {
                return;
            }
            ((GameBulletinItemView) itemView).bindData(item, gameName, gameIcon, null);
            // Both branches set padding because views are recycled: a view first bound at position
            // 0 would keep its 6sp top gap unless a later bind resets it to 0.
            if (pos == 0) {
                itemView.setPadding(0, CommonUtil.sp2px(getActivity(), 6.0f), 0, 0);
            } else {
                itemView.setPadding(0, CommonUtil.sp2px(getActivity(), 0.0f), 0, 0);
            }
            // Shows the divider on the row just before the adapter's last item position, e.g. pos
            // 4 when that position is 5, and only while no page is loading.
            if (!loading && adapter != null && adapter.getLastItemPosition() == pos + 1) {
                ((GameBulletinItemView) itemView).showDivider();
            }
        }
    }


    @Override
    protected String getFragmentTag() {
        return BulletinListFragment.class.getSimpleName();
    }

    @Override
    protected void initViews() {
        // Adapter and layout manager go into base-class fields, which bindItem and the event
        // handlers later read.
        adapter = new BulletinAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(title, true);
    }

    @Override
    protected void loadData() {
        // The first page always starts at offset 0; later pages come from loadNextPage, which
        // moves the shared offset field instead.
        loadBulletins(0, pageSize);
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
        // Registration here is paired with unregister in onDestroyView, so a re-created view can
        // register again without EventBus rejecting a duplicate.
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
    public void onEventMainThread1(BulletinEvent event) {
        if (event != null) {
            // Builds the title from the event's optional title and its count; an empty or null
            // title gives only the bulletin label with the count in full-width brackets.
            StringBuilder titleSb = new StringBuilder();
            if (!TextUtils.isEmpty(event.title) && !TextUtils.isEmpty(event.title)) {
                final int showLength = 12;
                // Titles longer than 13 characters are cut to their first 12 plus an ellipsis. A
                // 20-character title becomes 12 characters and '...', while a 13-character title
                // is kept whole.
                if (event.title.length() > showLength + 1) {
                    titleSb.append(event.title.substring(0, showLength)).append("...");
                } else {
                    titleSb.append(event.title);
                }
            }
            titleSb.append("公告（").append(event.count).append("）");
            setTitle(titleSb.toString(), true);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(BoxChangedEvent event) {
        if (event != null) {
            // Any exception from clearing is swallowed so that refreshList still runs.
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

    @Override
    public void onRefresh() {

    }

    /**
     * Requests one page: with gameId 42 the path ends in /game/42/comment/bulletin-board, and the
     * query carries offset, limit and a replyLimit of 3.
     */
    private void loadBulletins(long offset, long limitNum) {
        StringBuilder urlSb = new StringBuilder("http://content.example/portal-api/game");
        urlSb.append("/")
                .append(gameId)
                .append("/comment/bulletin-board");
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limitNum));
        params.put("replyLimit", String.valueOf(3));
        // The list is filled only from a response that has data; a failure or a null body leaves
        // the current rows as they are.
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
                    // Copies the rows into a fresh ArrayList before passing them to setListData.
                    List<GameCommentBean.DataBean> dataBeans = new ArrayList<>();
                    for (GameCommentBean.DataBean dataBean : gameCommentBean.getData()) {
                        dataBeans.add(dataBean);
                    }
                    setListData(dataBeans);
                }
            }

        });
    }

    /**
     * Its rows live in the base class's dataList. Header and footer flags are off, and it reports
     * loading through the fragment's loading flag.
     */
    class BulletinAdapter extends BaseRecyclerAdapter<GameCommentBean.DataBean> {

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder vh;
            // Type 2 is the load-more footer; type 1 and any other value build a bulletin row.
            switch (viewType) {
                case 1: // bulletin item
                    GameBulletinItemView itemContainer = new GameBulletinItemView(BulletinListFragment.this.getContext(), true);
                    vh = new BulletinItemHolder(itemContainer);
                    break;
                case 2: // load-more footer
                    View view = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    vh = new LoadMoreHolder(view);
                    break;
                default:
                    GameBulletinItemView itemContainer1 = new GameBulletinItemView(BulletinListFragment.this.getContext(), true);
                    vh = new BulletinItemHolder(itemContainer1);
                    break;

            }
            return vh;
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof BulletinItemHolder) {
                GameCommentBean.DataBean item = dataList.get(position);
                ((BulletinItemHolder) holder).bindItem(item, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the footer is what drives paging: each bind requests the next page.
                loadNextPage();
            }
        }

        public BulletinAdapter(Context mContext) {
            super(mContext);
        }


        /**
         * Both RecyclerView entry points delegate to the base-adapter methods above.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public void loadNextPage() {
            // The offset grows by pageSize before the request, e.g. from 20 to 40 with pageSize
            // 20, and keeps that value for the next footer bind.
            offset += pageSize;
            loadBulletins(offset, pageSize);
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
        // Matches the register call in onViewCreated, so events stop reaching the fragment once
        // its views are gone.
        EventBus.getDefault().unregister(this);
    }
}
