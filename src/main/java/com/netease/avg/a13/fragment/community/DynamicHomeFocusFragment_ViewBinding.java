/*
 * Connects DynamicHomeFocusFragment to its inflated layout. After the base binding runs, it
 * assigns the refresh layout, status-bar spacer and header views, and sends back-button clicks
 * through a debouncing listener to click(View). unbind clears them.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicHomeFocusFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {

    private DynamicHomeFocusFragment target;

    /**
     * Kept so that unbind can remove the listener from the back button.
     */
    private View viewIcBack;

    public DynamicHomeFocusFragment_ViewBinding(final DynamicHomeFocusFragment target,
            View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
        target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
        target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        viewIcBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        DynamicHomeFocusFragment target = this.target;
        // The first unbind sets target to null, so calling unbind again throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mStaBars = null;
        target.mHeaderLayout = null;

        viewIcBack.setOnClickListener(null);
        viewIcBack = null;

        // The base class releases its own bindings after this class's fields are cleared.
        super.unbind();
    }
}
