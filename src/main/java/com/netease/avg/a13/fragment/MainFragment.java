/*
 * Hosts the app's four main pages (home, community, messages, user center) in a ViewPager driven
 * by a custom bottom tab bar. A tap or an event moves the pager, schedules a delayed restyle of
 * the tab icons and labels that also sets the shared navigation background state in SdkInitState,
 * and logs a page click from the last recorded page to the new one. The static currentTab and
 * savedTab fields carry the selection across view rebuilds. EventBus subscriptions are registered
 * when the view is created and removed in onDestroy; they update the message badge, the bottom
 * bar's visibility and the chosen tab from elsewhere in the app.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.SdkInitState;
import com.netease.avg.a13.event.TabSwitchEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.MessageNumEvent;
import com.netease.avg.a13.event.AdsStateEvent;
import com.netease.avg.a13.event.ClearCommentEvent;
import com.netease.avg.a13.event.ConfigRefreshEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AppNaviIconBean;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.fragment.community.DynamicHomeMainFragment;
import com.netease.avg.a13.fragment.message.MainMessageFragment;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.ImageCatchUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tab_new)
    View mTabNew;
    @BindView(R.id.main_viewpager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.ic_home)
    ImageView mIcHome;
    @BindView(R.id.home_text)
    TextView mHomeText;
    @BindView(R.id.ic_my)
    ImageView mIcMy;
    @BindView(R.id.my_text)
    TextView mMyText;
    @BindView(R.id.ic_excellent)
    ImageView mIcExcellent;
    @BindView(R.id.excellent_text)
    TextView mExcellentText;
    @BindView(R.id.ic_community)
    ImageView mIcCommunity;
    @BindView(R.id.community_text)
    TextView mCommunityText;
    @BindView(R.id.ic_user_center)
    ImageView mIcUserCenter;
    @BindView(R.id.user_center_text)
    TextView mUserCenterText;
    @BindView(R.id.check_all)
    TextView mCheckAll;
    @BindView(R.id.delete_all)
    TextView mDelAll;
    @BindView(R.id.num_text)
    TextView mNumText;
    @BindView(R.id.num_layout)
    View mNumLayout;
    @BindView(R.id.user_center_layout)
    View mUserCenterView;
    @BindView(R.id.bottom_tab)
    View mBottomTab;


    /**
     * Holds the animation drawable started for the selected tab in the local icon branch; each
     * selection replaces it with a freshly loaded drawable.
     */
    private AnimationDrawable tabAnimation;
    /**
     * Index of the tab whose styling was last applied, shared by every instance because it is
     * static. It is written only inside applyTabSelection, after the delay, so it can briefly lag
     * behind the pager's current item. getPageUrl reads it, and applyTabSelection compares against
     * it to decide whether a refresh and a ClearCommentEvent are due.
     */
    public static int currentTab = 0;
    /**
     * Set by every tab change. initFragments reapplies it, so a rebuilt view shows and highlights
     * the last chosen tab.
     */
    public static int savedTab = 0;
    /**
     * Navigation background state remembered across a pause. onPause stores the global value here
     * and zeroes it; onResume restores it only when non-zero.
     */
    private int savedNaviState;
    /**
     * Pages in pager order: index 0 home, 1 community, 2 messages, 3 user center. The click
     * handler, getPageUrl and applyTabSelection all rely on this order.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    HomePageFragment homePageFragment;
    DynamicHomeMainFragment dynamicHomeFragment;
    MainMessageFragment messageFragment;
    UserCenterFragment userCenterFragment;
    /**
     * The one delayed selection still waiting to run, kept so a newer request or onDestroy can
     * cancel it.
     */
    private Runnable pendingTabSwitch;
    /**
     * currentUrl, currentPageType and currentPageDetailType describe the page last logged as
     * shown. Each navigation logs them as the "from" side before overwriting them with the new
     * page.
     */
    private String currentUrl = "http://games.example/home";
    private String currentPageType = "WEBSITE";
    private String currentPageDetailType = "home";

    @Override
    protected String getPageUrl() {
        pageSource = "";
        pageTopic = "";
        switch (currentTab) {
            case 0:
                return "http://games.example/home";
            case 1:
                if (dynamicHomeFragment.getPageType() == 0) {
                    pageSource = "topic_home_focus";
                    pageTopic = "COMMUNITY";
                    return "http://games.example/topic/home#follow";
                } else {
                    pageSource = "topic_home";
                    pageTopic = "COMMUNITY";
                    return "http://games.example/topic/home";
                }
            case 2:
                return "http://games.example/me/message";
            case 3:
                return "http://games.example/me";
            default:
                return "http://games.example/home";
        }
    }

    @SuppressLint("ValidFragment")
    public MainFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.1f).init();
        initFragments();
        handler = new Handler();
    }

    /**
     * Builds fresh instances of all four pages on each call and attaches a new adapter. Clearing
     * the list first keeps a repeated call from stacking eight or more pages into it.
     */
    private void initFragments() {
        fragmentList.clear();
        homePageFragment = new HomePageFragment();
        dynamicHomeFragment = new DynamicHomeMainFragment(0);
        messageFragment = new MainMessageFragment();
        userCenterFragment = new UserCenterFragment();
        fragmentList.add(homePageFragment);
        fragmentList.add(dynamicHomeFragment);
        fragmentList.add(messageFragment);
        fragmentList.add(userCenterFragment);

        // The adapter holds this same list object, so the page order above is the adapter's order.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // With four pages, a limit of 3 keeps every page alive from any position. For example,
        // from index 0 the pages at 1, 2 and 3 are all within reach, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(3);
        // Restores the last chosen tab, both in the pager and, through scheduleTabSwitch, in the
        // tab styling.
        mViewPager.setCurrentItem(savedTab);
        scheduleTabSwitch(savedTab);
        A13LogManager.TOPIC_SESSION_ID = "";
        // The log call runs before the current fields are overwritten, so it records the previous
        // page as the source and home as the destination.
        A13LogManager.getInstance().logPageClick(0, currentUrl, "http://games.example/home", currentPageDetailType, "home", currentPageType, "WEBSITE", "", A13LogManager.TOPIC_SESSION_ID, 0);
        currentUrl = "http://games.example/home";
        currentPageDetailType = "home";
        currentPageType = "WEBSITE";
    }

    // Applies the tab selection after a short delay, replacing any pending one.
    private void scheduleTabSwitch(final int index) {
        if (handler != null && pendingTabSwitch != null) {
            handler.removeCallbacks(pendingTabSwitch);
        }
        pendingTabSwitch = new Runnable() {
            @Override
            public void run() {
                applyTabSelection(index);
            }
        };
        if (handler != null && pendingTabSwitch != null) {
            handler.postDelayed(pendingTabSwitch, 25);
        }
    }

    /**
     * Does nothing once the fragment is no longer added or is detached, because the delayed
     * runnable can fire after that and the code below needs getResources and the bound views.
     */
    private void applyTabSelection(int index) {
        if (!isAdded() || isDetached()) {
            return;
        }
        // Sets the global navigation background state: 1 for home, 2 for community when its page
        // type is 1, and 0 for every other case, including community with page type 0.
        if (index == 0) {
            SdkInitState.naviBgState = 1;
        } else if (index == 1) {
            if (dynamicHomeFragment != null && dynamicHomeFragment.getPageType() == 1) {
                SdkInitState.naviBgState = 2;
            } else {
                SdkInitState.naviBgState = 0;
            }
        } else {
            SdkInitState.naviBgState = 0;
        }
        // Server-configured icons are used only when the config chain is fully present and
        // showAvtivityIcon equals 1; otherwise the local drawables and animations below are used.
        boolean needChangeIcon = false;
        AppNaviIconBean.DataBean.TabBarIconBean bean = null;
        if (SdkInitState.appNaviIconBean != null && SdkInitState.appNaviIconBean.getData() != null
                && SdkInitState.appNaviIconBean.getData().getTabBarIcon() != null
                && SdkInitState.appNaviIconBean.getData().getTabBarIcon().getShowAvtivityIcon() == 1) {
            needChangeIcon = true;
            bean = SdkInitState.appNaviIconBean.getData().getTabBarIcon();
        }
        // Every tab is first reset to its normal drawable and grey label, then remote normal icons
        // are loaded over them, so exactly one tab is highlighted afterwards.
        if (needChangeIcon && bean != null && bean.getShowAvtivityIcon() == 1) {
            SdkInitState.tabIconDirty = false;
            mIcHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_home_normal_2x));
            ImageLoadManager.getInstance().loadNaviIcon(getActivity(), bean.getIconHomeNormal(), mIcHome);
            mHomeText.setTextColor(getResources().getColor(R.color.text_color_99));
            mIcMy.setImageDrawable(getResources().getDrawable(R.drawable.ic_mygame_b_nx));
            ImageLoadManager.getInstance().loadNaviIcon(getActivity(), bean.getIconMessageNormal(), mIcMy);
            mMyText.setTextColor(getResources().getColor(R.color.text_color_99));
            mIcExcellent.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_ranking_normal_2x));
            ImageLoadManager.getInstance().loadNaviIcon(getActivity(), bean.getIconCommunityNormal(), mIcExcellent);
            mExcellentText.setTextColor(getResources().getColor(R.color.text_color_99));
            mIcCommunity.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_discussion_normal_2x));
            ImageLoadManager.getInstance().loadNaviIcon(getActivity(), bean.getIconCommunityNormal(), mIcCommunity);
            mCommunityText.setTextColor(getResources().getColor(R.color.text_color_99));
            mIcUserCenter.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_user_normal_2x));
            ImageLoadManager.getInstance().loadNaviIcon(getActivity(), bean.getIconPersonalCenterNormal(), mIcUserCenter);
            mUserCenterText.setTextColor(getResources().getColor(R.color.text_color_99));
            // Runs only on a real tab change. Returning to home triggers a home refresh, and any
            // change posts ClearCommentEvent. currentTab must be updated after this check, or the
            // comparison would always be equal.
            if (currentTab != index) {
                if (index == 0 && homePageFragment != null) {
                    homePageFragment.onHomeRefresh();
                }
                EventBus.getDefault().post(new ClearCommentEvent());
            }
            currentTab = index;
            // Highlights only the selected tab: it loads that tab's remote selected icon and
            // applies the theme colour. Index 1 targets the community icon, index 2 the message
            // icon, and index 3 the user center icon.
            switch (index) {
                case 0://首页
                    ImageLoadManager.getInstance().loadNaviIcon(getActivity(), bean.getIconHomeSelected(), mIcHome);
                    mHomeText.setTextColor(getResources().getColor(R.color.main_theme_color));
                    break;
                case 1:
                    ImageLoadManager.getInstance().loadNaviIcon(getActivity(), bean.getIconCommunitySelected(), mIcCommunity);
                    mCommunityText.setTextColor(getResources().getColor(R.color.main_theme_color));
                    break;
                case 2:
                    ImageLoadManager.getInstance().loadNaviIcon(getActivity(), bean.getIconMessageSelected(), mIcMy);
                    mMyText.setTextColor(getResources().getColor(R.color.main_theme_color));
                    break;
                case 3:
                    ImageLoadManager.getInstance().loadNaviIcon(getActivity(), bean.getIconPersonalCenterSelected(), mIcUserCenter);
                    mUserCenterText.setTextColor(getResources().getColor(R.color.main_theme_color));
                    break;
                default:
                    break;
            }
        } else {
            // The fallback path applies the same reset-then-highlight order using only bundled
            // resources.
            SdkInitState.tabIconDirty = false;
            mIcHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_home_normal_2x));
            mHomeText.setTextColor(getResources().getColor(R.color.text_color_99));
            mIcMy.setImageDrawable(getResources().getDrawable(R.drawable.ic_mygame_b_nx));
            mMyText.setTextColor(getResources().getColor(R.color.text_color_99));
            mIcExcellent.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_ranking_normal_2x));
            mExcellentText.setTextColor(getResources().getColor(R.color.text_color_99));
            mIcCommunity.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_discussion_normal_2x));
            mCommunityText.setTextColor(getResources().getColor(R.color.text_color_99));
            mIcUserCenter.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_user_normal_2x));
            mUserCenterText.setTextColor(getResources().getColor(R.color.text_color_99));
            if (currentTab != index) {
                if (index == 0 && homePageFragment != null) {
                    homePageFragment.onHomeRefresh();
                }
                EventBus.getDefault().post(new ClearCommentEvent());
            }
            currentTab = index;
            // Each case loads a new AnimationDrawable for the selected tab, sets it on the icon
            // and starts it, so the tab animates on every selection, including a reselection of
            // the same tab.
            switch (index) {
                case 0://首页
                    tabAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.home_ani);
                    mIcHome.setImageDrawable(tabAnimation);
                    tabAnimation.start();
                    mHomeText.setTextColor(getResources().getColor(R.color.main_theme_color));
                    break;
                case 1:
                    tabAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.comment_ani);
                    mIcCommunity.setImageDrawable(tabAnimation);
                    tabAnimation.start();
                    mCommunityText.setTextColor(getResources().getColor(R.color.main_theme_color));
                    break;
                case 2:
                    tabAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.mine_ani);
                    mIcMy.setImageDrawable(tabAnimation);
                    tabAnimation.start();
                    mMyText.setTextColor(getResources().getColor(R.color.main_theme_color));
                    break;
                case 3:
                    tabAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.user_ani);
                    mIcUserCenter.setImageDrawable(tabAnimation);
                    tabAnimation.start();
                    mUserCenterText.setTextColor(getResources().getColor(R.color.main_theme_color));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles bottom bar taps. Each branch moves the pager, schedules the restyle, records
     * savedTab, and logs from the current page fields before replacing them. The session ID is
     * cleared up front so that only the community branch ends up carrying one.
     */
    @OnClick({R.id.home_page_layout, R.id.community_layout,
            R.id.my_message_layout, R.id.user_center_layout,
            R.id.new_post_layout, R.id.delete_all, R.id.check_all})
    public void click(View v) {
        A13LogManager.TOPIC_SESSION_ID = "";
        switch (v.getId()) {
            case R.id.home_page_layout:
                scheduleHeartbeat();
                mViewPager.setCurrentItem(0);
                scheduleTabSwitch(0);
                savedTab = 0;
                A13LogManager.TOPIC_SESSION_ID = "";
                A13LogManager.getInstance().logPageClick(0, currentUrl, "http://games.example/home", currentPageDetailType, "home", currentPageType, "WEBSITE", "", A13LogManager.TOPIC_SESSION_ID, 0);
                currentUrl = "http://games.example/home";
                currentPageDetailType = "home";
                currentPageType = "WEBSITE";
                break;
            // Community navigation gives the topic session a share session ID. It fills
            // A13LogManager's static page and from-page fields for later logging, with the follow
            // view chosen when the page type is 0.
            case R.id.community_layout:
                A13LogManager.NOW_LOCALTION = 0;
                scheduleHeartbeat();
                ImageCatchUtil.clearVideoEdit();
                mViewPager.setCurrentItem(1);
                scheduleTabSwitch(1);
                savedTab = 1;
                A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
                if (dynamicHomeFragment.getPageType() == 0) {
                    A13LogManager.sPageDetailType = "topic_home_focus";
                    A13LogManager.sPageType = "COMMUNITY";
                } else {
                    A13LogManager.sPageDetailType = "topic_home";
                    A13LogManager.sPageType = "COMMUNITY";
                }
                A13LogManager.sFromPageDetailType = currentPageDetailType;
                A13LogManager.sFromPageType = currentPageType;
                A13LogManager.sFromPageUrl = currentUrl;
                // sPageUrl briefly holds the previous URL. It is replaced a few lines below with
                // the community URL that matches the page type.
                A13LogManager.sPageUrl = currentUrl;
                A13LogManager.getInstance().logPageClick(0, currentUrl, "http://games.example/topic/home", currentPageDetailType, "topic_home", currentPageType, "COMMUNITY", "navigation_bar", A13LogManager.TOPIC_SESSION_ID, 0);
                if (dynamicHomeFragment.getPageType() == 0) {
                    currentUrl = "http://games.example/topic/home#follow";
                    currentPageDetailType = "topic_home_focus";
                    A13LogManager.sPageUrl = "http://games.example/topic/home#follow";
                } else {
                    currentUrl = "http://games.example/topic/home";
                    currentPageDetailType = "topic_home";
                    A13LogManager.sPageUrl = "http://games.example/topic/home";
                }
                currentPageType = "COMMUNITY";
                // Refreshes the community page only when arriving from a non-community page, so
                // tapping community while already on it does not reload it. Any exception from the
                // check or the refresh is ignored.
                try {
                    if (!A13LogManager.sFromPageDetailType.equals("topic_home_focus") && !A13LogManager.sFromPageDetailType.equals("topic_home")) {
                        dynamicHomeFragment.refreshCurrentFragment();
                    }
                } catch (Exception e) {

                }
                break;
            // Messages need a login. Without one, login state and both tokens are cleared, a
            // logged-out event is posted, and login is started. The break leaves the pager and
            // savedTab unchanged.
            case R.id.my_message_layout:
                if (!AppTokenUtil.hasLogin()) {
                    AppTokenUtil.setHasLogin(false);
                    EventBus.getDefault().post(new LoginStateEvent(false));
                    AppTokenUtil.setA13Token("");
                    AppTokenUtil.setToken("");
                    LoginManager.getInstance().loginIn(getActivity());
                    break;
                }
                scheduleHeartbeat();
                mViewPager.setCurrentItem(2);
                scheduleTabSwitch(2);
                savedTab = 2;
                A13LogManager.TOPIC_SESSION_ID = "";
                A13LogManager.sPageDetailType = "me_message";
                A13LogManager.sPageType = "WEBSITE";
                A13LogManager.sFromPageDetailType = currentPageDetailType;
                A13LogManager.sFromPageType = currentPageType;
                A13LogManager.getInstance().logPageClick(0, currentUrl, "http://games.example/me/message", currentPageDetailType, "me_message", currentPageType, "WEBSITE", "", A13LogManager.TOPIC_SESSION_ID, 0);
                currentUrl = "http://games.example/me/message";
                currentPageDetailType = "me_message";
                currentPageType = "WEBSITE";
                break;
            // The user center logs an empty detail type, and that empty value becomes the "from"
            // detail type on the next navigation.
            case R.id.user_center_layout:
                scheduleHeartbeat();
                mViewPager.setCurrentItem(3);
                scheduleTabSwitch(3);
                savedTab = 3;
                A13LogManager.TOPIC_SESSION_ID = "";
                A13LogManager.getInstance().logPageClick(0, currentUrl, "http://games.example/me", currentPageDetailType, "", currentPageType, "WEBSITE", "", A13LogManager.TOPIC_SESSION_ID, 0);
                currentUrl = "http://games.example/me";
                currentPageDetailType = "";
                currentPageType = "WEBSITE";
                break;
            default:
                break;
        }
    }

    /**
     * The topic session ID is kept only while the community page is the recorded current page. The
     * navigation background state saved in onPause is put back here unless it was 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!currentPageType.equals("COMMUNITY")) {
            A13LogManager.TOPIC_SESSION_ID = "";
        }
        if (savedNaviState != 0) {
            SdkInitState.naviBgState = savedNaviState;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Redraws the unread-message badge with the count from the event. It is skipped until the
     * badge view is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageNumEvent event) {
        if (event != null && mNumLayout != null) {
            CommonUtil.buildMessageNum(getActivity(), mNumLayout, event.num);
        }
    }

    /**
     * Simulates a tap on the user center tab, which runs the user center branch of click, because
     * the bound click listener handles that view. Any exception from the call is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigRefreshEvent event) {
        if (event != null) {
            try {
                mUserCenterView.callOnClick();
            } catch (Exception e) {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabSwitchEvent event) {
        if (event != null) {
            if (event.index == 11) {
                event.index = 1;
                A13LogManager.NOW_LOCALTION = 1;
            } else {
                A13LogManager.NOW_LOCALTION = 2;
            }
            if (event.index <= 3) {
                mViewPager.setCurrentItem(event.index);
                scheduleTabSwitch(event.index);
                scheduleHeartbeat();
                ImageCatchUtil.clearVideoEdit();
                mViewPager.setCurrentItem(1);
                scheduleTabSwitch(1);
                savedTab = 1;
                A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
                if (dynamicHomeFragment.getPageType() == 0) {
                    A13LogManager.sPageDetailType = "topic_home_focus";
                    A13LogManager.sPageType = "COMMUNITY";
                } else {
                    A13LogManager.sPageDetailType = "topic_home";
                    A13LogManager.sPageType = "COMMUNITY";
                }
                A13LogManager.sFromPageDetailType = currentPageDetailType;
                A13LogManager.sFromPageType = currentPageType;
                A13LogManager.sFromPageUrl = currentUrl;
                A13LogManager.sPageUrl = currentUrl;
                // Mirrors the community branch of click: the current page fields are updated to
                // the community URL and detail type chosen by the page type, but no page-click log
                // is sent here.
                if (dynamicHomeFragment.getPageType() == 0) {
                    currentUrl = "http://games.example/topic/home#follow";
                    currentPageDetailType = "topic_home_focus";
                    A13LogManager.sPageUrl = "http://games.example/topic/home#follow";
                } else {
                    currentUrl = "http://games.example/topic/home";
                    currentPageDetailType = "topic_home";
                    A13LogManager.sPageUrl = "http://games.example/topic/home";
                }
                currentPageType = "COMMUNITY";
                // As in click, the community page is refreshed only when the recorded source was
                // not already a community page. Any exception from that is ignored.
                try {
                    if (!A13LogManager.sFromPageDetailType.equals("topic_home_focus") && !A13LogManager.sFromPageDetailType.equals("topic_home")) {
                        dynamicHomeFragment.refreshCurrentFragment();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Shows or hides the whole bottom tab bar according to the event flag. It does nothing before
     * the bar is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdsStateEvent event) {
        if (event != null && mBottomTab != null) {
            if (event.show) {
                mBottomTab.setVisibility(View.VISIBLE);
            } else {
                mBottomTab.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A logout hides the message badge; a login event leaves it unchanged, and the badge reappears
     * through the next MessageNumEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if (event != null) {
            if (!event.isLogin()) {
                mNumLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Serves pages straight from the list it was given, so its item count and positions follow the
     * order built in initFragments.
     */
    class MainPagerAdapter extends FragmentStatePagerAdapter {
        private List<BaseFragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Zeroes the shared navigation background state while paused, after saving it for onResume.
     * For example, a paused community follow view saves 2, and on resume the state is set back to
     * 2.
     */
    @Override
    public void onPause() {
        super.onPause();
        savedNaviState = SdkInitState.naviBgState;
        SdkInitState.naviBgState = 0;
    }

    /**
     * Unregisters from EventBus and cancels any pending tab restyle, so no delayed runnable or
     * event reaches this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        if (handler != null && pendingTabSwitch != null) {
            handler.removeCallbacks(pendingTabSwitch);
        }
    }


}
