/*
 * Adds a single debounced back-button listener, which calls target.click, on top of the
 * recycler-view fragment binding for FanListFragment. unbind removes it and then calls
 * super.unbind, which clears the inherited bindings.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class FanListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private FanListFragment target;

  private View viewIcBack;

  public FanListFragment_ViewBinding(final FanListFragment target, View source) {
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
    FanListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before super.unbind, so that a repeated call fails at the check above.
    this.target = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
