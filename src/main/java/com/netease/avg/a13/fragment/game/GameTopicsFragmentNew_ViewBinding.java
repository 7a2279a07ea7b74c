/*
 * Butter Knife binding for GameTopicsFragmentNew on top of the base recycler binding: the ic_back
 * view must exist, and its debounced clicks go to target.click.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class GameTopicsFragmentNew_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private GameTopicsFragmentNew target;

  private View backView;

  public GameTopicsFragmentNew_ViewBinding(final GameTopicsFragmentNew target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; otherwise the back listener and the view reference are cleared
    // before the base class unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
