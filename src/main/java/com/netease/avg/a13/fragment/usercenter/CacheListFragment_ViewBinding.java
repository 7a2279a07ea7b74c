/*
 * Connects CacheListFragment to its layout. After the base binding runs, the constructor looks up
 * seven views by id into the fragment's fields and sends clicks on five of them (start all, check
 * all, edit, delete all and back) to the fragment's single click(View). unbind undoes both and may
 * run only once; after it, those fields are null.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CacheListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Held so unbind can clear the fragment's fields; unbind sets it to null, which marks the
   * binding as released.
   */
  private CacheListFragment target;

  /**
   * Each clickable view is kept so unbind can detach its listener; the back button has no fragment
   * field, so viewIcBack is its only reference.
   */
  private View viewStartAll;
  private View viewCheckAll;
  private View viewEdit;
  private View viewDeleteAll;
  private View viewIcBack;

  public CacheListFragment_ViewBinding(final CacheListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    // Looked up as a plain View and cast separately because it is both a field and a click target;
    // Utils throws IllegalStateException with the description text if the id is missing or the
    // type differs.
    view = Utils.findRequiredView(source, R.id.start_all, "field 'mStartAll' and method 'click'");
    target.mStartAll = Utils.castView(view, R.id.start_all, "field 'mStartAll'", ImageView.class);
    viewStartAll = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mHaveSize = Utils.findRequiredViewAsType(source, R.id.have_size, "field 'mHaveSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_all, "field 'mCheckAll' and method 'click'");
    target.mCheckAll = Utils.castView(view, R.id.check_all, "field 'mCheckAll'", TextView.class);
    viewCheckAll = view;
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
    view = Utils.findRequiredView(source, R.id.delete_all, "field 'mDelAll' and method 'click'");
    target.mDelAll = Utils.castView(view, R.id.delete_all, "field 'mDelAll'", TextView.class);
    viewDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mBottomDel = Utils.findRequiredViewAsType(source, R.id.bottom_delete, "field 'mBottomDel'", View.class);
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
    CacheListFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mStartAll = null;
    target.mHaveSize = null;
    target.mCheckAll = null;
    target.mEditAll = null;
    target.mDelAll = null;
    target.mBottomDel = null;

    // Removing the listeners breaks the views' hold on the fragment through the anonymous classes
    // above.
    viewStartAll.setOnClickListener(null);
    viewStartAll = null;
    viewCheckAll.setOnClickListener(null);
    viewCheckAll = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewDeleteAll.setOnClickListener(null);
    viewDeleteAll = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
