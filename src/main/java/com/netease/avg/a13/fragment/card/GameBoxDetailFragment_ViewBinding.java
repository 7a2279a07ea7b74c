/*
 * Adds to the recycler-view fragment binding for GameBoxDetailFragment. After the superclass binds
 * its views, this binds two back buttons, the status-bar fix view and two header layouts. Both
 * back buttons send debounced clicks to the same target.click, which receives the clicked view to
 * tell them apart. unbind clears its fields and both listeners, then calls super.unbind.
 */
package com.netease.avg.a13.fragment.card;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class GameBoxDetailFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private GameBoxDetailFragment target;

  /**
   * Both click views are held here so that unbind can remove their listeners. Only ic_back_1 is
   * also exposed on the fragment, as mBack1.
   */
  private View viewIcBack1;
  private View viewIcBack;

  public GameBoxDetailFragment_ViewBinding(final GameBoxDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ic_back_1, "field 'mBack1' and method 'click'");
    target.mBack1 = Utils.castView(view, R.id.ic_back_1, "field 'mBack1'", View.class);
    viewIcBack1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mStaBars = Utils.findRequiredViewAsType(source, R.id.status_bar_fix, "field 'mStaBars'", View.class);
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderLayout'", View.class);
    target.mHeaderLayout1 = Utils.findRequiredViewAsType(source, R.id.header_layout_1, "field 'mHeaderLayout1'", View.class);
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
    GameBoxDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack1 = null;
    target.mStaBars = null;
    target.mHeaderLayout = null;
    target.mHeaderLayout1 = null;

    viewIcBack1.setOnClickListener(null);
    viewIcBack1 = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    // Called last, mirroring the constructor, which called super first.
    super.unbind();
  }
}
