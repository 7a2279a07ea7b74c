/*
 * Binds DynamicCollectFragment's layout on top of the base binding: it stores the edit view in
 * mEdit and sends debounced back-button clicks to the fragment's click(View). unbind clears mEdit,
 * removes the back listener and then calls the base unbind; a second unbind throws
 * IllegalStateException.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicCollectFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private DynamicCollectFragment target;

  private View viewIcBack;

  public DynamicCollectFragment_ViewBinding(final DynamicCollectFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", View.class);
    // Back has no fragment field, so viewIcBack is the only handle unbind can use to remove its
    // listener.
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
    DynamicCollectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
