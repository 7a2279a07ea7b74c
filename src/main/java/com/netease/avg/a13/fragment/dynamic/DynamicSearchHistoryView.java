/*
 * Builds the search screen's default panel: a single RecyclerView that shows recent searches, hot
 * keywords and a grid of topic themes, each filled by its own async request. The constructor
 * starts all three loads, and each callback fills a shared list and sets a loaded flag. tryNotify
 * refreshes the adapter only once all three flags are set, so the list first appears in one pass
 * rather than section by section. The adapter derives its rows from the sizes of the three lists:
 * history at row 0, hot words next, then topic rows of four. Keyword taps are recorded in the
 * local DAO, the history is reloaded, and the keyword is handed to the KeywordListener.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.app.Activity;
import android.content.Context;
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

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseListAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.SearchHisBean;
import com.netease.avg.a13.bean.SearchHotWordBean;
import com.netease.avg.a13.bean.SearchWordBean;
import com.netease.avg.a13.bean.TopicThemeListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.MaxLineFlowLayout;
import com.netease.avg.a13.db.SearchHisDaoUtils;
import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicSearchHistoryView extends LinearLayout {
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Number of hot words requested from the server, sent as the "limit" query parameter.
     */
    private int limit = 10;

    private SearchHisDaoUtils historyDao;
    private KeywordListener listener;

    /**
     * The three flags are only ever set to true, never reset. Once the first full load is done,
     * every later load or clear triggers a refresh at once.
     */
    private boolean hotLoaded = false;
    private boolean historyLoaded = false;
    private boolean topicsLoaded = false;

    /**
     * History entries built from server keywords carry only the keyword text, while the local
     * fallback fills this list with whatever rows the DAO returns.
     */
    private List<RealmSearchHistoryBean> historyList = new ArrayList<>();
    private List<String> hotWords = new ArrayList<>();
    private List<TopicThemeListBean.DataBean> topics = new ArrayList<>();

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Adapter adapter;
    /**
     * Posted through handler so that adapter refreshes run on the handler's looper, whichever
     * thread delivers the HTTP callback.
     */
    private Runnable notifyRunnable;
    /**
     * 0 fetches general hot words and keeps topics; any other value fetches game hot words, and 1
     * also empties the topic list once it arrives.
     */
    private int type;

    /**
     * Adapts the older two-method listener to KeywordListener: taps go to onHistorySelected and
     * the default-hint keyword goes to onHintChanged.
     */
    public DynamicSearchHistoryView(Context context, final OnSearchHistoryListener historyListener, int type) {
        this(context, new KeywordListener() {
            @Override
            public void onKeywordSelected(String keyword) {
                historyListener.onHistorySelected(keyword);
            }

            @Override
            public void onDefaultKeyword(String keyword) {
                historyListener.onHintChanged(keyword);
            }
        }, type);
    }

    /**
     * Re-fetches history from the server, falling back to local storage; the other two sections
     * are left as they are.
     */
    public void refreshHistory() {
        loadHistory();
    }

    /**
     * The keywordListener is stored without a null check, and the hot-word and history click
     * handlers call it directly.
     */
    public DynamicSearchHistoryView(Context context, KeywordListener keywordListener, int type) {
        super(context);
        // Inflating with this as the root attaches the layout as this view's child, so the
        // returned View is the view itself and can be searched for the recycler.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_dynamic_search_history_layout, this);
        inflater = LayoutInflater.from(context);
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // the view must be built on a thread that has one, normally the UI thread.
        handler = new Handler();
        historyDao = new SearchHisDaoUtils(getContext());
        listener = keywordListener;
        this.type = type;
        recyclerView = layout.findViewById(R.id.default_recycler_view);
        adapter = new Adapter(getContext());
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // All three requests start before notifyRunnable is assigned. tryNotify checks it for
        // null, so a callback that runs before the assignment sets its flag without posting a
        // refresh.
        if (this.type == 0) {
            loadHotWords();
        } else {
            loadGameHotWords();
        }
        loadHistory();
        loadTopicThemes();
        notifyRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Gate for the first refresh. With 2 of 3 loads done nothing is posted; the third completion
     * posts the single notifyDataSetChanged. Failures also set their flag, so one failed request
     * does not block the others from showing.
     */
    private void tryNotify() {
        if (historyLoaded && hotLoaded && topicsLoaded && handler != null && notifyRunnable != null) {
            handler.post(notifyRunnable);
        }
    }

    /**
     * Both branches send the same limit parameter. Success and failure both end with hotLoaded
     * set, so this section always counts as loaded even when it is empty.
     */
    private void loadHotWords() {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        if (type == 1) {
            HttpClient.getInstance().get(
                    "http://api.example/avg-portal-api/search/game/hot",
                    params, new HttpCallback<SearchHotWordBean>() {
                        @Override
                        public void onResponse(SearchHotWordBean result) {
                            onHotWordsGame(result);
                        }

                        @Override
                        public void onFailure(String msg) {
                            hotWords.clear();
                            hotLoaded = true;
                            tryNotify();
                        }

                        public void onHotWordsGame(SearchHotWordBean result) {
                            if (result != null && result.getData() != null) {
                                for (SearchHotWordBean.DataBean bean : result.getData()) {
                                    if (bean != null && bean.getGameName() != null) {
                                        hotWords.add(bean.getGameName());
                                    }
                                }
                            }
                            hotWords.clear();
                            hotLoaded = true;
                            tryNotify();
                        }
                    });
        } else {
            HttpClient.getInstance().get(
                    "http://api.example/avg-portal-api/search/hot",
                    params, new HttpCallback<SearchWordBean>() {
                        @Override
                        public void onResponse(SearchWordBean result) {
                            onHotWordsSearch(result);
                        }

                        @Override
                        public void onFailure(String msg) {
                            hotWords.clear();
                            hotLoaded = true;
                            tryNotify();
                        }

                        public void onHotWordsSearch(SearchWordBean result) {
                            // Clearing before refilling keeps repeated loads from appending
                            // duplicates; null results and empty strings are dropped, so the list
                            // may hold fewer than limit words.
                            hotWords.clear();
                            if (result != null && result.getData() != null) {
                                for (String bean : result.getData()) {
                                    if (!TextUtils.isEmpty(bean)) {
                                        hotWords.add(bean);
                                    }
                                }
                            }
                            hotLoaded = true;
                            tryNotify();
                        }
                    });
        }
    }

    /**
     * Game variant of the hot-word load. It reads the gameName of each returned entry and skips
     * null entries and empty names.
     */
    private void loadGameHotWords() {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().get(
                "http://api.example/avg-portal-api/search/game/hot",
                params, new HttpCallback<SearchHotWordBean>() {
                    @Override
                    public void onResponse(SearchHotWordBean result) {
                        onGameHotWords(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        hotWords.clear();
                        hotLoaded = true;
                        tryNotify();
                    }

                    public void onGameHotWords(SearchHotWordBean result) {
                        // Rebuilt from scratch on each response, for the same reason as the
                        // general hot-word list.
                        hotWords.clear();
                        if (result != null && result.getData() != null) {
                            for (SearchHotWordBean.DataBean bean : result.getData()) {
                                if (bean != null && !TextUtils.isEmpty(bean.getGameName())) {
                                    hotWords.add(bean.getGameName());
                                }
                            }
                        }
                        hotLoaded = true;
                        tryNotify();
                    }
                });
    }

    /**
     * 清空搜索历史
     */
    private void clearHistory() {
        // The local type-1 rows and the in-memory list are cleared first, so the history row
        // disappears at once, before the server answers.
        if (historyDao != null) {
            historyDao.deleteAll(1);
            historyList.clear();
            tryNotify();
        }
        // Server-side deletion of the account history; the empty string is passed as the request
        // body argument.
        HttpClient.getInstance().delete(
                "http://api.example/avg-portal-api/search/app/history",
                "", new HttpCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean result) {
                        onHistoryCleared(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The server still holds the history, so the shown list is reloaded from it.
                        loadHistory();
                    }

                    public void onHistoryCleared(BaseBean result) {
                        if (result != null && result.getState() != null) {
                            if (result.getState().getCode() == 200000) {

                            }
                        }
                    }
                });
    }

    /**
     * 搜索历史
     */
    public void loadHistory() {
        // Server history is tried first; the local DAO is used only when the request fails or
        // returns no data list.
        HashMap<String, String> params = new HashMap<>();
        // History asks for 15 entries, unlike the hot-word limit of 10.
        params.put("limit", String.valueOf(15));
        HttpClient.getInstance().get(
                "http://api.example/avg-portal-api/search/app/history",
                params, new HttpCallback<SearchHisBean>() {
                    @Override
                    public void onResponse(SearchHisBean result) {
                        onHistoryLoaded(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadLocalHistory();
                    }

                    public void onHistoryLoaded(SearchHisBean result) {
                        // A response whose data is an empty list still counts as a server answer:
                        // historyList ends up empty and the local copy is not consulted.
                        if (result != null && result.getData() != null) {
                            historyList.clear();
                            for (SearchHisBean.DataBean bean : result.getData()) {
                                // Each kept entry becomes a bean with only its keyword set; blank
                                // keywords are skipped.
                                if (!TextUtils.isEmpty(bean.getKeyword())) {
                                    RealmSearchHistoryBean his = new RealmSearchHistoryBean();
                                    his.setmHistory(bean.getKeyword());
                                    historyList.add(his);
                                }
                            }
                            historyLoaded = true;
                            tryNotify();
                        } else {
                            loadLocalHistory();
                        }
                    }
                });
    }

    /**
     * Fallback source for history. It reads every stored row of type 1, the same type that keyword
     * taps insert with.
     */
    private void loadLocalHistory() {
        historyList.clear();
        List<RealmSearchHistoryBean> list = historyDao
                .queryAll(1);
        // A null query result leaves the list empty, but historyLoaded is still set so the
        // combined refresh is not held back.
        if (list != null) {
            historyList.addAll(list);
        }
        historyLoaded = true;
        tryNotify();
    }

    /**
     * Requests up to 100 theme categories from offset 0 in one page; nothing here asks for further
     * pages.
     */
    private void loadTopicThemes() {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(100));
        HttpClient.getInstance().get(
                "http://api.example/avg-portal-api/topic/theme/category", params,
                new HttpCallback<TopicThemeListBean>() {
                    @Override
                    public void onResponse(TopicThemeListBean result) {
                        onThemesLoaded(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        topicsLoaded = true;
                        topics.clear();
                        tryNotify();
                    }

                    public void onThemesLoaded(TopicThemeListBean result) {
                        if (result != null && result.getData() != null) {
                            topicsLoaded = true;
                            topics.clear();
                            topics.addAll(result.getData());
                            // The placeholder is added only when the server returned at least one
                            // theme. With 8 themes, topics holds 9 items and the first grid cell
                            // becomes the "all topics" entry.
                            if (topics.size() > 0) {
                                // placeholder entry for the "all topics" slot
                                TopicThemeListBean.DataBean allTopic = new TopicThemeListBean.DataBean();
                                allTopic.setId(-1);
                                topics.add(0, allTopic);
                            }
                            // With type 1 the fetched themes are dropped after loading. The flag
                            // is still set, so the grid simply has no rows.
                            if (type == 1) {
                                topics.clear();
                            }
                            tryNotify();
                        } else {
                            topicsLoaded = true;
                            topics.clear();
                            tryNotify();
                        }
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a refresh that is still queued, so the adapter is not notified after the view has
        // left the window.
        if (handler != null && notifyRunnable != null) {
            handler.removeCallbacks(notifyRunnable);
        }
    }

    /**
     * Rows are computed from list sizes and not stored, so the row layout shifts as soon as any of
     * the three lists changes size.
     */
    class Adapter extends BaseListAdapter{

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            BaseViewHolder viewHolder = null;
            // View types come from getItemViewType: 0 is history, 1 is hot words, 2 is a topic
            // row.
            if (i == 0) {
                View view = layoutInflater.inflate(
                        R.layout.dynamic_search_history_item, viewGroup, false);
                viewHolder = new HistoryViewHolder(view);
            } else if (i == 1) {
                View view = layoutInflater.inflate(
                        R.layout.dynamic_hot_word_item, viewGroup, false);
                viewHolder = new HotWordViewHolder(view);
            } else if (i == 2) {
                View view = layoutInflater.inflate(
                        R.layout.dynamic_search_topic_item, viewGroup, false);
                viewHolder = new TopicViewHolder(view);
            } else {
                View view = layoutInflater.inflate(
                        R.layout.dynamic_search_topic_item, viewGroup, false);
                viewHolder = new TopicViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Topic rows need their adapter position to choose which four themes to show; the
            // other two holders read their lists directly.
            if (holder instanceof HistoryViewHolder) {
                ((HistoryViewHolder) holder).bind();
            } else if (holder instanceof HotWordViewHolder) {
                ((HotWordViewHolder) holder).bind();
            } else if (holder instanceof TopicViewHolder) {
                ((TopicViewHolder) holder).bindRow(position);
            }
        }

        @Override
        public int getItemCount() {
            int size = 0;
            // Topic rows hold four themes each, rounded up: 9 topics give 9/4 = 2 plus 1 for the
            // remainder, so 3 rows.
            if (topics.size() > 0) {
                if (topics.size() % 4 == 0) {
                    size = topics.size() / 4;
                } else {
                    size = topics.size() / 4 + 1;
                }
            }
            // History and hot words take one row each only when non-empty. With 9 topics and both
            // lists filled the count is 3 + 2 = 5.
            if (hotWords.size() > 0 && historyList.size() > 0) {
                size += 2;
            } else if (hotWords.size() > 0) {
                size++;
            } else if (historyList.size() > 0) {
                size++;
            }
            return size;
        }

        @Override
        public int getItemViewType(int position) {
            int type = 1;
            // Row 0 is the first non-empty section in the order history, hot words, topics.
            if (position == 0) {
                if (historyList.size() > 0) {
                    type = 0;
                } else if (hotWords.size() > 0) {
                    type = 1;
                } else {
                    type = 2;
                }
            } else if (position == 1) {
                if (historyList.size() > 0 && hotWords.size() > 0) {
                    type = 1;
                } else {
                    type = 2;
                }
            } else {
                type = 2;
            }
            return type;
        }
    }

    /**
     * Binds the hot-word section as wrapped chips limited to three lines, with a divider shown
     * only when topic rows follow.
     */
    class HotWordViewHolder extends BaseViewHolder {
        MaxLineFlowLayout flowLayout;
        TextView titleView;
        View lineView;

        public HotWordViewHolder(View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.his_word_layout);
            titleView = itemView.findViewById(R.id.title);
            lineView = itemView.findViewById(R.id.view_line);
            CommonUtil.boldText(titleView);
            flowLayout.setMaxLine(3);
        }

        /**
         * Chips are rebuilt on every bind, since holders are recycled and the word list may have
         * changed.
         */
        public void bind() {
            flowLayout.removeAllViews();
            if (topics != null && topics.size() > 0) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
            for (int i = 0; i < hotWords.size(); i++) {
                TextView textView = (TextView) inflater.inflate(R.layout.dynamic_search_hot_text_item, flowLayout,
                        false);
                String keyword = hotWords.get(i);
                // The first hot word is sent as the default keyword on every bind, so the hint
                // follows the current list.
                if (i == 0 && listener != null) {
                    listener.onDefaultKeyword(keyword);
                }
                textView.setText(hotWords.get(i));
                CommonUtil.setGradientBackground(textView, (Activity) getContext(), 14, "#F3F3F5");
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tapped hot word is stored locally as a type-1 history row stamped with
                        // the current time in milliseconds. That makes it available to the local
                        // fallback even when the server history cannot be read.
                        RealmSearchHistoryBean searchHistoryBean = new RealmSearchHistoryBean();
                        searchHistoryBean.setmHistory(keyword);
                        searchHistoryBean.setmTime(String.valueOf(System.currentTimeMillis()));
                        searchHistoryBean.setmType(1);
                        historyDao.insertData(searchHistoryBean);
                        // History is reloaded before the listener is told, so the recent-search
                        // row picks up the tapped keyword once the reload finishes.
                        loadHistory();
                        listener.onKeywordSelected(keyword);
                    }
                });
                flowLayout.addView(textView);
            }
        }
    }

    /**
     * Binds the recent-search section as chips limited to two lines, with a button that clears all
     * history.
     */
    class HistoryViewHolder extends BaseViewHolder {
        MaxLineFlowLayout flowLayout;
        TextView titleView;
        View deleteView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.his_word_layout);
            titleView = itemView.findViewById(R.id.title);
            deleteView = itemView.findViewById(R.id.del_his);
            CommonUtil.boldText(titleView);
            flowLayout.setMaxLine(2);
        }

        public void bind() {
            flowLayout.removeAllViews();
            // The click listener is set again on every bind; each bind replaces the previous one.
            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearHistory();
                }
            });
            // Null entries are skipped. A tap records the keyword again with a fresh timestamp,
            // the same way as a hot-word tap.
            for (int i = 0; i < historyList.size(); i++) {
                RealmSearchHistoryBean bean = historyList.get(i);
                if (bean != null) {
                    TextView textView = (TextView) inflater.inflate(R.layout.dynamic_search_hot_text_item, flowLayout,
                            false);
                    CommonUtil.setGradientBackground(textView, (Activity) getContext(), 14, "#F3F3F5");
                    final String keyword = bean.getmHistory();
                    textView.setText(bean.getmHistory());
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RealmSearchHistoryBean searchHistoryBean = new RealmSearchHistoryBean();
                            searchHistoryBean.setmHistory(keyword);
                            searchHistoryBean.setmTime(String.valueOf(System.currentTimeMillis()));
                            searchHistoryBean.setmType(1);
                            historyDao.insertData(searchHistoryBean);
                            loadHistory();
                            listener.onKeywordSelected(keyword);
                        }
                    });
                    flowLayout.addView(textView);
                }
            }
        }
    }

    /**
     * Holds one grid row of up to four theme cells, plus the section header and the bottom spacer.
     */
    class TopicViewHolder extends BaseViewHolder {
        private TextView titleText;
        private View rightView;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
        private ImageView imageView4;

        private TextView title1;
        private TextView title2;
        private TextView title3;
        private TextView title4;
        private View headerView;
        private View itemView1;
        private View itemView2;
        private View itemView3;
        private View itemView4;
        private View bottomView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.header);
            titleText = itemView.findViewById(R.id.title_text);
            rightView = itemView.findViewById(R.id.right);
            imageView1 = itemView.findViewById(R.id.img1);
            imageView2 = itemView.findViewById(R.id.img2);
            imageView3 = itemView.findViewById(R.id.img3);
            imageView4 = itemView.findViewById(R.id.img4);
            title1 = itemView.findViewById(R.id.title_1);
            title2 = itemView.findViewById(R.id.title_2);
            title3 = itemView.findViewById(R.id.title_3);
            title4 = itemView.findViewById(R.id.title_4);
            itemView1 = itemView.findViewById(R.id.view_1);
            itemView2 = itemView.findViewById(R.id.view_2);
            itemView3 = itemView.findViewById(R.id.view_3);
            itemView4 = itemView.findViewById(R.id.view_4);
            bottomView = itemView.findViewById(R.id.list_bottom);
            CommonUtil.boldText(titleText);
        }

        /**
         * Turns the adapter position into a topic row index and fills cells 1 to 4 with topics[4r]
         * to topics[4r+3], hiding cells past the end of the list.
         */
        public void bindRow(int position) {

            // The first cell view is checked as a sign that the row layout has the expected cells.
            if (itemView1 == null || adapter == null) {
                return;
            }
            try {
                // The bottom spacer is shown only on the last adapter row: with 5 rows, position
                // 4.
                if (adapter.getItemCount() == position + 1) {
                    bottomView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }
                // All four cells are reset to invisible with no click listener, so a recycled
                // holder never shows stale themes from another row.
                itemView1.setVisibility(View.INVISIBLE);
                itemView2.setVisibility(View.INVISIBLE);
                itemView3.setVisibility(View.INVISIBLE);
                itemView4.setVisibility(View.INVISIBLE);
                itemView1.setOnClickListener(null);
                itemView2.setOnClickListener(null);
                itemView3.setOnClickListener(null);
                itemView4.setOnClickListener(null);
                // The offset subtracts the history and hot-word rows above the grid: with both
                // present, adapter position 2 becomes topic row 0.
                if (historyList.size() > 0 && hotWords.size() > 0) {
                    position = position - 2;
                } else if (historyList.size() == 0 && hotWords.size() == 0) {

                } else {
                    position = position - 1;
                }
                // The section header appears only above the first topic row.
                if (position == 0) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
                // The header's link opens the full topic list starting at index 0.
                rightView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startActivity(getContext(), new AllTopicFragment(topics, 0));
                    }
                });

                // The remaining count decides how many cells are filled: with 9 topics, row 2 has
                // 9 - 8 = 1 left, so only cell 1 is shown.
                if (topics.size() - 4 * position >= 1) {
                    //将全部推荐话题再加进去
                    if (position == 0) {
                        imageView1.setImageResource(R.drawable.all_topic);
                        title1.setText("全部话题");
                        itemView1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //全部推荐话题
                                A13LogManager.getInstance().logPageClick(0
                                        , "http://api.example/topic/search"
                                        , "http://api.example/topic/search/theme/"
                                        , "topic_search"
                                        , "topic_search_theme"
                                        , "COMMUNITY"
                                        , "COMMUNITY", null
                                        , A13LogManager.TOPIC_SESSION_ID, 0);
                                A13FragmentManager.getInstance().startActivity(getContext(), new AllTopicFragment(topics, 0));
                            }
                        });
                    } else {
                        // For rows after the first, each cell passes an index one less than its
                        // position in topics: row 1 cell 1 shows topics[4] and passes 3. That
                        // matches the item's position when the leading placeholder is not counted.
                        ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), topics.get(position * 4).getUrl(), imageView1);
                        title1.setText(topics.get(position * 4).getName());
                        final int finalPosition1 = position;
                        itemView1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                A13FragmentManager.getInstance().startActivity(getContext(), new AllTopicFragment(topics, 4 * finalPosition1 - 1));
                            }
                        });
                    }
                    itemView1.setVisibility(View.VISIBLE);
                }
                // Cell 2 shows topics[4r+1] and passes 4r; for row 0 that is the first fetched
                // theme, passed as 0.
                if (topics.size() - 4 * position >= 2) {
                    ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), topics.get(position * 4 + 1).getUrl(), imageView2);
                    title2.setText(topics.get(position * 4 + 1).getName());
                    itemView2.setVisibility(View.VISIBLE);
                    final int finalPosition2 = position;
                    itemView2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startActivity(getContext(), new AllTopicFragment(topics, 4 * finalPosition2));
                        }
                    });
                }
                // Cell 3 shows topics[4r+2] and passes 4r+1.
                if (topics.size() - 4 * position >= 3) {
                    ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), topics.get(position * 4 + 2).getUrl(), imageView3);
                    title3.setText(topics.get(position * 4 + 2).getName());
                    itemView3.setVisibility(View.VISIBLE);
                    final int finalPosition3 = position;
                    itemView3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startActivity(getContext(), new AllTopicFragment(topics, 4 * finalPosition3 + 1));
                        }
                    });
                }
                // Cell 4 shows topics[4r+3] and passes 4r+2; it is filled only when a full four
                // remain from this row's start.
                if (topics.size() - 4 * position >= 4) {
                    ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), topics.get(position * 4 + 3).getUrl(), imageView4);
                    title4.setText(topics.get(position * 4 + 3).getName());
                    itemView4.setVisibility(View.VISIBLE);
                    final int finalPosition4 = position;
                    itemView4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startActivity(getContext(), new AllTopicFragment(topics, 4 * finalPosition4 + 2));
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Callback used inside this view: one method receives a tapped keyword, the other the first
     * hot word for use as a default.
     */
    public interface KeywordListener {
        void onKeywordSelected(String keyword);

        void onDefaultKeyword(String keyword);
    }

    /**
     * Callback accepted by the first constructor, which maps it onto KeywordListener one method to
     * one.
     */
    public interface OnSearchHistoryListener {
        void onHistorySelected(String keyword);

        void onHintChanged(String keyword);
    }
}
