/*
 * Butter Knife binding that assigns the fragment's vertical view pager and header view from the
 * inflated source, and routes clicks on the back icon to target.click through a debouncing
 * listener. unbind nulls those fields, detaches the listener and may run only once per binding.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class MainDynamicDetailFragment_ViewBinding implements Unbinder {
    private MainDynamicDetailFragment target;

    private View icBackView;

    public MainDynamicDetailFragment_ViewBinding(final MainDynamicDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a
        // VerticalViewPager, so layout changes surface at bind time.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", VerticalViewPager.class);
        target.mHeader = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeader'");
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainDynamicDetailFragment target = this.target;
        // A null target means unbind already ran; a second call throws rather than silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewPager = null;
        target.mHeader = null;

        // Removing the listener drops the anonymous class that captures the fragment, so the view
        // no longer holds it.
        icBackView.setOnClickListener(null);
        icBackView = null;
    }
}
