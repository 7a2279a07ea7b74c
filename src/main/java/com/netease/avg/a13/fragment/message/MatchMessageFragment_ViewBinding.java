/*
 * Binds the back button of MatchMessageFragment to its click method through a debouncing listener,
 * and removes that binding on unbind.
 */
package com.netease.avg.a13.fragment.message;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MatchMessageFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private MatchMessageFragment target;

  private View backView;

  public MatchMessageFragment_ViewBinding(final MatchMessageFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks R.id.ic_back.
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
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the view's reference to the fragment.
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
