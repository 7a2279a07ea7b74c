/*
 * Binds ScanHistoryFragment's refresh layout and its delete and select views on top of what
 * BaseRecyclerViewFragment_ViewBinding binds, and sends taps on four views to the fragment's click
 * method. The super constructor runs first, so the base bindings exist before these are added.
 * unbind works in the reverse order: it clears this class's fields and listeners and then calls
 * super.unbind(). Calling unbind a second time throws, because target is already null.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class ScanHistoryFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    /**
     * This reference is separate from the base binding's own target; unbind nulls it first so it
     * can detect repeated calls.
     */
    private ScanHistoryFragment target;

    private View editAllView;
    private View checkAllView;
    private View delManyView;
    private View backView;

    public ScanHistoryFragment_ViewBinding(final ScanHistoryFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
        // The view with id delete becomes mEditAll, while the view with id delete_all becomes
        // mDelMany; both are clickable.
        View editAll = Utils.findRequiredView(source, R.id.delete, "field 'mEditAll' and method 'click'");
        target.mEditAll = Utils.castView(editAll, R.id.delete, "field 'mEditAll'", TextView.class);
        editAllView = editAll;
        editAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // mBottomDel is bound only as a field with no listener, so unbind just nulls it.
        target.mBottomDel = Utils.findRequiredView(source, R.id.bottom_delete, "field 'mBottomDel'");
        View checkAll = Utils.findRequiredView(source, R.id.check_all, "field 'mCheckAll' and method 'click'");
        target.mCheckAll = Utils.castView(checkAll, R.id.check_all, "field 'mCheckAll'", TextView.class);
        checkAllView = checkAll;
        checkAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        View delMany = Utils.findRequiredView(source, R.id.delete_all, "field 'mDelMany' and method 'click'");
        target.mDelMany = Utils.castView(delMany, R.id.delete_all, "field 'mDelMany'", TextView.class);
        delManyView = delMany;
        delMany.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // The back button gets a listener but no fragment field, so only backView keeps it for
        // unbind.
        View back = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
    }

    @Override
    public void unbind() {
        ScanHistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mEditAll = null;
        target.mBottomDel = null;
        target.mCheckAll = null;
        target.mDelMany = null;

        // Listeners are removed before the references are dropped, so later taps no longer reach
        // the fragment.
        editAllView.setOnClickListener(null);
        editAllView = null;
        checkAllView.setOnClickListener(null);
        checkAllView = null;
        delManyView.setOnClickListener(null);
        delManyView = null;
        backView.setOnClickListener(null);
        backView = null;

        // The base cleanup runs last, which mirrors the constructor, where super ran first.
        super.unbind();
    }
}
