/*
 * Shows a home-page recommendation group as a swipeable ViewPager of cards, with the selected
 * entry's game name, role name, background painting and rank image shown beside it. The
 * constructor inflates the layout, swaps in a slower page scroller, sizes the pager from the
 * screen width and installs the page listener. bindData then fills recommendList, prepends a copy
 * of the third entry as page 0 and builds a new CardPagerAdapter. The adapter, the page listener
 * and the card binder all read the shared recommendList and cardHeight. When page 0 is selected,
 * the listener moves the pager back to page 1.
 */
package com.netease.avg.a13.fragment.home;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.bean.NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class JueSeItem extends RelativeLayout implements RecommendItem {
    AppCompatActivity activity;

    private View rootView;


    private CardPagerAdapter adapter;
    private FixBugViewpager viewPager;
    private View baseView;
    private int baseHeight;
    private TextView cardName;
    private TextView gameName;
    private ImageView bigBgImg;
    private ImageView rankImg;
    /**
     * Passed to RankFragment by the "show more" and right-arrow clicks. Only the values 5 and 6
     * open anything.
     */
    private int rankingType = 5;
    private boolean hasLoaded = false;
    /**
     * Pages in order, including the prepended copy at index 0. The adapter reads it by page
     * position, so it must be filled before the adapter is set.
     */
    private List<RecommendDetailBean> recommendList = new ArrayList<>();
    TextView title;
    TextView showMore;
    View right;
    /**
     * Card image height in pixels, worked out once in the constructor and applied to every card's
     * images in bindItem.
     */
    int cardHeight = 0;

    /**
     * Only calls super. No layout is inflated here and the view fields stay null.
     */
    public JueSeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the whole view. The pager sizing below needs the activity's display, so this
     * constructor takes an AppCompatActivity.
     */
    public JueSeItem(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        rootView = inflate(activity, R.layout.item_ju, this);
        viewPager = (FixBugViewpager) rootView.findViewById(R.id.viewPager);
        // Page changes animate over 500 ms instead of the scroller's 2000 ms default.
        PagerScroller scroller = new PagerScroller(activity);
        scroller.setDuration(500);
        scroller.attachToViewPager(viewPager);

        baseView = rootView.findViewById(R.id.base_view);
        // The layout height is kept so bindData can restore it after an earlier bind collapsed the
        // view to zero.
        baseHeight = baseView.getLayoutParams().height;
        cardName = (TextView) rootView.findViewById(R.id.card_name);
        gameName = (TextView) rootView.findViewById(R.id.game_name);
        bigBgImg = (ImageView) rootView.findViewById(R.id.big_bg_img);
        rankImg = (ImageView) rootView.findViewById(R.id.rank_img);
        title = (TextView) rootView.findViewById(R.id.title);
        showMore = (TextView) rootView.findViewById(R.id.show_more);
        right = rootView.findViewById(R.id.right);
        // Created on the constructing thread and used to post the delayed jump away from page 0.
        handler = new Handler();
        CommonUtil.boldText(title);
        // Both this listener and the one on right open the rank screen for the current
        // rankingType. Any value other than 5 or 6 does nothing.
        showMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankingType == 5) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new RankFragment(5));
                }
                if (rankingType == 6) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new RankFragment(6));
                }
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankingType == 5) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new RankFragment(5));
                }
                if (rankingType == 6) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new RankFragment(6));
                }
            }
        });

        Display mDisplay = activity.getWindowManager().getDefaultDisplay();
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        // The card is 36.8% of the screen width, with height = width / 0.667. On a 1080 px screen
        // that gives 397 px wide, 595 px high, and padding (1080 − 397) / 2 = 341 px on each side.
        int cardwith = (int) ((mDisplay.getWidth()) * 0.368);
        lps.width = cardwith;
        lps.height = (int) (cardwith / 0.667);
        cardHeight = lps.height;
        int padding = (mDisplay.getWidth() - lps.width) / 2;

        //设置显示区域宽度为屏幕宽度
        lps.width = mDisplay.getWidth();

        // The pager spans the full screen width, but the padding centres a card-wide page so that
        // neighbouring cards show at the edges.
        viewPager.setPadding(padding, 0, padding, 0);
        viewPager.setLayoutParams(lps);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The entry is read at the pager's current item rather than at position. An
                    // empty list or a missing drawable throws, and the outer catch ends the update
                    // silently.
                    RecommendDetailBean bean = recommendList.get(viewPager.getCurrentItem());
                    if (position != 0) {
                        if (cardName != null && bean != null && bean.getGameName() != null) {
                            gameName.setText(bean.getGameName());
                            cardName.setText(bean.getRoleName());
                            if (!TextUtils.isEmpty(bean.getPainting())) {
                                ImageLoadManager.getInstance().loadUrlImage3(activity,
                                    bean.getPainting() + "?fop=imageView/0/w/360/h/320/g/10", bigBgImg);
                            }
                            // The rank image is found by building the drawable field name from the
                            // entry's orderId and reading its resource id by reflection.
                            Field field = R.drawable.class.getDeclaredField(
                                "ic_ranking_" + bean.getOrderId());
                            int resId = field.getInt(R.drawable.class);
                            rankImg.setImageResource(resId);
                        }
                    }
                    // Page 0 is a copy of the third item; move back to the first real page
                    if (position == 0) {
                        // The 200 ms delay lets the selection settle before the animated jump back
                        // to page 1.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    viewPager.setCurrentItem(1, true);
                                } catch (Exception e) {

                                }
                            }
                        }, 200);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public List<Integer> getIds() {
        List<Integer> ids = new ArrayList<>();
        return ids;
    }

    private Handler handler;

    @Override
    public void bindData(final NewHomeDataBean.DataBean.RecommendGroupBean data, int id) {
        try {
            // Groups with two or fewer entries collapse the base view to zero height and return.
            // Every group that passes therefore has at least three entries.
            if (data == null || data.getRecommendDetail() == null
                || data.getRecommendDetail().size() <= 2) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baseView
                    .getLayoutParams();
                lp.height = 0;
                baseView.setLayoutParams(lp);
                return;
            }
            if (data == null || data.getRecommendDetail() == null
                || data.getRecommendDetail().size() <= 0) {
                return;
            }
            // A recycled view may have been collapsed by an earlier short group, so its saved
            // height is put back.
            if (baseView != null && baseView.getLayoutParams().height == 0) {
                RelativeLayout.LayoutParams baseParams = (LayoutParams) baseView.getLayoutParams();
                baseParams.height = baseHeight;
                baseView.setLayoutParams(baseParams);
            }
            List<RecommendDetailBean> arrayList = new ArrayList<>();
            arrayList.addAll(data.getRecommendDetail());
            // Prepend a copy of the third item as page 0
            if (arrayList.size() >= 3) {
                RecommendDetailBean bean = arrayList.get(2);
                if (bean != null) {
                    arrayList.add(0, bean);
                }
            }
            // The shared list is replaced in place rather than reassigned, because the adapter's
            // instantiateItem reads recommendList directly.
            hasLoaded = false;
            recommendList.clear();
            recommendList.addAll(arrayList);
            rankingType = data.getRankingType();
            title.setText(data.getTopic());

            // The labels start from page 0's entry. When setCurrentItem(1) changes the selected
            // page, the page listener overwrites them.
            if (cardName != null && recommendList != null && recommendList.size() > 0
                && recommendList.get(0) != null) {
                if (recommendList.get(0).getGameName() != null) {
                    gameName.setText(recommendList.get(0).getGameName());
                    cardName.setText(recommendList.get(0).getRoleName());
                }
            }

            adapter = new CardPagerAdapter();
            // One empty slot per page makes getCount equal recommendList.size(). instantiateItem
            // later fills each slot.
            for (int i = 0; i < recommendList.size(); i++) {
                adapter.addPlaceholder();
            }
            ShadowTransformer fragmentCardShadowTransformer = new ShadowTransformer(viewPager,
                adapter);
            viewPager.setAdapter(adapter);
            viewPager.setPageTransformer(true, fragmentCardShadowTransformer);
            // Keeps up to three pages on each side of the current one alive, so nearby cards stay
            // built while swiping.
            viewPager.setOffscreenPageLimit(3);
            // A negative margin makes adjacent cards overlap by dp_6.
            viewPager.setPageMargin(-CommonUtil.getDimens(activity, R.dimen.dp_6));
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(1);
            fragmentCardShadowTransformer.setTransformEnabled(true);
        } catch (Exception e) {

        }

    }

    /**
     * Supplies one inflated card per recommendList entry. It also tracks the live CardView for
     * each position so that ShadowTransformer can reach it through CardProvider.
     */
    public class CardPagerAdapter extends PagerAdapter implements CardProvider {

        /**
         * Holds one slot per page. A slot is null until its page is instantiated and again after
         * the page is destroyed, so getCardView can return null.
         */
        private List<CardView> cardViews;
        private float elevation;

        public CardPagerAdapter() {
            cardViews = new ArrayList<>();
        }

        public void addPlaceholder() {
            cardViews.add(null);
        }

        @Override
        public float getCardElevation() {
            return elevation;
        }

        @Override
        public CardView getCardView(int position) {
            return cardViews.get(position);
        }

        @Override
        public int getCount() {
            return cardViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.home_jue_se_item,
                container, false);
            container.addView(view);
            bindItem(recommendList.get(position), view);
            CardView cardView = (CardView) view.findViewById(R.id.cardView);

            // Takes the elevation from the first card inflated. Later cards do not change it
            // unless it is still zero.
            if (elevation == 0) {
                elevation = cardView.getCardElevation();
            }

            cardView.setMaxCardElevation(CommonUtil.getDimens(activity, R.dimen.dp_4));
            // Records the live card for this position so that getCardView returns it while the
            // page exists.
            cardViews.set(position, cardView);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clears the slot so the transformer no longer reaches a card that has been removed.
            cardViews.set(position, null);
        }

        private void bindItem(final RecommendDetailBean data, View view) {
            if (data == null || view == null) {
                return;
            }
            ImageView display_image = (ImageView) view.findViewById(R.id.image);
            ImageView bg_image = (ImageView) view.findViewById(R.id.bg);
            // The painting and decoration images share this one LayoutParams object, so both take
            // cardHeight as their height.
            FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) display_image.getLayoutParams();
            lps.height = cardHeight;
            display_image.setLayoutParams(lps);
            bg_image.setLayoutParams(lps);
            if (data != null) {
                ImageLoadManager.getInstance().loadCardImage(activity, data.getPainting(), display_image);
                ImageLoadManager.getInstance().loadCardDerc(activity, data.getDecoration(), bg_image);
            }
            display_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is logged with source "COMMUNITY" when a topic session id is set,
                    // otherwise with "WEBSITE". After logging, the game detail screen opens for
                    // this entry's game.
                    String from = "WEBSITE";
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        from = "COMMUNITY";
                    } else {
                        from = "WEBSITE";
                    }
                    A13LogManager.getInstance().logPageClick(1, "http://app.example/home", "http://app.example/game/detail/", "page_more", "game_detail", from, "WEBSITE", "", A13LogManager.TOPIC_SESSION_ID, data.getGameId());
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(data.getGameId(), data.getGameName()));

                }
            });
        }
    }

    /**
     * Forces every scroll to use the stored duration, so ViewPager's own durations never apply.
     */
    class PagerScroller extends Scroller {

        private int duration = 2000;

        public PagerScroller(Context context) {
            super(context);
        }

        public void setDuration(int time) {
            duration = time;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration argument is ignored in favour of the field, so setCurrentItem
            // animations also take the fixed time.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        // Replaces the ViewPager's internal scroller so page changes use this duration
        public void attachToViewPager(ViewPager viewPager) {
            try {
                // Overwrites ViewPager's private mScroller field by reflection. If that fails, the
                // stack trace is printed and the pager keeps its default scroller.
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                mScroller.set(viewPager, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
