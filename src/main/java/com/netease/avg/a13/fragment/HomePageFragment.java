/*
 * Runs the app's home feed screen: on setup it may cover the list with a timed opening ad and a
 * topic-preference overlay, and each of these holds back the app's dialogs until it is released.
 * loadData starts three independent requests: the first recommend page, the latest played game and
 * the banner slides. The first recommend page and the banners are saved to a local database, which
 * is read back when the device is offline or the list is empty. HomeAdapter shows a header at
 * position 0 (banners, navigation icons, badges, last game), then one row per recommend group,
 * then a trailing row that loads the next page when bound. A scroll listener slides a floating
 * copy of the header in and out and sends game-show reports in batches. Most work reaches the UI
 * through runnables posted on the base class handler, which onDestroyView removes.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.netease.a14.ChannelConfig;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.AppNaviIconBean;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.GameHistoryBean;
import com.netease.avg.a13.bean.HasNewTaskBean;
import com.netease.avg.a13.bean.MessageCountBean;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.bean.TopicThemeListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.bigpic.ConfirmDialog;
import com.netease.avg.common.dialog.AgreementDialog;
import com.netease.avg.common.dialog.HomeActivityDialog;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.db.BannerDaoUtils;
import com.netease.avg.a13.db.HomePageNewDaoUtils;
import com.netease.avg.a13.db.entity.BannerDBBean;
import com.netease.avg.a13.db.entity.HomePageNew;
import com.netease.avg.a13.event.ActivityResetEvent;
import com.netease.avg.a13.event.AdsDismissEvent;
import com.netease.avg.a13.event.AdsStateEvent;
import com.netease.avg.a13.event.BannerRefreshEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.TabSwitchEvent;
import com.netease.avg.a13.fragment.community.DynamicHomeMainFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicSearchFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.home.FourGameItem;
import com.netease.avg.a13.fragment.home.GameBigPicItem;
import com.netease.avg.a13.fragment.home.HorizontalScrollDynamicItem;
import com.netease.avg.a13.fragment.home.HorizontalScrollGameItem;
import com.netease.avg.a13.fragment.home.HorizontalScrollTopicItem;
import com.netease.avg.a13.fragment.home.JueSeItem;
import com.netease.avg.a13.fragment.home.MoreInfoFragment2;
import com.netease.avg.a13.fragment.home.RankFragment;
import com.netease.avg.a13.fragment.home.RecommendItem;
import com.netease.avg.a13.fragment.home.UnKnowItem;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Feed rows are NewHomeDataBean.DataBean groups kept in the base class dataList; offset, pageSize,
 * handler, headerEnabled and the refresh plumbing also come from the base class.
 */
public class HomePageFragment extends BasePageRecyclerViewFragment<NewHomeDataBean.DataBean> {

    // 列表条目类型
    private static class ViewType {
        /**
         * Returned by getItemViewType and switched on in createItemHolder, so each value only has
         * to be distinct; UNKNOW is the fallback for any recommend group the adapter does not map.
         */
        static final int HEADER = 0;
        static final int LOAD_MORE = 2;
        static final int FOOTER = 3;
        static final int HORIZONTAL_SCROLL_TOPIC = 6;
        static final int RANKING = 7;
        static final int HORIZONTAL_SCROLL_GAME_BIG = 8;
        static final int FOUR_GAME = 9;
        static final int HOME_HAS_GIRL = 10;
        static final int HORIZONTAL_SCROLL_DYNAMIC = 11;
        static final int UNKNOW = 100;
    }

    /**
     * Bound by ButterKnife from the layout inflated in onCreateView; these message_layout views
     * are the fragment-level badge, separate from the copies HomeHeaderHolder finds inside each
     * header row.
     */
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.header_layout_1)
    View mHeaderLayout;
    /**
     * Opening-ad overlay: the ad image, the countdown label and the container that setupViews
     * shows and the countdown, skip or ad tap hides.
     */
    @BindView(R.id.ads_img)
    ImageView mOpenAdsImg;
    @BindView(R.id.skip)
    TextView mSkip;
    @BindView(R.id.open_ads_layout)
    View mOpenAdsView;
    @BindView(R.id.main_content)
    ViewGroup mMainContent;
    @BindView(R.id.message_layout1)
    View mMessageLayout1;
    @BindView(R.id.message_layout2)
    View mMessageLayout2;
    @BindView(R.id.message_layout3)
    View mMessageLayout3;
    @BindView(R.id.message_num2)
    TextView mMessageNum2;
    @BindView(R.id.message_num3)
    TextView mMessageNum3;
    @BindView(R.id.game_icon)
    TextView mGameIcon;
    /**
     * Points at the new_bag badge inside the welfare (type 3) navigation icon; it stays null until
     * a header is bound and is replaced each time bindHeader rebuilds the icon bar.
     */
    private View newBagView;

    @Override
    protected String getPageTitle() {
        return "";
    }

    /**
     * Created in onViewCreated; each stores a single cached snapshot, because every save calls
     * deleteAll before inserting.
     */
    private HomePageNewDaoUtils homePageDao;
    private BannerDaoUtils bannerDao;

    /**
     * Cleared on every login change; while it is null both badge renderers hide all three badge
     * layouts.
     */
    private MessageCountBean.DataBean messageCount;

    /**
     * Kept apart from the view so that a header bound after the status response can still show the
     * badge in the right state.
     */
    private boolean hasNewTask = false;

    /**
     * Posted on the base class handler and held in fields so that onDestroyView can remove the
     * pending ones.
     */
    private Runnable messageRunnable;
    private Runnable refreshRunnable;
    private Runnable refreshAdapterRunnable;
    private Runnable headerScrollRunnable;
    private Runnable autoScrollRunnable;

    /**
     * Highest data index whose game ids have entered the show-report pipeline; -1 means no row has
     * reported yet, which also makes bindRecommend schedule an early flush.
     */
    private int lastReportedPosition = -1;

    /**
     * Logged out: the flag is cleared and the badge hidden only when newBagView exists, so with no
     * header yet hasNewTask keeps its old value. Logged in: the reward status is fetched and
     * applied on the UI thread.
     */
    private void loadNewTaskStatus() {
        if (!AppTokenUtil.hasLogin()) {
            if (newBagView != null) {
                hasNewTask = false;
                newBagView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        HttpClient.getInstance().get("http://app.example/avg-portal-api/activity-task/reward/status", null, new HttpCallback<HasNewTaskBean>() {
            @Override
            public void onResponse(HasNewTaskBean obj) {
                handleNewTask(obj);
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            // Status 1 shows the badge and any other value hides it; hasNewTask is assigned before
            // the view call, so if newBagView is still null the exception is swallowed but the
            // flag survives for bindHeader.
            public void handleNewTask(final HasNewTaskBean bean) {
                if (getActivity() != null && bean != null && bean.getData() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (bean.getData().getStatus() == 1) {
                                    hasNewTask = true;
                                    newBagView.setVisibility(View.VISIBLE);
                                } else {
                                    hasNewTask = false;
                                    newBagView.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Full-screen topic picker added over mMainContent the first time preferences are needed;
     * dropped once the user makes a selection.
     */
    private PreferencesView preferencesView;

    /**
     * Static, so they are filled before the fragment is created; setupViews shows the opening ad
     * only when adsData is set and adsShown is true.
     */
    public static BannerBean.DataBean adsData;
    public static boolean adsShown;
    /**
     * The preference overlay appears only when this list has more than two topics and no
     * preferences have been recorded yet.
     */
    public static List<TopicThemeListBean.DataBean> preferenceTopics = new ArrayList<>();
    private Animation tipInAnim;
    private Animation tipOutAnim;
    /**
     * Built lazily on the first logged-out tap of the welfare icon and reused for later taps.
     */
    private ConfirmDialog confirmDialog;

    @SuppressLint("ValidFragment")
    public HomePageFragment() {
    }

    @Override
    protected void setupViews() {
        // Order matters below: both overlays raise pendingDialogCount before showPendingDialogs
        // runs, so an ad or overlay that is showing stops the agreement or popup dialog from
        // appearing on top of it.
        showHistory = true;
        loadNewTaskStatus();
        // Page size for loadRecommend and for the offset step in loadMoreData: pages start at
        // offsets 0, 10, 20 and so on.
        pageSize = 10;
        // Starting from 4, ticks show 3, 2, 1, 0 at one-second intervals; the fifth tick brings
        // the counter to -1, releases the ad's dialog hold and hides the ad, about five seconds
        // after the first post.
        skipCountdownRunnable = new Runnable() {
            @Override
            public void run() {
                skipCountdown--;
                mSkip.setText("跳过 " + skipCountdown);
                if (skipCountdown >= 0) {
                    if (skipCountdownRunnable != null && handler != null) {
                        handler.postDelayed(skipCountdownRunnable, 1000);
                    }
                } else {
                    releasePendingDialog();
                    mOpenAdsView.setVisibility(View.GONE);
                }
            }
        };

        // statusBarFix comes from the base class; its height is set to the device status bar
        // height so that content starts below the status bar.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
        // The ad is skipped when a new app version is flagged or ads are disabled. Showing it
        // raises one dialog hold, blocks app dialogs, reports the impression, posts
        // AdsStateEvent(false) and starts the countdown.
        if (!MainActivity.mHaveNewVersion && adsData != null && adsShown && !AppConfig.adsDisabled) {
            pendingDialogCount++;
            AppConfig.canShowDialog = false;

            mOpenAdsView.setVisibility(View.VISIBLE);
            A13LogManager.doAdsShowReport(adsData.getViewCode());
            EventBus.getDefault().post(new AdsStateEvent(false));
            ImageLoadManager.getInstance().loadVideoCoverImg(getActivity(), adsData.getPhoto(), mOpenAdsImg);
            handler.postDelayed(skipCountdownRunnable, 1000);
        } else {
            mOpenAdsView.setVisibility(View.GONE);
        }

        // No overlay when preferences were already chosen or there are two topics or fewer; either
        // way DynamicHomeMainFragment.isFirstLaunch is cleared here, but not when the overlay is
        // shown.
        if (AppTokenUtil.getHadPreferences() || preferenceTopics == null || preferenceTopics.size() <= 2) {
            if (loadingContainer != null && preferencesView != null) {
                loadingContainer.removeView(preferencesView);
            }
            DynamicHomeMainFragment.isFirstLaunch = false;
        } else {
            if (mMainContent != null) {
                // Adds a second, independent dialog hold: with both the ad and the overlay up the
                // counter is 2, and dialogs stay blocked until both are released.
                preferencesView = new PreferencesView(getContext());
                mMainContent.addView(preferencesView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                EventBus.getDefault().post(new AdsStateEvent(false));
                preferencesView.setTopics(preferenceTopics);
                pendingDialogCount++;
                AppConfig.canShowDialog = false;
                preferencesView.setListner(new PreferencesView.PreferencesListener() {
                    @Override
                    public void onSelected() {
                        // Releases this overlay's hold, removes the overlay and sends the chosen
                        // preferences, which uploadPreferences reads from AppTokenUtil.
                        releasePendingDialog();
                        preferencesView.setVisibility(View.GONE);
                        mMainContent.removeView(preferencesView);
                        uploadPreferences();
                    }
                });
            }
        }

        // Does anything only when AppConfig.canShowDialog is still true, that is when neither
        // overlay claimed it; otherwise the dialogs wait for the AdsDismissEvent that
        // releasePendingDialog posts.
        showPendingDialogs();

        tipInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.history_tip_in);
        tipInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // headerAnimating is true for the whole slide-out so that headerScrollRunnable does not
        // restart it; the view stays VISIBLE until onAnimationEnd sets it to GONE.
        tipOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.history_tip_out);
        tipOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                headerAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHeaderLayout.setVisibility(View.GONE);
                headerAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        adapter = new HomeAdapter(getActivity());

        CommonUtil.boldText(mGameIcon);

        // Each run scrolls down 1000 px, calls refreshData while headerEnabled is false, and
        // reposts itself after 50 ms, so once posted it keeps repeating on the handler.
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollBy(0, 1000);
                }
                if (!headerEnabled) {
                    refreshData();
                }
                if (handler != null && autoScrollRunnable != null) {
                    handler.postDelayed(autoScrollRunnable, 50);
                }
            }
        };

        // Controls the floating header from the latest scroll delta. Away from the top, an upward
        // fling faster than 40 px per event (for example dy = -50) slides it in, and any downward
        // scroll slides it out. At the top (first visible position 0) it slides out because the
        // list's own header row is visible there.
        headerScrollRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (layoutManager != null && mHeaderLayout != null) {
                        int firstPos = layoutManager.findFirstVisibleItemPosition();
                        if (firstPos != 0 && lastScrollDy < -40 && mHeaderLayout.getVisibility() == View.GONE) {
                            mHeaderLayout.startAnimation(tipInAnim);
                            mHeaderLayout.setVisibility(View.VISIBLE);
                        }
                        if (!headerAnimating && lastScrollDy > 0 && firstPos != 0 && mHeaderLayout.getVisibility() == View.VISIBLE) {
                            mHeaderLayout.startAnimation(tipOutAnim);
                        }
                        if (!headerAnimating && firstPos == 0 && mHeaderLayout.getVisibility() == View.VISIBLE) {
                            mHeaderLayout.startAnimation(tipOutAnim);
                        }
                    }
                } catch (Exception e) {

                }
            }
        };

        // WrapContentLinearLayoutManager comes from this project; the base class's layoutManager
        // field is also read by headerScrollRunnable.
        layoutManager = new WrapContentLinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, ids queued in shownGameIds are reported and cleared, but
                // only after at least one row has entered the pipeline.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastReportedPosition != -1) {
                        try {
                            A13LogManager.getInstance().gameShow("http://app.example/home", shownGameIds);
                            shownGameIds.clear();
                        } catch (Exception e) {

                        }
                    }
                }

                // At the bottom, no later row will bind to push the last row's ids into
                // shownGameIds, so lastGameIds are reported directly, once only, because
                // endReported is never reset.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    if (!endReported) {
                        A13LogManager.getInstance().gameShow("http://app.example/home", lastGameIds);
                        endReported = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.findLastVisibleItemPosition();
                // Every scroll event posts another headerScrollRunnable 200 ms later; each run
                // reads lastScrollDy as it stands when it runs, not the dy of the event that
                // posted it.
                lastScrollDy = dy;
                if (handler != null && headerScrollRunnable != null) {
                    handler.postDelayed(headerScrollRunnable, 200);
                }
            }
        });

        // Posted after banners or game history arrive, so the header row rebinds with the new data
        // on the handler's thread.
        refreshAdapterRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // Badge rule for the fragment-level badge: a total of 1 to 9 shows layout2 with the digit,
        // 10 to 99 shows layout3 with the number, 100 or more shows layout3 with "99+", and 0
        // hides all three. For example 12 shows layout3 with "12".
        messageRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (mMessageLayout1 != null && mMessageLayout2 != null &&
                        mMessageLayout3 != null &&
                        messageCount != null) {
                    int messageTotal = messageCount.getActivityCount() + messageCount.getAppPosition1MsgCount() + messageCount.getGameMsgCount() + messageCount.getLikeCount() + messageCount.getTopicMsgCount();
                    mMessageLayout1.setVisibility(View.GONE);
                    mMessageLayout2.setVisibility(View.GONE);
                    mMessageLayout3.setVisibility(View.GONE);
                    if (messageTotal > 0) {
                        if (messageTotal <= 9) {
                            mMessageLayout2.setVisibility(View.VISIBLE);
                            mMessageNum2.setText(String.valueOf(messageTotal));
                        } else if (messageTotal <= 99) {
                            mMessageLayout3.setVisibility(View.VISIBLE);
                            mMessageNum3.setText(String.valueOf(messageTotal));
                        } else {
                            mMessageLayout3.setVisibility(View.VISIBLE);
                            mMessageNum3.setText("99+");
                        }
                    } else {
                        mMessageLayout1.setVisibility(View.GONE);
                        mMessageLayout2.setVisibility(View.GONE);
                        mMessageLayout3.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Seconds shown on the skip label; decremented by skipCountdownRunnable until it drops below
     * zero.
     */
    private int skipCountdown = 4;
    private Runnable skipCountdownRunnable;

    /**
     * Three independent requests with no ordering between them; the header redraws through
     * refreshAdapterRunnable whenever banners or history arrive.
     */
    @Override
    protected void loadData() {
        loadRecommend(1, 0, pageSize);
        loadGameHistory();
        loadBanners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page_layout, container, false);
    }

    /**
     * Hands the bound refresh layout to the base class, which drives pull-to-refresh and calls
     * onRefresh.
     */
    @Override
    protected void initRefreshLayout() {
        goRefreshLayout = mSwipeRefreshLayout;
    }

    /**
     * Set true in setupViews and false when the user dismisses the history row, which then stays
     * hidden on later header binds.
     */
    private boolean showHistory = false;
    private boolean headerAnimating = false;
    private boolean endReported = false;
    /**
     * Latest dy from onScrolled: negative while the list scrolls toward the top, positive while it
     * scrolls down.
     */
    private int lastScrollDy = 0;

    /**
     * Two-stage report queue: lastGameIds holds the most recently bound row's ids, and they move
     * to shownGameIds when a later row binds; shownGameIds is sent and cleared when scrolling
     * stops.
     */
    private List<Integer> shownGameIds = new ArrayList<>();
    private List<Integer> lastGameIds = new ArrayList<>();

    /**
     * Start time of the last recommend request; loadRecommend and loadMoreData drop calls within
     * 500 ms of it, and Math.abs also covers a clock that moved backwards.
     */
    private long lastLoadTime = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers only run
        // while the view exists.
        EventBus.getDefault().register(HomePageFragment.this);
        homePageDao = new HomePageNewDaoUtils(getContext());
        bannerDao = new BannerDaoUtils(getContext());

        // With no network, the cached first page is rendered at once and the cached banners are
        // kept for the next header bind; online, nothing is read here and loadData fills the
        // screen.
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            if (homePageDao.queryAllHomePage() != null && homePageDao.queryAllHomePage().size() > 0) {
                NewHomeDataBean data = homePageDao.queryAllHomePage().get(0).getData();
                if (data != null) {
                    handleResponse(data.getData());
                }
            }
            if (bannerDao.queryAllHomePage() != null && bannerDao.queryAllHomePage().size() > 0) {
                BannerBean data = bannerDao.queryAllHomePage().get(0).getData();
                if (data != null) {
                    this.banner = data;
                }
            }
        }

        // Retry hides the empty view, shows the loading view and reloads through the base
        // refreshData.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingNow();
                refreshData();
            }
        });

        if (DownLoadService.getDownLoadManager() != null) {
            DownLoadService.getDownLoadManager().initDownloadingList();
        }
    }

    /**
     * Counts down one hold; at zero or below it unblocks dialogs and posts AdsDismissEvent and
     * AdsStateEvent(true). With the ad and the overlay both up, the first release leaves 1 and
     * nothing happens; the second reaches 0 and unblocks. Because the test is <= 0, an extra
     * release also unblocks.
     */
    private void releasePendingDialog() {
        pendingDialogCount--;
        if (pendingDialogCount <= 0) {
            AppConfig.canShowDialog = true;
            EventBus.getDefault().post(new AdsDismissEvent());
            EventBus.getDefault().post(new AdsStateEvent(true));
        }
    }

    @OnClick({R.id.skip, R.id.ads_img, R.id.ic_search_1, R.id.ic_search, R.id.ic_message})
    public void click(View v) {
        switch (v.getId()) {
            // Skip stops the countdown first, so a tick already queued cannot release the hold a
            // second time.
            case R.id.skip:
                if (handler != null && skipCountdownRunnable != null) {
                    handler.removeCallbacks(skipCountdownRunnable);
                }
                releasePendingDialog();
                mOpenAdsView.setVisibility(View.GONE);
                break;
            // Tapping the ad with no URL does nothing and the countdown goes on; with a URL it
            // opens the link, stops the countdown and releases the hold.
            case R.id.ads_img:
                if (adsData != null && !TextUtils.isEmpty(adsData.getUrl())) {
                    CommonUtil.openUrl(getActivity(), adsData.getUrl());
                    if (handler != null && skipCountdownRunnable != null) {
                        handler.removeCallbacks(skipCountdownRunnable);
                    }
                    releasePendingDialog();
                    mOpenAdsView.setVisibility(View.GONE);
                }
                break;
            // Logs the click with the current topic session id, then opens search in its own
            // activity.
            case R.id.ic_search_1:
                A13LogManager.getInstance().logPageClick(0, "http://app.example/home", "http://app.example/home/search", "home", "http://app.example/home/search", "WEBSITE", "WEBSITE",
                        "",
                        A13LogManager.TOPIC_SESSION_ID, 0);
                A13FragmentManager.getInstance().startActivity(getContext(), new DynamicSearchFragment(1));
                break;
            default:
                break;
        }
    }

    /**
     * With rows already in the list this is a plain refresh. With an empty list the cached first
     * page is rendered if it has groups, and the cached banner is applied only when a cached page
     * exists; if neither gives rows, the base class loading path runs.
     */
    @Override
    protected void loadHomeData() {
        if (adapter != null && adapter.getItemCount() > 0) {
            runRefresh();
        } else {
            NewHomeDataBean data = null;
            if (homePageDao.queryAllHomePage() != null && homePageDao.queryAllHomePage().size() > 0) {
                data = homePageDao.queryAllHomePage().get(0).getData();
            }
            if (bannerDao.queryAllHomePage() != null && bannerDao.queryAllHomePage().size() > 0) {
                BannerBean cachedBanner = bannerDao.queryAllHomePage().get(0).getData();
                if (data != null) {
                    this.banner = cachedBanner;
                }
            }

            if (data != null && data.getData() != null && data.getData().size() > 0) {
                handleResponse(data.getData());
            } else {
                super.loadHomeData();
            }
        }
    }

    /**
     * page is passed but not read; offset and limit become query parameters. Calls within 500 ms
     * of the previous request are dropped, and loadMoreData relies on the same timestamp.
     */
    private void loadRecommend(int page, final long offset, long limit) {
        if (Math.abs(lastLoadTime - System.currentTimeMillis()) < 500) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        // Asks the server to include hot topics in the board.
        params.put("showHotTopic", String.valueOf(1));
        HttpClient.getInstance().get("http://app.example/avg-portal-api/recommend/board/mobile", params, new HttpCallback<NewHomeDataBean>() {
            @Override
            public void onResponse(NewHomeDataBean obj) {
                handleResponse(obj);
            }

            // A failed page falls back to loadHomeData, which shows cached or base content when
            // the list is empty.
            @Override
            public void onFailure(String errorMsg) {
                loadHomeData();
            }

            // Shadows the fragment's handleResponse, so the call at the end has to be qualified
            // with HomePageFragment.this to reach the base list handling.
            public void handleResponse(NewHomeDataBean bean) {
                List<NewHomeDataBean.DataBean> alldata = new ArrayList<>();
                if (bean != null && bean.getData() != null) {
                    alldata.addAll(bean.getData());
                    // Only the page at the fragment's offset field 0 is cached, whatever the
                    // offset argument was, and the old snapshot is deleted first, so the cache
                    // always holds a single serialized first page.
                    if (HomePageFragment.this.offset == 0) {
                        cacheSaved = true;
                        Gson gson = new Gson();
                        HomePageNew p = new HomePageNew(gson.toJson(bean));
                        homePageDao.deleteAll();
                        homePageDao.insertHomePage(p);
                    }
                }
                // A null response or null data still reaches the base handler, as an empty list.
                HomePageFragment.this.handleResponse(alldata);
            }
        });
    }

    /**
     * Latest banner response, from the network or the database cache; HomeHeaderHolder reads it on
     * every bind.
     */
    private BannerBean banner;

    /**
     * Fetches the location-1 slides, drops items whose URL is listed in
     * AppConfig.filterBannerUrls, stores the result, redraws the header and saves the snapshot.
     */
    private void loadBanners() {

        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().get("http://app.example/avg-portal-api/slideshow/location/1", params, new HttpCallback<BannerBean>() {
            @Override
            public void onResponse(BannerBean obj) {
                handleBanners(obj);
            }

            @Override
            public void onFailure(String errorMsg) {
                loadHomeData();
            }

            public void handleBanners(BannerBean bean) {
                if (bean != null && bean.getData() != null) {
                    //过滤AppConfig中屏蔽的Banner链接
                    if (AppConfig.filterBannerUrls != null && AppConfig.filterBannerUrls.size() > 0) {
                        // Items that are null or have an empty URL are kept, and the rest are kept
                        // unless the filter list contains their URL. Example: slides with URLs x
                        // and y and a filter of {y} leave only the x slide.
                        List<BannerBean.DataBean> allTemp = new ArrayList<>();
                        for (BannerBean.DataBean item :
                                bean.getData()) {
                            if (item == null || TextUtils.isEmpty(item.getUrl())) {
                                allTemp.add(item);
                            } else if (!AppConfig.filterBannerUrls.contains(item.getUrl())) {
                                allTemp.add(item);
                            }
                        }
                        // allTemp is a separate list, so clearing the old one before the swap
                        // loses none of the kept items.
                        bean.getData().clear();
                        bean.setData(allTemp);
                    }
                    HomePageFragment.this.banner = bean;
                    if (handler != null && refreshAdapterRunnable != null) {
                        handler.post(refreshAdapterRunnable);
                    }
                    // The filtered response is what gets cached, so offline sessions never show
                    // filtered slides either.
                    Gson gson = new Gson();
                    BannerDBBean p = new BannerDBBean(gson.toJson(bean));
                    bannerDao.deleteAll();
                    bannerDao.insertHomePage(p);
                }
            }
        });
    }

    /**
     * The single most recent game from the play history; a failed or empty response keeps the
     * previous value.
     */
    private GameHistoryBean.DataBean lastGameHistory;

    private Runnable bannerLoadRunnable;
    private HomeActivityDialog adDialog;

    /**
     * For three specific channel values, a logged-in user also gets the agreement when
     * AppTokenUtil reports a channel first login; logged out, or on any other channel, it appears
     * only while the agreement has not been accepted.
     */
    private void checkAgreementDialog() {
        boolean showAgreement = false;
        if ("baidu".equals(ChannelConfig.channel) || "nearme_vivo".equals(ChannelConfig.channel) || "360_assistant".equals(ChannelConfig.channel)) {//部分渠道有不同的逻辑
            if (AppTokenUtil.hasLogin()) {
                if (!AppTokenUtil.getHadAgreeAgreement() || AppTokenUtil.getChannelFirstLogin()) {
                    showAgreement = true;
                } else {
                    showAgreement = false;
                }
            } else {
                showAgreement = !AppTokenUtil.getHadAgreeAgreement();
            }
        } else {
            if (!AppTokenUtil.getHadAgreeAgreement()) {
                showAgreement = true;
            } else {
                showAgreement = false;
            }
        }

        // The agreement dialog is created and shown at most once per fragment; when it is shown,
        // the popup banner is not requested from this path.
        if (showAgreement) {
            try {
                if (welcomeDialog == null) {
                    welcomeDialog = new AgreementDialog(getActivity(), 1);
                    welcomeDialog.show();
                }
            } catch (Exception e) {

            }
        } else {
            loadPopupBanner();
        }
    }

    private AgreementDialog welcomeDialog;

    /**
     * Each call builds a fresh HomeActivityDialog and asks for the location-3 slides; only the
     * first slide is used, and a missing or empty photo ends the flow without showing anything.
     */
    private void loadPopupBanner() {
        adDialog = new HomeActivityDialog(getActivity());
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().get("http://app.example/avg-portal-api/slideshow/location/3", params, new HttpCallback<BannerBean>() {
            @Override
            public void onResponse(BannerBean obj) {
                handlePopupBanner(obj);
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            public void handlePopupBanner(final BannerBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().size() >= 1 && bean.getData().get(0) != null && isAdded() && getActivity() != null) {
                    final String photo = bean.getData().get(0).getPhoto();
                    if (TextUtils.isEmpty(photo)) {
                        return;
                    }
                    // Posted to the handler rather than run directly, and it checks again that the
                    // fragment is attached, because the response can arrive after the fragment
                    // left its activity.
                    bannerLoadRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }
                            String photo = bean.getData().get(0).getPhoto();
                            // Glide downloads the photo first; the dialog is shown only when
                            // onResourceReady delivers it, with the resource cast to Drawable.
                            Glide.with(getActivity()).load(photo).into(
                                    new SimpleTarget() {
                                        @Override
                                        public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition arg1) {
                                            onAdImageReady((Drawable) resource, arg1);
                                        }

                                        public void onAdImageReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> glideAnimation) {
                                            if (adDialog != null) {
                                                adDialog.showAd(bean.getData().get(0), new HomeActivityDialog.HomeAdListener() {
                                                });
                                            }
                                        }
                                    }
                            );
                        }
                    };
                    if (handler != null) {
                        handler.post(bannerLoadRunnable);
                    }
                }
            }
        });
    }

    /**
     * Number of overlays (opening ad, preference picker) still holding back app dialogs; raised in
     * setupViews, lowered by releasePendingDialog.
     */
    private int pendingDialogCount;

    /**
     * Claims the dialog slot by setting canShowDialog to false before checking the agreement, so
     * one release leads to one dialog check.
     */
    private void showPendingDialogs() {
        if (AppConfig.canShowDialog) {
            AppConfig.canShowDialog = false;
            checkAgreementDialog();
        }
    }

    /**
     * Reloads the last played game, which redraws the header through refreshAdapterRunnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityResetEvent event) {
        if (event != null) {
            loadGameHistory();
        }
    }

    public void onHomeRefresh() {

    }

    /**
     * Re-runs the popup banner flow with a new dialog instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BannerRefreshEvent event) {
        if (event != null) {
            loadPopupBanner();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if (event != null) {
            // Opens the welfare page after a login started from the welfare confirm dialog, which
            // set openTodayActAfterLogin; the flag is cleared first so it fires only once.
            if (event.isLogin() && AppConfig.openTodayActAfterLogin) {
                AppConfig.openTodayActAfterLogin = false;
                A13FragmentManager.getInstance().startShareActivity(getActivity(), new TodayActFragment());
            }
            // On any login change the badge count is dropped and the feed and task status reload;
            // on logout the fragment-level badges and the new-bag dot are hidden right away.
            messageCount = null;
            HomePageFragment.this.refreshData();
            loadNewTaskStatus();
            if (mMessageLayout1 != null) {
                if (!event.isLogin()) {
                    mMessageLayout1.setVisibility(View.GONE);
                    mMessageLayout2.setVisibility(View.GONE);
                    mMessageLayout3.setVisibility(View.GONE);
                    if (newBagView != null) {
                        newBagView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Runs after the last overlay hold is released; it sets canShowDialog back to true and claims
     * it again through showPendingDialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread23(AdsDismissEvent event) {
        if (event != null) {
            AppConfig.canShowDialog = true;
            showPendingDialogs();
        }
    }

    /**
     * Logged-out users send no request, so any earlier lastGameHistory stays. Success and failure
     * both post refreshAdapterRunnable.
     */
    private void loadGameHistory() {
        if (AppTokenUtil.hasLogin()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("offset", String.valueOf(0));
            params.put("limit", String.valueOf(1));
            HttpClient.getInstance().get("http://app.example/avg-portal-api/game/play", params, new HttpCallback<GameHistoryBean>() {
                @Override
                public void onResponse(GameHistoryBean obj) {
                    handleGameHistory(obj);
                }

                @Override
                public void onFailure(String errorMsg) {
                    if (handler != null && refreshAdapterRunnable != null) {
                        handler.post(refreshAdapterRunnable);
                    }
                }

                public void handleGameHistory(GameHistoryBean bean) {
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        lastGameHistory = bean.getData().get(0);
                    }
                    if (handler != null && refreshAdapterRunnable != null) {
                        handler.post(refreshAdapterRunnable);
                    }
                }
            });

        }
    }

    /**
     * Pull-to-refresh waits one second before reloading. Each pull replaces refreshRunnable, so
     * onDestroyView can remove only the most recent one.
     */
    @Override
    public void onRefresh() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshData();
                loadNewTaskStatus();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    private boolean firstResume = true;

    boolean loadEnabled = true;

    /**
     * Every resume rechecks the reward badge and sends any stored preference payload again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNewTaskStatus();
        uploadPreferences();
        if (!firstResume) {
        }
        firstResume = false;
    }

    /**
     * Limits header-triggered refreshData calls for an empty banner list to five per fragment
     * instance.
     */
    int bannerRetryCount = 0;

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public void onDestroyView() {
        // A slide-out that ends after the view is gone would hide a header that is no longer bound.
        if (tipOutAnim != null) {
            tipOutAnim.setAnimationListener(null);
        }
        super.onDestroyView();
        // Unregistered after super.onDestroyView, so no event handler touches views after this
        // point.
        EventBus.getDefault().unregister(this);
        // Pending posts are removed because they reference views and the adapter that belong to
        // the view being destroyed.
        if (handler != null && refreshAdapterRunnable != null) {
            handler.removeCallbacks(refreshAdapterRunnable);
        }
        if (handler != null && skipCountdownRunnable != null) {
            handler.removeCallbacks(skipCountdownRunnable);
        }
        if (handler != null && bannerLoadRunnable != null) {
            handler.removeCallbacks(bannerLoadRunnable);
        }

        if (handler != null && messageRunnable != null) {
            handler.removeCallbacks(messageRunnable);
        }

        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * Requires a login and a non-empty stored payload, which is posted as the request body. The
     * success branch (state code 200000) only logs, and nothing here clears the stored payload, so
     * it is posted again on every resume.
     */
    private void uploadPreferences() {
        if (!AppTokenUtil.hasLogin() || TextUtils.isEmpty(AppTokenUtil.getHadPreferencesUpload())) {
            return;
        }
        HttpClient.getInstance().post("http://app.example/avg-portal-api/topic/theme/category/user", AppTokenUtil.getHadPreferencesUpload(), new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean obj) {
                handleThemeResult(obj);
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            public void handleThemeResult(BaseBean bean) {
                if (bean != null && bean.getState().getCode() == 200000) {
                    Log.e("ssss","ssss");
                }
            }
        });
    }


    /**
     * Row layout: position 0 is the header, positions 1 to n are dataList[0..n-1], and with the
     * header and paging both enabled one extra trailing row is added.
     */
    class HomeAdapter extends BaseRecyclerAdapter<NewHomeDataBean.DataBean> {

        public HomeAdapter(Context context) {
            super(context);
        }

        /**
         * Runs when the load-more row binds. The throttle is checked before the offset moves, so a
         * dropped call does not skip a page: from offset 0 it sets offset 10 and requests offset
         * 10, limit 10.
         */
        public void loadMoreData() {
            if (Math.abs(lastLoadTime - System.currentTimeMillis()) < 500) {
                return;
            }
            HomePageFragment.this.offset += HomePageFragment.this.pageSize;
            HomePageFragment.this.loadRecommend(1, HomePageFragment.this.offset, HomePageFragment.this.pageSize);
        }

        /**
         * With 3 groups and headerEnabled, the count is 5: position 0 is HEADER, 1 to 3 are groups
         * and 4 is LOAD_MORE. With headerEnabled false the count is 4, and the last position maps
         * to the last group, so no load-more row appears.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return ViewType.HEADER;
            } else if (position == getItemCount() - 1) {
                //最后一个Item
                if (hasBannerHeader()) {
                    return ViewType.LOAD_MORE;
                } else {
                    return getRecommendViewType(position);
                }
            }
            return getRecommendViewType(position);
        }

        /**
         * Maps a group at index position-1 to a row type, defaulting to UNKNOW. Type 2 is a topic
         * scroller; type 3 needs category 15 for the dynamic scroller.
         */
        private int getRecommendViewType(int position) {
            int viewType = ViewType.UNKNOW;
            if (position > 0 && dataList != null && dataList.size() > position - 1) {
                NewHomeDataBean.DataBean item = dataList.get(position - 1);
                if (item != null) {
                    // Type 1 uses style: style 1 needs category 1 for the big-picture scroller;
                    // style 3 needs category 7, 8 or 16 for FOUR_GAME. Any other style gives
                    // UNKNOW.
                    if (item.getType() == 1) {
                        switch (item.getStyle()) {
                            case 1:
                                if (item.getRecommendGroup() != null && item.getRecommendGroup().getCategory() == 1) {
                                    viewType = ViewType.HORIZONTAL_SCROLL_GAME_BIG;
                                }
                                break;
                            // Style 2: ranking types 5 and 6 give HOME_HAS_GIRL, ranking type 9 or
                            // higher or category 15 or higher gives UNKNOW, and everything else,
                            // including a null group, gives RANKING. Example: ranking type 3 with
                            // category 2 is RANKING.
                            case 2:
                                if (item.getRecommendGroup() != null && item.getRecommendGroup().getRankingType() == 5) {
                                    viewType = ViewType.HOME_HAS_GIRL;
                                } else if (item.getRecommendGroup() != null && item.getRecommendGroup().getRankingType() == 6) {
                                    viewType = ViewType.HOME_HAS_GIRL;
                                } else if (item.getRecommendGroup() != null && item.getRecommendGroup().getRankingType() >= 9) {
                                    viewType = ViewType.UNKNOW;
                                } else if (item.getRecommendGroup() != null && item.getRecommendGroup().getCategory() >= 15) {
                                    viewType = ViewType.UNKNOW;
                                } else {
                                    viewType = ViewType.RANKING;
                                }
                                break;
                            case 3:
                                if (item.getRecommendGroup() != null && item.getRecommendGroup().getCategory() == 7) {
                                    viewType = ViewType.FOUR_GAME;
                                }
                                if (item.getRecommendGroup() != null && item.getRecommendGroup().getCategory() == 8) {
                                    viewType = ViewType.FOUR_GAME;
                                }
                                if (item.getRecommendGroup() != null && item.getRecommendGroup().getCategory() == 16) {
                                    viewType = ViewType.FOUR_GAME;
                                }
                                break;
                            default:
                                viewType = ViewType.UNKNOW;
                                break;
                        }
                    } else if (item.getType() == 2) {
                        viewType = ViewType.HORIZONTAL_SCROLL_TOPIC;
                    } else if (item.getType() == 3) {
                        if (item.getRecommendGroup() != null && item.getRecommendGroup().getCategory() == 15) {
                            viewType = ViewType.HORIZONTAL_SCROLL_DYNAMIC;
                        }
                    }
                }
            }
            return viewType;
        }

        @Override
        public boolean isPagingEnabled() {
            return true;
        }

        /**
         * headerEnabled comes from the base class; it decides both the LOAD_MORE row and the +1 in
         * getItemCount.
         */
        @Override
        public boolean hasBannerHeader() {
            return headerEnabled;
        }

        @Override
        public boolean isEmptyViewEnabled() {
            return false;
        }

        /**
         * Layout-backed rows (header, footer, load more, default) inflate XML; every recommend
         * type wraps a custom item view in RecommendItemHolder, which treats the view as a
         * RecommendItem.
         */
        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView;
            BaseViewHolder holder;
            switch (viewType) {
                case ViewType.HEADER:
                    itemView = inflater.inflate(R.layout.home_banner_layout,
                            parent, false);
                    holder = new HomeHeaderHolder(itemView);
                    break;
                case ViewType.HORIZONTAL_SCROLL_TOPIC:
                    HorizontalScrollTopicItem horizontalScrollTopicItem = new HorizontalScrollTopicItem(getActivity());
                    holder = new RecommendItemHolder(horizontalScrollTopicItem);
                    break;
                case ViewType.HORIZONTAL_SCROLL_DYNAMIC:
                    HorizontalScrollDynamicItem horizontalScrollDynamicItem = new HorizontalScrollDynamicItem(getActivity());
                    holder = new RecommendItemHolder(horizontalScrollDynamicItem);
                    break;
                case ViewType.HORIZONTAL_SCROLL_GAME_BIG:
                    GameBigPicItem bigItem = new GameBigPicItem(getActivity());
                    holder = new RecommendItemHolder(bigItem);
                    break;
                case ViewType.UNKNOW:
                    UnKnowItem unKnowItem = new UnKnowItem(getActivity());
                    holder = new RecommendItemHolder(unKnowItem);
                    break;
                case ViewType.RANKING:
                    HorizontalScrollGameItem galleyItem = new HorizontalScrollGameItem(getActivity());
                    holder = new RecommendItemHolder(galleyItem);
                    break;
                case ViewType.FOOTER:
                    itemView = inflater.inflate(R.layout.home_page_fragment_footer,
                            parent, false);
                    holder = new FooterHolder(itemView);
                    break;
                case ViewType.FOUR_GAME:
                    FourGameItem fourGameItem = new FourGameItem(getActivity());
                    holder = new RecommendItemHolder(fourGameItem);
                    break;
                case ViewType.HOME_HAS_GIRL:
                    // JueSeItem needs an AppCompatActivity, so the host activity is cast here.
                    JueSeItem jueSeItem = new JueSeItem((AppCompatActivity) getActivity());
                    holder = new RecommendItemHolder(jueSeItem);
                    break;
                case ViewType.LOAD_MORE:
                    itemView = inflater.inflate(R.layout.bottom_loading_more_layout,
                            parent, false);
                    holder = new LoadMoreHolder(itemView);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.test_fragment_item_layout,
                            parent, false);
                    holder = new RecommendItemHolder(itemView);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItemHolder(final BaseViewHolder holder, final int pos) {
            if (holder instanceof RecommendItemHolder) {
                // Index pos-1 because the header occupies position 0.
                NewHomeDataBean.DataBean item = dataList.get(pos - 1);
                ((RecommendItemHolder) holder).bindRecommend(item, pos - 1);
            } else if (holder instanceof HomeHeaderHolder) {
                ((HomeHeaderHolder) holder).bindHeader();
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the load-more row is the paging trigger, so each time it scrolls into
                // view the next page is requested, subject to the 500 ms throttle.
                loadMoreData();
            }
        }

        @Override
        public int getItemCount() {
            // An empty list gives 0 rows, so not even the header shows until groups arrive.
            // Example: 10 groups with the header and paging enabled give 12 rows.
            if (dataList.size() == 0) {
                return dataList.size();
            } else {
                if (hasBannerHeader() && isPagingEnabled()) {
                    return dataList.size() + 2;
                } else if (hasBannerHeader()) {
                    return dataList.size() + 1;
                } else if (isPagingEnabled()) {
                    return dataList.size() + 1;
                } else {
                    return dataList.size();
                }
            }
        }

    }

    /**
     * Holds the header row's views, found once per holder; shiNum and geNum are later pointed at
     * the digit views inside the rebuilt type-0 icon.
     */
    class HomeHeaderHolder extends BaseViewHolder {

        BannerLayout bannerLayout;
        LinearLayout naviBarLayout;
        View historyLayout;
        TextView gameTitle;
        View clearHistory;
        View messageLayout1;
        View messageLayout2;
        View messageLayout3;
        TextView messageNum2;
        TextView messageNum3;
        View searchIcon;
        View messageIconLayout;

        ImageView shiNum;
        ImageView geNum;

        public HomeHeaderHolder(View itemView) {
            super(itemView);
            bannerLayout = itemView.findViewById(R.id.banner);
            historyLayout = itemView.findViewById(R.id.history_layout);
            gameTitle = itemView.findViewById(R.id.game_title);
            clearHistory = itemView.findViewById(R.id.clear_history);
            messageLayout1 = itemView.findViewById(R.id.message_layout1);
            messageLayout2 = itemView.findViewById(R.id.message_layout2);
            messageLayout3 = itemView.findViewById(R.id.message_layout3);
            messageNum2 = itemView.findViewById(R.id.message_num2);
            messageNum3 = itemView.findViewById(R.id.message_num3);
            searchIcon = itemView.findViewById(R.id.ic_search);
            messageIconLayout = itemView.findViewById(R.id.ic_message_layout);
            shiNum = itemView.findViewById(R.id.shi_num);
            geNum = itemView.findViewById(R.id.ge_num);
            naviBarLayout = itemView.findViewById(R.id.navi_bar_layout);
        }

        /**
         * Rebuilt completely on every bind: badge, navigation icons, day digits, search, banners
         * and the history row.
         */
        public void bindHeader() {
            if (messageCount != null) {
                // Same thresholds as messageRunnable: 1 to 9 in layout2, 10 to 99 in layout3,
                // above 99 shows "99+".
                int messageTotal = messageCount.getActivityCount() + messageCount.getAppPosition1MsgCount() + messageCount.getGameMsgCount() + messageCount.getLikeCount() + messageCount.getTopicMsgCount();

                messageLayout1.setVisibility(View.GONE);
                messageLayout2.setVisibility(View.GONE);
                messageLayout3.setVisibility(View.GONE);

                if (messageLayout1 != null && messageLayout2 != null && messageLayout3 != null &&
                        messageCount != null
                        && messageTotal > 0) {
                    if (messageTotal <= 9) {
                        messageLayout2.setVisibility(View.VISIBLE);
                        messageNum2.setText(String.valueOf(messageTotal));
                    } else if (messageTotal <= 99) {
                        messageLayout3.setVisibility(View.VISIBLE);
                        messageNum3.setText(String.valueOf(messageTotal));
                    } else {
                        messageLayout3.setVisibility(View.VISIBLE);
                        messageNum3.setText("99+");
                    }

                } else {
                    messageLayout1.setVisibility(View.GONE);
                    messageLayout2.setVisibility(View.GONE);
                    messageLayout3.setVisibility(View.GONE);
                }
            } else {
                messageLayout1.setVisibility(View.GONE);
                messageLayout2.setVisibility(View.GONE);
                messageLayout3.setVisibility(View.GONE);
            }

            try {
                naviBarLayout.removeAllViews();
                // The icon configuration is parsed once from the string stored by AppTokenUtil and
                // cached in AppConfig.naviIconBean for later binds.
                if (AppConfig.naviIconBean == null) {
                    try {
                        Gson gson = new Gson();
                        AppConfig.naviIconBean = gson.fromJson(AppTokenUtil.getAppHomeBar(), AppNaviIconBean.class);
                    } catch (Exception e) {

                    }
                }

                // If the stored configuration is missing or incomplete, a built-in default is
                // used: five icons of types 0 to 4 with showActivityIcon 0.
                if (AppConfig.naviIconBean == null || AppConfig.naviIconBean.getData() == null || AppConfig.naviIconBean.getData().getHomePageNaviIcon() == null || AppConfig.naviIconBean.getData().getHomePageNaviIcon().getIcons() == null) {
                    try {
                        Gson gson = new Gson();
                        AppConfig.naviIconBean = gson.fromJson("{\"data\":{\"homePageNaviIcon\":{\"icons\":[{\"name\":\"有更新\",\"type\":0},{\"name\":\"排行榜\",\"type\":2},{\"name\":\"社区\",\"type\":1},{\"name\":\"今日福利\",\"type\":3},{\"name\":\"分类\",\"type\":4}],\"showActivityIcon\":0}}}", AppNaviIconBean.class);
                    } catch (Exception e) {

                    }
                }

                if (AppConfig.naviIconBean != null && AppConfig.naviIconBean.getData() != null && AppConfig.naviIconBean.getData().getHomePageNaviIcon() != null && AppConfig.naviIconBean.getData().getHomePageNaviIcon().getIcons() != null) {
                    int showActivityIcon = AppConfig.naviIconBean.getData().getHomePageNaviIcon().getShowActivityIcon();
                    for (final AppNaviIconBean.DataBean.HomePageNaviIconBean.IconsBean icon :
                            AppConfig.naviIconBean.getData().getHomePageNaviIcon().getIcons()) {
                        // Each icon inflates a view, but only types 0 to 4 are added to the bar;
                        // the switch sets the built-in image and label.
                        if (icon != null) {
                            View iconView = layoutInflater.inflate(R.layout.home_navi_item_layout, naviBarLayout, false);
                            ImageView img = iconView.findViewById(R.id.banner_image);
                            TextView text = iconView.findViewById(R.id.banner_text);
                            switch (icon.getType()) {
                                case 0:
                                    naviBarLayout.addView(iconView);
                                    img.setImageResource(R.drawable.ic_home_update);
                                    text.setText("有更新");
                                    View timeNumber = iconView.findViewById(R.id.time_number);
                                    // The type-0 icon carries the day digits; its views replace
                                    // the holder's shiNum and geNum so that the digit images below
                                    // are drawn inside this icon.
                                    geNum = iconView.findViewById(R.id.ge_num);
                                    shiNum = iconView.findViewById(R.id.shi_num);
                                    if (showActivityIcon == 0) {
                                        timeNumber.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 1:
                                    naviBarLayout.addView(iconView);
                                    img.setImageResource(R.drawable.ic_home_community);
                                    text.setText("社区");
                                    break;
                                case 2:
                                    naviBarLayout.addView(iconView);
                                    img.setImageResource(R.drawable.ic_home_ranking);
                                    text.setText("排行榜");
                                    break;
                                case 3:
                                    naviBarLayout.addView(iconView);
                                    img.setImageResource(R.drawable.ic_home_welfare);
                                    text.setText("今日福利");
                                    // The welfare icon's dot becomes the fragment's newBagView and
                                    // takes the current hasNewTask state, so a status that arrived
                                    // earlier still shows.
                                    View newBag = iconView.findViewById(R.id.new_bag);
                                    HomePageFragment.this.newBagView = newBag;
                                    if (hasNewTask) {
                                        newBagView.setVisibility(View.VISIBLE);
                                    } else {
                                        newBagView.setVisibility(View.INVISIBLE);
                                    }

                                    break;
                                case 4:
                                    naviBarLayout.addView(iconView);
                                    img.setImageResource(R.drawable.ic_home_class);
                                    text.setText("分类");
                                    break;
                            }
                            // With showActivityIcon 1, remote images replace the built-in ones; a
                            // non-empty name from the configuration replaces the built-in label in
                            // any mode.
                            if (showActivityIcon == 1) {
                                ImageLoadManager.getInstance().loadNaviIcon(getActivity(), icon.getIcon(), img);
                            }
                            if (!TextUtils.isEmpty(icon.getName())) {
                                text.setText(icon.getName());
                            }

                            iconView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (icon.getType()) {
                                        case 0:
                                            A13LogManager.getInstance().logPageClick(0, "http://app.example/home", "http://app.example/page_more", "home", "page_more",
                                                    "WEBSITE", "WEBSITE",
                                                    "",
                                                    A13LogManager.TOPIC_SESSION_ID, 0);
                                            A13FragmentManager.getInstance().startShareActivity(getActivity(), new MoreInfoFragment2(3, 0, "最近更新"));
                                            break;
                                        case 1:
                                            // Community starts a new topic session id before
                                            // logging, then asks the host to switch tabs with
                                            // TabSwitchEvent(11).
                                            A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
                                            A13LogManager.getInstance().logPageClick(0, "http://app.example/home", "http://app.example/topic/home", "home", "topic_home", "WEBSITE", "COMMUNITY",
                                                    "home_icon",
                                                    A13LogManager.TOPIC_SESSION_ID, 0);
                                            EventBus.getDefault().post(new TabSwitchEvent(11));
                                            break;
                                        case 2:
                                            A13LogManager.getInstance().logPageClick(0, "http://app.example/home", "http://app.example/rankList", "home", "http://app.example/rankList", "WEBSITE", "WEBSITE",
                                                    "",
                                                    A13LogManager.TOPIC_SESSION_ID, 0);
                                            A13FragmentManager.getInstance().startActivity(getContext(), new RankFragment());
                                            break;
                                        case 3:
                                            if (AppTokenUtil.hasLogin()) {
                                                A13LogManager.getInstance().logPageClick(0, "http://app.example/home", "http://app.example/me/task", "home", "http://app.example/home", "WEBSITE", "WEBSITE",
                                                        "",
                                                        A13LogManager.TOPIC_SESSION_ID, 0);
                                                A13FragmentManager.getInstance().startShareActivity(getActivity(), new TodayActFragment());
                                            } else {
                                                // Logged-out users get a confirm dialog; confirming
                                                // sets openTodayActAfterLogin so the LoginStateEvent
                                                // handler opens the welfare page after login.
                                                if (confirmDialog == null) {
                                                    confirmDialog = new ConfirmDialog(getContext(), "领取今日福利需要登录易次元账号，是否立即登录？", new ConfirmDialog.ConfirmDialogListener() {
                                                        @Override
                                                        public void onCancel() {

                                                        }

                                                        @Override
                                                        public void onConfirm() {
                                                            confirmDialog.dismiss();
                                                            AppConfig.openTodayActAfterLogin = true;
                                                            LoginManager.getInstance().loginIn(getActivity());
                                                        }
                                                    });
                                                }
                                                confirmDialog.setCanceledOnTouchOutside(false);
                                                confirmDialog.show();
                                            }
                                            break;
                                        case 4:
                                            A13LogManager.getInstance().logPageClick(0, "http://app.example/home", "http://app.example/gameCagtegoryList", "home", "http://app.example/gameCagtegoryList", "WEBSITE", "WEBSITE",
                                                    "",
                                                    A13LogManager.TOPIC_SESSION_ID, 0);
                                            A13FragmentManager.getInstance().startActivity(getActivity(), new ClassifFragment());
                                            break;
                                    }
                                }
                            });
                        }
                    }


                    // The last two characters of the day string pick digit drawables named
                    // ic_home_update_number_ plus the digit: for a string ending in 07 the tens
                    // image is digit 0 and the ones image is digit 7.
                    String currentTime = CommonUtil.longTimeToDay(System.currentTimeMillis());
                    //个位
                    String dayGeNum = currentTime.substring(currentTime.length() - 1);
                    //十位
                    String dayShiNum = currentTime.substring(currentTime.length() - 2, currentTime.length() - 1);

                    // Resources are looked up by reflection on R.drawable; a missing field throws
                    // and is caught below, leaving the digit images unchanged.
                    Field field = R.drawable.class.getDeclaredField("ic_home_update_number_" + dayGeNum);
                    int resourceId = field.getInt(R.drawable.class);
                    geNum.setImageResource(resourceId);

                    Field field1 = R.drawable.class.getDeclaredField("ic_home_update_number_" + dayShiNum);
                    int resourceId1 = field1.getInt(R.drawable.class);
                    shiNum.setImageResource(resourceId1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13LogManager.getInstance().logPageClick(0, "http://app.example/home", "http://app.example/home/search", "home", "http://app.example/home/search", "WEBSITE", "WEBSITE",
                            "",
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), new DynamicSearchFragment(1));
                }
            });

            // Null slides are dropped before display; an empty result triggers refreshData, at
            // most five times per fragment.
            List<BannerBean.DataBean> pBannerData = new ArrayList<>();
            if (banner != null && banner.getData() != null) {
                for (BannerBean.DataBean b :
                        banner.getData()) {
                    if (b != null) {
                        pBannerData.add(b);
                    }
                }
            }
            if (pBannerData.size() == 0 && bannerRetryCount < 5) {
                bannerRetryCount++;
                refreshData();
            }
            bannerLayout.setViewUrls(pBannerData, 1);
            bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Offline taps only show a toast; otherwise the tapped slide's URL is opened
                    // when it is non-empty.
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接");
                        return;
                    }
                    if (banner != null && banner.getData() != null && banner.getData().size() > position) {
                        String url = banner.getData().get(position).getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            CommonUtil.openUrl(getActivity(), url);
                        }
                    }
                }
            });
            // Hidden by default and shown only with a known last game while showHistory is true; a
            // name longer than 8 characters shows its first 8 plus "...", so a 10-character name
            // loses its last 2.
            historyLayout.setVisibility(View.GONE);
            if (lastGameHistory != null && showHistory) {
                historyLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(lastGameHistory.getGameName()) && lastGameHistory.getGameName().length() > 8) {
                    gameTitle.setText(lastGameHistory.getGameName().substring(0, 8) + "...");
                } else {
                    gameTitle.setText(lastGameHistory.getGameName());
                }
                historyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(lastGameHistory.getId(), lastGameHistory.getGameName()));
                    }
                });
                clearHistory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (historyLayout != null) {
                            // Clearing hides the row and sets showHistory to false, so later
                            // header binds keep it hidden.
                            showHistory = false;
                            historyLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    class FooterHolder extends BaseViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps a custom recommend view; its own itemView field shadows the ViewHolder one, and
     * getGameIds reads the ids that view bound.
     */
    class RecommendItemHolder extends BaseViewHolder {
        View itemView;

        public List<Integer> getGameIds() {
            return itemView != null ? ((RecommendItem) itemView).getIds() : null;
        }

        public RecommendItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * Binding errors are swallowed so that one bad group cannot break the list; the first data
         * row gets top padding unless it is a JueSeItem.
         */
        public void bindRecommend(NewHomeDataBean.DataBean bean, final int pos) {
            if (bean != null && bean.getRecommendGroup() != null) {
                try {
                    if (pos == 0 && !(itemView instanceof JueSeItem)) {
                        itemView.setPadding(0, CommonUtil.getDimens(getContext(), R.dimen.dp_17), 0, 0);
                    }
                } catch (Exception e) {

                }
                try {
                    ((RecommendItem) itemView).bindData(bean.getRecommendGroup(), bean.getId());
                } catch (Exception e) {

                }
            }

            // Only binds made while no row has reported yet post this 200 ms flush, so the first
            // visible rows are reported without waiting for a scroll to stop.
            if (lastReportedPosition == -1) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                A13LogManager.getInstance().gameShow("http://app.example/home", shownGameIds);
                                shownGameIds.clear();
                            } catch (Exception e) {

                            }
                        }
                    }, 200);
                }
            }
            // Moves ids forward only for rows below the last reported one. Binding index 0 with
            // ids [a, b] leaves them pending; binding index 1 with [c] then moves [a, b] to
            // shownGameIds and makes [c] pending. Rebinding an earlier row adds nothing.
            if (getGameIds() != null && pos > lastReportedPosition) {
                shownGameIds.addAll(lastGameIds);
                lastGameIds.clear();
                lastGameIds.addAll(getGameIds());
                lastReportedPosition = pos;
            }
        }
    }

}
