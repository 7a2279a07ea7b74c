/*
 * Shows the user's coin balance above two tabbed history pages in a ViewPager, with back and
 * recharge buttons. The balance passed to the constructor is shown when the view is created.
 * onResume then shows the current user's balance and refreshes both history pages if it differs
 * from the value passed in. The page fragments are created once and reused if the view is created
 * again. EventBus registration starts in onViewCreated and ends in onDestroyView.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.CloseEditorEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCoinFragment extends BaseFragment {

    /**
     * ARGB text colors for the selected and unselected tabs.
     */
    private static int tabSelectedColor = 0xFF333333;
    private static int tabNormalColor = 0xFF999999;
    @BindView(R.id.tabs)
    SimpleViewPagerIndicator mTabs;
    @BindView(R.id.bi_num)
    TextView mBiNum;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * The tab order matches the fragments list: the no-arg CoinHistoryFragment first, then
     * CoinHistoryFragment(0).
     */
    private String[] tabTitles = {"获取记录", "消费记录"};
    private List<Fragment> fragments = new ArrayList<>();
    private CoinPagerAdapter pagerAdapter;
    /**
     * The balance passed at construction. It is not stored in arguments, so the no-arg constructor
     * leaves it at 0, and any later balance then differs from it in onResume.
     */
    private int coin;

    @SuppressLint("ValidFragment")
    public MyCoinFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyCoinFragment(int coin) {
        this.coin = coin;
    }

    @Override
    protected String getPageUrl() {
        return "";
    }
    @Override
    public void startPageLog() {

    }

    @Override
    public void reportHeartbeat() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_bi_fragment, container, false);
    }

    private CoinHistoryFragment earnedHistoryFragment;
    private CoinHistoryFragment spentHistoryFragment;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Sizes the status bar spacer to the device's status bar height.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
        // Creating the pages only when the list is empty keeps the same history fragments across
        // re-created views.
        if (fragments.isEmpty()) {
            earnedHistoryFragment = new CoinHistoryFragment();
            spentHistoryFragment = new CoinHistoryFragment(0);
            fragments.add(earnedHistoryFragment);
            fragments.add(spentHistoryFragment);
        }
        pagerAdapter = new CoinPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mBiNum.setText(String.valueOf(coin));


        mTabs.setTextColor(tabSelectedColor, tabNormalColor);
        mTabs.setTitles(tabTitles, 14);
        mTabs.setViewPager(mViewPager);
        // Moves the tab indicator while pages scroll and highlights the tab when a page is
        // selected.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabs.updateIndicatorOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mTabs.highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the update when there is no current user or no bound balance view.
        if (AppConfig.currentUser != null && mBiNum != null) {
            mBiNum.setText(String.valueOf(AppConfig.currentUser.getCoin()));
            // Reload both histories when the balance changed since this page was opened
            if (coin != AppConfig.currentUser.getCoin()) {
                if (earnedHistoryFragment != null && spentHistoryFragment != null) {
                    earnedHistoryFragment.refreshData();
                    spentHistoryFragment.refreshData();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEditorEvent event) {

    }

    class CoinPagerAdapter extends FragmentPagerAdapter {
        public CoinPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles here come from string resources; the indicator shows tabTitles instead.
            return position == 0 ? getResources().getString(R.string.community_hot_topic) : getResources().getString(R.string.community_new_topic);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    @OnClick({R.id.ic_back, R.id.recharge})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.recharge:
                // Opens the recharge screen with RechargeFragment, passing the value 6 as it
                // stands.
                A13FragmentManager.getInstance().startRechargeActivity(getContext(), new RechargeFragment(6));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register call in onViewCreated, so each view registers
        // once.
        EventBus.getDefault().unregister(this);
    }
}
