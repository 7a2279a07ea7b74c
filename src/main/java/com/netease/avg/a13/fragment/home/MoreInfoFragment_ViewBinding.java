/*
 * Generated-style view binding for MoreInfoFragment. It fills the status-bar spacer and header
 * layout fields and routes ic_back taps to target.click through a debouncing listener. unbind
 * nulls those fields and detaches the listener before calling the base unbind.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MoreInfoFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private MoreInfoFragment target;

  private View backView;

  public MoreInfoFragment_ViewBinding(final MoreInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The status_bar_fix view is stored in statusBarView on the target.
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MoreInfoFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.mHeaderLayout = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
