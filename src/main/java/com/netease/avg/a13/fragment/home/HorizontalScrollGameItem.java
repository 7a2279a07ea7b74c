/*
 * Shows one home-page recommendation group as a horizontally scrolling strip of game cards.
 * bindData stores the group, fills GameAdapter from its detail list, collapses the strip when
 * there is no data, and sets the title and sort tabs by category. The tabs either swap between
 * lists already in the group (categories 3 and 4) or call loadRecommendList, which sets
 * mOrderType-based sort params and refills the adapter on the UI thread only if the same group is
 * still bound. The scroll listener logs newly visible game ids once scrolling stops, and the more
 * button opens a page chosen by category.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.ClassifListBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.span.CenterImageSpan;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.ClassifFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.usercenter.ScanHistoryFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A view built for one bind at a time: mGroupBean, mOrderType, mLastShownPosition and mBoardId are
 * shared by the listeners, the network callback and the item holders, so each reads whatever group
 * was bound last.
 */
public class HorizontalScrollGameItem extends RelativeLayout implements RecommendItem{

    View mRootView;
    /**
     * Outer container whose height is set to 0 to hide an empty group and restored to mBaseHeight
     * when a group has games.
     */
    private View mBaseView;
    /**
     * Height taken from the inflated layout params in the constructor, before any bind can change
     * it, so it keeps the layout's own value.
     */
    private int mBaseHeight;

    TextView mTitle;
    View mRightView;
    TextView mShowMore;
    HorizontalRecyclerView mRecyclerView;

    TextView mRecommendText;
    TextView mTimeText;
    TextView mTimeText1;

    LinearLayoutManager mLayoutManager;
    GameAdapter mAdapter;

    /**
     * Group currently shown; null until bindData runs. The network callback compares its captured
     * group against this reference to drop replies meant for an earlier group.
     */
    NewHomeDataBean.DataBean.RecommendGroupBean mGroupBean;

    Activity mActivity;
    /**
     * Highest adapter position already reported as shown; bindData resets it to 0 so a newly bound
     * group starts reporting again.
     */
    int mLastShownPosition = 0;
    /**
     * Selected sort tab, 0, 1 or 2; sent to the server as order 1, 2 or 3 and passed to
     * ClassifFragment when the more button opens it.
     */
    private int mOrderType = 0;

    /**
     * Board id of the last bind that had data, passed to the MoreInfoFragment pages.
     */
    private int mBoardId;

    /**
     * The only constructor that inflates the layout, finds the views and wires every listener; the
     * attribute-set constructor does none of this.
     */
    public HorizontalScrollGameItem(Activity activity) {
        super(activity);
        mActivity = activity;
        mRootView = View.inflate(activity, R.layout.item_game_horizontal_scroll, this);
        mBaseView = mRootView.findViewById(R.id.base_view);
        mBaseHeight = mBaseView.getLayoutParams().height;
        mTitle = (TextView) mRootView.findViewById(R.id.title);
        CommonUtil.boldText(mTitle);
        mRightView = mRootView.findViewById(R.id.right);
        mShowMore = (TextView) mRootView.findViewById(R.id.show_more);
        mRecyclerView = (HorizontalRecyclerView) mRootView.findViewById(R.id.list_recycler);
        mRecommendText = (TextView) mRootView.findViewById(R.id.recommend_text);
        mTimeText = (TextView) mRootView.findViewById(R.id.time_text);
        mTimeText1 = (TextView) mRootView.findViewById(R.id.time_text_1);

        // A horizontal linear manager is needed because the scroll listener reads
        // findLastVisibleItemPosition from it to decide which cards became visible.
        mLayoutManager = new WrapContentLinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new GameAdapter(activity);
        mRecyclerView.setAdapter(mAdapter);

        // The two callbacks work as a pair: onScrolled seeds the reporting mark, and the idle
        // state reports the range between that mark and the last visible card.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                // mLastShownPosition is seeded only while it is still 0, from the first value
                // findLastVisibleItemPosition() gives after a scroll. The idle handler reports only
                // positions after this mark.
                if(mLastShownPosition == 0){
                    mLastShownPosition = lastPosition;
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //检测上报
                    int last = mLayoutManager.findLastVisibleItemPosition();
                    List<NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean> detailBeans = mAdapter.getDataList();
                    if (mLastShownPosition < last) {
                        if (mGroupBean != null && detailBeans != null) {
                            List<Integer> ids = new ArrayList<>();
                            for (int position = mLastShownPosition + 1; position <= last; position++) {
                                // The guard checks the list size against the last position, not
                                // the current one, so either every position in the range is
                                // eligible or none is; null entries are skipped.
                                if(detailBeans.size() > last) {
                                    if (detailBeans.get(position) != null) {
                                        ids.add(detailBeans.get(position).getGameId());
                                    }
                                }
                            }
                            // The log call and the mark update happen even when the size guard
                            // added no ids, so that range is never retried.
                            A13LogManager.getInstance().gameShow("http://games.example/home", ids);
                            mLastShownPosition = last;
                        }
                    }
                }
            }
        });


        // One listener serves both the show-more text and the right-hand view, so either tap takes
        // the same route.
        View.OnClickListener listen = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click is logged before routing, so it is recorded even when no group is
                // bound or no page opens.
                A13LogManager.getInstance().logPageClick(0,
                        "http://games.example/home",
                        "http://games.example/page_more",
                        "home",
                        "page_more",
                        "WEBSITE",
                        "WEBSITE",
                        "",
                        A13LogManager.TOPIC_SESSION_ID,
                        0
                );
                if (HorizontalScrollGameItem.this.mGroupBean != null) {
                    // "More" routes by category. 6 opens MoreInfoFragment with the board id
                    // and topic. 5 opens browsing history. 2 opens the ranking only when the
                    // ranking type is positive, so otherwise the tap only logs. 13 and 14 open
                    // ClassifFragment with filters. Everything else opens MoreInfoFragment2.
                    if(HorizontalScrollGameItem.this.mGroupBean.getCategory() == 6){
                        A13FragmentManager.getInstance().startShareActivity(mActivity,new MoreInfoFragment(HorizontalScrollGameItem.this.mGroupBean.getCategory(),mBoardId,HorizontalScrollGameItem.this.mGroupBean.getTopic()));
                    }else if(HorizontalScrollGameItem.this.mGroupBean.getCategory() == 5){
                        A13FragmentManager.getInstance().startActivity(getContext(), new ScanHistoryFragment());
                    }else if(HorizontalScrollGameItem.this.mGroupBean.getCategory() == 2){
                        //排行榜
                        if(HorizontalScrollGameItem.this.mGroupBean.getRankingType() > 0) {
                            A13FragmentManager.getInstance().startActivity(getContext(), new RankFragment(HorizontalScrollGameItem.this.mGroupBean.getRankingType()));
                        }
                    }else if(HorizontalScrollGameItem.this.mGroupBean.getCategory() == 13 || HorizontalScrollGameItem.this.mGroupBean.getCategory() == 14){
                        // Builds the filter list for ClassifFragment from the group's tags:
                        // category 13 takes game category ids under the name "categories",
                        // category 14 takes game tag values under "tags". Tags with an empty value
                        // are skipped, and duplicates are dropped as far as CategoriesBean
                        // equality sees them.
                        List<GameDetailBean.DataBean.CategoriesBean> categories  = new ArrayList<>();
                        if(HorizontalScrollGameItem.this.mGroupBean.getCategory() == 13) {
                            for(NewHomeDataBean.DataBean.RecommendGroupBean.GameTagsBean tag : HorizontalScrollGameItem.this.mGroupBean.getGameTags()){
                                if(tag != null && !TextUtils.isEmpty(tag.getGameCategoryId())){
                                    GameDetailBean.DataBean.CategoriesBean bean = new GameDetailBean.DataBean.CategoriesBean();
                                    bean.setName("categories");
                                    bean.setIdX(tag.getName());
                                    bean.setMtId(tag.getGameCategoryId());
                                    if(!categories.contains(bean)){
                                        categories.add(bean);
                                    }
                                }

                            }
                        }else{
                            for(NewHomeDataBean.DataBean.RecommendGroupBean.GameTagsBean tag : HorizontalScrollGameItem.this.mGroupBean.getGameTags()){
                                if(tag != null && !TextUtils.isEmpty(tag.getGameTag())){
                                    GameDetailBean.DataBean.CategoriesBean bean = new GameDetailBean.DataBean.CategoriesBean();
                                    bean.setName("tags");
                                    bean.setIdX(tag.getName());
                                    bean.setMtId(tag.getGameTag());
                                    if(!categories.contains(bean)){
                                        categories.add(bean);
                                    }
                                }

                            }
                        }

                        // The current mOrderType goes along, so the opened page uses the sort of
                        // the tab selected here.
                        A13FragmentManager.getInstance().startActivity(mActivity, new ClassifFragment(categories, mOrderType));
                    }else{
                        A13FragmentManager.getInstance().startShareActivity(mActivity,new MoreInfoFragment2(HorizontalScrollGameItem.this.mGroupBean.getCategory(),mBoardId,HorizontalScrollGameItem.this.mGroupBean.getTopic()));
                    }
                }
            }
        };
mShowMore.setOnClickListener(listen);
        mRightView.setOnClickListener(listen);


        // First tab. For categories 3 and 4 it restores the group's original detail list without a
        // request; otherwise it fetches the list with order 0.
        mRecommendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGroupBean.getCategory() == 3 || mGroupBean.getCategory() == 4){
                    if(mAdapter != null && mGroupBean != null){
                        mAdapter.clearData();
                        mAdapter.addData(mGroupBean.getRecommendDetail());
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    // With no network a toast is shown and the method returns before the tab
                    // colours change, so the old tab stays highlighted.
                    if (NetWorkUtils.getNetWorkType(mActivity) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                        return;
                    }
                    mOrderType = 0;
                    loadRecommendList();
                }
                // The chosen tab gets the theme colour and the others grey; this runs once the
                // data or request step has started, not after a reply arrives.
                mRecommendText.setTextColor(getResources().getColor(R.color.main_theme_color));
                mTimeText.setTextColor(getResources().getColor(R.color.text_color_99));
                mTimeText1.setTextColor(getResources().getColor(R.color.text_color_99));

            }
        });

        // Second tab. For categories 3 and 4 it shows the group's full list by copying each
        // non-null entry into the detail type the adapter holds; if that list is null the cards
        // stay as they were but the tab is still highlighted. Other categories request order 1.
        mTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGroupBean.getCategory() == 3 || mGroupBean.getCategory() == 4){
                    if(mAdapter != null && mGroupBean != null  && mGroupBean.getRecommendAllDetail() != null){
                        mAdapter.clearData();
                        List<NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean> recommendDetailBeans = new ArrayList<>();
                        for(NewHomeDataBean.DataBean.RecommendGroupBean.RecommendAllDetailBean detail : mGroupBean.getRecommendAllDetail()){
                            if(detail != null){
                                // Only the listed fields are copied; any other detail field is
                                // left at the new bean's default.
                                NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean detailBean = new NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean();
                                detailBean.setGameName(detail.getGameName());
                                detailBean.setGameId(detail.getGameId());
                                detailBean.setThemeName(detail.getThemeName());
                                detailBean.setTags(detail.getTags());
                                detailBean.setCoverUrl(detail.getCoverUrl());
                                detailBean.setScore(detail.getScore());
                                detailBean.setIsFinish(detail.getIsFinish());
                                detailBean.setLastOnlineTime(detail.getLastOnlineTime());
                                detailBean.setCurrentStatusName(detail.getCurrentStatusName());
                                recommendDetailBeans.add(detailBean);
                            }
                        }
                        mAdapter.addData(recommendDetailBeans);
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    if (NetWorkUtils.getNetWorkType(mActivity) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                        return;
                    }

                    mOrderType = 1;
                    loadRecommendList();
                }

                mTimeText.setTextColor(getResources().getColor(R.color.main_theme_color));
                mRecommendText.setTextColor(getResources().getColor(R.color.text_color_99));
                mTimeText1.setTextColor(getResources().getColor(R.color.text_color_99));
            }
        });

        // Third tab, made visible by bindData only for categories 13 and 14. It always goes to the
        // server with order 2, sent as "3".
        mTimeText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtils.getNetWorkType(mActivity) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    return;
                }

                mOrderType = 2;
                loadRecommendList();
                mTimeText.setTextColor(getResources().getColor(R.color.text_color_99));
                mRecommendText.setTextColor(getResources().getColor(R.color.text_color_99));
                mTimeText1.setTextColor(getResources().getColor(R.color.main_theme_color));
            }
        });
    }

    /**
     * Creates only the bare layout; none of the child views, the adapter or the listeners are set
     * up here.
     */
    public HorizontalScrollGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(NewHomeDataBean.DataBean.RecommendGroupBean model, int boardId) {
        this.mGroupBean = model;
        mLastShownPosition = 0;
        if(model == null || model.getRecommendDetail() == null || model.getRecommendDetail().size() <= 0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseView.getLayoutParams();
            layoutParams.height = 0;
            mBaseView.setLayoutParams(layoutParams);
        }else{
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseView.getLayoutParams();
            layoutParams.height = mBaseHeight;
            mBaseView.setLayoutParams(layoutParams);
            // mBoardId changes only when there is data; it is passed to the MoreInfoFragment
            // pages.
            this.mBoardId = boardId;
            if(model.getRecommendDetail() != null){
                // Each bind with data highlights the first tab.
                mTimeText.setTextColor(getResources().getColor(R.color.text_color_99));
                mRecommendText.setTextColor(getResources().getColor(R.color.main_theme_color));
                mTimeText1.setTextColor(getResources().getColor(R.color.text_color_99));
                mAdapter.clearData();
                mAdapter.addData(model.getRecommendDetail());

                // A non-empty topic always wins. Otherwise only categories 3, 4 and 5 get a fixed
                // title, and any other category keeps whatever text the title had before.
                if(!TextUtils.isEmpty(model.getTopic())){
                    mTitle.setText(model.getTopic());
                }else {
                    switch (model.getCategory()) {
                        case 3:
                            mTitle.setText("最近更新");
                            if(!TextUtils.isEmpty(model.getTopic())){
                                mTitle.setText(model.getTopic());
                            }
                            break;
                        case 4:
                            mTitle.setText("最近完结");
                            if(!TextUtils.isEmpty(model.getTopic())){
                                mTitle.setText(model.getTopic());
                            }
                            break;
                        case 5:
                            mTitle.setText("浏览记录");
                            if(!TextUtils.isEmpty(model.getTopic())){
                                mTitle.setText(model.getTopic());
                            }
                            break;
                    }
                }

                // Categories 3 and 4 show two tabs that switch local lists, categories 13 and 14
                // show three server-sorted tabs, and all other categories hide the tabs.
                if(model.getCategory() == 3 || model.getCategory() == 4 || model.getCategory() == 13 || model.getCategory() == 14) {
                    mRecommendText.setVisibility(View.VISIBLE);
                    mTimeText.setVisibility(View.VISIBLE);
                    if(model.getCategory() == 3 || model.getCategory() == 4){
                        mTimeText1.setVisibility(View.GONE);
                        mRecommendText.setText("签约");
                        mTimeText.setText("全部");
                    }else{
                        mRecommendText.setText("热度");
                        mTimeText.setText("更新");
                        mTimeText1.setText("畅销");
                        mTimeText1.setVisibility(View.VISIBLE);
                    }
                }else{
                    mRecommendText.setVisibility(View.GONE);
                    mTimeText.setVisibility(View.GONE);
                    mTimeText1.setVisibility(View.GONE);
                }
            }

        }



    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public List<Integer> getIds() {
        List<Integer> ids = new ArrayList<>();

        if(mGroupBean != null && mGroupBean.getRecommendDetail() != null && mGroupBean.getRecommendDetail().size() >= 3) {
            for(int j = 0; j < 3; j++){
                if(mGroupBean.getRecommendDetail().get(j) != null){
                    ids.add(mGroupBean.getRecommendDetail().get(j).getGameId());
                }
            }
        }
        return ids;
    }

    /**
     * 设置推荐数据
     */
    private void setRecommendText(TextView tv, NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean gameBean){
        if(tv == null || gameBean == null){
            return;
        }

        if(!TextUtils.isEmpty(gameBean.getRecommendation())){
            tv.setText(gameBean.getRecommendation());
            return;
        }

        // spanS starts empty, so when there are no tags, or the first tag alone is too long, or an
        // exception is caught, the TextView is set to empty text.
        StringBuilder stringBuilder = new StringBuilder("");
        SpannableString spanS = new SpannableString("");
        try {
            if (!TextUtils.isEmpty(gameBean.getTags())) {
                String[] tags = gameBean.getTags().split(",");
                int j = 0;
                if (tags.length > 0) {
                    for (; j < tags.length; j++) {
                        // Each tag costs its length plus one for the separator. Example:
                        // "ab,cde,fghij" gives lengths 3, 7 and 13, all within 14, so the builder
                        // holds "ab·cde·fghij·". A fourth tag would stop the loop with j at 3.
                        if (stringBuilder.length() + tags[j].length() + 1 <= 14) {
                            stringBuilder.append(tags[j]).append("·");
                        } else {
                            break;
                        }
                    }
                }
                if(stringBuilder.length() > 0) {
                    // The trailing separator is cut off, and each remaining "·" gets a
                    // CenterImageSpan. The span for tag i starts at the summed lengths of the
                    // earlier tags, plus one per separator, plus the length of tag i.
                    spanS = new SpannableString(stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                    int position = 0;
                    // The loop runs j - 1 times because j tags were appended but the last
                    // separator was cut. For "ab·cde·fghij" the spans cover index 2 to 3 and index
                    // 6 to 7.
                    for (int tagIndex = 0; tagIndex < j - 1; tagIndex++) {
                        CenterImageSpan center = new CenterImageSpan(getContext(), R.drawable.point_112);
                        spanS.setSpan(center, position + tags[tagIndex].length(), position + tags[tagIndex].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        position += tags[tagIndex].length() + 1;
                    }
                }
            }
        } catch (Exception ignored) {

        }
        tv.setText(spanS);
    }

    /**
     * 获取推荐列表
     */
    private void loadRecommendList() {
        // Always asks for the first page, offset 0 and limit 10. Category 13 joins the non-empty
        // game category ids with commas under "categories", e.g. "3" and "7" become "3,7". Every
        // other category joins the non-empty game tags under "tags".
        if(mGroupBean == null)
            return;
        // Captured so the callback can tell whether this group is still bound when the reply
        // arrives.
        final NewHomeDataBean.DataBean.RecommendGroupBean requestGroup = mGroupBean;
        HashMap<String, String> params = new HashMap<>();
        // Tab index 0, 1 or 2 becomes order "1", "2" or "3".
        params.put("order", String.valueOf(mOrderType + 1));
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(10));

        if(mGroupBean.getCategory() == 13){
            for(NewHomeDataBean.DataBean.RecommendGroupBean.GameTagsBean tag : mGroupBean.getGameTags()){
                if(tag != null && !TextUtils.isEmpty(tag.getGameCategoryId())){
                    if(TextUtils.isEmpty(params.get("categories"))){
                        params.put("categories",tag.getGameCategoryId());
                    }else{
                        params.put("categories",new StringBuilder(params.get("categories")).append(",").append(tag.getGameCategoryId()).toString());
                    }
                }

            }
        }else {
            for (NewHomeDataBean.DataBean.RecommendGroupBean.GameTagsBean tag : mGroupBean.getGameTags()) {
                if (tag == null || TextUtils.isEmpty(tag.getGameTag())) {
                    continue;
                }
                if (TextUtils.isEmpty(params.get("tags"))) {
                    params.put("tags", tag.getGameTag());
                } else {
                    params.put("tags", new StringBuilder(params.get("tags"))
                            .append(",")
                            .append(tag.getGameTag())
                            .toString());
                }
            }
        }

        // On failure nothing happens: the cards keep the previous list while the tab already shows
        // the new selection.
        HttpClient.getInstance().request("http://games.example/avg-portal-api/tags/game", params, new HttpCallback<ClassifListBean>() {
            @Override
            public void onResponse(ClassifListBean response) {
                handleClassifList(response);
            }

            @Override
            public void onFailure(String errMsg) {

            }

            // Checks the reply and then posts the adapter update with runOnUiThread, so the list
            // changes on the main thread whichever thread delivers the callback.
            public void handleClassifList(final ClassifListBean classifListBean) {
                if (classifListBean != null
                        && classifListBean.getData() != null
                        && classifListBean.getData().getGameList() != null
                        && mAdapter != null
                        && mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reference check drops a reply when bindData has bound a
                            // different group since the request was sent; the adapter keeps that
                            // group's list.
                            if(mAdapter != null && requestGroup == mGroupBean){
                                mAdapter.clearData();
                                List<NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean> list = new ArrayList<>();
                                for(ClassifListBean.DataBean.GameListBean bean : classifListBean.getData().getGameList()){
                                    if(bean != null){
                                        NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean detailBean = new NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean();
                                        detailBean.setGameName(bean.getGameName());
                                        // Reply items are mapped into the detail type the adapter
                                        // holds: id comes from getId and the cover from getCover.
                                        // Null items are skipped.
                                        detailBean.setGameId(bean.getId());
                                        detailBean.setTags(bean.getTags());
                                        detailBean.setCoverUrl(bean.getCover());
                                        detailBean.setScore(bean.getScore());
                                        detailBean.setIsFinish(bean.getIsFinish());
                                        detailBean.setLastOnlineTime(bean.getLastOnlineTime());
                                        detailBean.setCurrentStatusName(bean.getCurrentStatusName());
                                        list.add(detailBean);
                                    }

                                }

                                mAdapter.addData(list);
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Adapter with no header, footer or load-more; onBindViewHolder reads mDataList by position,
     * so adapter positions are list indexes, as the scroll reporting assumes.
     */
    class GameAdapter extends BaseRecyclerAdapter<NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean> {

        public GameAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.home_scroll_item_game_item, parent, false);
            return new GameItemHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean bean = mDataList.get(position);
            GameItemHolder gameItemHolder = (GameItemHolder) holder;
            gameItemHolder.bindItem(bean);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public void loadMore(int visibleItemCount) {
            super.loadMore(visibleItemCount);
        }
    }

    /**
     * Holder for one game card. It reads the outer mGroupBean when binding, so every card follows
     * the category of the group bound now.
     */
    class GameItemHolder extends BaseViewHolder {

        RoundImageView mGameImage;
        View mRecommendLayout;
        TextView mStatusText;
        View mScoreLayout;
        TextView mScore;
        TextView mGameName;
        TextView mGameTag;
        TextView mUpdateTime;

        View mItemView;

        public GameItemHolder(View itemView) {
            super(itemView);
            mGameImage = (RoundImageView) itemView.findViewById(R.id.game_image);
            mRecommendLayout = itemView.findViewById(R.id.recommend_layout);
            mStatusText = (TextView) itemView.findViewById(R.id.recommend_text);
            mScoreLayout = itemView.findViewById(R.id.score_layout);
            mScore = (TextView) itemView.findViewById(R.id.score);
            mGameName = (TextView) itemView.findViewById(R.id.game_name);
            mGameTag = (TextView) itemView.findViewById(R.id.game_tag);
            mUpdateTime = (TextView) itemView.findViewById(R.id.update_time);
            mItemView = itemView;
        }

        /**
         * Returns before touching any view when the bean or group is null, so a recycled card then
         * keeps its earlier content.
         */
        public void bindItem(final NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean bean) {
            if(bean == null || mGameImage == null || mAdapter == null || mGroupBean == null)
                return;

            // Hidden first so a recycled card does not keep a date from another category; only
            // categories 3 and 4 show it again.
            mUpdateTime.setVisibility(View.GONE);
            if(mGroupBean != null){
                // Category 3 shows the last online time as an update date, 4 as a finish date, and
                // 5 replaces the subtitle with the last play time. Every other category shows the
                // recommendation or tag text.
                switch(mGroupBean.getCategory()){
                    case 3:
                        setRecommendText(mGameTag, bean);
                        mUpdateTime.setVisibility(View.VISIBLE);
                        mUpdateTime.setText("更新于" + CommonUtil.longTimeToDay(bean.getLastOnlineTime()));
                        break;
                    case 4:
                        setRecommendText(mGameTag, bean);
                        mUpdateTime.setVisibility(View.VISIBLE);
                        mUpdateTime.setText("完结于" + CommonUtil.longTimeToDay(bean.getLastOnlineTime()));
                        break;
                    case 5:
                        mGameTag.setText(CommonUtil.longTimeToDayTime(bean.getLastPlayTime()));
                        break;
                    case 6:
                        setRecommendText(mGameTag, bean);
                        break;
                    case 2:
                        setRecommendText(mGameTag, bean);
                        break;
                    default:
                        setRecommendText(mGameTag, bean);
                        break;

                }
            }


            // The badge shows the status name first, then the finished label when getIsFinish is
            // 1. Otherwise it is cleared and hidden.
            if(!TextUtils.isEmpty(bean.getCurrentStatusName())){
                mStatusText.setText(bean.getCurrentStatusName());
                mRecommendLayout.setVisibility(View.VISIBLE);
            }else if(bean.getIsFinish() == 1){
                mStatusText.setText("完结");
                mRecommendLayout.setVisibility(View.VISIBLE);
            }else {
                mStatusText.setText("");
                mRecommendLayout.setVisibility(View.GONE);
            }

            // Scores of 10 or more show as 10. The score layout is hidden right after, so the
            // value is set but not seen.
            if (bean.getScore() >= 10) {
                mScore.setText(String.valueOf(10));
            } else {
                mScore.setText(String.valueOf(bean.getScore()));
            }
            mScoreLayout.setVisibility(View.GONE);
            mGameName.setText(bean.getGameName());

            // Loads the cover with the activity as context, not the holder's view context.
            ImageLoadManager.getInstance().loadGameSecondImage(mActivity, bean.getCoverUrl(), mGameImage);

            // The tap logs a page click with this card's game id and then opens the game detail
            // page with that id and name.
            mItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagType = "WEBSITE";
                    // The first tag type becomes "COMMUNITY" whenever a topic session id is set;
                    // the second tag type is always "WEBSITE".
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        tagType = "COMMUNITY";
                    }
                    A13LogManager.getInstance().logPageClick(1,
                            "http://games.example/home",
                            "http://games.example/game/detail/",
                            "home",
                            "game_detail",
                            tagType,
                            "WEBSITE",
                            "",
                            A13LogManager.TOPIC_SESSION_ID,
                            bean.getGameId()
                    );
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(bean.getGameId(), bean.getGameName()));
                }
            });
        }

    }
}
