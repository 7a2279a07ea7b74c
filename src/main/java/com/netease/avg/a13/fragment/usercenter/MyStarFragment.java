/*
 * Shows the user's star-sand balance above two paged history lists, obtained and consumed. The
 * count passed to the constructor is shown first. On each resume, the count from
 * AppConfig.currentUser replaces it, and if that count differs from the one passed in, both lists
 * reload. The pages are created once and kept across view rebuilds.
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

import com.netease.avg.a13.R;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyStarFragment extends BaseFragment {

    /**
     * Titles in page order: index 0 is the obtained list and index 1 the consumed list, matching
     * the StarHistoryFragment arguments below.
     */
    private String[] mTitles = { "获取记录", "消费记录"};

    private List<Fragment> mFragments = new ArrayList<>();

    private StarPagerAdapter mPagerAdapter;

    // Tab title colors passed to the indicator
    private static int sSelectedColor = 0xFF333333;
    private static int sNormalColor = 0xFF999999;

    @BindView(R.id.tabs)
    SimpleViewPagerIndicator mTabs;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.star_num)
    TextView mStarNum;

    @BindView(R.id.title_text)
    TextView mTextView;

    private StarHistoryFragment mObtainFragment;
    private StarHistoryFragment mConsumeFragment;

    @Override
    protected String getPageUrl() {
        return "";
    }

    /**
     * Count given by the caller. It serves both as the initial display and as the baseline that
     * onResume compares against.
     */
    private int mStarCount;

    @SuppressLint("ValidFragment")
    public MyStarFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyStarFragment(int starCount) {
        mStarCount = starCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_star_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        // Pages are built only on the first view creation, so the retained instances survive later
        // rebuilds.
        if (mFragments.isEmpty()) {
            mObtainFragment = new StarHistoryFragment(0);
            mConsumeFragment = new StarHistoryFragment(1);
            mFragments.add(mObtainFragment);
            mFragments.add(mConsumeFragment);
        }
        mPagerAdapter = new StarPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Makes the header title bold through the shared utility.
        CommonUtil.boldText(mTextView);
        mStarNum.setText(String.valueOf(mStarCount));
        mTabs.setTextColor(sSelectedColor, sNormalColor);
        mTabs.setTitles(mTitles, 14);
        mTabs.setViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabs.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mTabs.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no current user, the displayed count stays as it was. mStarNum is null before
        // binding and after unbinding, so the early return avoids writing to a missing view.
        if (AppConfig.currentUser != null) {
            if (mStarNum == null) {
                return;
            }
            mStarNum.setText(String.valueOf(AppConfig.currentUser.getStarSand()));
            // mStarCount is only set in the constructor, so once the global count differs, every
            // later resume reloads both lists. For example, opened with 10 while the global count
            // is 12, both lists reload on each resume.
            if (mStarCount != AppConfig.currentUser.getStarSand()) {
                if (mObtainFragment != null && mConsumeFragment != null) {
                    mObtainFragment.loadData();
                    mConsumeFragment.loadData();
                }
            }
        }
    }

    /**
     * Its page count follows mFragments, so there are two pages here.
     */
    class StarPagerAdapter extends FragmentPagerAdapter {

        public StarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? MyStarFragment.this.getResources().getString(
                    R.string.community_hot_topic) : MyStarFragment.this.getResources()
                    .getString(R.string.community_new_topic);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Back pops this fragment off the app's fragment stack.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

}
