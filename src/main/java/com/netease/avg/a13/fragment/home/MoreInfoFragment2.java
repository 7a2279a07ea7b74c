/*
 * Shows a paged list of games under a header row, with the list's endpoint, title and date label
 * picked by fragmentType. initView builds the adapter and the scroll listener, and onLoadMore
 * resets the list and fetches the first page through loadGames. When the adapter binds its
 * load-more row, it asks for the next page. Each response goes to setData and also updates the
 * shared totalSize. Bound game ids are queued in pendingGameIds and sent to
 * A13LogManager.gameShow, once shortly after the first bind and again whenever scrolling stops.
 */
package com.netease.avg.a13.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.MoreInfoBean2;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreInfoFragment2 extends BasePageRecyclerViewFragment<MoreInfoBean2.DataBean.GameListBean> {

    /**
     * Set by HeaderHolder when the header row is created, then written by every GameHolder bind,
     * so it stays null until the header has been inflated.
     */
    TextView totalNumView;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    @BindView(R.id.status_bar_fix)
    View mStaBars;

    /**
     * Game count shown in the header text; replaced by the server's totalSize on each successful
     * response.
     */
    private int totalSize = 18;

    /**
     * Running sum of vertical scroll deltas, used to decide when the pinned header appears.
     */
    private int scrollOffset = 0;
    /**
     * Highest adapter position bound so far; 0 also means nothing has been bound, which arms the
     * first delayed log flush.
     */
    private int lastShownPosition = 0;
    /**
     * Game ids bound since the last gameShow call; cleared after each send.
     */
    private List<Integer> pendingGameIds = new ArrayList();

    /**
     * 3 and 4 pick the header title and date label, 4 also switches the endpoint, and 6 uses
     * pageTitle as given.
     */
    private int fragmentType;
    private int sourceId;
    private String pageTitle;

    @SuppressLint("ValidFragment")
    public MoreInfoFragment2() {
    }

    /**
     * Writes the values into arguments as well as fields so onCreate can restore them when the
     * system recreates the fragment through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public MoreInfoFragment2(int fragmentType, int sourceId, String pageTitle) {
        this.fragmentType = fragmentType;
        this.sourceId = sourceId;
        this.pageTitle = pageTitle;
        Bundle args = new Bundle();
        args.putInt("fragmentType", fragmentType);
        args.putInt("sourceId", sourceId);
        args.putString("pageTitle", pageTitle);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override the fields, which is what rebuilds state after recreation.
        if (getArguments() != null) {
            fragmentType = getArguments().getInt("fragmentType");
            sourceId = getArguments().getInt("sourceId");
            pageTitle = getArguments().getString("pageTitle");
        }
    }

    @Override
    protected String getUrl() {
        return "http://portal.example/page_more";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_info_layout, container, false);
    }

    @Override
    protected RelativeLayout createEmptyView() {
        // The empty state gets its own back button, because the normal header may not be on
        // screen.
        RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_with_back_layout, loadingContainer, false);
        View backView = view.findViewById(R.id.ic_back_empty);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
        return view;
    }


    @Override
    protected void initView() {
        // Page size used for both the first request and each next-page offset step.
        pageSize = 15;
        adapter = new GameAdapter(getActivity());

        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        showLoadingNow();

        setTitleBar(getString(R.string.scan_history_title), true);

        setEmptyHint("什么内容都没有~");
        setEmptyIcon(R.drawable.empty_3);

        // The pinned header and status-bar spacer are toggled purely by accumulated scroll, not by
        // adapter position.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Flush the ids queued during the scroll; skipped while nothing
                // has been bound yet.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastShownPosition != 0) {
                    A13LogManager.getInstance().gameShow(getUrl(), pendingGameIds);
                    pendingGameIds.clear();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getContext() == null) {
                    return;
                }
                scrollOffset += dy;
                // Once scrolled at least the dp_128 dimension, the spacer is resized to the real
                // status bar height and shown with the header; scrolling back above that hides
                // both.
                if (scrollOffset >= CommonUtil.getDimens(getContext(), R.dimen.dp_128)) {
                    ViewGroup.LayoutParams params = mStaBars.getLayoutParams();
                    params.height = CommonUtil.getStatusBarHeight(getActivity());
                    mStaBars.setLayoutParams(params);
                    mStaBars.setVisibility(View.VISIBLE);
                    mHeaderLayout.setVisibility(View.VISIBLE);
                } else {
                    mStaBars.setVisibility(View.GONE);
                    mHeaderLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    protected void onLoadMore() {
        try {
            // Clearing first makes a load-more restart from an empty list at offset 0; failures
            // here are ignored so the request still goes out.
            if (adapter != null)
                adapter.clearData();
        } catch (Exception e) {

        }
        loadGames(0, pageSize);
    }

    @Override
    protected void onFirstLoad() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {

        }
    }

    /**
     * Offset and limit are sent as strings; the callback hands every outcome with a body to
     * setData, even an empty one, and only a failure shows the network-empty view.
     */
    private void loadGames(final long offset, long limit) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        String url = "http://portal.example/avg-portal-api/game/recently";
        // type 4: finished games
        if (fragmentType == 4) {
            params.put("isFinish", String.valueOf(1));
            params.put("orderBy", "ONLINE_TIME");
            url = "http://portal.example/avg-portal-api/game/isfinish";
        }
        HttpClient.getInstance().request(url, params, new HttpCallback<MoreInfoBean2>() {
            @Override
            public void onResponse(MoreInfoBean2 object) {
                List<MoreInfoBean2.DataBean.GameListBean> list = new ArrayList<>();
                // Any missing level of the response is treated as an empty page rather than an
                // error.
                if (object != null && object.getData() != null && object.getData().getGameList() != null) {
                    totalSize = (object.getData().getTotalSize());
                    for (MoreInfoBean2.DataBean.GameListBean item : object.getData().getGameList()) {
                        list.add(item);
                    }
                    setData(list);
                } else {
                    setData(list);
                }
            }

            @Override
            public void onFailure(String msg) {
                showNetworkEmpty();
            }
        });
    }

    /**
     * Position 0 is the header, because hasHeader is true, so data rows sit one position after
     * their index in dataList.
     */
    class GameAdapter extends BaseRecyclerAdapter<MoreInfoBean2.DataBean.GameListBean> {

        public GameAdapter(Context mContext) {
            super(mContext);
        }

        // view types: 0 header, 1 game item, 2 load more
        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Any unknown view type falls back to a GameHolder built from a different layout.
            View view;
            switch (viewType) {
                case 1:
                    view = layoutInflater.inflate(R.layout.more_info_item_layout, parent, false);
                    return new GameHolder(view);
                case 2:
                    view = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreHolder(view);
                case 0:
                    view = layoutInflater.inflate(R.layout.home_more_info_header_layout, parent, false);
                    return new HeaderHolder(view);
                default:
                    view = layoutInflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    return new GameHolder(view);
            }
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return true;
        }

        /**
         * pageOffset grows by pageSize before each call, e.g. 0 then 15 then 30 with pageSize 15.
         */
        public void loadNextPage() {
            pageOffset += pageSize;
            loadGames(pageOffset, pageSize);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        /**
         * Binding the load-more row is what triggers the next page request; there is no separate
         * scroll trigger.
         */
        @Override
        public void bindItem(BaseViewHolder viewHolder, int position) {
            if (viewHolder instanceof GameHolder) {
                // Subtracts one for the header row, e.g. adapter position 1 maps to dataList index
                // 0.
                MoreInfoBean2.DataBean.GameListBean item = dataList.get(position - 1);
                ((GameHolder) viewHolder).bindData(item, position);
            } else if (viewHolder instanceof LoadMoreHolder) {
                loadNextPage();
            }
        }

        @Override
        public void onItemInserted(int position) {
            super.onItemInserted(position);
        }

        @Override
        public boolean isHeaderShown() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }
    }

    class HeaderHolder extends BaseViewHolder {
        TextView titleView;
        RelativeLayout background;
        View backView;


        /**
         * Publishes the total-count view to the fragment so later game binds can refresh its text.
         */
        public HeaderHolder(View itemView) {
            super(itemView);
            background = (RelativeLayout) itemView.findViewById(R.id.bg);
            titleView = (TextView) itemView.findViewById(R.id.total_title);
            totalNumView = (TextView) itemView.findViewById(R.id.total_num);
            backView = itemView.findViewById(R.id.ic_back);
            bindHeader();
        }

        public void bindHeader() {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                }
            });

            // Types 3 and 4 fill an empty pageTitle with a default before using it; type 6 uses
            // pageTitle unchanged, and other types leave the header untouched.
            switch (fragmentType) {
                case 3:
                    if (TextUtils.isEmpty(pageTitle)) {
                        pageTitle = "最近更新";
                    }
                    setTitleBar(pageTitle, true);
                    titleView.setText(pageTitle);
                    background.setBackgroundResource(R.drawable.avg_theme_bg);
                    break;
                case 4:
                    if (TextUtils.isEmpty(pageTitle)) {
                        pageTitle = "最近完结";
                    }
                    setTitleBar(pageTitle, true);
                    titleView.setText(pageTitle);
                    background.setBackgroundResource(R.drawable.avg_theme_bg);
                    break;
                case 6:
                    setTitleBar(pageTitle, true);
                    titleView.setText(pageTitle);
                    background.setBackgroundResource(R.drawable.avg_theme_bg);
                    break;
                default:
                    break;
            }
        }
    }

    class GameHolder extends BaseViewHolder {
        ImageView coverImage;
        TextView nameView;
        TextView tagView;
        TextView authorView;
        TextView bottomView;
        View lineView;

        public GameHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.game_image);
            nameView = (TextView) itemView.findViewById(R.id.game_name);
            tagView = (TextView) itemView.findViewById(R.id.game_tag);
            authorView = (TextView) itemView.findViewById(R.id.game_author);
            bottomView = (TextView) itemView.findViewById(R.id.list_bottom);
            lineView = itemView.findViewById(R.id.line);
        }

        public void bindData(final MoreInfoBean2.DataBean.GameListBean item, int position) {
            if (item == null || tagView == null) {
                return;
            }
            // The first bind schedules one flush 200 ms later so that rows visible on first load
            // are logged without any scroll.
            if (lastShownPosition == 0) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                A13LogManager.getInstance().gameShow(getUrl(), pendingGameIds);
                                pendingGameIds.clear();
                            } catch (Exception e) {

                            }
                        }
                    }, 200);
                }
            }
            // Only positions past the furthest one seen are queued, so scrolling back up logs
            // nothing again.
            if (position > lastShownPosition) {
                pendingGameIds.add(item.getId());
                lastShownPosition = position;
            }
            // Rewrites the header count on every bind because totalSize may change after a page
            // arrives.
            if (totalNumView != null) {
                totalNumView.setText("—" + totalSize + "部作品—");
            }
            ImageLoadManager.getInstance().loadGameSecondImage(getActivity(),
                    item.getCover(), coverImage);

            nameView.setText(item.getGameName());


            // Tags are joined with a separator while the joined text, trailing separator included,
            // stays within 14 chars.
            StringBuilder tagStr = new StringBuilder("");//管理标签的buffer
            SpannableString tagText = new SpannableString("");
            try {
                if (!TextUtils.isEmpty(item.getTags())) {
                    String[] tagList = item.getTags().split(",");
                    int dotSize = 0;
                    if (tagList.length > 0) {
                        for (int i = 0; i < tagList.length; i++) {
                            // Example: tags "ab,cde,fghijklmno" give "ab·" (3), then "ab·cde·"
                            // (7), and the third fails since 7+10+1=18 > 14, so dotSize is 2.
                            if (tagStr.length() + tagList[i].length() + 1 <= 14) {
                                tagStr.append(tagList[i]).append("·");
                                dotSize = i + 1;
                            } else {
                                break;
                            }
                        }
                    }

                    if (tagStr.length() > 0) {
                        // Drops the trailing separator, so the example becomes "ab·cde".
                        tagText = new SpannableString(tagStr.toString().substring
                                (0, tagStr.length() - 1));
                        int indexNum = 0;
                        // Places dotSize-1 image spans over the separators; in the example
                        // indexNum becomes 2 and the span covers [2,3), the single dot.
                        for (int i = 0; i < dotSize - 1; i++) {
                            ImageSpan span = new ImageSpan(
                                    getContext(), R.drawable.point_11);
                            indexNum += tagList[i].length();
                            tagText.setSpan(span, indexNum, indexNum + 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            indexNum++;
                        }
                    }
                }
            } catch (Exception e) {

            }
            authorView.setText(tagText);

            // Type 3 labels the date as an update, and every other type labels it as a finish.
            if (fragmentType == 3) {
                tagView.setText("更新于" + CommonUtil.longTimeToDay(item.getLastOnlineTime()));
            } else {
                tagView.setText("完结于" + CommonUtil.longTimeToDay(item.getLastOnlineTime()));
            }

            // The bottom text and line appear only at the adapter's last position while no load is
            // running.
            if (!loading && position == (adapter.getItemCount() - 1)) {
                bottomView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The session type depends on whether a topic session id is currently set.
                    String sessionType = "WEBSITE";
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        sessionType = "COMMUNITY";
                    }

                    // The page-click log is sent before the detail screen opens.
                    A13LogManager.getInstance().logPageClick(
                            1,
                            getUrl(),
                            "http://portal.example/game/detail/",
                            "page_more", "game_detail", sessionType, "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, item.getId());
                    A13FragmentManager.getInstance().startShareActivity(
                            getContext(),
                            new GameDetailFragment(item.getId(), item.getGameName()));
                }
            });

            bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }
}
