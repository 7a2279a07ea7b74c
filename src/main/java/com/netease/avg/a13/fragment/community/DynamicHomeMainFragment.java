/*
 * Hosts the community home screen: a pager of tabs whose first page depends on whether the
 * signed-in user follows anyone, and whose last tabs come from a server navigation list. After a
 * start delay, a setup task binds an empty adapter and starts two requests, one for followed users
 * and one for navigation. Each request, on success or failure, sets its loaded flag and posts the
 * same build task, which does nothing until both flags are set. Login, follow and topic-focus
 * events set needsRefresh and repeat only the following request, so the rebuild swaps or refreshes
 * page 0 in place. A looping Lottie publish button is shown, paused or stopped by scroll-state
 * events.
 */
package com.netease.avg.a13.fragment.community;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.SdkInitState;
import com.netease.avg.a13.event.FollowStateEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.ScrollStateEvent;
import com.netease.avg.a13.event.ClearCommentEvent;
import com.netease.avg.a13.event.TopicFocusChangedEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.CommunityNavigationBean;
import com.netease.avg.a13.bean.FoucsUserListBean;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.common.view.LeftIconText;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicSearchFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.GuideWordsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicHomeMainFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    FixBugViewpager mViewPager;
    @BindView(R.id.tabs)
    A13SimpleViewpagerIndicator mTabs;

    @BindView(R.id.ic_back)
    View mIcBack;
    @BindView(R.id.animation_view1)
    LottieAnimationView mAnimationView;
    @BindView(R.id.left_icon_text)
    LeftIconText mLeftIconText;
    private HomePagerAdapter pagerAdapter;
    /**
     * Pages in tab order. The adapter keeps its own copy, and replaceFirstFragment updates both
     * lists; buildTabs takes an empty list to mean the tabs were never built.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * 1 shows the back button and cuts the setup delay to 1 ms; the no-argument constructor leaves
     * it at 0, which keeps the normal delay.
     */
    private int entryMode;
    /**
     * hasFollowing holds the latest following result; the two loaded flags hold back buildTabs
     * until both requests have answered, whether they succeeded or failed.
     */
    private boolean hasFollowing = false;
    private boolean followingLoaded = false;
    private boolean navigationLoaded = false;
    /**
     * Holds the last successful navigation response, or the cached JSON if the request fails; if
     * it stays null, only the three fixed tabs are built.
     */
    private CommunityNavigationBean navigationBean;
    private Runnable buildTabsRunnable;
    private Runnable setupRunnable;

    @SuppressLint("ValidFragment")
    public DynamicHomeMainFragment() {
    }

    @SuppressLint("ValidFragment")
    public DynamicHomeMainFragment(int entry) {
        this.entryMode = entry;
    }

    /**
     * Static, so the value is shared by all instances; only setCurrentTab writes it, and swiping
     * between pages leaves it unchanged.
     */
    public static int selectedTab = 0;
    /**
     * Only combined with the absence of stored preferences does this stretch the setup delay to
     * 5000 ms.
     */
    public static boolean isFirstLaunch = true;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_main_dynamic_layout, container, false);
        return contentView;
    }

    private boolean pageLogPending = false;

    @Override
    protected String getPageUrl() {
        // Returns a URL only once per pending flag: the first call clears the flag, and later
        // calls return an empty string until it is set again.
        if (!pageLogPending) {
            return "";
        }
        pageLogPending = false;
        // Page 0 maps to the follow anchor and page 1 to the home URL; any other index, or an
        // unbound pager, maps to the category URL. Each branch also sets the inherited topic and
        // source fields to match.
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            pageTopic = "COMMUNITY";
            pageSource = "topic_home_focus";
            return "http://app.example/topic/home#follow";
        } else if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
            pageTopic = "COMMUNITY";
            pageSource = "topic_home";
            return "http://app.example/topic/home";
        } else {
            pageTopic = "COMMUNITY";
            pageSource = "topic_home_cagtegory";
            return "http://app.example/topic_home_cagtegory";
        }
    }

    /**
     * Uses the same index mapping as getPageUrl: 0 for follow, 1 for discover, and 2 for every
     * other page or when the pager is missing.
     */
    public int getPageType() {
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            // 关注
            return 0;
        } else if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
            // 发现
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Asks the visible page to report its exposed items, choosing the reporting method by the
     * page's concrete type; a page of any other type is ignored. Before the first build the list
     * is empty, so get throws and the catch makes the call do nothing.
     */
    public void refreshCurrentFragment() {
        try {
            if (fragments.get(mViewPager.getCurrentItem()) instanceof DynamicHomeNoFocusFragment) {
                DynamicHomeNoFocusFragment fragment = (DynamicHomeNoFocusFragment) fragments.get(mViewPager.getCurrentItem());
                fragment.reportExposureAndReset();
            } else if (fragments.get(mViewPager.getCurrentItem()) instanceof DynamicHomeFocusFragment) {
                DynamicHomeFocusFragment fragment = (DynamicHomeFocusFragment) fragments.get(mViewPager.getCurrentItem());
                fragment.reportVisibleTopics();
            } else if (fragments.get(mViewPager.getCurrentItem()) instanceof DynamicHomePageFragment) {
                DynamicHomePageFragment fragment = (DynamicHomePageFragment) fragments.get(mViewPager.getCurrentItem());
                fragment.exposeVisibleTopics();
            } else if (fragments.get(mViewPager.getCurrentItem()) instanceof DynamicCardListFragment) {
                DynamicCardListFragment cardFragment = (DynamicCardListFragment) fragments.get(mViewPager.getCurrentItem());
                cardFragment.logVisibleTopics();
            } else if (fragments.get(mViewPager.getCurrentItem()) instanceof DynamicContentListFragment) {
                DynamicContentListFragment contentFragment = (DynamicContentListFragment) fragments.get(mViewPager.getCurrentItem());
                contentFragment.reportVisibleTopics();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 进入社区
     */
    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Sizes the placeholder to the real status-bar height; on Lollipop and earlier it also
        // gets a solid color.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }

        // The setup task, every build and every request completion are posted to this handler. The
        // loading view stays up until buildTabs finds both requests done.
        handler = new Handler();
        showLoadingNow();

        setupRunnable = new Runnable() {
            @Override
            public void run() {
                // The task runs after a delay, so the fragment may already be removed by then.
                if (!isAdded() || isDetached()) {
                    return;
                }
                mTabs.setChangeSelectSize(true);
                if (entryMode == 1) {
                    mIcBack.setVisibility(View.VISIBLE);
                }
                // Resetting tabsBound lets the indicator attach to this pager again. The adapter
                // starts with the still-empty page list, and buildTabs fills it later.
                tabsBound = false;
                pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
                mViewPager.setOffscreenPageLimit(1);
                pagerAdapter.setFragments(fragments);
                mViewPager.setAdapter(pagerAdapter);
                // Offset 0 and limit 1 are enough, because the only question is whether at least
                // one followed user exists.
                loadFollowingUsers(0l, 1l);
                loadNavigation();
            }
        };

        // Example: entryMode 0 on a first launch with no stored preferences waits 5000 ms, later
        // launches wait 2000 ms, and entryMode 1 overrides both with 1 ms.
        int delayTime = 2000;
        if (!AppTokenUtil.getHadPreferences() && isFirstLaunch) {
            delayTime = 5000;
        }
        if (entryMode == 1) {
            delayTime = 1;
        }
        handler.postDelayed(setupRunnable, delayTime);

        // Every request completion posts this task; buildTabs itself returns early until both
        // results are in.
        buildTabsRunnable = new Runnable() {
            @Override
            public void run() {
                buildTabs();
            }
        };

        mLeftIconText.setText(GuideWordsUtil.getAddDynamics());
        startProgressAnimation();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only while the main screen's tab 1 is current, page 1 is recorded in the shared
                // SDK state as 2, and any other page as 0.
                if (MainFragment.currentTab == 1) {
                    if (position == 1) {
                        SdkInitState.communityTab = 2;
                    } else {
                        SdkInitState.communityTab = 0;
                    }
                }
                // Clears comment state, then reports exposure for the newly shown page.
                EventBus.getDefault().post(new ClearCommentEvent());
                refreshCurrentFragment();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private List<String> tabTitles = new ArrayList<>();

    private ValueAnimator progressAnimator;
    private boolean progressStopped = false;

    /**
     * Drives the Lottie progress from 0 to 1 over 2240 ms and starts again when it ends. The 2000
     * ms start delay applies to every start, so one cycle takes about 4240 ms. The restart is
     * skipped once progressStopped is set, so callers set the flag before end() or cancel(): both
     * fire onAnimationEnd, and without the flag the loop would start again.
     */
    private void startProgressAnimation() {
        progressStopped = false;
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(2240);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mAnimationView != null) {
                    mAnimationView.setProgress((Float) animation.getAnimatedValue());
                }
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (progressAnimator != null && !progressStopped) {
                    progressAnimator.start();
                }
            }
        });
        progressAnimator.setStartDelay(2000);
        progressAnimator.start();
    }

    private void setCurrentTab(int position) {
        // The event is posted only when the target differs from the stored tab; the pager then
        // scrolls to it with animation.
        if (selectedTab != position) {
            EventBus.getDefault().post(new ClearCommentEvent());
        }
        selectedTab = position;
        mViewPager.setCurrentItem(position, true);
    }

    @OnClick({
            R.id.ic_back,
            R.id.header_layout,
            R.id.ic_search,
            R.id.status_bar_fix,
            R.id.animation_view1
    })
    public void click(View v) {
        switch (v.getId()) {
            // Calls onPageReady on the visible page. Errors are swallowed, such as the empty list
            // before the first build.
            case R.id.header_layout:
            case R.id.status_bar_fix:
                try {
                    fragments.get(mViewPager.getCurrentItem()).onPageReady();
                } catch (Exception e) {
                }
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.ic_search:
                A13LogManager.getInstance().logPageClick(
                        0, "http://app.example/topic/home",
                        "http://app.example/topic/search",
                        "topic_home",
                        "topic_search",
                        "COMMUNITY", "COMMUNITY",
                        null, A13LogManager.TOPIC_SESSION_ID, 0);
                A13FragmentManager.getInstance().startActivity(getContext(), new DynamicSearchFragment(0));
                break;
            case R.id.animation_view1:
                // Logged-in users get the add-content chooser anchored on the pager, and others
                // are sent to login. The hint next to the button is hidden in both cases.
                if (AppTokenUtil.hasLogin()) {
                    A13LogManager.getInstance().logPageClick(
                            0,
                            "http://app.example/topic/home",
                            "http://app.example/topic/add",
                            "topic_home",
                            "topic_add_type",
                            "COMMUNITY",
                            "COMMUNITY",
                            null,
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    CommonUtil.showAddDynamic(getActivity(), mViewPager, 0, null);
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                mLeftIconText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 根据滚动状态显示或隐藏发布按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollStateEvent scrollStateEvent) {
        // State 0 shows the button and restarts the loop, showing the hint only on the first
        // community visit of the day. State 1 hides the button and stops the loop. State 2 shows
        // it without restarting. Any other value is ignored.
        if (scrollStateEvent.getState() == 0) {
            mAnimationView.setVisibility(View.VISIBLE);
            progressStopped = false;
            progressAnimator.start();
            if (GuideWordsUtil.isTodayFirstCommunity()) {
                mLeftIconText.setVisibility(View.VISIBLE);
            }
        } else if (scrollStateEvent.getState() == 1) {
            mAnimationView.setVisibility(View.GONE);
            // Set before end() so that the end listener does not start the loop again.
            progressStopped = true;
            progressAnimator.end();
            mLeftIconText.setVisibility(View.GONE);
        } else if (scrollStateEvent.getState() == 2) {
            mAnimationView.setVisibility(View.VISIBLE);
            mLeftIconText.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicFocusChangedEvent event) {
        if (event != null) {
            // Ignored until setup has created the adapter, because setup sends the same request
            // itself. After that it marks the next build as a refresh and repeats only the
            // following request; navigationLoaded stays true from the first load.
            if (pagerAdapter != null) {
                needsRefresh = true;
                loadFollowingUsers(0l, 1l);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowStateEvent followStateEvent) {
        if (followStateEvent != null) {
            // Handled the same way as a topic-focus change.
            if (pagerAdapter != null) {
                needsRefresh = true;
                loadFollowingUsers(0l, 1l);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent loginStateEvent) {
        if (loginStateEvent != null) {
            // Handled the same way as a topic-focus change: after signing in or out, the following
            // state may differ.
            if (pagerAdapter != null) {
                needsRefresh = true;
                loadFollowingUsers(0l, 1l);
            }
        }
    }

    /**
     * needsRefresh marks builds caused by events; those keep the current tab and may swap page 0.
     * tabsBound attaches the indicator to the pager once per setup run.
     */
    private boolean needsRefresh = false;
    private boolean tabsBound = false;

    /**
     * Returns until both loaded flags are set, so the first completion does nothing and the second
     * one builds. The first build orders the pages as the follow page, discover, the fixed V card
     * list, then one tab per navigation entry of style 1 (card list) or style 2 (content list);
     * null entries and other styles are skipped. Example: entries [style 1 A, style 3 B, style 2
     * C] give five pages titled 关注, 发现, V, A, C.
     */
    private synchronized void buildTabs() {
        if (!followingLoaded || !navigationLoaded) {
            return;
        }
        hideLoading();
        // 装配
        try {
            boolean firstBuild = fragments.size() == 0;
            if (firstBuild) {
                if (hasFollowing) {
                    fragments.add(new DynamicHomeFocusFragment(0));
                } else {
                    fragments.add(new DynamicHomeNoFocusFragment(0));
                }
                fragments.add(new DynamicHomePageFragment(0));
                fragments.add(new DynamicCardListFragment(true, "V"));
                tabTitles.clear();
                tabTitles.add("关注");
                tabTitles.add("发现");
                tabTitles.add("V");

                if (navigationBean != null && navigationBean.getData() != null
                        && navigationBean.getData().size() > 0) {
                    for (CommunityNavigationBean.DataBean bean : navigationBean.getData()) {
                        if (bean != null && bean.getStyle() == 1) {
                            fragments.add(new DynamicCardListFragment(bean.getId()));
                            tabTitles.add(bean.getName());
                        } else if (bean != null && bean.getStyle() == 2) {
                            fragments.add(new DynamicContentListFragment(bean.getId()));
                            tabTitles.add(bean.getName());
                        }
                    }
                }

                // The adapter copies this list, so later changes reach it only through its own
                // setters.
                pagerAdapter.setFragments(fragments);
            }
            if (!tabsBound) {
                mTabs.setViewPager(mViewPager);
                tabsBound = true;
            }
            // The first build opens on tab 1, also when a sign-in or follow came before it.
            // Event-driven rebuilds keep whatever tab the user is on.
            if (firstBuild || !needsRefresh)
                setCurrentTab(1);

            // Only event-driven builds change page 0. If the type already matches the following
            // state, the page gets scheduleRefresh; if not, it is replaced by the other type.
            if (hasFollowing) {
                if (fragments.get(0) instanceof DynamicHomeFocusFragment) {
                    if (needsRefresh) {
                        DynamicHomeFocusFragment focusFragment = (DynamicHomeFocusFragment) fragments.get(0);
                        focusFragment.scheduleRefresh();
                    }
                }
                if (fragments.get(0) instanceof DynamicHomeNoFocusFragment) {
                    if (needsRefresh)
                        pagerAdapter.replaceFirstFragment(new DynamicHomeFocusFragment(0));
                }
            } else {
                if (fragments.get(0) instanceof DynamicHomeNoFocusFragment) {
                    if (needsRefresh) {
                        DynamicHomeNoFocusFragment noFocusFragment = (DynamicHomeNoFocusFragment) fragments.get(0);
                        noFocusFragment.scheduleRefresh();
                    }
                }
                if (fragments.get(0) instanceof DynamicHomeFocusFragment) {
                    if (needsRefresh)
                        pagerAdapter.replaceFirstFragment(new DynamicHomeNoFocusFragment(0));
                }
            }

            // If anything above throws, the catch skips this line, so needsRefresh stays set for
            // the next build.
            needsRefresh = false;
            Log.e("SSSSSS", "WWWWW" + fragments.size());
        }catch (Exception e){
            Log.e("SSSSSS", "WWWWW" + fragments.size());
        }

    }

    private void loadFollowingUsers(long offset, long limit) {
        // Cleared first so that a build posted by the navigation request waits for this answer.
        followingLoaded = false;
        // A logged-out user counts as following nobody, and no request is sent.
        if (!AppTokenUtil.hasLogin()) {
            followingLoaded = true;
            hasFollowing = false;
            if (handler != null && buildTabsRunnable != null) {
                handler.post(buildTabsRunnable);
            }
            return;
        }
        // Example path: the space endpoint, then the user id, then /following.
        StringBuilder url = new StringBuilder("http://app.example/avg-portal-api/space");
        url.append("/").append(CommonUtil.getUserId());
        url.append("/" + "following");

        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().request(url.toString(), params, new HttpCallback<FoucsUserListBean>() {
            @Override
            public void onResponse(FoucsUserListBean obj) {
                onFollowingLoaded(obj);
            }

            @Override
            public void onFailure(String error) {
                // A failure also counts as following nobody, so the tabs still get built.
                hasFollowing = false;
                followingLoaded = true;
                if (handler != null && buildTabsRunnable != null) {
                    handler.post(buildTabsRunnable);
                }
            }

            public void onFollowingLoaded(FoucsUserListBean bean) {
                followingLoaded = true;
                // A non-empty list means at least one followed user; the build task is posted in
                // both branches.
                if (bean != null && bean.getData() != null && bean.getData().getList() != null
                        && bean.getData().getList().size() > 0) {
                    hasFollowing = true;
                    if (handler != null && buildTabsRunnable != null) {
                        handler.post(buildTabsRunnable);
                    }
                } else {
                    hasFollowing = false;
                    if (handler != null && buildTabsRunnable != null) {
                        handler.post(buildTabsRunnable);
                    }
                }
            }
        });
    }

    private void loadNavigation() {
        // Cleared so that no build can complete until this request answers.
        navigationLoaded = false;
        String url = "http://app.example/avg-portal-api/topic/navigation";
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(url, params, new HttpCallback<CommunityNavigationBean>() {
            @Override
            public void onResponse(CommunityNavigationBean obj) {
                onNavigationLoaded(obj);
            }

            @Override
            public void onFailure(String error) {
                // Falls back to the cached JSON; if parsing fails, navigationBean keeps its
                // previous value, which may be null.
                navigationLoaded = true;
                try {
                    navigationBean = new Gson().fromJson(AppTokenUtil.getCommunityBavigationData(), CommunityNavigationBean.class);
                } catch (Exception e) {

                }
                if (handler != null && buildTabsRunnable != null) {
                    handler.post(buildTabsRunnable);
                }
            }

            public void onNavigationLoaded(CommunityNavigationBean bean) {
                navigationLoaded = true;
                // Only a response with non-null data replaces the tabs and is cached for later
                // failures; otherwise the previous value is kept.
                if (bean != null && bean.getData() != null) {
                    navigationBean = bean;
                    AppTokenUtil.setCommunityBavigationData(new Gson().toJson(navigationBean));
                }
                if (handler != null && buildTabsRunnable != null) {
                    handler.post(buildTabsRunnable);
                }
            }
        });
    }

    /**
     * Keeps its own list of pages. FragmentPagerAdapter reuses a fragment already in the manager
     * under a position's tag, so both setters remove the old fragments before changing the list;
     * otherwise the old page would reappear at that position.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        List<BaseFragment> items;

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
            items = new ArrayList<>();
            fragmentManager = fm;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to 自然 when there are fewer titles than positions.
            return tabTitles.size() > position ? tabTitles.get(position) : "自然";
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and request every page again on each
            // notifyDataSetChanged, which a swapped page 0 needs in order to show.
            return FragmentPagerAdapter.POSITION_NONE;
        }

        public void setFragments(List<BaseFragment> items) {
            if (this.items != null) {
                // The removal runs right away through executePendingTransactions, before the new
                // list is copied in; commitAllowingStateLoss lets it run even after state has been
                // saved.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (Fragment f : this.items) {
                    ft.remove(f);
                }
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                this.items.clear();
            }
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        /**
         * Swaps page 0 in both the adapter's list and the outer fragments list, so that
         * refreshCurrentFragment and buildTabs see the new page type. The outer update is wrapped
         * in try so that a failure there still lets the adapter refresh.
         */
        public void replaceFirstFragment(BaseFragment fragment) {
            if (items != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (this.items.size() > 0 && this.items.get(0) != null) {
                    ft.remove(this.items.get(0));
                }
                this.items.remove(0);
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                this.items.add(0, fragment);
                try {
                    fragments.remove(0);
                    fragments.add(0, fragment);
                } catch (Exception e) {

                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending build posts; a pending setupRunnable relies on its own isAdded check
        // instead.
        EventBus.getDefault().unregister(this);

        if (handler != null && buildTabsRunnable != null) {
            handler.removeCallbacks(buildTabsRunnable);
        }
        // The stop flag comes before cancel() so that the end listener does not restart the loop.
        progressStopped = true;
        progressAnimator.cancel();
    }
}
