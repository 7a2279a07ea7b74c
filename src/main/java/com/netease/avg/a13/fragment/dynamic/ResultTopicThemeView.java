/*
 * Shows paged topic search results, with a follow button on each row. search() resets paging and
 * requests offset 0, and each bind of the load-more row moves offset forward by pageSize.
 * Responses and failures are applied on a Handler only while their captured sequence number
 * matches searchSeq. Tapping the follow button toggles focus through UserLikeManager and updates
 * the row in place. A row tap stores the topic in static fields, so refreshFocusState() can later
 * copy its focus state onto loaded rows with the same id.
 */
package com.netease.avg.a13.fragment.dynamic;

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

import com.netease.a14.util.ErrorReporter;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseListAdapter;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.event.FocusChangedEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class ResultTopicThemeView extends LinearLayout {
    private RecyclerView recyclerView;
    private BaseListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Runnable refreshRunnable;

    private Handler handler;
    private Context context;

    /**
     * Time of the last accepted follow tap, shared by every row of this view, for the one-second
     * guard.
     */
    private long lastClickTime;

    private int offset = 0;
    private int pageSize = 15;
    private String keyword;
    private boolean hasMore = true;
    private boolean firstPage = true;
    /**
     * True from search() or loadMore() until a response or failure is applied; requestSearch()
     * does not set it itself.
     */
    private boolean loading;
    /**
     * Incremented by search(); each request captures it so stale responses and failures are
     * ignored.
     */
    private int searchSeq;

    private OnTopicActionListener listener;
    private View emptyView;
    private TextView emptyText;

    /**
     * Static, so shared by every instance; set when a row is opened and holds that row's follow
     * button.
     */
    public static TextView lastLikeButton;
    /**
     * Static; set on a row tap and on a follow tap, and refreshFocusState() reads its id and focus
     * state.
     */
    public static SearchTopicThemeBean.DataBean.ListBean selectedTopic;

    /**
     * Inflates the same search layout as the game list, but sets no empty image here.
     */
    public ResultTopicThemeView(Context context, OnTopicActionListener listener) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_search_history_layout, this);
        this.context = context;
        handler = new Handler();
        this.listener = listener;

        recyclerView = (RecyclerView) findViewById(R.id.default_recycler_view);
        emptyView = findViewById(R.id.empty_view);
        emptyText = (TextView) findViewById(R.id.empty_text);
        adapter = new TopicListAdapter(getContext());
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        emptyView.setVisibility(GONE);
    }

    /**
     * loading is set before the request, so a load-more bind between the clear and the first
     * response sends nothing; searchSeq++ makes older responses stale.
     */
    public void search(String keyword) {
        searchSeq++;
        loading = true;
        firstPage = true;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        offset = 0;
        hasMore = true;
        this.keyword = keyword;
        requestSearch(keyword, offset, pageSize);
    }

    /**
     * keyword is final so the callbacks can read it. The callbacks also read the offset parameter,
     * which is separate from the field of the same name.
     */
    public void requestSearch(final String keyword, long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        final int seq = searchSeq;

        HttpClient.getInstance().request("http://www.example/avg-portal-api/topic/theme/search", params, new HttpCallback<SearchTopicThemeBean>() {
            @Override
            public void onResponse(SearchTopicThemeBean o) {
                handleResult(o);
            }

            @Override
            public void onFailure(final String msg) {
                handler.post(new Runnable() {
                    public void run() {
                        if (seq != searchSeq) {
                            return;
                        }
                        loading = false;
                        // Rewinds only if this was a later page and no newer page has moved the
                        // field past it: a failed request at 30 with the field at 30 sets it back
                        // to 15, so the next load-more asks for 30 again; the first page is never
                        // rewound.
                        if (offset > 0 && ResultTopicThemeView.this.offset == offset) {
                            ResultTopicThemeView.this.offset = (int) offset - pageSize;
                        }
                        // handleResult passes null for an empty body, so no toast appears in that
                        // case.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.getInstance().toast(msg);
                        }
                    }
                });
            }

            public void handleResult(final SearchTopicThemeBean bean) {
                if (bean == null || bean.getData() == null) {
                    onFailure(null);
                    return;
                }
                // The total size is passed on before the stale check, so an old response still
                // reports its count.
                if (listener != null) {
                    listener.onItemShare(bean.getData().getTotalSize());
                }
                refreshRunnable = new Runnable() {
                    public void run() {
                        if (adapter == null || emptyView == null || seq != searchSeq) {
                            return;
                        }
                        loading = false;
                        if (bean != null && bean.getData() != null) {
                            // A page shorter than pageSize, for example 10 of 15, ends paging.
                            if (bean.getData().getList().size() < pageSize) {
                                hasMore = false;
                            }
                            // This offset is the request's parameter, so a response for offset 0
                            // always replaces the list.
                            if (offset == 0) {
                                firstPage = true;
                            }
                            if (firstPage) {
                                adapter.clearData();
                            }
                            adapter.addData(bean.getData().getList());
                            firstPage = false;

                            // Here the empty message is fixed and does not include the keyword.
                            if (adapter.getDataSize() == 0) {
                                emptyView.setVisibility(VISIBLE);
                                emptyText.setText("没找到相关内容，换个关键词吧~");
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
     * Same paging adapter shape as the game search: viewType 2 is the load-more row, and every
     * other type is a topic row.
     */
    class TopicListAdapter extends BaseRecyclerAdapter {

        public TopicListAdapter(Context context) {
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

        /**
         * This advances offset by one page, for example 0 → 15, unless a page is still loading. It
         * is called on every bind of the load-more row.
         */
        public void loadMore() {
            if (loading) {
                return;
            }
            // Set before the request so that a second bind of the load-more row while waiting does
            // nothing.
            loading = true;
            offset = offset + pageSize;
            requestSearch(keyword, offset, pageSize);
        }

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder = null;
            // Type 1 and the default case both inflate the topic row layout.
            switch (viewType) {
                case 1:
                    View itemView = inflater.inflate(R.layout.dynamic_search_result_topic, parent, false);
                    baseViewHolder = new TopicViewHolder(itemView);
                    break;
                case 2:
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    baseViewHolder = new LoadMoreViewHolder(view);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.dynamic_search_result_topic, parent, false);
                    baseViewHolder = new TopicViewHolder(itemView);
                    break;
            }
            return baseViewHolder;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            // Topic rows read their item from the inherited list; binding the load-more row
            // requests the next page.
            if (holder instanceof TopicViewHolder) {
                SearchTopicThemeBean.DataBean.ListBean bean = (SearchTopicThemeBean.DataBean.ListBean) list.get(position);
                ((TopicViewHolder) holder).bind(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }
    }

    /**
     * boundTopic records which topic the holder shows, so a late follow response can tell whether
     * the row has been recycled.
     */
    class TopicViewHolder extends BaseViewHolder {
        private ImageView image;
        private TextView title;
        private TextView likeStatus;
        private View bottomLine;
        private SearchTopicThemeBean.DataBean.ListBean boundTopic;

        public TopicViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.topic_img);
            title = (TextView) itemView.findViewById(R.id.title);
            likeStatus = (TextView) itemView.findViewById(R.id.like_status);
            bottomLine = (View) itemView.findViewById(R.id.list_bottom);
            CommonUtil.boldText(title);
        }

        public void bind(final SearchTopicThemeBean.DataBean.ListBean topic, int position) {
            // Skips binding if there is no root view, context or adapter; the casts below require
            // getContext() to be an Activity.
            if (topic == null || rootView == null || getContext() == null || adapter == null) {
                return;
            }
            boundTopic = topic;

            // Without a background image, a default icon chosen from the topic id is loaded.
            if (TextUtils.isEmpty(topic.getBackground())) {
                ImageLoadManager.getInstance().loadOriImg((Activity) getContext(),
                        CommonUtil.getDefaultTopicIconImg(topic.getId()), image);
            } else {
                ImageLoadManager.getInstance().loadOriImg((Activity) getContext(),
                        topic.getBackground(), image);
            }
            // The bottom line marks the last adapter position, whatever hasMore is.
            if (position == adapter.getItemCount() - 1) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }

            title.setText(topic.getName());

            // isFocus 1 shows the followed style; any other value shows the follow button.
            if (topic.getIsFocus() == 1) {
                likeStatus.setBackgroundResource(R.drawable.bg_cc_50);
                likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
                likeStatus.setText("已关注");
            } else {
                likeStatus.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                likeStatus.setTextColor(Color.parseColor("#F9627D"));
                likeStatus.setText(context.getString(R.string.focus));
            }
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored statically before the detail screen opens, so refreshFocusState() can
                    // sync this topic later.
                    lastLikeButton = likeStatus;
                    selectedTopic = topic;
                    A13LogManager.getInstance().logPageClick(3,
                            "http://www.example/topic/search/result",
                            "http://www.example/topic/theme/" + topic.getId(),
                            "topic_search_result",
                            "topic_theme_detail", "COMMUNITY", "COMMUNITY",
                            null, A13LogManager.TOPIC_SESSION_ID, topic.getId()
                    );
                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            new DynamicTopicDetailFragment(topic.getId(), false));
                }
            });
            likeStatus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap within one second of the previous accepted tap on any row is ignored;
                    // Math.abs also covers a clock that was set backwards.
                    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    // With no network only a toast is shown; when not logged in, the login flow
                    // starts instead of a toggle.
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                        return;
                    }

                    if (!CommonUtil.checkLogon()) {
                        LoginManager.getInstance().loginIn((Activity) getContext());
                    } else {
                        selectedTopic = topic;
                        // toggle the focus state between 0 and 1
                        final int focusState = (topic.getIsFocus() + 1) % 2;
                        UserLikeManager.getInstance().userTopics((Activity) getContext(),
                                focusState, topic.getId(), "topic_search_result", A13LogManager.TOPIC_SESSION_ID, new UserLikeManager.UserLikeManagerListener() {
                                    @Override
                                    public void success(String data) {
                                        // The view updates are moved onto the Activity's UI thread
                                        // with runOnUiThread.
                                        if (getContext() != null) {
                                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // The model is updated even if the row was recycled,
                                                        // so the next bind of this topic shows the new
                                                        // state.
                                                        topic.setIsFocus(focusState);
                                                        if (boundTopic != topic) {
                                                            // The row now shows another topic; its next bind reads the model.
                                                        } else if (topic.getIsFocus() == 1) {
                                                            likeStatus.setBackgroundResource(R.drawable.bg_cc_50);
                                                            likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
                                                            likeStatus.setText("已关注");
                                                        } else {
                                                            likeStatus.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                                                            likeStatus.setTextColor(Color.parseColor("#F9627D"));
                                                            likeStatus.setText(context.getString(R.string.focus));
                                                        }
                                                        // A FocusChangedEvent goes to the default EventBus
                                                        // after each successful toggle, including when the
                                                        // row was recycled.
                                                        EventBus.getDefault().post(new FocusChangedEvent());
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        // On failure the message is only reported; the button and
                                        // the model keep their previous state.
                                        ErrorReporter.getInstance().report(msg);
                                    }
                                });


                    }
                }
            });
        }
    }

    /**
     * Footer row; binding it is what triggers paging.
     */
    class LoadMoreViewHolder extends BaseViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Copies selectedTopic's focus state onto every loaded item with the same id, then redraws the
     * whole list; it does nothing until a row or follow button has been tapped.
     */
    public void refreshFocusState() {
        try {
            if (selectedTopic != null && adapter != null && adapter.getData() != null) {
                // The cast assumes every adapter item is a topic bean; any exception in this block
                // is swallowed.
                List<SearchTopicThemeBean.DataBean.ListBean> listAnswers = (List<SearchTopicThemeBean.DataBean.ListBean>) adapter.getData();
                for (SearchTopicThemeBean.DataBean.ListBean listBean : listAnswers) {
                    if (listBean != null && listBean.getId() == selectedTopic.getId()) {
                        listBean.setIsFocus(selectedTopic.getIsFocus());
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }
}
