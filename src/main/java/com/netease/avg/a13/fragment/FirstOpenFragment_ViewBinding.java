/*
 * Wires FirstOpenFragment's views to its fields. The constructor looks up the point layout, the
 * pager, the two point images and the go button in source and assigns them, then attaches
 * debounced listeners to go and skip that both call target.click. unbind reverses this by nulling
 * the fields and listeners, and it may run only once.
 */
package com.netease.avg.a13.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class FirstOpenFragment_ViewBinding implements Unbinder {
  private FirstOpenFragment target;

  /**
   * These views are held only so that unbind can detach the listeners set below. Skip has no field
   * on the fragment, so viewSkip is its only reference.
   */
  private View viewGo;
  private View viewSkip;

  public FirstOpenFragment_ViewBinding(final FirstOpenFragment target, View source) {
    this.target = target;

    View view;
    target.mPointLayout = Utils.findRequiredViewAsType(source, R.id.point_layout, "field 'mPointLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPoint1 = Utils.findRequiredViewAsType(source, R.id.point1, "field 'mPoint1'", ImageView.class);
    target.mPoint2 = Utils.findRequiredViewAsType(source, R.id.point2, "field 'mPoint2'", ImageView.class);
    // One lookup serves both the mGo field and the click handler. The description string appears
    // in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.go, "field 'mGo' and method 'click'");
    target.mGo = Utils.castView(view, R.id.go, "field 'mGo'", View.class);
    viewGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "method 'click'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FirstOpenFragment target = this.target;
    // A second unbind fails here because the first one set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPointLayout = null;
    target.mViewPager = null;
    target.mPoint1 = null;
    target.mPoint2 = null;
    target.mGo = null;

    viewGo.setOnClickListener(null);
    viewGo = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
