/*
 * Connects DynamicCardListFragment to its inflated views. The constructor assigns the refresh
 * layout to the fragment and sends back-button clicks to click. unbind clears the same references
 * and the listener, then hands off to the base binding.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicCardListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private DynamicCardListFragment target;

  private View icBackView;

  public DynamicCardListFragment_ViewBinding(final DynamicCardListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    // The debouncing listener drops clicks that arrive too close to the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicCardListFragment target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;

    icBackView.setOnClickListener(null);
    icBackView = null;

    super.unbind();
  }
}
