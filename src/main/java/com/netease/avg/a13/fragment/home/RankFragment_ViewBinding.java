/*
 * Connects a RankFragment to its inflated layout. The constructor looks up the view pager, tab
 * strip, title and content views by id and stores them in the fragment's fields. Clicks on the
 * back icon go through a debouncing listener to the fragment's click method. unbind reverses this
 * by nulling those fields and the listener; a second call throws because target has already been
 * cleared.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;

public class RankFragment_ViewBinding implements Unbinder {
    private RankFragment target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View         backView;

    public RankFragment_ViewBinding(final RankFragment target, View source) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", FixBugViewpager.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", SimpleViewPagerIndicator.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
        View view;
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        RankFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewPager = null;
        target.mTabs = null;
        target.mTitle = null;
        target.mContent = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
