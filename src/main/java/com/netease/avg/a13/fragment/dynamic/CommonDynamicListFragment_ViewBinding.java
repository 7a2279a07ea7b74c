/*
 * Binds CommonDynamicListFragment's views on top of the base bindings. It sets the two tab
 * TextViews and the operate header into target fields, and adds click listeners on the tab, back
 * and publish views that all forward to target.click. DebouncingOnClickListener ignores rapid
 * repeat clicks. unbind clears the fields and listeners, then runs the base unbind. A second call
 * to unbind throws IllegalStateException.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CommonDynamicListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Non-null from construction until unbind. Null means the bindings were already cleared.
   */
  private CommonDynamicListFragment target;

  /**
   * These views are kept so that unbind can detach their click listeners.
   */
  private View tabNewView;
  private View tabHotView;
  private View icBackView;
  private View publishView;

  public CommonDynamicListFragment_ViewBinding(final CommonDynamicListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string is
    // used in that error.
    view = Utils.findRequiredView(source, R.id.tab_new, "field 'mTabNew' and method 'click'");
    target.mTabNew = Utils.castView(view, R.id.tab_new, "field 'mTabNew'", TextView.class);
    tabNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_hot, "field 'mTabHot' and method 'click'");
    target.mTabHot = Utils.castView(view, R.id.tab_hot, "field 'mTabHot'", TextView.class);
    tabHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mOperateHeader = Utils.findRequiredView(source, R.id.operate_header, "field 'mOperateHeader'");
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish, "method 'click'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommonDynamicListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else is released, so a repeated unbind fails at the check above.
    this.target = null;

    target.mTabNew = null;
    target.mTabHot = null;
    target.mOperateHeader = null;

    tabNewView.setOnClickListener(null);
    tabNewView = null;
    tabHotView.setOnClickListener(null);
    tabHotView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    publishView.setOnClickListener(null);
    publishView = null;

    // The base unbind runs last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
