/*
 * Hosts two tabs of what a user follows, users first and topics second. Each tab is a child
 * fragment given the same ownerType and userId. The constructor folds owner type 2 into type 0 and
 * remembers to open the topic tab. onViewCreated rebuilds the child list, binds it to the
 * ViewPager through FocusPagerAdapter and sets the title. onResume writes the fields for this page
 * and its source page into A13LogManager's static state.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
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

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.fragment.dynamic.FocusTopicFragment;
import com.netease.avg.a13.fragment.dynamic.FocusUserFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonFocusFragment extends BaseFragment {

    @BindView(R.id.title_text)
    TextView mTitle;
    @BindView(R.id.tabs)
    A13SimpleViewpagerIndicator mTabs;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * 0 means the viewer's own follows and any other value means another user's; a value of 2 is
     * never kept here.
     */
    private int ownerType;
    private boolean showTopicTab;
    private int userId;

    /**
     * Tab order matters here: index 0 is the user list and index 1 the topic list, which matches
     * getPageTitle and setCurrentItem(1).
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private FocusPagerAdapter pagerAdapter;

    @SuppressLint("ValidFragment")
    public PersonFocusFragment() {

    }

    /**
     *
     * @param ownerType 0 自己 1 他人 2 自己并默认显示话题页
     * @param userId 他人id
     */
    @SuppressLint("ValidFragment")
    public PersonFocusFragment(int ownerType, int userId) {
        this.ownerType = ownerType;
        // Type 2 becomes type 0, with the topic tab selected when the view opens.
        if(ownerType == 2) {
            this.ownerType = 0;
            showTopicTab = true;
        }
        this.userId = userId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collect_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.boldText(mTitle);
        // The list is cleared first so that a recreated view does not add a second pair of tabs.
        fragments.clear();
        fragments.add(new FocusUserFragment(ownerType, userId));
        fragments.add(new FocusTopicFragment(ownerType, userId));
        pagerAdapter = new FocusPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabs.setIndicatorWidth(40);
        mTabs.setViewPager(mViewPager);
        if(ownerType == 0) {
            mTitle.setText("我的关注");
        } else {
            mTitle.setText("TA的关注");
        }
        if(showTopicTab) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    protected String getPageUrl() {
        // The page URL depends only on whether the list is the viewer's own.
        return ownerType == 0 ? "http://portal.example/me_follow" : "http://portal.example/user/follow";
    }

    @Override
    public void onResume() {
        super.onResume();
        if(ownerType == 0) {
            A13LogManager.sPageDetailType = "me_follow";
            A13LogManager.sPageType = "WEBSITE";
            A13LogManager.sPageUrl = "http://portal.example/me_follow";
            A13LogManager.sFromPageDetailType = "me";
            A13LogManager.sFromPageType = "WEBSITE";
            A13LogManager.sFromPageUrl = "http://portal.example/me";
        } else {
            A13LogManager.sPageDetailType = "user_follow";
            A13LogManager.sPageType = "WEBSITE";
            A13LogManager.sPageUrl = "http://portal.example/user/follow";
            A13LogManager.sFromPageDetailType = "user_detail";
            A13LogManager.sFromPageType = "WEBSITE";
            A13LogManager.sFromPageUrl = "http://portal.example/user/";
        }

        // The page types depend only on whether a topic session id is set, and they replace the
        // WEBSITE values assigned above.
        if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
            A13LogManager.sPageType = "WEBSITE";
            A13LogManager.sFromPageType = "WEBSITE";
        } else {
            A13LogManager.sPageType = "COMMUNITY";
            A13LogManager.sFromPageType = "COMMUNITY";
        }
    }

    class FocusPagerAdapter extends FragmentPagerAdapter {
        public FocusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the topic title.
            return position == 0 ? "用户" : "话题";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
