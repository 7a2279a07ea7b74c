/*
 * Shows paged game search results as a vertical list inside this LinearLayout. search() resets the
 * paging state and requests offset 0. Each bind of the trailing load-more row calls loadMore(),
 * which moves offset forward one page and sends the next request. Responses and failures are
 * handed to a Handler and applied only while the searchId captured by their request still matches.
 * Each row shows a cover, name, author and a short tag line with image separators, and tapping it
 * opens the game detail screen.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseListAdapter;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.SearchGameListBean;
import com.netease.avg.a13.common.view.FullyLinearLayoutManager;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * search(), the request callbacks and the adapter's loadMore() all read and write the paging
 * fields (offset, hasMore, firstPage, loading, searchId), so a change to one must keep the other
 * two consistent.
 */
public class ProductListView extends LinearLayout {
    private RecyclerView recyclerView;
    private BaseListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Overwritten by each response with the runnable that applies that page, then posted to
     * handler.
     */
    private Runnable refreshRunnable;

    /**
     * Created in the constructor, so it runs on the Looper of the thread that built the view;
     * every list and empty-view update from a response goes through it.
     */
    private Handler handler;
    private LayoutInflater inflater;

    /**
     * Offset of the page most recently requested: 0 for the first page, then steps of pageSize.
     */
    private int offset = 0;
    private int pageSize = 15;
    private String keyword;
    /**
     * Cleared once a page returns fewer than pageSize items; the adapter reads it through
     * hasMore() and rows read it to decide on the bottom line.
     */
    private boolean hasMore = true;
    /**
     * True until the first response of a search is applied, so that response replaces the list
     * rather than appending to it.
     */
    private boolean firstPage = true;
    /**
     * Set while a request is in flight so loadMore() does not send a second one.
     */
    private boolean loading = false;
    /**
     * Incremented by each search(); every request captures the value so responses that belong to
     * an earlier keyword are dropped.
     */
    private int searchId = 0;

    private OnTopicActionListener listener;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;

    /**
     * Inflates the shared search layout into this view, wires the recycler to a GameListAdapter
     * and hides the empty view until a response shows there are no results; the listener may be
     * null, and its use checks for that.
     */
    public ProductListView(Context context, OnTopicActionListener listener) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_search_history_layout, this);
        inflater = LayoutInflater.from(context);
        handler = new Handler();
        this.listener = listener;

        recyclerView = (RecyclerView) findViewById(R.id.default_recycler_view);
        adapter = new GameListAdapter(getContext());
        layoutManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty_view);
        emptyImage = (ImageView) findViewById(R.id.empty_img);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyImage.setImageResource(R.drawable.empty_3);
        emptyView.setVisibility(GONE);
    }

    /**
     * Bumping searchId first makes any pending responses stale; the list is then cleared on screen
     * at once, and the first page (offset 0, limit 15) is requested.
     */
    public void search(String keyword) {
        searchId++;
        firstPage = true;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        offset = 0;
        hasMore = true;
        this.keyword = keyword;
        requestSearch(keyword, offset, pageSize);
    }

    /**
     * Sends one page request. The callbacks push all UI work to handler and check the captured
     * requestId there.
     */
    public void requestSearch(String keyword, long offset, long limit) {
        loading = true;
        // Captured so the callbacks can compare it with searchId after a newer search() may have
        // run.
        final int requestId = searchId;
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));

        HttpClient.getInstance().request("http://www.example/avg-portal-api/search/game", params, new HttpCallback<SearchGameListBean>() {
            @Override
            public void onResponse(SearchGameListBean o) {
                handleResult(o);
            }

            @Override
            public void onFailure(String msg) {
                handler.post(new Runnable() {
                    public void run() {
                        // A failure from an older search must not touch the paging state of the
                        // current one.
                        if (requestId != searchId) {
                            return;
                        }
                        loading = false;
                        // Step back so the next load-more requests the failed page again.
                        ProductListView.this.offset -= pageSize;
                        // Only an empty list shows the empty view; a failed later page keeps the
                        // rows already shown.
                        if (adapter != null && emptyView != null && adapter.getDataSize() == 0) {
                            emptyView.setVisibility(VISIBLE);
                        }
                    }
                });
            }

            // A null bean or null data counts as a failure, which rewinds offset and posts the
            // empty-view check.
            public void handleResult(SearchGameListBean bean) {
                if (bean == null || bean.getData() == null) {
                    onFailure(null);
                    return;
                }
                // Copied into a new list before posting, so the runnable appends exactly this
                // page's items.
                final List<SearchGameListBean.DataBean.GameListBean> games = new ArrayList<>();
                for (SearchGameListBean.DataBean.GameListBean gameBean : bean.getData().getGameList()) {
                    games.add(gameBean);
                }


                // Passes the response's max size to the listener before the list is updated, even
                // when this response is stale.
                if (listener != null) {
                    listener.onItemLongClick(bean.getData().getMaxSize());
                }

                refreshRunnable = new Runnable() {
                    public void run() {
                        // Drops the result if a newer search() started after this request was
                        // sent.
                        if (adapter == null || emptyView == null || requestId != searchId) {
                            return;
                        }
                        loading = false;
                        if (bean != null && bean.getData() != null) {
                            // A short page ends paging: for example, 8 items against a pageSize of
                            // 15 sets hasMore false, and the adapter reads that through hasMore().
                            if (bean.getData().getGameList().size() < pageSize) {
                                hasMore = false;
                            }
                            // The first response of a search replaces whatever the list holds.
                            if (firstPage) {
                                adapter.clearData();
                            }
                            adapter.addData(games);
                            firstPage = false;

                            // With no rows at all, the empty view shows a message that quotes the
                            // current keyword.
                            if (adapter.getDataSize() == 0) {
                                emptyView.setVisibility(VISIBLE);
                                emptyText.setText("没找到“" + keyword + "”的搜索结果，换个关键词吧~");
                            } else {
                                emptyView.setVisibility(GONE);
                            }
                        }
                    }
                };
                handler.post(refreshRunnable);
            }
        });
    }

    /**
     * Its rows are games plus a load-more row, chosen by viewType; binding that row is what drives
     * paging.
     */
    class GameListAdapter extends BaseRecyclerAdapter {

        public GameListAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        /**
         * Backed by the outer hasMore flag, which is updated as each page arrives.
         */
        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        public void loadMore() {
            // This advances by one full page before requesting, so offset goes 0 → 15 → 30. A
            // bind of the load-more row while a request is pending sends nothing.
            if (loading) {
                return;
            }
            offset = offset + pageSize;
            requestSearch(keyword, offset, pageSize);
        }

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder = null;
            // viewType 1 gives a game row, 2 gives the load-more row, and any other value gives a
            // game row built from a different layout.
            switch (viewType) {
                case 1:
                    View itemView = inflater.inflate(R.layout.search_game_list_item_layout, parent, false);
                    baseViewHolder = new GameViewHolder(itemView);
                    break;
                case 2:
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    baseViewHolder = new LoadMoreViewHolder(view);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    baseViewHolder = new GameViewHolder(itemView);
                    break;
            }
            return baseViewHolder;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            // Game rows cast the item at position from the inherited list; binding a load-more row
            // triggers the next page request.
            if (holder instanceof GameViewHolder) {
                SearchGameListBean.DataBean.GameListBean bean = (SearchGameListBean.DataBean.GameListBean) list.get(position);
                ((GameViewHolder) holder).bind(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }
    }

    /**
     * Holds the views of one game row; rootView is set so bind() can attach the row click.
     */
    class GameViewHolder extends BaseViewHolder {
        ImageView cover;
        TextView gameName;
        TextView tagText;
        TextView authorName;
        TextView bottomLine;

        public GameViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.game_image);
            gameName = (TextView) itemView.findViewById(R.id.game_name);
            tagText = (TextView) itemView.findViewById(R.id.game_tag);
            authorName = (TextView) itemView.findViewById(R.id.game_author);
            bottomLine = (TextView) itemView.findViewById(R.id.list_bottom);
            this.rootView = itemView;
        }

        /**
         * A null bean returns early, so the holder keeps showing whatever it last held.
         */
        public void bind(final SearchGameListBean.DataBean.GameListBean bean, int position) {
            if (bean == null) {
                return;
            }
            ImageLoadManager.getInstance().loadUrlImage(getContext(), bean.getCover(), cover);
            gameName.setText(bean.getGameName());
            authorName.setText(bean.getAuthorName());

            // Tags are joined up to 17 characters, each followed by a '·'; the trailing one is
            // dropped before the dots are turned into images.
            StringBuilder tagString = new StringBuilder("");
            SpannableString text = new SpannableString(tagString);
            try {
                if (!TextUtils.isEmpty(bean.getTags())) {
                    String[] tags = bean.getTags().split(",");
                    int size = 0;
                    int tagLength = 0;
                    if (tags.length > 0) {
                        for (int i = 0; i < tags.length; i++) {
                            // Stops at the first tag that would overflow: with two 8-character
                            // tags, 0+8+1=9 fits, then 9+8+1=18 > 17 breaks, so only the first tag
                            // is shown.
                            if (tagString.length() + tags[i].length() + 1 <= 17) {
                                tagString.append(tags[i]).append("·");
                                size++;
                            } else {
                                break;
                            }
                        }
                    }
                    if (tagString.length() > 0) {
                        // Drops the last '·'; for example, tags a,bb,ccc give 'a·bb·ccc' with size
                        // 3.
                        text = new SpannableString(tagString.toString().substring(0, tagString.length() - 1));

                        // replace each "·" separator with the dot image
                        tagLength = 0;
                        // Steps past each tag in turn to reach the next separator: for 'a·bb·ccc'
                        // the spans land at index 1 and then at 1+1+2=4, and the last tag has no
                        // separator after it.
                        for (int i = 0; i < size - 1; i++) {

                            ImageSpan imgSpan = new ImageSpan(getContext(), R.drawable.point_11);
                            tagLength += tags[i].length();
                            text.setSpan(imgSpan, tagLength, tagLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tagLength += 1;
                        }
                    }

                }
            } catch (Exception e) {
            }
            // Any exception while building the tags is swallowed, and the text set here is
            // whatever text held at that point, which starts out empty.
            tagText.setText(text);

            // The bottom line shows only on the last position once no more pages are expected.
            if (!hasMore && position == adapter.getItemCount() - 1) {
                bottomLine.setVisibility(VISIBLE);
            } else {
                bottomLine.setVisibility(GONE);
            }
            // Tapping the tags or the whole row logs the same click with the game id and opens the
            // game detail screen.
            tagText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13LogManager.getInstance().logPageClick(1,
                            "http://www.example/home/search",
                            "http://www.example/game/detail/",
                            "",
                            "game_detail", "WEBSITE", "WEBSITE",
                            "", A13LogManager.TOPIC_SESSION_ID,
                            bean.getId());
                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            new GameDetailFragment(bean.getId(), bean.getGameName()));
                }
            });
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13LogManager.getInstance().logPageClick(1,
                            "http://www.example/home/search",
                            "http://www.example/game/detail/",
                            "",
                            "game_detail", "WEBSITE", "WEBSITE",
                            "", A13LogManager.TOPIC_SESSION_ID,
                            bean.getId());
                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            new GameDetailFragment(bean.getId(), bean.getGameName()));
                }
            });
            bottomLine.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Row type for the load-more footer; it holds no views of its own, and binding it only starts
     * a request.
     */
    class LoadMoreViewHolder extends BaseViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
