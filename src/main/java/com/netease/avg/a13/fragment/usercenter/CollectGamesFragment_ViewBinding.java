/*
 * Connects CollectGamesFragment to its layout. After the base binding, the constructor stores five
 * views in the fragment's fields and routes clicks on delete all, edit, check all and back to the
 * fragment's click(View), which must tell them apart by id. unbind clears the fields, detaches the
 * four listeners and then calls the base unbind; a second call throws.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CollectGamesFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private CollectGamesFragment target;

  /**
   * Kept so unbind can detach the listeners; back has no fragment field, so viewIcBack is its only
   * handle.
   */
  private View viewDeleteAll;
  private View viewEdit;
  private View viewCheckAll;
  private View viewIcBack;

  public CollectGamesFragment_ViewBinding(final CollectGamesFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    target.mBottomDel = Utils.findRequiredViewAsType(source, R.id.bottom_delete, "field 'mBottomDel'", View.class);
    // Cast after the lookup because the same view is both a field and a click target; a missing id
    // or a wrong type throws with the description text.
    view = Utils.findRequiredView(source, R.id.delete_all, "field 'mDelAll' and method 'click'");
    target.mDelAll = Utils.castView(view, R.id.delete_all, "field 'mDelAll'", TextView.class);
    viewDeleteAll = view;
    // Debounced, so quick repeat taps reach click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEditAll' and method 'click'");
    target.mEditAll = Utils.castView(view, R.id.edit, "field 'mEditAll'", TextView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_all, "field 'mCheckAll' and method 'click'");
    target.mCheckAll = Utils.castView(view, R.id.check_all, "field 'mCheckAll'", TextView.class);
    viewCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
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
    CollectGamesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mBottomDel = null;
    target.mDelAll = null;
    target.mEditAll = null;
    target.mCheckAll = null;

    // Detaching the listeners drops their reference to the fragment.
    viewDeleteAll.setOnClickListener(null);
    viewDeleteAll = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewCheckAll.setOnClickListener(null);
    viewCheckAll = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    // The base binding is released only after this class's own state.
    super.unbind();
  }
}
