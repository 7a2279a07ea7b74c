/*
 * Binds MoreInfoFragment2's header layout and status-bar view after the base recycler-view binding
 * has run, and sends taps on the back icon to the fragment's click method through a debouncing
 * listener. unbind reverses this once: it nulls both fields, detaches the listener and then lets
 * the base binding clear its part.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MoreInfoFragment2_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private MoreInfoFragment2 target;

  private View viewIcBack;

  public MoreInfoFragment2_ViewBinding(final MoreInfoFragment2 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderLayout'", View.class);
    target.mStaBars = Utils.findRequiredViewAsType(source, R.id.status_bar_fix, "field 'mStaBars'", View.class);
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
    MoreInfoFragment2 target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLayout = null;
    target.mStaBars = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
