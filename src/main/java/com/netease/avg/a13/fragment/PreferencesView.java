/*
 * Onboarding panel where the user picks topics from a grid and must choose at least three before
 * continuing. A RecyclerView shows one header row, then rows of three topic cells. Each cell
 * toggles its topic in the shared selectedTopics list and redraws the open button's label and
 * background from the new count. A tap on the open button with three or more topics stores their
 * ids as a JSON array and a had-preferences flag through AppTokenUtil, then notifies the
 * registered listener. Callers fill the grid through setTopics and register the callback through
 * setListner.
 */
package com.netease.avg.a13.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.TopicThemeListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  偏好设置页
 */
public class PreferencesView extends LinearLayout {
    
    private RecyclerView recyclerView;
    private PreferencesAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Activity activity;

    /**
     * Shared by every cell's click handler and the open button. The contains and remove calls rely
     * on the bean's equals, and the list keeps no order beyond the order of taps.
     */
    private List<TopicThemeListBean.DataBean> selectedTopics = new ArrayList<>();
    private PreferencesListener listener;
    private TextView openButton;

    public PreferencesView(Context context) {
        super(context);
        init(context);
    }

    public PreferencesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferencesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity or this cast throws ClassCastException. It is kept for
        // image loading and background drawing.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.fragment_preference_layout, this);
        recyclerView = (RecyclerView) findViewById(R.id.base_recycler_view);
        openButton = (TextView) findViewById(R.id.open_app);
        adapter = new PreferencesAdapter(getContext());
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The threshold size > 2 means three or more picks. With fewer, or with no
                // listener set, the tap has no effect.
                if (listener != null && selectedTopics.size() > 2) {
                    List<Integer> temp = new ArrayList<>();
                    for (TopicThemeListBean.DataBean bean : selectedTopics) {
                        temp.add(bean.getId());
                    }
                    // Ids are serialised in selection order; for example topics 4, 9 and 12 are
                    // stored as the JSON array [4,9,12]. Both values are saved before onSelected
                    // runs, so the listener already sees the flag as set.
                    AppTokenUtil.setHadPreferencesUpload(new Gson().toJson(temp));
                    AppTokenUtil.setHadPreferences(true);
                    listener.onSelected();
                }
            }
        });

        // swallow clicks so they do not reach views underneath
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setTopics(List<TopicThemeListBean.DataBean> list) {
        try {
            // The label reflects the current selection count, which setTopics does not reset. A
            // view reused with a new list keeps its earlier picks.
            openButton.setText("至少关注3个主题（" + selectedTopics.size() +"/3）");
            CommonUtil.setGradientBackground(openButton, activity, 8, "#CCCCCC");
            // Any exception in these steps is caught and ignored, which leaves the adapter with
            // whatever it held before.
            adapter.clearData();
            adapter.addData(list);
        } catch (Exception e) {

        }
    }

    class PreferencesAdapter extends BaseRecyclerAdapter {

        public PreferencesAdapter(Context context) {
            super(context);
        }

        /**
         * Only defers to the base adapter and adds no behaviour of its own.
         */
        @Override
        public void onItemChanged(int index) {
            super.onItemChanged(index);
        }

        // one header row, then three topics per row
        @Override
        public int getItemCount() {
            // Rows are one header plus ceil(n / 3). For example, 7 topics give 7 / 3 + 2 = 4 rows
            // (the header, then rows of 3, 3 and 1), and 6 topics give 6 / 3 + 1 = 3. An empty
            // list shows only the header.
            return getDataSize() == 0 ? 1 : (getDataSize() % 3 == 0 ? getDataSize() / 3 + 1 : getDataSize() / 3 + 2);
        }

        @Override
        public boolean hasHeader() {
            return true;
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
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            switch (viewType) {
                // Type 0 gets the header layout. Every other type, including unknown ones, gets a
                // three-cell item row.
                case 0:
                    View itemNomalView = inflater.inflate(R.layout.preference_header_layout, parent, false);
                    holder = new HeaderViewHolder(itemNomalView);
                    break;
                case 1:
                    View itemVideoView = inflater.inflate(R.layout.preference_item_layout, parent, false);
                    holder = new ItemViewHolder(itemVideoView);
                    break;
                default:
                    View emptyView = inflater.inflate(R.layout.preference_item_layout, parent, false);
                    holder = new ItemViewHolder(emptyView);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItemViewHolder(BaseViewHolder holder, int position) {
            // Position 0 is the header, so position 1 maps to row index 0, which covers topics 0
            // to 2.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder)holder).bind(position - 1);
            }
        }
    }


    class HeaderViewHolder extends BaseViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends BaseViewHolder {
        View item1, item2, item3;
        ImageView image1, image2, image3;
        ImageView check1, check2, check3;
        TextView title1, title2, title3;
        public ItemViewHolder(View itemView) {
            super(itemView);
            item1 = itemView.findViewById(R.id.item_1);
            item2 = itemView.findViewById(R.id.item_2);
            item3 = itemView.findViewById(R.id.item_3);
            image1 = (ImageView) itemView.findViewById(R.id.image_1);
            image2 = (ImageView) itemView.findViewById(R.id.image_2);
            image3 = (ImageView) itemView.findViewById(R.id.image_3);

            check1 = (ImageView) itemView.findViewById(R.id.check_1);
            check2 = (ImageView) itemView.findViewById(R.id.check_2);
            check3 = (ImageView) itemView.findViewById(R.id.check_3);

            title1 = (TextView) itemView.findViewById(R.id.title_1);
            title2 = (TextView) itemView.findViewById(R.id.title_2);
            title3 = (TextView) itemView.findViewById(R.id.title_3);
        }

        /**
         * Row index i shows topics 3i, 3i+1 and 3i+2; row 2, for example, covers topics 6, 7 and
         * 8. Cells beyond the end of the list stay hidden.
         */
        public void bind(int index) {
            if (adapter.getDataList() == null || activity == null) {
                return;
            }

            // A recycled holder may still show a previous row's topics and listeners, so every
            // cell is reset first. INVISIBLE rather than GONE keeps the empty slots' space, so a
            // short last row stays aligned with the full rows above.
            item1.setVisibility(INVISIBLE);
            item2.setVisibility(INVISIBLE);
            item3.setVisibility(INVISIBLE);
            item1.setOnClickListener(null);
            item2.setOnClickListener(null);
            item3.setOnClickListener(null);

            // Guards each cell separately. A list of 7 fills only the first cell of row index 2.
            if (index * 3 < adapter.getDataSize()) {
                final TopicThemeListBean.DataBean topic = (TopicThemeListBean.DataBean) adapter.getDataList().get(index * 3);
                ImageLoadManager.getInstance().loadPageCard(activity, topic.getUrl(), image1);
                title1.setText(topic.getName());
                // The check mark is recomputed from the shared list on every bind, so a selection
                // survives scrolling even though holders are reused.
                check1.setSelected(selectedTopics.contains(topic));
                item1.setVisibility(VISIBLE);
                item1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles membership. Because contains uses equals, a second bean equal to
                        // this one counts as the same topic.
                        if (!selectedTopics.contains(topic)) {
                            selectedTopics.add(topic);
                            check1.setSelected(true);
                        } else {
                            selectedTopics.remove(topic);
                            check1.setSelected(false);
                        }
                        // Same threshold as the open button: at three picks the label and colour
                        // switch to the ready state, and below three the counter label returns.
                        if (selectedTopics.size() > 2) {
                            openButton.setText("选好了，开启易次元之旅");
                            CommonUtil.setGradientBackground(openButton, activity, 8, "#F9627D");
                        } else {
                            openButton.setText("至少关注3个主题（" + selectedTopics.size() +"/3）");
                            CommonUtil.setGradientBackground(openButton, activity, 8, "#CCCCCC");
                        }
                    }
                });
            }

            if (index * 3 + 1 < adapter.getDataSize()) {
                final TopicThemeListBean.DataBean topic = (TopicThemeListBean.DataBean) adapter.getDataList().get(index * 3 + 1);
                ImageLoadManager.getInstance().loadPageCard(activity, topic.getUrl(), image2);
                title2.setText(topic.getName());
                check2.setSelected(selectedTopics.contains(topic));
                item2.setVisibility(VISIBLE);
                item2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!selectedTopics.contains(topic)) {
                            selectedTopics.add(topic);
                            check2.setSelected(true);
                        } else {
                            selectedTopics.remove(topic);
                            check2.setSelected(false);
                        }
                        if (selectedTopics.size() > 2) {
                            openButton.setText("选好了，开启易次元之旅");
                            CommonUtil.setGradientBackground(openButton, activity, 8, "#F9627D");
                        } else {
                            openButton.setText("至少关注3个主题（" + selectedTopics.size() +"/3）");
                            CommonUtil.setGradientBackground(openButton, activity, 8, "#CCCCCC");
                        }
                    }
                });
            }

            if (index * 3 + 2 < adapter.getDataSize()) {
                final TopicThemeListBean.DataBean topic = (TopicThemeListBean.DataBean) adapter.getDataList().get(index * 3 + 2);
                ImageLoadManager.getInstance().loadPageCard(activity, topic.getUrl(), image3);
                title3.setText(topic.getName());
                check3.setSelected(selectedTopics.contains(topic));
                item3.setVisibility(VISIBLE);
                item3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!selectedTopics.contains(topic)) {
                            selectedTopics.add(topic);
                            check3.setSelected(true);
                        } else {
                            selectedTopics.remove(topic);
                            check3.setSelected(false);
                        }
                        if (selectedTopics.size() > 2) {
                            openButton.setText("选好了，开启易次元之旅");
                            CommonUtil.setGradientBackground(openButton, activity, 8, "#F9627D");
                        } else {
                            openButton.setText("至少关注3个主题（" + selectedTopics.size() +"/3）");
                            CommonUtil.setGradientBackground(openButton, activity, 8, "#CCCCCC");
                        }
                    }
                });
            }
        }
        
    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setListner(PreferencesListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Called once per qualifying tap on the open button, after the selection has been saved.
     */
    public interface PreferencesListener {
        void onSelected();
    }
}
