/*
 * Builds a card for one hot topic: a bold title, a sideways list of up to ten theme names, and two
 * links to the topic list. Nothing is filled in until onHotTopicPicked gets a non-null topic. That
 * call stores the topic in topicData and topicTitle and refills ThemeAdapter. ThemeAdapter takes
 * its count from topicData but its items from its own data, so that call sets both together.
 * Tapping a theme opens its detail page; tapping the right area or show-more opens
 * TopicListFragment with the current title.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.HotTopicBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.fragment.dynamic.DynamicTopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.OnHotTopicPickedListener;
import com.netease.avg.a13.fragment.dynamic.TopicListFragment;
import com.netease.avg.a13.fragment.home.HorizontalRecyclerView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

public class HorizontalScrollHotTopicItem extends LinearLayout implements OnHotTopicPickedListener {

    View baseView;
    View rootView;
    TextView titleView;
    View rightView;
    TextView showMoreView;
    HorizontalRecyclerView recyclerView;
    Activity activity;
    ThemeAdapter themeAdapter;
    /**
     * Read by ThemeAdapter.getItemCount, so it must hold the same themes that addData put into the
     * adapter.
     */
    HotTopicBean.DataBean topicData;
    /**
     * Null until a topic is picked, so either list link tapped before then passes a null title.
     */
    String topicTitle;

    public HorizontalScrollHotTopicItem(Activity activity) {
        super(activity);
        this.activity = activity;
        // This local shadows the rootView field, which is only assigned near the end of the
        // constructor.
        final View rootView = View.inflate(activity, R.layout.item_hot_topic_horizontal_scroll, this);
        this.baseView = rootView.findViewById(R.id.base_view);
        this.titleView = (TextView) rootView.findViewById(R.id.title);
        this.rightView = rootView.findViewById(R.id.right);
        this.showMoreView = (TextView) rootView.findViewById(R.id.show_more);
        this.recyclerView = (HorizontalRecyclerView) rootView.findViewById(R.id.list_recycler);


        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this.activity);
        // Horizontal orientation makes the theme list scroll sideways inside the vertical page.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.themeAdapter = new ThemeAdapter(activity);
        this.recyclerView.setAdapter(this.themeAdapter);
        this.rootView = rootView;

        // Both listeners open the same list and read topicTitle at tap time, so a later
        // onHotTopicPicked changes the title they pass.
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getContext(),
                        new TopicListFragment(0, 1, topicTitle));
            }
        });
        showMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getContext(),
                        new TopicListFragment(0, 1, topicTitle));
            }
        });
    }

    // 绑定主题数据
    @Override
    public void onHotTopicPicked(HotTopicBean.DataBean topic) {
        // A null topic is ignored and the earlier content stays on screen.
        if (topic != null) {
            // topicData is set before the adapter is refilled so that getItemCount already sees
            // the new theme list.
            topicData = topic;
            this.titleView.setText(topic.getTitle());
            topicTitle = topic.getTitle();
            CommonUtil.boldText(titleView);
            // Clearing first stops the new themes from being appended after the previous topic's
            // themes.
            this.themeAdapter.clearData();
            this.themeAdapter.addData(topic.getThemes());
        }
    }

    class ThemeViewHolder extends BaseViewHolder {
        private TextView themeNameView;

        public ThemeViewHolder(View itemView) {
            super(itemView);

            this.themeNameView = (TextView) itemView.findViewById(R.id.theme_name);
        }

        public void bindTheme(final HotTopicBean.DataBean.ThemesBean theme) {
            // A null theme leaves the holder's previous text and listener in place.
            if (theme != null) {
                this.themeNameView.setText(theme.getName());
                // The listener captures this theme, and bindTheme runs again whenever a holder is
                // reused, so a tap opens the theme bound last.
                this.themeNameView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DynamicTopicDetailFragment dynamicTopicDetailFragment = new DynamicTopicDetailFragment(theme.getId(), false);
                        A13FragmentManager.getInstance().startShareActivity(activity, dynamicTopicDetailFragment);
                    }
                });
            }
        }
    }

    class ThemeAdapter extends BaseRecyclerAdapter {

        public ThemeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // Caps the row at ten items: 14 themes give 10 items, 3 give 3, and no topic or null
            // themes give 0.
            int defaultCount = 10;
            int count = 0;
            if (topicData != null && topicData.getThemes() != null) {
                count = topicData.getThemes().size() < defaultCount ? topicData.getThemes().size() : defaultCount;
            }
            return count;
        }

        /**
         * Header, footer and the empty state are all turned off for this row.
         */
        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public BaseViewHolder createThemeHolder(ViewGroup parent, int type) {
            // Inflated with attachToRoot false so the recycler can attach the item itself.
            View alertView = mInflater.inflate(R.layout.hot_topic_header_item, parent, false);
            return new ThemeViewHolder(alertView);
        }

        @Override
        public void bindThemeHolder(BaseViewHolder holder, int position) {
            // Items come from the adapter's data while the count comes from topicData, so
            // positions stay in range only while both hold the same themes.
            HotTopicBean.DataBean.ThemesBean theme = (HotTopicBean.DataBean.ThemesBean) themeAdapter.getData().get(position);
            ((ThemeViewHolder) holder).bindTheme(theme);
        }
    }
}
