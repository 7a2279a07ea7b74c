/*
 * Extends the base recycler binding for BulletinListFragment. After the base constructor runs, it
 * binds mRecyclerView and sends ic_back clicks to the fragment's click. unbind clears this class's
 * own target, field and listener before handing over to the base unbind.
 */
package com.netease.avg.a13.fragment.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class BulletinListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * This is separate from anything the base binding keeps and is used for the null check and
   * clearing here; after unbind it is null, so a repeat call fails.
   */
  private BulletinListFragment target;

  private View viewIcBack;

  public BulletinListFragment_ViewBinding(final BulletinListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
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
    BulletinListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    // The base unbind runs last, after this class's own field and listener are cleared.
    super.unbind();
  }
}
