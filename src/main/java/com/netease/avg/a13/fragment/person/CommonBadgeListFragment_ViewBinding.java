/*
 * Routes taps on the back icon in CommonBadgeListFragment's layout to the fragment's click method
 * through a debouncing listener, after the base recycler-view binding has run. unbind can be
 * called once: it removes that listener before calling the base unbind.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CommonBadgeListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private CommonBadgeListFragment target;

  private View viewIcBack;

  public CommonBadgeListFragment_ViewBinding(final CommonBadgeListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommonBadgeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener holds the fragment, so it is removed before the view reference is dropped.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
