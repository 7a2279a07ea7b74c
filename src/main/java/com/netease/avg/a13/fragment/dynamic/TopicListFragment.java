/*
 * Shows a pageable list of topic themes. With listType 0 it lists a category's themes and hides
 * the header; with listType 1 it lists hot themes under a titled header. loadData and the
 * adapter's loadNextPage call loadTopics or loadHotTopics, whose callbacks pass each page to
 * onDataLoaded; hot results are first converted to the theme bean through Gson. TopicItemHolder
 * draws each theme with up to three topic previews and a follow button that toggles through
 * UserLikeManager and then posts FocusChangedEvent. The fragment listens for that event on
 * EventBus from initView until onDestroyView and redraws its rows.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a14.util.ErrorReporter;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.AllHotTopicBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.event.FocusChangedEvent;
import com.netease.avg.a13.event.LoginStateEvent;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicListFragment extends BasePageRecyclerViewFragment<ThemeTopicBean.DataBean> {
    @BindView(R.id.status_bar_fix)
    View mStatusBar;
    @BindView(R.id.header_layout)
    View mHeader;
    @BindView(R.id.title_text)
    TextView mTitle;

    /**
     * Reused buffer for converted hot-topic pages, cleared at the start of each hot response, so
     * it only ever holds the latest page.
     */
    private List<ThemeTopicBean.DataBean> topicList = new ArrayList<>();

    private String title;
    /**
     * Sent as the cId parameter by loadTopics only; the hot list ignores it.
     */
    private int categoryId;
    /**
     * 0 selects the headerless category list with a bottom label on the last row; any other value
     * shows the header, but loadData only fetches for 0 or 1.
     */
    private int listType;

    /**
     * Leaves categoryId and listType at 0 and title null, which gives the headerless list for
     * category 0.
     */
    @SuppressLint("ValidFragment")
    public TopicListFragment() {
    }


    /**
     * With a non-zero listType this shows the header with a null title.
     */
    @SuppressLint("ValidFragment")
    public TopicListFragment(int categoryId, int listType) {
        this.categoryId = categoryId;
        this.listType = listType;
    }

    @SuppressLint("ValidFragment")
    public TopicListFragment(int categoryId, int listType, String title) {
        this.categoryId = categoryId;
        this.listType = listType;
        this.title = title;
    }

    @Override
    protected String getEmptyText() {
        return "";
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so both event handlers only run while the
        // view exists.
        EventBus.getDefault().register(this);

        // Only 0 hides the status bar spacer and header; every other value shows them and bolds
        // the title.
        if (listType == 0) {
            mStatusBar.setVisibility(View.GONE);
            mHeader.setVisibility(View.GONE);
        } else {
            mStatusBar.setVisibility(View.VISIBLE);
            mHeader.setVisibility(View.VISIBLE);
            mTitle.setText(title);
            CommonUtil.boldText(mTitle);
        }
        // These fill the base class fields; bindData and the event handler bail out while adapter
        // is still null.
        adapter = new TopicListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyIcon(R.drawable.empty_3);
    }

    @Override
    protected void onPageReset() {

    }

    @Override
    protected void loadData() {
        // The first page always starts at offset 0; a listType other than 0 or 1 loads nothing
        // here.
        if (listType == 0) {
            loadTopics(0, pageSize);
        } else if (listType == 1) {
            loadHotTopics(0, pageSize);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views bound by @BindView, including the header and back icon, are looked up in this
        // shared layout.
        View view = inflater.inflate(R.layout.fragment_base_recyclerview_layout,
                container, false);
        return view;
    }


    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // The back icon closes this screen by popping the top fragment.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    /**
     * Requests one page of a category's themes; for example, with a pageSize of 10 the third page
     * is sent as offset 20, limit 10.
     */
    private void loadTopics(long offset, long limit) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cId", String.valueOf(categoryId));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        HttpClient.getInstance().get("http://portal.example/avg-portal-api/topic/theme", map, new HttpCallback<ThemeTopicBean>() {
            @Override
            public void onResponse(ThemeTopicBean data) {
                onLoadThemeTopicsSuccess(data);
            }

            @Override
            public void onFailure(String message) {
                // A failed request replaces the list with the network empty state.
                showNetworkEmpty();
            }

            public void onLoadThemeTopicsSuccess(ThemeTopicBean response) {
                // A null response or null data is ignored, so the list keeps its current state.
                if (response == null) {
                    return;
                }
                if (response.getData() != null) {
                    onDataLoaded(response.getData());
                }
            }
        });
    }


    /**
     * Same paging as loadTopics, but with no category parameter.
     */
    private void loadHotTopics(long offset, long limit) {
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        HttpClient.getInstance().get("http://portal.example/avg-portal-api/topic/theme/hot", map, new HttpCallback<AllHotTopicBean>() {
            @Override
            public void onResponse(AllHotTopicBean data) {
                onLoadHotTopicsSuccess(data);
            }

            @Override
            public void onFailure(String message) {
                showNetworkEmpty();
            }

            public void onLoadHotTopicsSuccess(AllHotTopicBean response) {
                if (response == null) {
                    return;
                }
                if (response.getData() != null) {
                    // hot topics arrive in another bean; convert them through JSON
                    Gson gson = new Gson();
                    // Cleared before filling because the same list object is handed to
                    // onDataLoaded for every page.
                    topicList.clear();
                    ThemeTopicBean.DataBean data;
                    for (AllHotTopicBean.DataBean.ListBean listBean : response.getData().getList()) {
                        // Serializing to JSON and parsing back copies every field whose JSON name
                        // matches; fields missing from the hot bean keep their defaults.
                        data = gson.fromJson(gson.toJson(listBean), ThemeTopicBean.DataBean.class);
                        topicList.add(data);
                    }
                    onDataLoaded(topicList);
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh starts again through the base reload.
        reload();
    }

    /**
     * Shared by every row, so one follow tap blocks follow taps on all rows for the next second.
     */
    private long lastClickTime = 0;

    /**
     * Holds one theme row: a title, three preview slots of image and text, a follow button, a
     * bottom label and a divider.
     */
    class TopicItemHolder extends BaseViewHolder {

        private TextView titleView;

        private ImageView image1, image2, image3;

        private TextView text1, text2, text3;

        private TextView likeStatus;

        private TextView listBottom;

        private View line;

        public TopicItemHolder(View convertView) {
            super(convertView);
            titleView = (TextView) convertView.findViewById(R.id.title_text);
            image1 = (ImageView) convertView.findViewById(R.id.img1);
            image2 = (ImageView) convertView.findViewById(R.id.img2);
            image3 = (ImageView) convertView.findViewById(R.id.img3);

            text1 = (TextView) convertView.findViewById(R.id.text1);
            text2 = (TextView) convertView.findViewById(R.id.text2);
            text3 = (TextView) convertView.findViewById(R.id.text3);

            likeStatus = (TextView) convertView.findViewById(R.id.like_status);

            listBottom = (TextView) convertView.findViewById(R.id.list_bottom);

            line = convertView.findViewById(R.id.line);
            // Bolded once here because holders are reused across binds.
            CommonUtil.boldText(titleView);
        }

        /**
         * If the data is null, the fragment is not attached, the views are missing or the adapter
         * is unset, it returns without touching the views, so a recycled row keeps its previous
         * content.
         */
        public void bindData(final ThemeTopicBean.DataBean data, int position) {
            if (data == null) {
                return;
            }
            if (!isAdded()) {
                return;
            }
            if (titleView == null) {
                return;
            }
            if (adapter == null) {
                return;
            }

            titleView.setText(data.getName());

            List<ImageView> imgViews = new ArrayList<>();
            List<TextView> textViews = new ArrayList<>();

            // All six preview views are hidden first because holders are recycled; only slots that
            // get content are shown again.
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);

            text1.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
            text3.setVisibility(View.GONE);

            // Slot i of both lists belongs to topic i, so the loop can index image and text by
            // topic position.
            imgViews.add(image1);
            imgViews.add(image2);
            imgViews.add(image3);

            textViews.add(text1);
            textViews.add(text2);
            textViews.add(text3);

            if (data.getTopics() != null && data.getTopics().size() > 0) {
                // preview at most the first three topics
                for (int i = 0; i < 3; i++) {
                    // With fewer than three topics the rest stay hidden; for example, two topics
                    // fill slots 0 and 1 and leave slot 2 empty.
                    if (i >= data.getTopics().size()) {
                        break;
                    }
                    // The text is shown only for a non-empty title, so a topic can show an image
                    // with no text.
                    if (!TextUtils.isEmpty(data.getTopics().get(i).getTitle())) {
                        textViews.get(i).setVisibility(View.VISIBLE);
                        textViews.get(i).setText(data.getTopics().get(i).getTitle());
                    }
                    // Preview order is video first, then image, then an icon chosen by type; a
                    // topic with video info never falls through to its image info.
                    if (!TextUtils.isEmpty(data.getTopics().get(i).getVideoInfo())) {
                        List<VideoInfoBean> list = new ArrayList<>();
                        Gson gson = new Gson();
                        try {
                            JsonParser jsonParser = new JsonParser();
                            // videoInfo is a JSON array string; the first entry with a non-empty
                            // res wins and shows its thumbnail, or its cover when the thumbnail is
                            // empty. Text that does not parse as an array throws and leaves the
                            // slot image hidden.
                            Iterator<JsonElement> it = jsonParser.parse(data.getTopics().get(i).getVideoInfo()).getAsJsonArray().iterator();
                            while (it.hasNext()) {
                                JsonElement e = it.next();
                                VideoInfoBean bean = gson.fromJson(e, VideoInfoBean.class);
                                if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                                    list.add(bean);
                                    if (TextUtils.isEmpty(bean.getThumbnail())) {
                                        ImageLoadManager.getInstance().loadOriImg(getActivity(), bean.getCover(), imgViews.get(i));
                                        imgViews.get(i).setVisibility(View.VISIBLE);
                                    } else {
                                        ImageLoadManager.getInstance().loadOriImg(getActivity(), bean.getThumbnail(), imgViews.get(i));
                                        imgViews.get(i).setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        if (!TextUtils.isEmpty(data.getTopics().get(i).getImageInfo())) {
                            try {
                                JsonParser jsonParser = new JsonParser();
                                // Same rule for images: the first entry with a non-empty res is
                                // loaded, and text that is not an array leaves the slot hidden.
                                JsonArray array = jsonParser.parse(data.getTopics().get(i).getImageInfo()).getAsJsonArray();
                                Gson gson = new Gson();
                                Iterator<JsonElement> it1 = array.iterator();
                                while (it1.hasNext()) {
                                    JsonElement e = it1.next();
                                    ImageInfoBean bean = gson.fromJson(e, ImageInfoBean.class);
                                    if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                                        ImageLoadManager.getInstance().loadOriImg(getActivity(), bean.getRes(), imgViews.get(i));
                                        imgViews.get(i).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            // Without media, type 4 shows the voice icon and any other type shows
                            // the text icon, so the slot is always visible in this branch.
                            if (data.getTopics().get(i).getType() == 4) {
                                imgViews.get(i).setImageResource(R.drawable.ic_voice);
                                imgViews.get(i).setVisibility(View.VISIBLE);
                            } else if (data.getTopics().get(i).getType() == 1) {
                                imgViews.get(i).setImageResource(R.drawable.ic_content_text);
                                imgViews.get(i).setVisibility(View.VISIBLE);
                            } else {
                                imgViews.get(i).setImageResource(R.drawable.ic_content_text);
                                imgViews.get(i).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            // Only isFocus 1 counts as followed; any other value gets the not-followed style and
            // the focus label.
            if (data.getIsFocus() == 1) {
                likeStatus.setBackgroundResource(R.drawable.bg_cc_50);
                likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
                likeStatus.setText("已关注");
            } else {
                likeStatus.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                likeStatus.setTextColor(Color.parseColor("#F9627D"));
                likeStatus.setText(getString(R.string.focus));
            }

            if (listType == 0) {
                // In the category list the bottom label goes only on the last adapter position,
                // e.g. position 9 of 10.
                if (position == adapter.getItemCount() - 1) {
                    listBottom.setVisibility(View.VISIBLE);
                } else {
                    listBottom.setVisibility(View.GONE);
                }
            } else {
                // In the other list the divider is hidden only at the second-to-last adapter
                // position.
                if (position == adapter.getItemCount() - 2) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }

            // Listeners are set again on every bind so that they capture the theme now shown, not
            // one from an earlier bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the click with the theme id before opening that theme's detail screen.
                    A13LogManager.getInstance().logPageClick(3, "http://portal.example/topic/search/theme/", "http://portal.example/topic/theme/" + data.getId(), "topic_search_theme", "topic_theme_detail", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, data.getId());
                    DynamicTopicDetailFragment fragment = new DynamicTopicDetailFragment(data.getId(), false);
                    A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment);
                }
            });

            likeStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Math.abs also rejects taps if the clock moves backwards; e.g. taps at 5000
                    // ms and 5600 ms differ by 600, so the second is ignored.
                    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                        return;
                    }
                    // Stamped before the network and login checks, so a rejected tap still starts
                    // the one-second window.
                    lastClickTime = System.currentTimeMillis();
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                        return;
                    }
                    if (!CommonUtil.checkLogon()) {
                        LoginManager.getInstance().loginIn(getActivity());
                        return;
                    }
                    // Stores this theme in the detail fragment's static field before the request
                    // is sent.
                    DynamicTopicDetailFragment.sharedTopicData = data;
                    // toggle between followed (1) and not followed (0)
                    final int focusValue = (data.getIsFocus() + 1) % 2;
                    // The context is cast to Activity, so this relies on the fragment being
                    // attached to one.
                    UserLikeManager.getInstance().userTopics((Activity) TopicListFragment.this.getContext(), focusValue, data.getId(), "topic_search_theme", A13LogManager.TOPIC_SESSION_ID, new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void success(String message) {
                            // The bean and button change only on success; a null context means the
                            // fragment has detached, and the update is skipped.
                            if (getContext() != null) {
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Updating the bean first means a later rebind of this
                                            // row draws the new state.
                                            data.setIsFocus(focusValue);
                                            if (data.getIsFocus() == 1) {
                                                likeStatus.setBackgroundResource(R.drawable.bg_cc_50);
                                                likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
                                                likeStatus.setText("已关注");
                                            } else {
                                                likeStatus.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                                                likeStatus.setTextColor(Color.parseColor("#F9627D"));
                                                likeStatus.setText(getString(R.string.focus));
                                            }
                                            // This fragment also receives the event, so every
                                            // registered list redraws its rows.
                                            EventBus.getDefault().post(new FocusChangedEvent());
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void fail(String message) {
                            // A failure is only reported; the bean and button keep their old
                            // state.
                            ErrorReporter.getInstance().report(message);
                        }
                    });
                }
            });
        }
    }

    /**
     * The whole footer row opens the full topic list as a new screen.
     */
    class FooterHolder extends BaseViewHolder {
        View footerView;

        public FooterHolder(View itemView) {
            super(itemView);
            footerView = itemView;
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllTopicFragment fragment = new AllTopicFragment();
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            });
        }
    }


    /**
     * Maps view types to holders and loads the next page when the loading row is bound.
     */
    class TopicListAdapter extends BaseRecyclerAdapter {

        public TopicListAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            // Reads the hasMore field kept by the base fragment.
            return hasMore;
        }

        @Override
        public boolean isHotList() {
            // True for every listType other than 0.
            return listType == 0 ? false : true;
        }

        /**
         * Advances the shared base offset before the request; with a pageSize of 10, offset goes
         * 0, 10, 20 as pages load.
         */
        public void loadNextPage() {
            offset += pageSize;
            if (listType == 0) {
                loadTopics(offset, pageSize);
            } else {
                loadHotTopics(offset, pageSize);
            }
        }

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            View itemView = null;
            // Type 1 is a topic row, 2 the loading row and 3 the footer; any other type falls back
            // to a topic row.
            switch (viewType) {
                case 1:
                    // topic item
                    itemView = inflater.inflate(R.layout.dynamic_topic_list_item, parent, false);
                    holder = new TopicItemHolder(itemView);
                    break;
                case 2:
                    // loading more
                    itemView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(itemView);
                    break;
                case 3:
                    // footer linking to all topics
                    itemView = inflater.inflate(R.layout.hot_topic_footer_layout, parent, false);
                    holder = new FooterHolder(itemView);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.dynamic_topic_list_item, parent, false);
                    holder = new TopicItemHolder(itemView);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItem(final BaseViewHolder holder, int position) {
            // Binding the loading row is what requests the next page, so the next page loads when
            // that row is bound.
            if (holder instanceof BasePageRecyclerViewFragment.LoadMoreHolder) {
                loadNextPage();
            } else if (holder instanceof TopicItemHolder) {
                ((TopicItemHolder) holder).bindData((ThemeTopicBean.DataBean) dataList.get(position), position);
            }
        }
    }

    /**
     * Rebinds all rows so each follow button redraws from its bean after any follow change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FocusChangedEvent event) {
        if (event == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        adapter.notifyItemsChanged();
    }

    /**
     * Any login state change reloads the list through onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if (event == null) {
            return;
        }
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered after the base teardown, matching the registration in initView.
        EventBus.getDefault().unregister(this);
    }


}
