/*
 * Shows a list of cards as swipeable pages, building one PageDetailFragment2 for each non-null
 * card and showing a "current/total" title above them. The constructor copies the cards and stores
 * the starting index in the static currentPosition. onViewCreated sizes the status-bar spacer,
 * sets the title, builds the pages and then listens for page changes. On each change it updates
 * the title and currentPosition, then asks every page to refresh.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.os.Build;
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
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MainPageDetailFragment extends BaseFragment {
    @Override
    protected String getPageUrl() {
        return "";
    }

    @BindView(R.id.viewpager)
    FixBugViewpager mViewPager;
    @BindView(R.id.title_text)
    TextView mTitle;
    /**
     * Holds the page fragments in pager order. The adapter reads this list directly, so its
     * contents must be final before the adapter is set.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private DetailPagerAdapter pagerAdapter;

    List<GameBoxBean.DataBean.BoxesBean.CardsBean> cards = new ArrayList<>();
    /**
     * Static, so every instance shares one value: the position set by the most recently
     * constructed or swiped instance is the one that all instances see.
     */
    public static int currentPosition;

    @SuppressLint("ValidFragment")
    public MainPageDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public MainPageDetailFragment(List<GameBoxBean.DataBean.BoxesBean.CardsBean> cards, int position) {
        if (cards != null) {
            this.cards.addAll(cards);
        }
        // Written through "this", but this still assigns the shared static field.
        this.currentPosition = position;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_page_layout,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            // The spacer is resized to the device's status-bar height so the header starts below
            // the status bar.
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT <= 21) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }
        CommonUtil.boldText(mTitle);
        // Starting at index 2 with 5 cards, the title shows "3/5". The total counts every entry in
        // cards, null entries included.
        mTitle.setText("" + (currentPosition + 1) + "/" + cards.size());
        setupPages();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTitle.setText("" + (position + 1) + "/" + cards.size());
                // currentPosition is updated before the refresh loop, so any page that reads it
                // during refreshData sees the newly selected index.
                currentPosition = position;
                if (fragments != null) {
                    for (BaseFragment fragment : fragments) {
                        if (fragment instanceof PageDetailFragment2) {
                            ((PageDetailFragment2) fragment).refreshData();
                        }
                    }
                }
            }
        });
    }

    private void setupPages() {
        if (cards != null && cards.size() > 0) {
            fragments.clear();
            int pageIndex = 0;
            // pageIndex advances only for non-null cards, so page indices stay contiguous. For
            // example, cards [a, null, b] give pages 0 and 1.
            for (GameBoxBean.DataBean.BoxesBean.CardsBean bean : cards) {
                if (bean != null) {
                    PageDetailFragment2 fragment = new PageDetailFragment2(bean, pageIndex);
                    fragments.add(fragment);
                    pageIndex++;
                }
            }
            pagerAdapter = new DetailPagerAdapter(getChildFragmentManager());
            // The adapter is attached only while the fragment is added and its view is bound;
            // otherwise the pages stay unshown.
            if (isAdded() && mViewPager != null && !isDetached()) {
                mViewPager.setAdapter(pagerAdapter);
                // Keeps one page on each side of the current page alive.
                mViewPager.setOffscreenPageLimit(1);
                // ViewPager clamps an index outside 0..count-1 to the nearest valid page.
                mViewPager.setCurrentItem(currentPosition);
            }
        }
    }


    @OnClick({R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }


    /**
     * Serves the prebuilt pages. FragmentPagerAdapter calls getItem only for positions that have
     * no fragment in the child manager yet.
     */
    class DetailPagerAdapter extends FragmentPagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the hot-topic string; every other position gets the new-topic
            // string.
            if (position == 0) {
                return getResources().getString(R.string.community_hot_topic);
            } else {
                return getResources().getString(R.string.community_new_topic);
            }
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

    }
}
