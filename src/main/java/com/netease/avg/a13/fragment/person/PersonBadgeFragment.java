/*
 * Shows the user's badges in two swipeable tabs. Each tab is a CommonBadgeListFragment given its
 * own int argument, 10 or 11, and a FragmentPagerAdapter on the child fragment manager serves
 * them. A SimpleViewPagerIndicator shows the titles and follows the pager: scrolling moves the
 * indicator, and selecting a page selects its tab.
 */
package com.netease.avg.a13.fragment.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The badge page of the signed-in user: two tabs, the badges owned and all badges.
 */
public class PersonBadgeFragment extends BaseFragment {

    /**
     * Titles pair with mFragments by index, so the two lists must keep the same length and order.
     */
    private String[] mTitles = {"我的徽章", "全部徽章"};
    private List<Fragment> mFragments = new ArrayList<>();

    public PersonBadgeFragment() {
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/me/badge";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_badge_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SimpleViewPagerIndicator tabs = (SimpleViewPagerIndicator) view.findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // mFragments outlives the view, so it is cleared before it is refilled; otherwise a
        // recreated view would add a second pair of pages.
        mFragments.clear();
        mFragments.add(new CommonBadgeListFragment(10));
        mFragments.add(new CommonBadgeListFragment(11));
        // The child fragment manager ties the pages to this fragment's lifetime rather than the
        // activity's.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        tabs.setTextColor(0xFF333333, 0xFF999999);
        tabs.setTitles(mTitles, 14);
        tabs.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the page index and the fraction scrolled, so the indicator can track a
                // swipe while it is still in progress.
                tabs.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                tabs.selectTab(position);
            }
        });
        view.findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
    }
}
