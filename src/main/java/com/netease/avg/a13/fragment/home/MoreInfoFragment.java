/*
 * Shows a paged list of recommended games for one board, fetched from a recommendation endpoint
 * keyed by the board id and rendered under a themed header. Each page request goes through
 * loadPage and handleResponse into the inherited addData. The next page is requested when the
 * adapter binds its load-more row. Bound items feed the shared shownGameIds list, which is flushed
 * to the game-show log once shortly after the first binding and again whenever scrolling comes to
 * rest. Scroll distance toggles a compact header bar.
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
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.bean.MoreInfoBean;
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

/**
 * 更多资讯
 */
public class MoreInfoFragment extends
        BasePageRecyclerViewFragment<MoreInfoBean.DataBean.RecommendGroupBean.RecommendDetailBean> {

    @BindView(R.id.status_bar_fix)
    View statusBarView;
    @BindView(R.id.header_layout)
    View mHeaderLayout;

    /**
     * Total work count shown in the header; starts at 18 and is replaced by the server's detail
     * count on each response that carries a detail list.
     */
    private int detailCount = 18;

    private int groupId;
    private int boardId;

    /**
     * Running sum of vertical scroll deltas since setup, compared against the dp_128 dimension to
     * decide whether the compact header is shown.
     */
    private int scrollOffset = 0;

    /**
     * Highest adapter position bound so far. Zero means nothing has been recorded since creation
     * or the last reload, and that gates both the first delayed report and the idle-scroll report.
     */
    private int maxPosition = 0;

    private String title;

    /**
     * Game ids waiting to be reported as shown. Items bound in ItemHolder.bindGame add to it, and
     * each report clears it.
     */
    private List<Integer> shownGameIds = new ArrayList<>();
    /**
     * Assigned by HeaderHolder when the header view is created, so item bindings can refresh the
     * count text; stays null until then.
     */
    TextView totalNumView;

    @SuppressLint("ValidFragment")
    public MoreInfoFragment() {

    }

    /**
     * The board id selects the request path in loadPage, and the title is shown by the header row.
     * The no-argument constructor leaves the board id at 0 and the title null.
     */
    @SuppressLint("ValidFragment")
    public MoreInfoFragment(int groupId, int boardId, String title) {
        this.groupId = groupId;
        this.boardId = boardId;
        this.title = title;
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/page_more";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_info_layout,
                container, false);
    }

    @Override
    protected void setupPage() {
        // Page size drives both the first request limit and the step that loadMore adds to the
        // offset, so pages start at 0, 15, 30 and so on.
        pageSize = 15;
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        adapter = new MoreInfoAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        showLoadingNow();
        setTitleBar(getString(R.string.scan_history_title),true);
        setEmptyHint("什么内容都没有~");
        setEmptyIcon(R.drawable.empty_3);

        // Only one listener is kept by setOnScrollListener, so it replaces any listener set
        // earlier on this RecyclerView.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the games collected since the
                // last flush are reported and the list emptied. Nothing is sent before any item
                // has been bound.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (maxPosition != 0) {
                        A13LogManager.getInstance().gameShow("http://app.example/page_more", shownGameIds);
                        shownGameIds.clear();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getContext() == null) {
                    return;
                }
                // Adding dy keeps a net position, so scrolling back up lowers the sum and can hide
                // the bar again.
                scrollOffset += dy;
                // Past the threshold, the spacer is resized to the real status bar height before
                // it is made visible, so the compact header sits below the system bar.
                if (scrollOffset >= CommonUtil.getDimens(getContext(), R.dimen.dp_128)) {
                    ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                    layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
                    statusBarView.setLayoutParams(layoutParams);
                    statusBarView.setVisibility(View.VISIBLE);
                    mHeaderLayout.setVisibility(View.VISIBLE);
                } else {
                    statusBarView.setVisibility(View.GONE);
                    mHeaderLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    protected void reloadData() {
        // Clearing is wrapped so that a failure while emptying the adapter does not stop the
        // reload.
        try {
            if (adapter != null) {
                adapter.clear();
            }
        } catch (Exception e) {
        }
        // Resetting to zero makes the next bound item schedule a fresh initial report and lets
        // every position be recorded again.
        maxPosition = 0;
        loadPage(0, pageSize);
    }

    @Override
    protected void onPageStart() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Offset and limit go as string query parameters. A failure shows the network-empty state, and
     * any response, even a null one, goes to handleResponse.
     */
    private void loadPage(final long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        String path = "http://app.example/avg-portal-api/recommend/board/" + boardId + "/mobile";
        HttpClient.getInstance().get(path, params, new HttpCallback<MoreInfoBean>() {

            @Override
            public void onFailure(String errorString) {
                showNetworkEmpty();
            }

            @Override
            public void onResponse(MoreInfoBean response) {
                handleResponse(response);
            }
        });
    }

    /**
     * Copies the detail beans into a new list and passes it to addData. When the response or any
     * level of its data chain is null, an empty list is still passed, so every response reaches
     * addData.
     */
    public void handleResponse(MoreInfoBean entity) {
        List<MoreInfoBean.DataBean.RecommendGroupBean.RecommendDetailBean> list = new ArrayList<>();
        if (entity != null && entity.getData() != null &&
                entity.getData().getRecommendGroup() != null &&
                entity.getData().getRecommendGroup().getRecommendDetail() != null) {
            detailCount = entity.getData().getRecommendGroup().getDetailCount();
            for (MoreInfoBean.DataBean.RecommendGroupBean.RecommendDetailBean recommendDetailBean :
                    entity.getData().getRecommendGroup().getRecommendDetail()) {
                list.add(recommendDetailBean);
            }
            addData(list);
        } else {
            addData(list);
        }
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
        // Releasing the status bar settings is guarded, so an exception here cannot break fragment
        // teardown.
        try {
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {
        }
    }

    class MoreInfoAdapter extends BaseRecyclerAdapter<MoreInfoBean.DataBean.RecommendGroupBean.RecommendDetailBean> {

        public MoreInfoAdapter(Context context) {
            super(context);
        }

        /**
         * Called from bindItem when the load-more row is bound, since isAutoLoad returns false.
         * Each call moves the offset forward by one page before requesting it.
         */
        public void loadMore() {
            offset += pageSize;
            loadPage(offset, pageSize);
        }

        @Override
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            View v;
            BaseViewHolder holder;
            // View type 0 is the header, 1 a game row, 2 the load-more footer. Any other type
            // inflates a different layout but still uses ItemHolder, so it binds as a game row.
            switch (viewType) {
                case 0:
                    v = inflater.inflate(R.layout.home_more_info_header_layout, parent, false);
                    holder = new HeaderHolder(v);
                    break;
                case 1:
                    v = inflater.inflate(R.layout.more_info_item_layout, parent, false);
                    holder = new ItemHolder(v);
                    break;
                case 2:
                    v = inflater.inflate(R.layout.bottom_loading_more_layout,
                            parent, false);
                    holder = new LoadMoreHolder(v);
                    break;
                default:
                    v = inflater.inflate(R.layout.test_fragment_item_layout,
                            parent, false);
                    holder = new ItemHolder(v);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            if (holder instanceof ItemHolder) {
                // Position 0 is the header row, so data index is position minus one; for example
                // adapter position 3 shows dataList element 2.
                MoreInfoBean.DataBean.RecommendGroupBean.RecommendDetailBean data = dataList.get(position - 1);
                ((ItemHolder) holder).bindGame(data, position);
            } else if (holder instanceof LoadMoreHolder) {
                loadMore();
            }
        }

        @Override
        public void onItemRecycled(int position) {
            super.onItemRecycled(position);
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return true;
        }

        @Override
        public boolean isLoadEnd() {
            return loadEnd;
        }

        @Override
        public boolean isAutoLoad() {
            return false;
        }
    }

    class HeaderHolder extends BaseViewHolder {
        RelativeLayout background;
        TextView titleView;
        /**
         * Back control inside the header row itself, wired in setupViews to pop the top fragment
         * just like the fragment-level ic_back handler.
         */
        View backButton;

        public HeaderHolder(View itemView) {
            super(itemView);
            background = (RelativeLayout) itemView.findViewById(R.id.bg);
            titleView = (TextView) itemView.findViewById(R.id.total_title);
            // Writes the fragment-level field so that later item bindings can update the count
            // shown in this header.
            totalNumView = (TextView) itemView.findViewById(R.id.total_num);
            backButton = itemView.findViewById(R.id.ic_back);
            setupViews();
        }

        public void setupViews() {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                }
            });
            setTitleBar(title,true);
            titleView.setText(title);
            background.setBackgroundResource(R.drawable.avg_theme_bg);
        }

    }

    class ItemHolder extends BaseViewHolder {
        ImageView coverImage;
        TextView nameView;
        TextView tagView;
        TextView authorView;
        TextView bottomView;
        View lineView;

        public ItemHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.game_image);
            nameView = (TextView) itemView.findViewById(R.id.game_name);
            tagView = (TextView) itemView.findViewById(R.id.game_tag);
            authorView = (TextView) itemView.findViewById(R.id.game_author);
            bottomView = (TextView) itemView.findViewById(R.id.list_bottom);
            lineView = itemView.findViewById(R.id.line);
        }

        public void bindGame(final MoreInfoBean.DataBean.RecommendGroupBean.RecommendDetailBean bean, final int position) {
            if (bean == null || tagView == null) {
                return;
            }

            // On the first binding since creation or reload, a report of the ids gathered is
            // scheduled 200 ms later. This lets the rows bound in the first layout pass join that
            // report. The report runs only if a handler exists, and exceptions inside it are
            // ignored.
            if (maxPosition == 0 && handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            A13LogManager.getInstance().gameShow("http://app.example/page_more", shownGameIds);
                            shownGameIds.clear();
                        } catch (Exception e) {

                        }
                    }
                }, 200);
            }
            // Only positions beyond the previous maximum are recorded, so scrolling back over rows
            // already seen adds no ids. Rows after the highest position reached so far are
            // recorded, each once.
            if (position > maxPosition) {
                shownGameIds.add(bean.getGameId());
                maxPosition = position;
            }

            if (totalNumView != null) {
                totalNumView.setText("—" + detailCount + "部作品—");
            }
            ImageLoadManager.getInstance().loadGameSecondImage(getActivity(), bean.getCoverUrl(), coverImage);
            nameView.setText(bean.getGameName());
            authorView.setText(bean.getStudioName());

            StringBuilder displayString = new StringBuilder("");
            SpannableString spannableString = new SpannableString("");
            try {
                int displayCount = 0;
                if (!TextUtils.isEmpty(bean.getTags())) {
                    String[] tags = bean.getTags().split(",");
                    if (tags.length > 0) {
                        for (int i = 0; i < tags.length; i++) {
                            // A tag is taken only while the text plus the tag and its separator
                            // stay within 14 characters; the first tag that does not fit ends the
                            // loop. With tags "ab,cde,fghijkl": "ab·" reaches 3, "cde·" reaches 7,
                            // and 7+7+1=15 stops it, giving a count of 2.
                            if (displayString.length() + tags[i].length() + 1 <= 14) {
                                displayString.append(tags[i])
                                        .append("·");
                                displayCount++;
                            } else {
                                break;
                            }
                        }
                    }
                    if (displayString.length() > 0) {
                        // The trailing separator is cut off, so the example above becomes "ab·cde"
                        // with length 6.
                        spannableString = new SpannableString(displayString.toString().substring(0, displayString.length() - 1));
                        int indexStart = 0;
                        // Each separator between the kept tags is covered by a point_11 image
                        // span. For "ab·cde" the single pass spans index 2 to 3, the "·". The
                        // start index then moves past the tag and its separator.
                        for (int i = 0; i < displayCount - 1; i++) {
                            ImageSpan imageSpan = new ImageSpan(getContext(), R.drawable.point_11);
                            spannableString.setSpan(imageSpan, indexStart + tags[i].length(),
                                    indexStart + tags[i].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            indexStart += tags[i].length() + 1;
                        }
                    }
                }
            } catch (Exception e) {

            }

            tagView.setText(spannableString);

            // The footer text and line appear only on the row at the adapter's last position, and
            // only while more pages can still load.
            if (!loadEnd && position == adapter.getItemCount() - 1) {
                bottomView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The platform tag becomes COMMUNITY when a topic session id is set, otherwise
                    // WEBSITE. The click is logged before the game detail screen is opened with
                    // this row's id and name.
                    String platform = "WEBSITE";
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        platform = "COMMUNITY";
                    }
                    A13LogManager.getInstance().logPageClick(1, "http://app.example/page_more",
                            "http://app.example/game/detail/", "home", "game_detail",
                            platform, "WEBSITE", "", A13LogManager.TOPIC_SESSION_ID, bean.getGameId());
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(
                            bean.getGameId(), bean.getGameName()
                    ));
                }
            });

            // An empty listener makes the footer text take taps itself, so tapping it does not
            // trigger the row click that opens the game.
            bottomView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }

    }


}
