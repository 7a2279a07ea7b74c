/*
 * Shows a two-page first-run guide in a ViewPager, then hands the container over to MainFragment.
 * onViewCreated builds the dot drawables, wires the page listener, creates the page views and
 * attaches the adapter. The adapter serves pages straight from the pageViews list, so the list
 * must be filled before setAdapter. The page listener keeps the dots and the go button in step
 * with the current page, and skip or go both replace this fragment. Building the guide view sets
 * AppConfig.firstOpenShown to true.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.TopicThemeListBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FirstOpenFragment extends BaseFragment {

    @BindView(R.id.point_layout)
    LinearLayout mPointLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.point1)
    ImageView mPoint1;
    @BindView(R.id.point2)
    ImageView mPoint2;
    @BindView(R.id.go)
    View mGo;

    /**
     * Filled in onViewCreated and reused by the adapter; pages are added to and removed from the
     * pager rather than rebuilt.
     */
    private List<FirstOpenPageView> pageViews = new ArrayList<>();
    private List<TopicThemeListBean.DataBean> themeList = new ArrayList<>();
    /**
     * Both dots are built in code as 21 by 21 pixel ovals and shared by the two dot ImageViews.
     */
    private GradientDrawable selectedDot;
    private GradientDrawable unselectedDot;
    private GuidePagerAdapter pagerAdapter;

    @SuppressLint("ValidFragment")
    public FirstOpenFragment() {

    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_open_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectedDot = new GradientDrawable();
        selectedDot.setShape(GradientDrawable.OVAL);
        selectedDot.setSize(21, 21);
        selectedDot.setColor(Color.parseColor("#F8627D"));
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        unselectedDot = new GradientDrawable();
        unselectedDot.setShape(GradientDrawable.OVAL);
        unselectedDot.setSize(21, 21);
        unselectedDot.setColor(Color.parseColor("#CDCBCE"));
        // statusBarFix comes from BaseFragment. When the layout has it, its height is set to the
        // status bar height so the content starts below the bar.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams param = statusBarFix.getLayoutParams();
            param.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(param);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPointLayout.setVisibility(View.VISIBLE);
                mPoint1.setImageDrawable(unselectedDot);
                mPoint2.setImageDrawable(unselectedDot);
                switch (position) {
                    case 0:
                        mPoint1.setImageDrawable(selectedDot);
                        mGo.setVisibility(View.GONE);
                        break;
                    case 1:
                        mPointLayout.setVisibility(View.GONE);
                        mGo.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pageViews.add(new FirstOpenPageView(getContext(), R.drawable.first1));
        pageViews.add(new FirstOpenPageView(getContext(), R.drawable.first3));
        pagerAdapter = new GuidePagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        // setAdapter does not report page 0 through onPageSelected, so the first page's dot state
        // is set here by hand.
        mPoint1.setImageDrawable(selectedDot);
        mPoint2.setImageDrawable(unselectedDot);
        // Set as soon as the guide view is built, before the user skips or finishes it.
        AppConfig.firstOpenShown = true;
    }

    @OnClick({R.id.skip, R.id.go})
    public void click(View view) {
        // Skip and go lead to the same place: MainFragment replaces this fragment in container1.
        switch (view.getId()) {
            case R.id.skip:
            case R.id.go:
                A13FragmentManager.getInstance().replaceFragment(R.id.container1, new MainFragment(), false);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ImmersionBar state set up in onViewCreated.
        ImmersionBar.with(this).destroy();
    }

    /**
     * One guide page: inflates its layout into itself and shows the given drawable.
     */
    class FirstOpenPageView extends LinearLayout {

        private ImageView imageView;

        public FirstOpenPageView(Context context, int resId) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.first_open_page_layout, this);
            imageView = (ImageView) findViewById(R.id.image);
            imageView.setImageResource(resId);
        }
    }

    /**
     * Serves the prebuilt pageViews; getCount follows the list size.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view by position so instantiateItem can add the same instance again when
            // the page comes back.
            container.removeView(pageViews.get(position));
        }

    }
}
