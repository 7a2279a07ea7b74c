/*
 * Connects the fragment to its layout. It looks up the pager, tab strip, back icon, Lottie button
 * and hint text by id, failing at once if a required view is missing, and sends taps on five views
 * to the fragment's click method. The clickable views are kept in fields so that unbind can later
 * detach their listeners. unbind clears the fragment's view fields and throws if it is called a
 * second time.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.common.view.LeftIconText;

public class DynamicHomeMainFragment_ViewBinding implements Unbinder {
    private DynamicHomeMainFragment target;

    private View viewIcBack;
    private View viewAnimation;
    private View viewIcSearch;
    private View viewStatusBarFix;
    private View viewHeaderLayout;

    public DynamicHomeMainFragment_ViewBinding(final DynamicHomeMainFragment target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", FixBugViewpager.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
        target.mIcBack = view;
        viewIcBack = view;
        // Debouncing listeners ignore taps that follow each other too quickly, so fast repeated
        // taps cannot open search or login twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Looked up once and then cast, so the same View serves as both the field and the click
        // source.
        view = Utils.findRequiredView(source, R.id.animation_view1, "field 'mAnimationView' and method 'click'");
        target.mAnimationView = Utils.castView(view, R.id.animation_view1, "field 'mAnimationView'", LottieAnimationView.class);
        viewAnimation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mLeftIconText = Utils.findRequiredViewAsType(source, R.id.left_icon_text, "field 'mLeftIconText'", LeftIconText.class);
        // The search, status-bar and header views have no field in the fragment and are kept only
        // so their listeners can be removed.
        view = Utils.findRequiredView(source, R.id.ic_search, "method 'click'");
        viewIcSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.status_bar_fix, "method 'click'");
        viewStatusBarFix = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.header_layout, "method 'click'");
        viewHeaderLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DynamicHomeMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second call fail the check above instead of touching views
        // that were already released.
        this.target = null;

        target.mViewPager = null;
        target.mTabs = null;
        target.mIcBack = null;
        target.mAnimationView = null;
        target.mLeftIconText = null;

        // Listeners are removed from all five clickable views, including the three that have no
        // field in the fragment.
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
        viewAnimation.setOnClickListener(null);
        viewAnimation = null;
        viewIcSearch.setOnClickListener(null);
        viewIcSearch = null;
        viewStatusBarFix.setOnClickListener(null);
        viewStatusBarFix = null;
        viewHeaderLayout.setOnClickListener(null);
        viewHeaderLayout = null;
    }
}
