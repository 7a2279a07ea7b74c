/*
 * Binds GameSummaryFragment's five TextViews and its base view from the inflated layout and throws
 * on a missing or mistyped id. unbind nulls them all, which makes the mSummary check in
 * updateViews skip later updates.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class GameSummaryFragment_ViewBinding implements Unbinder {
  private GameSummaryFragment target;

  public GameSummaryFragment_ViewBinding(GameSummaryFragment target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.piNumber = Utils.findRequiredViewAsType(source, R.id.pi_number, "field 'piNumber'", TextView.class);
    target.publishNumber = Utils.findRequiredViewAsType(source, R.id.publish_number, "field 'publishNumber'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.zuo_ping_des, "field 'mSummary'", TextView.class);
    // base_view is stored uncast; it is what getScrollableView returns.
    target.mBaseView = Utils.findRequiredView(source, R.id.base_view, "field 'mBaseView'");
  }

  /**
   * Clears target first, so a second call throws instead of nulling the fields again.
   */
  @Override
  public void unbind() {
    GameSummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.payType = null;
    target.piNumber = null;
    target.publishNumber = null;
    target.mSummary = null;
    target.mBaseView = null;
  }
}
