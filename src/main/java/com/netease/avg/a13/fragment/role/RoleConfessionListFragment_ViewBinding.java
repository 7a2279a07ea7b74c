/*
 * Binds RoleConfessionListFragment on top of the base recycler-list binding. The two tab TextViews
 * become fragment fields. Debounced taps on both tabs and on role_img_layout all go to the
 * fragment's single click(View). unbind() detaches the three listeners, clears the two fields and
 * then runs the base unbinding; it may run only once.
 */
package com.netease.avg.a13.fragment.role;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class RoleConfessionListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private RoleConfessionListFragment target;

  private View viewTabNew;
  private View viewTabHot;
  /**
   * Kept only so unbind() can detach its listener; the fragment has no field for this view.
   */
  private View viewRoleImgLayout;

  public RoleConfessionListFragment_ViewBinding(final RoleConfessionListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The same view is cast into mTabNew and given the listener, so the field and the view passed
    // to click() are the same object.
    view = Utils.findRequiredView(source, R.id.tab_new, "field 'mTabNew' and method 'click'");
    target.mTabNew = Utils.castView(view, R.id.tab_new, "field 'mTabNew'", TextView.class);
    viewTabNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_hot, "field 'mTabHot' and method 'click'");
    target.mTabHot = Utils.castView(view, R.id.tab_hot, "field 'mTabHot'", TextView.class);
    viewTabHot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Only a listener is bound here, and a tap arrives at click() with this view as its argument.
    view = Utils.findRequiredView(source, R.id.role_img_layout, "method 'click'");
    viewRoleImgLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RoleConfessionListFragment target = this.target;
    // Throws IllegalStateException on a second call, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabNew = null;
    target.mTabHot = null;

    viewTabNew.setOnClickListener(null);
    viewTabNew = null;
    viewTabHot.setOnClickListener(null);
    viewTabHot = null;
    viewRoleImgLayout.setOnClickListener(null);
    viewRoleImgLayout = null;

    // The base unbinding runs after this class's fields and listeners are cleared.
    super.unbind();
  }
}
