/*
 * Extends the recycler-view fragment binding for AddProductUrlFragment with a search edit text, a
 * clear button, an empty-state view and the recycler view. Clear and back send debounced clicks to
 * the same target.click. The superclass constructor runs first, and unbind clears this class's
 * four fields and two listeners before calling super.unbind.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class AddProductUrlFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private AddProductUrlFragment target;

  private View viewClearEditText;
  private View viewIcBack;

  public AddProductUrlFragment_ViewBinding(final AddProductUrlFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.search_text_edit, "field 'mEdit'", EditText.class);
    // A single lookup makes the clear view both the mClear field and a click source.
    view = Utils.findRequiredView(source, R.id.clear_edit_text, "field 'mClear' and method 'click'");
    target.mClear = Utils.castView(view, R.id.clear_edit_text, "field 'mClear'", View.class);
    viewClearEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mSelfEmpty = Utils.findRequiredViewAsType(source, R.id.self_empty, "field 'mSelfEmpty'", View.class);
    // The view at base_recycler_view must be a RecyclerView, otherwise the lookup throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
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
    AddProductUrlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit = null;
    target.mClear = null;
    target.mSelfEmpty = null;
    target.mRecyclerView = null;

    viewClearEditText.setOnClickListener(null);
    viewClearEditText = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    // Called last, so the superclass clears its own bindings only after this class has dropped its
    // references.
    super.unbind();
  }
}
