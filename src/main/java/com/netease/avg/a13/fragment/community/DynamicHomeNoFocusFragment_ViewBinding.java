/*
 * Connects the fragment to its layout: it looks up the refresh layout for the mSwipeRefreshLayout
 * field and routes debounced taps on the back button to click. Calling unbind clears the field and
 * the listener, then the base bindings.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicHomeNoFocusFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private DynamicHomeNoFocusFragment target;

  private View viewIcBack;

  public DynamicHomeNoFocusFragment_ViewBinding(final DynamicHomeNoFocusFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicHomeNoFocusFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
