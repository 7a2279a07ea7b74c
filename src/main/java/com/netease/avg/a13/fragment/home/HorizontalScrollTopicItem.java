/*
 * Shows a home-feed block of recommended topics as a horizontally scrolling row of cards under a
 * title, with a "more" control. The host calls bindData with a recommendation group. A missing or
 * empty group collapses the block to zero height. A later non-empty group restores the height
 * saved at the first collapse, then refills the inner adapter. TopicAdapter hands each detail
 * entry to a TopicViewHolder, whose bind fills the card, sets edge margins by position and opens
 * the topic detail screen on tap. The "more" text and the right-side view share one debounce
 * timestamp; each logs a click and posts a TabSwitchEvent with index 1.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.event.TabSwitchEvent;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements RecommendItem so the home list can bind it through bindData; getIds returns null for
 * this item.
 */
public class HorizontalScrollTopicItem extends LinearLayout implements
        RecommendItem {
    Activity activity;
    View rootView;
    TextView titleView;
    View rightView;
    TextView showMoreView;
    HorizontalRecyclerView recyclerView;
    TopicAdapter adapter;
    private View baseView;

    /**
     * Time in milliseconds of the last accepted tap on either header control; because both
     * listeners share it, a tap on one blocks a tap on the other for the next 500 ms.
     */
    private long lastClickTime = 0;
    private int boardId;
    /**
     * Height from baseView's layout params, captured at the first collapse; it stays null until
     * then, so the restore step in bindData runs only after a collapse has happened.
     */
    private Integer baseViewHeight;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public List<Integer> getIds() {
        return null;
    }

    public HorizontalScrollTopicItem(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflates into this view itself, so rootView is this layout and every lookup below
        // depends on the ids in that layout.
        rootView = View.inflate(activity, R.layout.item_topic_horizontal_scroll,
                this);
        baseView = rootView.findViewById(R.id.base_view);
        titleView = (TextView) rootView.findViewById(R.id.title);
        rightView = rootView.findViewById(R.id.right);
        CommonUtil.boldText(titleView);
        showMoreView = (TextView) rootView.findViewById(R.id.show_more);
        recyclerView = (HorizontalRecyclerView) rootView
                .findViewById(R.id.list_recycler);
        // Lays the topic cards out left to right in a single row.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(
                this.activity);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TopicAdapter(activity);
        recyclerView.setAdapter(adapter);

        showMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated clicks within 500 ms
                if(Math.abs(lastClickTime - System.currentTimeMillis()) < 500){
                    // Math.abs also rejects a tap when the clock has moved back by less than 500
                    // ms since the last accepted one.
                    return;
                }
                // The time is recorded only for accepted taps, so rapid taps cannot keep extending
                // the window: taps at 0, 300 and 600 ms are handled at 0 and 600.
                lastClickTime = System.currentTimeMillis();
                // A fresh share session id goes into the static TOPIC_SESSION_ID before logging;
                // the topic cards' click logs later reuse that same value.
                A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
                A13LogManager.getInstance().logPageClick(0,
                        "http://www.example/home", "http://www.example/topic/home",
                        "home", "topic_home", "WEBSITE",
                        "COMMUNITY", "recommend", A13LogManager.TOPIC_SESSION_ID, 0);
                // The tab change itself is left to whoever subscribes to TabSwitchEvent; this view
                // only posts index 1.
                EventBus.getDefault().post(
                        new TabSwitchEvent(1));
            }
        });

        // Behaves the same as the "more" text, including the shared debounce timestamp.
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Math.abs(lastClickTime - System.currentTimeMillis()) < 500){
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
                A13LogManager.getInstance().logPageClick(0,
                        "http://www.example/home", "http://www.example/topic/home",
                        "home", "topic_home", "WEBSITE",
                        "COMMUNITY", "recommend", A13LogManager.TOPIC_SESSION_ID, 0);
                EventBus.getDefault().post(
                        new TabSwitchEvent(1));
            }
        });
    }

    /**
     * Layout-inflation constructor: it only calls super, so the child views, adapter and listeners
     * set up by the Activity constructor are never created here.
     */
    public HorizontalScrollTopicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(NewHomeDataBean.DataBean.RecommendGroupBean recommendGroupBean, int boardId) {
        this.boardId = boardId;
        // A null group, a null detail list or an empty one all take the collapse path.
        if (recommendGroupBean == null || recommendGroupBean.getRecommendDetail() == null || recommendGroupBean.getRecommendDetail().size() <= 0) {
            // Collapse the item when there is nothing to show
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
            // Only the first collapse records the height; later collapses find 0 already in the
            // params and must not overwrite the saved value.
            if (baseViewHeight == null) {
                baseViewHeight = relativeParams.height;
            }
            // A zero height hides the block but keeps it in its parent, and the adapter keeps the
            // previous group's data.
            relativeParams.height = 0;
            baseView.setLayoutParams(relativeParams);
            return;
        }
        if (baseViewHeight != null) {
            // Restore the height saved before the item was collapsed
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
            // The saved height is kept after restoring, so every later collapse and restore cycle
            // reuses the same value.
            relativeParams.height = baseViewHeight;
            baseView.setLayoutParams(relativeParams);
        }
        if (recommendGroupBean != null && recommendGroupBean.getRecommendDetail() != null) {
            // Clearing first drops the previous group's topics before the new list is handed to
            // the adapter.
            adapter.clear();
            adapter.setData(recommendGroupBean.getRecommendDetail());
        }
        // The group's topic text becomes the header when it is non-empty; otherwise a fixed
        // default title is shown.
        if (recommendGroupBean != null && !TextUtils.isEmpty(recommendGroupBean.getTopic())) {
            titleView.setText(recommendGroupBean.getTopic());
        } else {
            titleView.setText("话题推荐");
        }

    }

    /**
     * Has no header, footer or empty row, so adapter positions map directly onto dataList indexes;
     * onBindViewHolder and the edge-margin logic in bind rely on this.
     */
    class TopicAdapter extends BaseRecyclerAdapter<NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean> {
        public TopicAdapter(Context context) {
            super(context);
        }

        @Override
        public void refreshItem(int position) {
            super.refreshItem(position);
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        @Override
        public boolean isFooterEnabled() {
            return false;
        }

        @Override
        public boolean isEmptyEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the card itself; passing parent
            // gives the card RecyclerView layout params, which bind later casts.
            final View view = layoutInflater.inflate(R.layout.home_scroll_item_topic_item, parent, false);
            return new TopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder itemRawHolder, int position) {
            NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean bean = dataList.get(position);
            TopicViewHolder holder = (TopicViewHolder) itemRawHolder;
            holder.bind(bean, position);
        }
    }

    class TopicViewHolder extends BaseViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView authorNameView;
        UserIconView authorIconView;
        TextView infoView;
        TextView info1View;
        TextView gameNameView;
        View gameNameLayout;
        View itemView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView
                    .findViewById(R.id.topic_image);
            nameView = (TextView) itemView
                    .findViewById(R.id.topic_name);
            authorNameView = (TextView) itemView
                    .findViewById(R.id.user_name);
            authorIconView = (UserIconView) itemView
                    .findViewById(R.id.user_icon);
            infoView = (TextView) itemView
                    .findViewById(R.id.topic_info);
            info1View = (TextView) itemView
                    .findViewById(R.id.topic_info1);
            gameNameView = (TextView) itemView
                    .findViewById(R.id.game_name);
            gameNameLayout = itemView.findViewById(R.id.game_name_layout);
            this.itemView = itemView;
        }

        public void bind(final NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean bean, final int pos) {

            // adapter is the outer field; the method stops before touching any view when the bean
            // or the views are missing.
            if (bean == null || coverView == null || adapter == null) {
                return;
            }
            ImageLoadManager.getInstance().loadHomeTopicImage(activity, bean.getCoverUrl(), coverView);
            // A missing author falls back to a vip value of 0 for setIcon.
            int vip = 0;
            if (bean.getAuthor() != null) {
                vip = bean.getAuthor().getVip();
            }
            authorIconView.setIcon(bean.getAuthorAvatar(), bean.getAuthorAvatarAttachmentUrl(), vip);
            nameView.setText(bean.getTopicName());
            authorNameView.setText(bean.getAuthorName());
            // Without a game name, the game row is INVISIBLE rather than GONE, so it still takes
            // its space, and infoView is given three lines instead of two.
            if (TextUtils.isEmpty(bean.getGameName())) {
                gameNameLayout.setVisibility(View.INVISIBLE);
                infoView.setMaxLines(3);
            } else {
                gameNameView.setText(bean.getGameName());
                gameNameLayout.setVisibility(View.VISIBLE);
                infoView.setMaxLines(2);
            }
            // The recommendation text wins over the content abstract whenever it is non-empty.
            if (!TextUtils.isEmpty(bean.getRecommendation())) {
                infoView.setText(bean.getRecommendation());
            } else {
                infoView.setText(bean.getContentAbstract());
            }



            // A new listener is set on every bind, so a recycled card opens the topic of the bean
            // it currently shows.
            itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logs with the session id stored by the last header tap; the
                                // logged id is bean.getId(), while the screen opened uses
                                // bean.getTopicId().
                                A13LogManager.getInstance().logPageClick(2,
                                        "http://www.example/home", "http://www.example/topic/detail/" + bean.getId()
                                        , "home", "topic_detail",
                                        "WEBSITE", "COMMUNITY",
                                        "recommend", A13LogManager.TOPIC_SESSION_ID, bean.getId());
                                A13FragmentManager.getInstance().startShareActivity(getContext(), new MainDynamicDetailFragment(bean.getTopicId(), 0, true));
                            }
                        });

            // Only the first and last items get an outer margin
            if (pos == 0) {
                // Margins are set in every branch, including zero for middle cards, because a
                // recycled view keeps the margins from the position it held before.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.leftMargin = CommonUtil.getDimens(activity, R.dimen.dp_6);
                    layoutParams.rightMargin = 0;
                    itemView.setLayoutParams(layoutParams);
                }
            } else if (pos == adapter.getItemCount() - 1) {
                // This branch is reached only when pos is not 0, so with a single topic the card
                // takes the first branch and gets only the left margin.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = CommonUtil.getDimens(activity, R.dimen.dp_6);
                    itemView.setLayoutParams(layoutParams);
                }
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    itemView.setLayoutParams(layoutParams);
                }
            }



        }
    }

}
