/*
 * Builds the game detail panel: cover, name, description, like and favourite counts, a hidden
 * extra-info panel, and a two-page pager with the description and the version list. The
 * constructor inflates one of two layouts by isLayoutOne, fills the views from the bean's data and
 * wires the listeners. Like and collect go through UserLikeManager and UserCollectManager and, on
 * success, update the shared bean and the views on the UI thread. Both buttons share lastClickTime
 * as a one-second throttle. Share, exit and back actions are supplied afterwards through the
 * setters.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameInfoBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GameInfoView extends LinearLayout {

    /**
     * Time of the last accepted like or collect click. It is shared by both buttons, so a click on
     * either blocks the other for one second.
     */
    private long lastClickTime;

    public static int sInstanceCount = 0;

    /**
     * Panel opened by show_more and closed by ic_back or hideMoreInfo.
     */
    public View moreInfoView;

    private Activity activity;

    private ImageView gameImage;
    private TextView gameNameText;
    private TextView gameInfoText;
    private TextView collectText;
    private TextView likeText;
    private View likeLayout;
    private View collectLayout;

    private View shareLayout;

    private TextView likeNum;
    private TextView collectNum;
    private GameInfoBean gameInfo;

    private TextView introText;
    private View exitGameView;
    private View backToGameView;
    private ImageView likeImage;
    private ImageView collectImage;

    private ViewPager viewPager;
    private TextView gameNameTab;
    private TextView gameInfoTab;
    private TextView gameUpdateTab;
    private View gameInfoLayout;
    private View gameUpdateLayout;
    private View gameInfoIndicator;
    private View gameUpdateIndicator;
    private View backButton;
    private TextView showMoreText;
    private List<View> pageViews = new ArrayList<View>();
    private GameInfoDialogPage1 page1;
    private GameInfoDialogPage2 page2;
    private InfoPagerAdapter pagerAdapter;

    private boolean isLayoutOne = true;

    /**
     * Everything after inflation assumes a non-null activity, bean and data. Otherwise the view
     * keeps only its layout, with no listeners and null fields.
     */
    public GameInfoView(Activity activity, GameInfoBean gameInfoBean, boolean isLayoutOne) {
        super(activity);
        this.activity = activity;
        this.isLayoutOne = isLayoutOne;
        this.gameInfo = gameInfoBean;
        if (isLayoutOne) {
            LayoutInflater.from(activity).inflate(R.layout.game_info_dialog_1_layout, this);
        } else {
            LayoutInflater.from(activity).inflate(R.layout.game_info_dialog_2_layout, this);
        }

        if (this.activity == null || this.gameInfo == null || this.gameInfo.getData() == null) {
            return;
        }

        showMoreText = findViewById(R.id.show_more);
        moreInfoView = findViewById(R.id.more_info_view);
        showMoreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                moreInfoView.setVisibility(VISIBLE);
            }
        });
        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                moreInfoView.setVisibility(GONE);
            }
        });
        gameImage = findViewById(R.id.game_image);
        gameNameText = findViewById(R.id.game_name);
        gameInfoText = findViewById(R.id.game_info);
        introText = findViewById(R.id.jian_jie);
        shareLayout = findViewById(R.id.share_layout);

        likeLayout = findViewById(R.id.like_layout);
        collectLayout = findViewById(R.id.collect_layout);

        collectText = findViewById(R.id.collect_text);
        likeText = findViewById(R.id.like_text);
        likeNum = findViewById(R.id.like_num);
        collectNum = findViewById(R.id.collect_num);

        exitGameView = findViewById(R.id.exit_game);
        backToGameView = findViewById(R.id.back_to_game);

        likeImage = findViewById(R.id.like_image);
        collectImage = findViewById(R.id.collect_image);

        if (this.gameInfo == null || this.gameInfo.getData() == null) {

        } else {
            // The shown counts are the revised like and favourite counts, which the click handlers
            // later change locally.
            ImageLoadManager.getInstance().loadGameDetailImage(activity, this.gameInfo.getData().getCover(), gameImage);
            CommonUtil.boldText(introText);
            CommonUtil.boldText(gameNameText);
            gameNameText.setText(this.gameInfo.getData().getGameName());
            gameInfoText.setText(this.gameInfo.getData().getDescription());
            likeNum.setText(CommonUtil.buildNum(this.gameInfo.getData().getRevisedLikeCount()));
            collectNum.setText(CommonUtil.buildNum(this.gameInfo.getData().getRevisedFavoriteCount()));
            // Each button's label and icon follow the bean's current flag, and the success
            // handlers switch them the same way.
            if (this.gameInfo.getData().isFavorite()) {
                collectText.setText("已收藏");
                collectImage.setImageResource(R.drawable.game_info_collected);
            } else {
                collectText.setText("收藏");
                collectImage.setImageResource(R.drawable.game_info_collect);
            }
            if (this.gameInfo.getData().isLike()) {
                likeText.setText("已点赞");
                likeImage.setImageResource(R.drawable.game_info_liked);
            } else {
                likeText.setText("点赞");
                likeImage.setImageResource(R.drawable.game_info_like);
            }
        }

        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks less than 1000 ms from the last accepted one are dropped, in either
                // direction of the clock. With the last click at 10000, a click at 10600 gives 600
                // and is ignored, while a click at 11200 gives 1200 and proceeds.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                if (activity == null || gameInfo == null || gameInfo.getData() == null) {
                    return;
                }
                // Stamped before the request starts, so repeated taps while it is pending are also
                // throttled.
                lastClickTime = System.currentTimeMillis();
                // Liking is one-way: for an already liked game no request is sent, and a toast
                // says the like can't be undone.
                if (!gameInfo.getData().isLike()) {
                    UserLikeManager.getInstance().userLike("", activity, 2, true, gameInfo.getData().getId(), new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void success(String msg) {
                            if (activity != null) {
                                // The bean and views are updated inside runOnUiThread, so the
                                // update happens on the main thread whichever thread calls
                                // success.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ToastUtil.getInstance().toast("点赞成功");
                                            gameInfo.getData().setLike(true);
                                            likeImage.setImageResource(R.drawable.game_info_liked);
                                            likeText.setText("已点赞");
                                            // The count is raised by one locally instead of being
                                            // fetched again, so the shown number is the old count
                                            // plus one.
                                            gameInfo.getData().setRevisedLikeCount(gameInfo.getData().getRevisedLikeCount() + 1);
                                            likeNum.setText(CommonUtil.buildNum(gameInfo.getData().getRevisedLikeCount()));
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void fail(String msg) {
                            ToastUtil.getInstance().toast(msg);
                        }
                    });
                } else {
                    ToastUtil.getInstance().toast("不可取消点赞");
                }
            }
        });
        collectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                if (activity == null || gameInfo == null || gameInfo.getData() == null) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // collected holds the target state, the opposite of the current flag. It is final
                // so the callbacks can read it, and it decides which branch runs on success.
                final boolean collected = !gameInfo.getData().isFavorite();
                UserCollectManager.getInstance().userCollect("", activity, 2, collected, gameInfo.getData().getId(), new UserCollectManager.UserFavoriteListener() {
                    @Override
                    public void success(String msg) {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (collected) {
                                            ToastUtil.getInstance().toast("收藏成功");
                                            gameInfo.getData().setFavorite(true);
                                            collectImage.setImageResource(R.drawable.game_info_collected);
                                            collectText.setText("已收藏");
                                            gameInfo.getData().setRevisedFavoriteCount(gameInfo.getData().getRevisedFavoriteCount() + 1);
                                        } else {
                                            ToastUtil.getInstance().toast("取消收藏");
                                            collectImage.setImageResource(R.drawable.game_info_collect);
                                            collectText.setText("收藏");
                                            gameInfo.getData().setFavorite(false);
                                            // Un-collecting lowers the local favourite count by
                                            // one, mirroring the increase in the other branch.
                                            gameInfo.getData().setRevisedFavoriteCount(gameInfo.getData().getRevisedFavoriteCount() - 1);
                                        }
                                        collectNum.setText(CommonUtil.buildNum(gameInfo.getData().getRevisedFavoriteCount()));
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.getInstance().toast(msg);
                    }
                });
            }
        });
        viewPager = findViewById(R.id.viewpager);
        gameNameTab = findViewById(R.id.game_name_2);
        gameInfoTab = findViewById(R.id.game_info_layout_1);
        gameUpdateTab = findViewById(R.id.game_update_layout_1);
        gameInfoLayout = findViewById(R.id.game_info_layout);
        gameUpdateLayout = findViewById(R.id.game_update_layout);
        gameInfoIndicator = findViewById(R.id.game_info_layout_2);
        gameUpdateIndicator = findViewById(R.id.game_update_layout_2);

        // These tab views are used without null checks, so both layouts must contain them.
        CommonUtil.boldText(gameNameTab);
        CommonUtil.boldText(gameInfoTab);
        CommonUtil.boldText(gameUpdateTab);
        gameNameTab.setText(this.gameInfo.getData().getGameName());
        // Tab colours are set for page 0 up front, because the page change listener only fires
        // when the page changes.
        highlightTab(0);
        // Each tab click moves the pager; the page change swaps the dark/grey colours and
        // indicator visibility between the two tabs, for a click or a swipe alike.
        gameInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0, true);
            }
        });
        gameUpdateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1, true);
            }
        });

        // Both pages share the bean and the layout flag. Their order in pageViews makes page 0 the
        // description and page 1 the version list, matching the tab indices.
        page1 = new GameInfoDialogPage1(getContext(), gameInfo, isLayoutOne);
        page2 = new GameInfoDialogPage2(getContext(), gameInfo, isLayoutOne);
        pageViews.add(page1);
        pageViews.add(page2);

        pagerAdapter = new InfoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }
        });
    }

    /**
     * Position 0 makes the info tab dark (#333333) with its indicator shown, and the update tab
     * grey (#999999) with its indicator hidden; any other position swaps them.
     */
    private void highlightTab(int position) {
        boolean first = position == 0;
        gameInfoTab.setTextColor(Color.parseColor(first ? "#333333" : "#999999"));
        gameInfoIndicator.setVisibility(first ? VISIBLE : INVISIBLE);
        gameUpdateTab.setTextColor(Color.parseColor(first ? "#999999" : "#333333"));
        gameUpdateIndicator.setVisibility(first ? INVISIBLE : VISIBLE);
    }

    /**
     * These setters do nothing for a null listener, or when the target view was not found or never
     * looked up, as after the constructor's early return.
     */
    public void setShareListener(OnClickListener onClickListener) {
        if (null != onClickListener && null != shareLayout) {
            shareLayout.setOnClickListener(onClickListener);
        }
    }

    public void setExitListener(OnClickListener onClickListener) {
        if (null != onClickListener && null != exitGameView) {
            exitGameView.setOnClickListener(onClickListener);
        }
    }

    public void setBackListener(OnClickListener onClickListener) {
        if (null != onClickListener && null != backToGameView) {
            backToGameView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Returns true only when it hid a visible panel; with the panel already gone or never found,
     * it returns false and changes nothing.
     */
    public boolean hideMoreInfo() {
        if (null != moreInfoView && moreInfoView.getVisibility() == VISIBLE) {
            moreInfoView.setVisibility(GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inflates nothing and leaves every view field null, so the setters do nothing and
     * hideMoreInfo returns false.
     */
    public GameInfoView(Context context) {
        super(context);
    }

    /**
     * The pages are fixed views kept in pageViews. instantiateItem adds the stored view and
     * returns it as the key, isViewFromObject compares by identity, and destroyItem only detaches
     * it, so a page keeps its state when it is shown again.
     */
    class InfoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }
}
