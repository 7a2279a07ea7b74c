/*
 * Binds GameBoxFragment's fudai layout and attaches a debounced back-button listener that calls
 * target.click. unbind nulls the layout field, removes the listener and throws if it runs twice.
 */
package com.netease.avg.a13.fragment.card;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class GameBoxFragment_ViewBinding implements Unbinder {
  private GameBoxFragment target;

  private View viewIcBack;

  public GameBoxFragment_ViewBinding(final GameBoxFragment target, View source) {
    this.target = target;

    View view;
    // Throws if fudai_layout is missing from source or is not a LinearLayout.
    target.mFuDaiLayout = Utils.findRequiredViewAsType(source, R.id.fudai_layout, "field 'mFuDaiLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    // Removed again in unbind, because the listener reaches the fragment through the captured
    // target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GameBoxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuDaiLayout = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
