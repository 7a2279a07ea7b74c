/*
 * Shows a recommend group's topics as a horizontally scrolling row of cards, under a title with
 * show-more controls. The Activity constructor inflates the layout, installs a TopicAdapter on the
 * pull-refresh list and wires the refresh, scroll and click listeners. bindData replaces the
 * adapter data and resets the logging position, or collapses the base view to height 0 when the
 * group has no entries. Both scroll callbacks share lastLoggedPosition, so topic ids are sent to
 * topicShow only for positions past the last one reported. A pull on the list, show_more and the
 * right view all lead to openTopicsPage, which is throttled and posts a TopicHomeEvent.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.TopicHomeEvent;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.pull.PullRefreshRecyclerView;
import com.netease.avg.a13.common.pull.PullToRefreshBase;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HorizontalScrollDynamicItem extends RelativeLayout implements RecommendItem {
    Activity activity;
    TopicAdapter adapter;
    private View baseView;
    TextView titleView;
    View rightView;
    TextView showMoreView;
    PullRefreshRecyclerView recyclerView;
    private int boardId;
    /**
     * Highest adapter position already reported through topicShow, reset to 0 by each bind with
     * data. onScrolled treats 0 as "nothing logged yet", so position 0 gets reported by
     * onScrolled.
     */
    int lastLoggedPosition = 0;
    TextView recommendTextView;
    View itemView;
    LinearLayoutManager layoutManager;
    private int baseHeight;

    public HorizontalScrollDynamicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(NewHomeDataBean.DataBean.RecommendGroupBean recommendGroup, int boardId) {
        // The group is stored even when empty, so holders and scroll callbacks see the latest
        // group. boardId is updated only in the non-empty branch.
        this.recommendGroup = recommendGroup;
        if (recommendGroup != null && recommendGroup.getRecommendDetail() != null && recommendGroup.getRecommendDetail().size
                () > 0) {
            this.boardId = boardId;
            lastLoggedPosition = 0;
            // Inside a RelativeLayout subclass, LayoutParams resolves to
            // RelativeLayout.LayoutParams, so base_view's parent must be a RelativeLayout.
            RelativeLayout.LayoutParams shownParams = (LayoutParams) baseView.getLayoutParams();
            shownParams.height = baseHeight;
            baseView.setLayoutParams(shownParams);
            if (recommendGroup.getRecommendDetail() != null) {
                // Clearing first keeps items from the previous group out of the list before the
                // new entries are added.
                adapter.clearData();
                adapter.addData(recommendGroup.getRecommendDetail());
                titleView.setText(recommendGroup.getTopic());
            }
        } else {
            RelativeLayout.LayoutParams params = (LayoutParams) baseView.getLayoutParams();
            params.height = 0;
            baseView.setLayoutParams(params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public List<Integer> getIds() {
        // Always returns an empty list. This row reports its topic ids through topicShow as they
        // scroll into view.
        List<Integer> idList = new ArrayList<Integer>();
        return idList;
    }

    /**
     * Read by bindTopic, which skips binding while it is null, and by both scroll callbacks.
     */
    NewHomeDataBean.DataBean.RecommendGroupBean recommendGroup;

    public HorizontalScrollDynamicItem(Activity context) {
        super(context);
        this.activity = context;
        // Because this item is passed as the root, the call returns this item, so view and
        // itemView both refer to this RelativeLayout.
        View view = View.inflate(context, R.layout.item_dynamic_horizontal_scroll, this);
        baseView = view.findViewById(R.id.base_view);
        baseHeight = baseView.getLayoutParams().height;
        itemView = view;
        titleView = view.findViewById(R.id.title);
        CommonUtil.boldText(titleView);
        rightView = view.findViewById(R.id.right);
        showMoreView = view.findViewById(R.id.show_more);
        recyclerView = view.findViewById(R.id.list_recycler);
        recommendTextView = view.findViewById(R.id.recommend_text);
        layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new TopicAdapter(context);
        recyclerView.setAdapter(adapter);

        // A pull does not reload data. After 200 ms the refresh state is completed, which lets the
        // list settle, and then the topics page is opened. The Handler is bound to the looper of
        // the thread that built this view.
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            refreshView.onRefreshComplete();
                            openTopicsPage();
                        } catch (Exception e) {
                        }
                    }
                }, 200);
            }
        });
        recyclerView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Logs newly visible topics once scrolling comes to rest.
                // findLastVisibleItemPosition gives -1 when nothing is visible, so the position
                // test below then fails and nothing is sent.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        int lastVisible = ((LinearLayoutManager) recyclerView.getRefreshableView().getLayoutManager()).findLastVisibleItemPosition();
                        // With a null recommendGroup this call throws, and the catch below skips
                        // logging for this pass.
                        List<NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean> detailList = recommendGroup.getRecommendDetail();
                        if (lastLoggedPosition < lastVisible) {
                            if (recommendGroup != null && detailList != null) {
                                List<Integer> topicIds = new ArrayList<>();
                                // Logs ids from lastLoggedPosition+1 through lastVisible. With 2
                                // and 5, that is entries 3, 4 and 5. Indexes past the list end and
                                // null entries are skipped.
                                for (int i = lastLoggedPosition + 1; i <= lastVisible; i++) {
                                    if (detailList.size() > i && detailList.get(i) != null) {
                                        topicIds.add(detailList.get(i).getTopicId());
                                    }
                                }
                                A13LogManager.getInstance().topicShow("http://portal.example/home", "home",
                                        "WEBSITE", A13LogManager.TOPIC_SESSION_ID, topicIds);

                                // The next pass starts after this position, even if some indexes
                                // in the range were past the list end and sent no id.
                                lastLoggedPosition = lastVisible;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            // Runs on every scroll step, so ids are reported during the motion as well. For a
            // first scroll with last visible 2, it sends entries 0, 1 and 2 and stores 2, and the
            // idle callback then finds nothing newer to send.
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    if (!HorizontalScrollDynamicItem.this.recyclerView.canScrollHorizontally(1)) {
                    }
                }
                int lastVisible = 0;
                try {
                    lastVisible = ((LinearLayoutManager) HorizontalScrollDynamicItem.this.recyclerView.getRefreshableView()
                            .getLayoutManager()).findLastVisibleItemPosition();
                    List<NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean> detailList = recommendGroup.getRecommendDetail();
                    if (lastLoggedPosition < lastVisible) {
                        if (recommendGroup != null && detailList != null) {
                            List<Integer> topicIds = new ArrayList<>();
                            // Range here starts after lastLoggedPosition, or at 0 while nothing
                            // is logged. With 2 and 5, it is entries 3 through 5.
                            for (int i = lastLoggedPosition == 0 ? 0 : lastLoggedPosition + 1; i <= lastVisible; i++) {
                                if (detailList.size() > i && detailList.get(i) != null) {
                                    topicIds.add(detailList.get(i).getTopicId());
                                }
                            }
                            A13LogManager.getInstance().topicShow("http://portal.example/home", "home",
                                    "WEBSITE", A13LogManager.TOPIC_SESSION_ID, topicIds);

                            lastLoggedPosition = lastVisible;
                        }

                    }
                } catch (Exception e) {

                }

            }
        });
        // The show_more and right views share this listener, so both go through the throttle in
        // openTopicsPage.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicsPage();
            }
        };
        showMoreView.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);
    }


    /**
     * Ignores calls within 500 ms of the last accepted one. Calls at t and t+300 ms open once, and
     * a call at t+600 ms opens again. A new topic session id is stored before the click is logged,
     * so the log and later clicks elsewhere on the home page carry it.
     */
    private void openTopicsPage() {
        if (Math.abs(lastClickTime - System.currentTimeMillis()) >= 500) {
            lastClickTime = System.currentTimeMillis();
            A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
            A13LogManager.getInstance().logPageClick(0, "http://portal.example/home",
                    "http://portal.example/topic/home", "home", "topic_home", "WEBSITE", "COMMUNITY", "recommend",
                    A13LogManager.TOPIC_SESSION_ID, 0);
            EventBus.getDefault().post(new TopicHomeEvent(1));
        }
    }

    /**
     * Adapter with no header, footer or load-more. Each item inflates
     * home_scroll_item_dynamic_item and is filled by TopicViewHolder.bindTopic.
     */
    class TopicAdapter extends BaseRecyclerAdapter<NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean> {
        public TopicAdapter(Context context) {
            super(context);
        }


        @Override
        public void refreshItem(int index) {
            super.refreshItem(index);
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
        public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = layoutInflater.inflate(R.layout.home_scroll_item_dynamic_item, viewGroup, false);
            return new TopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final BaseViewHolder holder, int i) {
            // dataList holds the entries added in bindData through addData.
            NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean topicsDatasBean = dataList.get(i);
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            topicViewHolder.bindTopic(topicsDatasBean);
        }
    }

    class TopicViewHolder extends BaseViewHolder {

        RoundImageView coverImage;

        TextView titleText;
        View itemRoot;
        View videoTag;

        public TopicViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.game_image);
            recommendTextView = itemView.findViewById(R.id.recommend_text);
            titleText = itemView.findViewById(R.id.game_name);
            videoTag = itemView.findViewById(R.id.video_tag);
            itemRoot = itemView;
        }

        /**
         * Fills one topic card. The title comes from the topic name, or else the HTML-stripped
         * content abstract. The cover comes from coverUrl, or else the first usable entry in the
         * video or image JSON. The video tag is shown for type 3.
         */
        public void bindTopic(final NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean topicsDatasBean) {
            if (topicsDatasBean == null) {
                return;
            }
            // Returns without touching any views while the adapter or the row's group is missing,
            // as well as when the cover view was not found.
            if (coverImage == null || adapter == null || recommendGroup == null) {
                return;
            }
            // Clears the title first, so a reused holder shows no old title when both the name and
            // the abstract are empty.
            titleText.setText("");
            if (!TextUtils.isEmpty(topicsDatasBean.getTopicName())) {
                titleText.setText(topicsDatasBean.getTopicName());
            } else {
                if (!TextUtils.isEmpty(CommonUtil.fromHtmlNoBreak(topicsDatasBean.getContentAbstract()))) {
                    titleText.setText(CommonUtil.fromHtmlNoBreak(topicsDatasBean.getContentAbstract()));
                }
            }
            if (!TextUtils.isEmpty(topicsDatasBean.getCoverUrl())) {
                // Type 3 is handled as a video in both the cover-URL and JSON branches, and in
                // both cases it shows the video tag.
                if (topicsDatasBean.getType() == 3) {
                    videoTag.setVisibility(View.VISIBLE);
                } else {
                    videoTag.setVisibility(View.GONE);
                }
                ImageLoadManager.getInstance().loadDynamicThumCover(activity, topicsDatasBean
                        .getCoverUrl(), coverImage, 0, 0);
            } else {
                // With no coverUrl, a type 3 topic parses videoInfo as a JSON array and loads the
                // thumbnail of the first entry that has one. If no entry qualifies or parsing
                // fails, no image load starts for this bind.
                if (topicsDatasBean.getType() == 3) {
                    if (!TextUtils.isEmpty(topicsDatasBean.getVideoInfo())) {
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        try {
                            JsonArray Jarray = parser.parse(topicsDatasBean.getVideoInfo()).getAsJsonArray();
                            for (JsonElement obj : Jarray) {
                                VideoInfoBean topicsCoverBean = gson.fromJson(obj, VideoInfoBean.class);
                                if (topicsCoverBean != null && !TextUtils.isEmpty(topicsCoverBean.getThumbnail())) {
                                    if (TextUtils.isEmpty(topicsCoverBean.getThumbnail())) {
                                        ImageLoadManager.getInstance().loadDynamicThumCover(activity,
                                                topicsCoverBean.getCover(), coverImage, 0, 0);
                                    } else {
                                        ImageLoadManager.getInstance().loadDynamicThumCover(activity,
                                                topicsCoverBean.getThumbnail(), coverImage, 0, 0);
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    videoTag.setVisibility(View.VISIBLE);
                } else {
                    // Other types use the first imageInfo entry with a non-empty res, and pass
                    // that entry's w and h to the loader.
                    if (!TextUtils.isEmpty(topicsDatasBean.getImageInfo())) {
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        try {
                            JsonArray Jarray = parser.parse(topicsDatasBean.getImageInfo()).getAsJsonArray();
                            for (JsonElement obj : Jarray) {
                                ImageInfoBean imageInfoBean = gson.fromJson(obj, ImageInfoBean.class);
                                if (imageInfoBean != null && !TextUtils.isEmpty(imageInfoBean.getRes())) {
                                    ImageLoadManager.getInstance().loadDynamicThumCover(activity, imageInfoBean
                                            .getRes(), coverImage, imageInfoBean.getW(), imageInfoBean.getH());
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    videoTag.setVisibility(View.GONE);
                }
            }

            // Logs the click with the topic id in the target path, then opens
            // MainDynamicDetailFragment for that topic.
            itemRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    A13LogManager.getInstance().logPageClick(2, "http://portal.example/home",
                            "http://portal.example/topic/detail/" + topicsDatasBean.getTopicId(), "home",
                            "topic_detail", "WEBSITE", "COMMUNITY", "recommend", A13LogManager.TOPIC_SESSION_ID,
                            topicsDatasBean.getTopicId());

                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            new MainDynamicDetailFragment(topicsDatasBean.getTopicId(), 0, true));
                }
            });
        }
    }

    /**
     * Time of the last accepted openTopicsPage call. Starting at 0 means the first call always
     * passes the 500 ms check.
     */
    private long lastClickTime = 0;
    private int scrollOffsetA = 0;
    private int scrollOffsetB = 0;
    private int scrollStateA = 0;
    private int scrollStateB = 0;
    private int scrollCountA = 0;
}
