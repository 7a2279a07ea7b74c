/*
 * Builds a rank screen whose tabs come from a JSON config sent by the server, not from fixed
 * titles. onViewCreated hides the content, shows loading and requests the config. A good response
 * is cached through AppTokenUtil and parsed into rankConfigs; on failure, or on an empty reply, a
 * stored copy is parsed instead when one exists. buildTabs turns each recognized entry into a
 * child page, title and hot flag, keeping those lists and tabConfigIndexes index-aligned, then
 * posts initTabsRunnable to attach the pager and tabs and call restoreSelection. selectedIndex
 * first holds a requested rank type and becomes a tab position only once the tabs exist.
 */
package com.netease.avg.a13.fragment.home;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.RankConfigBean;
import com.netease.avg.a13.bean.RankConfigBean1;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;
import com.netease.avg.a13.event.RefreshEvent;
import com.netease.avg.a13.fragment.rank.FansRankListFragment;
import com.netease.avg.a13.fragment.rank.RankListFragment;
import com.netease.avg.a13.fragment.rank.RoleRankListFragment;
import com.netease.avg.a13.fragment.rank.SchoolRankListFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class RankFragment extends BaseFragment {
    @BindView(R.id.title_text)
    TextView                               mTitle;
    @BindView(R.id.content)
    View                                   mContent;
    @BindView(R.id.viewpager)
    FixBugViewpager                        mViewPager;
    @BindView(R.id.tabs)
    SimpleViewPagerIndicator               mTabs;
    /**
     * Placeholder titles: buildTabs replaces the whole array with the names from the config, so
     * its length then matches fragments.
     */
    private String[]                       tabTitles   = {"活跃榜", "角色榜", "付费榜", "潜力榜"};
    private RankPagerAdapter               pagerAdapter;
    /**
     * Child pages in tab order. hotFlags, tabTitles and tabConfigIndexes are filled in step with
     * this list, so one index addresses all four.
     */
    private List<Fragment>                 fragments   = new ArrayList<>();
    /**
     * Holds the rank type passed to the constructor, or -1 for none, until restoreSelection
     * rewrites it as a tab position.
     */
    private int                            selectedIndex = -1;
    /**
     * Position within the chosen tab's sub-rank list, or -1 when the match was the tab's own rank
     * type.
     */
    private int selectedSubIndex = -1;
    private List<Integer> hotFlags = new ArrayList<>();
    /**
     * Config-list index of each tab, index-aligned with fragments.
     */
    private List<Integer> tabConfigIndexes = new ArrayList<>();
    /**
     * Opaque ARGB colors for tab text: dark grey when selected and lighter grey otherwise.
     */
    private static int                     textColorSelected = 0xff333333;
    private static int                     textColorNormal   = 0xff999999;
    /**
     * Built in onViewCreated and posted by buildTabs; until it is assigned, buildTabs has nothing
     * to post.
     */
    private Runnable                       initTabsRunnable;
    /**
     * Parsed config entries in server order; stays null until a non-empty JSON array is parsed.
     */
    private List<RankConfigBean1> rankConfigs;

    @SuppressLint("ValidFragment")
    public RankFragment() {
        selectedIndex = -1;
        selectedSubIndex = -1;
    }

    @SuppressLint("ValidFragment")
    public RankFragment(int rankType) {
        // The rank type is kept only in this field, not in the fragment arguments.
        this.selectedIndex = rankType;
        this.selectedSubIndex = -1;
    }

    @Override
    protected String getPageUrl() {
        return "http://game.example/rankList";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rank_fr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content stays hidden behind the loading state until initTabsRunnable makes it
        // visible.
        mContent.setVisibility(View.GONE);
        showLoadingNow();
        // The request is sent before initTabsRunnable is assigned below, so buildTabs posts the
        // runnable only if that assignment has already happened when a response is parsed.
        requestRankConfig();
        EventBus.getDefault().register(this);

        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            // Sizes the spacer view to the status bar height; on API 21 and lower it also gets a
            // solid color.
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }
        CommonUtil.boldText(mTitle);
        initTabsRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable is posted, so it may run after the fragment is detached or after
                // unbinding has nulled the views; it exits in those cases.
                if (isDetached() || !isAdded() || mViewPager == null || isDetached() || mContent == null) {
                    return;
                }
                // Uses the child fragment manager so the page fragments belong to this fragment.
                pagerAdapter = new RankPagerAdapter(getChildFragmentManager());
                mContent.setVisibility(View.VISIBLE);
                mViewPager.setAdapter(pagerAdapter);
                // A limit of 5 keeps up to five pages on each side of the current one alive.
                mViewPager.setOffscreenPageLimit(5);
                mTabs.setTextColor(textColorSelected, textColorNormal);
                mTabs.setShowHot(hotFlags);
                mTabs.setTitles(tabTitles, 14);
                mTabs.setViewPager(mViewPager);
                // Runs after setViewPager so the pager has its adapter and item count before a
                // page is selected.
                restoreSelection();
                hideLoadingAfter(3000);
            }
        };
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the indicator following the drag while pages scroll.
                mTabs.updateIndicatorOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mTabs.highlightTab(position);
                // Each newly selected page reports its exposed games if it is a RankListFragment.
                refreshCurrentFragment();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // Maps the requested rank type to a tab index (and sub-rank index) and selects it.
    private void restoreSelection() {
        // A negative value means no rank type was requested, so the first tab is shown.
        if (selectedIndex < 0) {
            selectedIndex = 0;
            mViewPager.setCurrentItem(0);
            mTabs.highlightTab(0);
            return;
        }
        boolean find = false;
        if (rankConfigs != null) {
            // Each entry is checked first on its own rank type and then on its sub-rank types. The
            // labeled break leaves both loops on the first sub-rank hit.
            f1:
            for (int j = 0; j < rankConfigs.size(); j++) {
                RankConfigBean1 rankConfigBeanTemp = rankConfigs.get(j);
                if (rankConfigBeanTemp == null) {
                    continue;
                }
                if (selectedIndex == rankConfigBeanTemp.getRankType()) {
                    find = true;
                    // Converts the config index to a tab position. indexOf gives -1 when that
                    // entry produced no tab, and the range check below then sends it to tab 0.
                    // Example: configs of type 1, an unrecognized type and type 9 give
                    // tabConfigIndexes [0, 2], so a request for type 9 matches j = 2 and selects
                    // tab 1.
                    selectedIndex = tabConfigIndexes.indexOf(j);
                    selectedSubIndex = -1;
                    break;
                }
                if (rankConfigBeanTemp.getSubRankObj() != null) {
                    for (int i = 0; i < rankConfigBeanTemp.getSubRankObj().size(); i++) {
                        RankConfigBean1.SubRankObjBean subRankObjBean = rankConfigBeanTemp.getSubRankObj().get(i);
                        if (subRankObjBean != null && subRankObjBean.getSubRankType() == selectedIndex) {
                            find = true;
                            selectedIndex = tabConfigIndexes.indexOf(j);
                            // Example: a type -1 entry at j = 1 has sub-ranks of type 5 and 6, and
                            // tabConfigIndexes is [0, 1, 2]. A request for type 6 then gives tab 1
                            // and sub-index 1.
                            selectedSubIndex = i;
                            break f1;
                        }
                    }
                }
            }
        }

        // A rank type that matches nothing falls back to the first tab with no sub-rank.
        if (!find) {
            selectedIndex = 0;
            selectedSubIndex = -1;
        }


        if (selectedIndex >= 0 && selectedIndex < fragments.size()) {
            mViewPager.setCurrentItem(selectedIndex);
            // Only RoleRankListFragment and SchoolRankListFragment pages receive the sub-rank
            // position.
            if (selectedSubIndex >= 0) {
                if (fragments.get(selectedIndex) != null && fragments.get(selectedIndex) instanceof RoleRankListFragment) {
                    ((RoleRankListFragment) fragments.get(selectedIndex)).selectSubRank(selectedSubIndex);
                }
                if (fragments.get(selectedIndex) != null && fragments.get(selectedIndex) instanceof SchoolRankListFragment) {
                    ((SchoolRankListFragment) fragments.get(selectedIndex)).selectSubRank(selectedSubIndex);
                }
            }
        } else {
            // Reached when indexOf returned -1 or the position is not below the page count.
            selectedIndex = 0;
            selectedSubIndex = -1;
            mViewPager.setCurrentItem(0);
            mTabs.highlightTab(0);
        }
    }

    @Override
    protected void showNetworkEmpty() {
        // Falls back to the config string saved by an earlier successful request. With none
        // stored, it posts the empty state instead.
        if (!TextUtils.isEmpty(AppTokenUtil.getRankConfig())) {
            parseRankConfig(AppTokenUtil.getRankConfig());
        } else {

            // The runnable is created once and reused on later failures.
            if (showEmptyRunnable == null) {
                showEmptyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // The second argument to showEmptyState depends on whether the device
                        // reports no network connection at all.
                        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            showEmptyState(true, 2);
                        } else {
                            showEmptyState(true, 1);
                        }
                    }
                };
            }
            if (handler != null) {
                handler.post(showEmptyRunnable);
            }
        }
    }

    /**
     * Parses the JSON array element by element with Gson into RankConfigBean1 objects. An empty
     * array leaves rankConfigs unchanged, so tabs are rebuilt from an earlier list if one exists;
     * otherwise the empty state is shown. Malformed JSON or a Gson failure also ends in the empty
     * state.
     */
    private void parseRankConfig(String config) {
        try {
            JSONArray jsonArray = new JSONArray(config);
            if (jsonArray.length() > 0) {
                rankConfigs = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i ++) {
                    // Each element is turned back into a JSON string so Gson can map it onto the
                    // bean.
                    rankConfigs.add(gson.fromJson(jsonArray.get(i).toString(), RankConfigBean1.class));
                }
            }
            if (rankConfigs != null && rankConfigs.size() > 0) {
                buildTabs();
            } else {
                showEmptyState(true, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmptyState(true, 1);
        }
    }
    /**
     * Rebuilds the tab lists from rankConfigs in order. Rank types 1 to 4 become RankListFragment
     * pages and type 9 becomes a FansRankListFragment. For type -1, the first sub-rank's type
     * picks a role page (5 or 6) or a school page (7 or 8). Any other type adds no tab.
     */
    private void buildTabs() {
        // hotFlags is cleared even when there are no configs, while fragments and tabConfigIndexes
        // are reset only inside the check.
        hotFlags.clear();
        if (rankConfigs != null && rankConfigs.size() > 0) {
            List<String> normalTitles = new ArrayList<>();
            fragments.clear();
            tabConfigIndexes.clear();
            for (int j = 0; j < rankConfigs.size(); j++) {
                RankConfigBean1 rankConfigBeanTemp = rankConfigs.get(j);
                if (rankConfigBeanTemp == null) {
                    // A null entry ends the loop, so entries after it get no tab.
                    break;
                }
                switch (rankConfigBeanTemp.getRankType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        hotFlags.add(rankConfigBeanTemp.getIsHot());
                        normalTitles.add(rankConfigBeanTemp.getRankName());
                        fragments.add(new RankListFragment(rankConfigBeanTemp));
                        break;
                    case -1:
                        // Only the first sub-rank decides the page class; that page receives the
                        // whole sub-rank list.
                        if (rankConfigBeanTemp.getSubRankObj() != null && rankConfigBeanTemp.getSubRankObj().size() > 0 && rankConfigBeanTemp.getSubRankObj().get(0) != null) {
                            switch (rankConfigBeanTemp.getSubRankObj().get(0).getSubRankType()) {
                                case 5:
                                case 6:
                                    hotFlags.add(rankConfigBeanTemp.getIsHot());
                                    normalTitles.add(rankConfigBeanTemp.getRankName());
                                    fragments.add(new RoleRankListFragment("", rankConfigBeanTemp.getSubRankObj()));
                                    break;
                                case 7:
                                case 8:
                                    hotFlags.add(rankConfigBeanTemp.getIsHot());
                                    normalTitles.add(rankConfigBeanTemp.getRankName());
                                    fragments.add(new SchoolRankListFragment("", rankConfigBeanTemp.getSubRankObj(), rankConfigBeanTemp));
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 9:
                        hotFlags.add(rankConfigBeanTemp.getIsHot());
                        normalTitles.add(rankConfigBeanTemp.getRankName());
                        fragments.add(new FansRankListFragment(rankConfigBeanTemp));
                        break;
                    default:
                        break;
                }
                // Records the config index only when this entry added a page, which keeps
                // tabConfigIndexes the same length as fragments.
                if (tabConfigIndexes.size() < fragments.size()) {
                    tabConfigIndexes.add(j);
                }
            }
            // toArray fills the pre-sized array, so the titles follow fragment order.
            tabTitles = new String[normalTitles.size()];
            tabTitles = normalTitles.toArray(tabTitles);
        }

        // Pager setup goes through the handler instead of running inline, and only after all lists
        // are complete.
        if (initTabsRunnable != null) {
            if (handler != null) {
                handler.post(initTabsRunnable);
            }
        }
    }

    private void requestRankConfig() {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request("http://game.example/avg-portal-api/game/rank/list/config/v2", params, new HttpCallback<RankConfigBean>() {
            @Override
            public void onResponse(RankConfigBean response) {
                handleConfig(response);
            }

            @Override
            public void onFailure(String error) {
                showNetworkEmpty();
            }

            public void handleConfig(RankConfigBean response) {
                // A missing response, missing data or an empty config string is handled the same
                // way as a network error.
                if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getConfig())) {
                    // The string is cached before parsing, so a string that later fails to parse
                    // still replaces the stored fallback.
                    AppTokenUtil.setRankConfig(response.getData().getConfig());
                    parseRankConfig(response.getData().getConfig());
                } else {
                    showNetworkEmpty();
                }
            }
        });
    }

    /**
     * Pages come straight from the fragments list, so that list must be complete before
     * initTabsRunnable creates the adapter.
     */
    class RankPagerAdapter extends FragmentPagerAdapter {

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // There are only two titles: position 0 gets one string and every later position gets
            // the other.
            if (position == 0) {
                return getResources().getString(R.string.community_hot_topic);
            }
            return getResources().getString(R.string.community_new_topic);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @OnClick({R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                // Back pops the top fragment through the app's fragment manager.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    public void refreshCurrentFragment() {
        // Only RankListFragment pages report exposure. The size check covers a current item with
        // no matching page, for example before the tabs are built.
        if (mViewPager != null && fragments != null) {
            int index = mViewPager.getCurrentItem();
            if (fragments.size() > index && fragments.get(index) != null && fragments.get(index) instanceof RankListFragment) {
                ((RankListFragment) fragments.get(index)).reportExposedGames();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent refreshEvent) {
        // Any non-null RefreshEvent only schedules the loading view to hide; it does not reload
        // the config.
        if (refreshEvent == null) return;

        hideLoadingAfter(200);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
        // Removes a pending tab setup so it cannot run after the view is gone.
        if (handler != null && initTabsRunnable != null) {
            handler.removeCallbacks(initTabsRunnable);
        }
    }
}
