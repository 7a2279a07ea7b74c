/*
 * Connects MyCardFragment's two view fields and its back and tips buttons to the inflated layout.
 * The constructor finds each required view and sets debouncing click listeners that forward to
 * target.click. unbind clears the fields, removes the listeners and then calls the parent's
 * unbind. A second unbind throws IllegalStateException, because target has already been cleared.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MyCardFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private MyCardFragment target;

  /**
   * The back button view is kept only so that unbind can remove its listener.
   */
  private View view2131624124;

  private View view2131624839;

  public MyCardFragment_ViewBinding(final MyCardFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    View view;
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    view2131624124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_tips, "method 'click'");
    view2131624839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so calling unbind again fails at the check above.
    this.target = null;

    target.mStaBars = null;
    target.mHeaderLayout = null;

    view2131624124.setOnClickListener(null);
    view2131624124 = null;
    view2131624839.setOnClickListener(null);
    view2131624839 = null;

    super.unbind();
  }
}
