/*
 * Connects a BaseRecyclerViewFragment to its inflated layout. The constructor finds the list view
 * inside the given source view and stores it on the fragment, and unbind clears that field again.
 * Each binding can be unbound only once.
 */
package com.netease.avg.a13.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

/**
 * ButterKnife binding for BaseRecyclerViewFragment: the list view, when the layout has one.
 */
public class BaseRecyclerViewFragment_ViewBinding implements Unbinder {
    private BaseRecyclerViewFragment target;

    public BaseRecyclerViewFragment_ViewBinding(BaseRecyclerViewFragment target, View source) {
        this.target = target;
        // The lookup is optional: a layout without this id leaves mRecyclerView null instead of
        // failing, so fragment code must null-check it.
        target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        BaseRecyclerViewFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
    }
}
