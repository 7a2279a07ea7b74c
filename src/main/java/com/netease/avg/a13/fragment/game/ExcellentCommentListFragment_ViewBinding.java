/*
 * Connects ExcellentCommentListFragment to its layout. The base binding runs first, then the
 * recycler view field is filled and clicks on the back icon are routed to target.click. unbind
 * clears both and may run only once.
 */
package com.netease.avg.a13.fragment.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class ExcellentCommentListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private ExcellentCommentListFragment target;

  private View backView;

  public ExcellentCommentListFragment_ViewBinding(final ExcellentCommentListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Utils.findRequiredView throws when the id is missing, naming the field or method in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling the fragment's click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExcellentCommentListFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
