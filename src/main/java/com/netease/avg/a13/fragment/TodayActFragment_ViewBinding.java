/*
 * Wires TodayActFragment's views after the base binding has run. It looks up the header, back and
 * swipe-refresh views by id into the fragment's fields, and routes clicks on both back buttons and
 * both title texts to target.click through debounced listeners. unbind reverses this once,
 * clearing fields and listeners before handing off to the base unbind.
 */
package com.netease.avg.a13.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class TodayActFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * unbind needs this reference to clear the fragment's fields. Null means the bindings are
   * already cleared.
   */
  private TodayActFragment target;

  /**
   * Views with listeners are kept here so unbind can detach them, even those the fragment has no
   * field for.
   */
  private View viewIcBack1;

  private View viewIcBack;

  private View viewTitleText1;

  private View viewTitleText2;

  public TodayActFragment_ViewBinding(final TodayActFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, naming the field in its message.
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout1 = Utils.findRequiredView(source, R.id.header_layout_1, "field 'mHeaderLayout1'");
    view = Utils.findRequiredView(source, R.id.ic_back_1, "field 'mBack1' and method 'click'");
    target.mBack1 = view;
    viewIcBack1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // ic_back has a click handler but no fragment field, so only this binding keeps a reference to
    // it.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_text_1, "method 'click'");
    viewTitleText1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_text_2, "method 'click'");
    viewTitleText2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TodayActFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStaBars = null;
    target.mHeaderLayout = null;
    target.mHeaderLayout1 = null;
    target.mBack1 = null;
    target.mSwipeRefreshLayout = null;

    viewIcBack1.setOnClickListener(null);
    viewIcBack1 = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewTitleText1.setOnClickListener(null);
    viewTitleText1 = null;
    viewTitleText2.setOnClickListener(null);
    viewTitleText2 = null;

    // The base unbind runs last, after this class's own references are cleared.
    super.unbind();
  }
}
