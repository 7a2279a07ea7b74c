/*
 * Shows one recommended user as a card with name, a short info line, avatar, follow button, close
 * control and a horizontal row of that user's topics. The host creates it with an Activity and a
 * source type, then calls bind with the user, its position and the list total. bind wires taps on
 * the card, name and avatar to the user's profile and the close control to a UserCloseEvent. It
 * wires the follow button to UserLikeManager, whose success callback flips the bean's focus flag
 * on the UI thread and redraws the button. The bound user is kept in a field that
 * UserTopicViewHolder checks before drawing each topic's cover and title.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.netease.avg.a13.event.UserCloseEvent;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.FoucsRecomUserBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class HorizontalScrollUserItem extends RelativeLayout {
    Activity activity;
    View rootView;
    private View baseView;
    HorizontalRecyclerView recyclerView;
    UserTopicAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * The last bound user; bind sets it after clearing the adapter, and UserTopicViewHolder.bind
     * draws nothing while it is null.
     */
    FoucsRecomUserBean.DataBean.ListBean user;

    View bottomView;
    View closeView;
    TextView likeStatusView;
    TextView headerView;
    TextView userNameView;
    TextView infoView;
    UserIconView iconView;
    private int sourceType;
    int selectedIndex = 0;

    private int unusedCount = 0;
    private long lastClickTime = 0;

    /**
     * Layout-inflation constructor: it only calls super, so the child views, adapter and layout
     * manager stay unset.
     */
    public HorizontalScrollUserItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollUserItem(Activity activity, int sourceType) {
        super(activity);
        this.activity = activity;
        this.sourceType = sourceType;
        // Inflates into this layout, so rootView is this view, and the root tap listener set in
        // bind covers the whole card.
        rootView = View
                .inflate(activity, R.layout.home_more_item_user_layout, this);
        baseView = rootView.findViewById(R.id.base_view);
        headerView = (TextView) rootView.findViewById(R.id.header);
        recyclerView = (HorizontalRecyclerView) rootView
                .findViewById(R.id.list_recycler);
        iconView = (UserIconView) rootView.findViewById(R.id.icon);
        bottomView = rootView.findViewById(R.id.list_bottom);
        userNameView = (TextView) rootView.findViewById(R.id.user_name);
        infoView = (TextView) rootView.findViewById(R.id.info);
        closeView = rootView.findViewById(R.id.close);
        likeStatusView = (TextView) rootView.findViewById(R.id.like_status);
        layoutManager = new WrapContentLinearLayoutManager(
                this.activity);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserTopicAdapter(activity);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * pos and total give the card's place in the outer list: the header shows only at pos 0 and
     * the bottom view only at pos total - 1, so with total 1 the single card shows both.
     */
    public void bind(final FoucsRecomUserBean.DataBean.ListBean bean, int pos, int total) {
        // headerView stays null when the AttributeSet constructor was used, and bind then does
        // nothing.
        if (bean == null || headerView == null) {
            return;
        }
        if (pos == 0) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
        if (pos == total - 1) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }

        userNameView.setText(bean.getUserName());
        CommonUtil.boldText(userNameView);

        // The root, name and avatar listeners do the same thing: each logs a user_detail click
        // using the page fields held statically in A13LogManager, then opens the profile for
        // bean.getId().
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                A13LogManager.getInstance().logPageClick(0,
                        A13LogManager.sPageUrl, "http://www.example/user/" + bean.getId(),
                        A13LogManager.sPageDetailType, "user_detail", A13LogManager.sPageType,
                        "WEBSITE", "", A13LogManager.TOPIC_SESSION_ID, 0);
                A13FragmentManager.getInstance().startPersonActivity(activity, new PersonInfoFragment(bean.getId()));
            }
        });

        userNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                A13LogManager.getInstance().logPageClick(0,
                        A13LogManager.sPageUrl, "http://www.example/user/" + bean.getId(),
                        A13LogManager.sPageDetailType, "user_detail", A13LogManager.sPageType,
                        "WEBSITE", "", A13LogManager.TOPIC_SESSION_ID, 0);
                A13FragmentManager.getInstance().startPersonActivity(activity, new PersonInfoFragment(bean.getId()));
            }
        });

        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                A13LogManager.getInstance().logPageClick(0,
                        A13LogManager.sPageUrl, "http://www.example/user/" + bean.getId(),
                        A13LogManager.sPageDetailType, "user_detail", A13LogManager.sPageType,
                        "WEBSITE", "", A13LogManager.TOPIC_SESSION_ID, 0);
                A13FragmentManager.getInstance().startPersonActivity(activity, new PersonInfoFragment(bean.getId()));
            }
        });

        // Info line order: the author's own introduction if set. Otherwise, counts are shown when
        // the user has at least 20 followers and at least 10 topics. For example, 12 topics and 30
        // followers give both counts, each formatted by CommonUtil.buildNum with a fixed suffix
        // and joined by a dot, while 19 followers fall through. The last fallback is a fixed
        // phrase.
        if (!TextUtils.isEmpty(bean.getAuthorIntroduction())) {
            infoView.setText(bean.getAuthorIntroduction());
        } else if (bean.getFollowerCount() >= 20 && bean.getTopicCount() >= 10) {
            StringBuilder builder = new StringBuilder();
            builder.append(CommonUtil.buildNum(bean.getTopicCount()))
                    .append("动态");
            builder.append(" · ")
                    .append(CommonUtil.buildNum(bean.getFollowerCount()))
                    .append("粉丝");
            infoView.setText(builder);
        } else {
            infoView.setText("你可能感兴趣");
        }

        // The button is drawn from the bean's isFocus flag here and redrawn after each successful
        // follow toggle.
        updateFocusButton(bean, likeStatusView);

        iconView.setIcon(bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip());

        // Closing only posts the user id; removing the card is up to the event's subscriber.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UserCloseEvent(bean.getId()));
            }
        });

        likeStatusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-zero isFocus counts as followed. The state is captured at tap time, so
                // the request asks for the opposite, and on success the handler sets exactly that
                // opposite value: isFocus 2 sends an unfollow and becomes 0.
                final boolean wasFocused = bean.getIsFocus() == 0 ? false : true;
                // getContext() is cast to Activity, which holds because this view is built through
                // the Activity constructor.
                UserLikeManager.getInstance().userFoucs((Activity) getContext(), !wasFocused, bean.getId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String json) {
                        if (activity == null){
                            return;
                        }
                        // The bean update and button redraw touch views from the manager's
                        // callback, so they are posted through runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (likeStatusView == null || adapter == null){
                                    return;
                                }
                                // The bean changes only after the request succeeds; on failure the
                                // button keeps its old state and the response text is shown as a
                                // toast.
                                if (!wasFocused){
                                    bean.setIsFocus(1);
                                }else {
                                    bean.setIsFocus(0);
                                }
                                updateFocusButton(bean, likeStatusView);
                            }
                        });

                    }

                    @Override
                    public void fail(String json) {
                        ToastUtil.getInstance().toast(json);
                    }
                });
            }
        });

        // The adapter is cleared before the user is replaced, so the row never mixes users'
        // topics; a user with null topics leaves the row empty.
        adapter.clear();
        this.user = bean;
        if (user.getTopics() != null) {
            adapter.setData(user.getTopics());
        }
    }

    /**
     * Only an isFocus of exactly 1 draws the grey followed style with fixed text; every other
     * value draws the theme-coloured button labelled with the focus string resource.
     */
    private void updateFocusButton(FoucsRecomUserBean.DataBean.ListBean bean, TextView view) {
        if (bean == null || view == null) {
            return;
        }
        if (bean.getIsFocus() == 1) {
            view.setBackgroundResource(R.drawable.bg_cc_50);
            view.setTextColor(Color.parseColor("#CCCCCC"));
            view.setText("已关注");
        } else {
            view.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
            view.setTextColor(Color.parseColor("#F9627D"));
            view.setText(activity.getString(R.string.focus));
        }
    }

    /**
     * Has no header, footer or empty rows, so adapter positions index dataList directly.
     */
    class UserTopicAdapter extends BaseRecyclerAdapter<FoucsRecomUserBean.DataBean.ListBean.TopicsBean> {

        public UserTopicAdapter(Context context) {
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
            final View view = layoutInflater.inflate(R.layout.home_more_user_item, parent, false);
            return new UserTopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder itemRawHolder, int position) {
            FoucsRecomUserBean.DataBean.ListBean.TopicsBean bean = dataList.get(position);
            UserTopicViewHolder holder = (UserTopicViewHolder) itemRawHolder;
            holder.bind(bean);
        }
    }

    class UserTopicViewHolder extends BaseViewHolder {
        RoundImageView coverView;
        TextView titleView;
        View videoTagView;
        View itemView;

        public UserTopicViewHolder(View itemView) {
            super(itemView);
            coverView = (RoundImageView) itemView
                    .findViewById(R.id.game_image);
            titleView = (TextView) itemView
                    .findViewById(R.id.game_name);
            videoTagView = itemView.findViewById(R.id.video_tag);
            this.itemView = itemView;
        }

        public void bind(final FoucsRecomUserBean.DataBean.ListBean.TopicsBean data) {

            // user is null only before the outer bind has run for this card, and then nothing is
            // drawn.
            if (data == null || coverView == null || adapter == null || user == null) {
                return;
            }

            // Cover: first video thumbnail, else first image
            String imgUrl = "";
            // Video info takes precedence even when its JSON yields no thumbnail: the image info
            // is then never consulted, and the default cover below is used.
            if (!TextUtils.isEmpty(data.getVideoInfo())) {
                JsonParser parser = new JsonParser();
                try {
                    // The text must parse as a JSON array. Invalid JSON, a non-array value or an
                    // element that fails to map throws, and the exception is caught with imgUrl
                    // still empty.
                    JsonArray imageObject = parser.parse(data.getVideoInfo()).getAsJsonArray();
                    Gson gson = new Gson();
                    // Elements without a non-empty thumbnail are skipped, and the first one that
                    // has one wins.
                    for (JsonElement mElement : imageObject) {
                        VideoInfoBean bean = gson.fromJson(mElement, VideoInfoBean.class);
                        if (bean != null && !TextUtils.isEmpty(bean.getThumbnail())) {
                            imgUrl = bean.getThumbnail();
                            break;
                        }
                    }
                } catch (Exception e) {

                }
            } else if (!TextUtils.isEmpty(data.getImageInfo())) {
                JsonParser parser = new JsonParser();
                try {
                    JsonArray imageObject = parser.parse(data.getImageInfo()).getAsJsonArray();
                    Gson gson = new Gson();
                    for (JsonElement mElement : imageObject) {
                        // The same scan as for videos, using the image's res field.
                        ImageInfoBean bean = gson.fromJson(mElement, ImageInfoBean.class);
                        if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                            imgUrl = bean.getRes();
                            break;
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Opens the topic detail screen for data.getId() with arguments 1 and false; unlike
            // the user-card taps, no click is logged here.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startShareActivity(activity, new MainDynamicDetailFragment(data.getId()
                            , 1, false));
                }
            });

            // Fall back to a default cover chosen by topic id
            if (TextUtils.isEmpty(imgUrl)) {
                // Spreads topics over three fixed covers by id modulo 3; for example, id 10 gives
                // 1 and picks the second URL. A negative id gives a negative remainder, matches no
                // case and leaves imgUrl empty.
                switch (data.getId() % 3) {
                    case 0:
                        imgUrl = "https://files.example/file/5d1c2dd18b74272035ab6153Cvt3TqZA02";
                        break;
                    case 1:
                        imgUrl = "https://files.example/file/5d1c2dd18b74272035ab61542WtyYKJV02";
                        break;
                    case 2:
                        imgUrl = "https://files.example/file/5d1c2dd18b74270e56e32074YRPgsQil02";
                        break;
                }
            }

            ImageLoadManager.getInstance().loadDynamicCover(activity, imgUrl, coverView);

            // Title order: the title, else the content abstract, else an empty string; the final
            // step covers an abstract that is also null or empty.
            titleView.setText(data.getTitle());
            if (TextUtils.isEmpty(data.getTitle())) {
                titleView.setText(data.getContentAbstract());
                if (TextUtils.isEmpty(data.getContentAbstract())) {
                    titleView.setText("");
                }
            }

        }
    }


}
