/*
 * Connects MyStarFragment's annotated view fields and its back-button click handler to views in
 * the inflated layout, and clears them again on unbind.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;

public class MyStarFragment_ViewBinding implements Unbinder {
    private MyStarFragment target;

    private View viewIcBack;

    public MyStarFragment_ViewBinding(final MyStarFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or holds another view type; the string names the
        // field in that error.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", SimpleViewPagerIndicator.class);
        target.mStarNum = Utils.findRequiredViewAsType(source, R.id.star_num, "field 'mStarNum'", TextView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        viewIcBack = view;
        // The debouncing listener drops rapid repeat taps before forwarding to click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyStarFragment target = this.target;
        // Unbinding twice is an error. Because target is cleared first, a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabs = null;
        target.mStarNum = null;
        target.mTextView = null;

        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
    }
}
