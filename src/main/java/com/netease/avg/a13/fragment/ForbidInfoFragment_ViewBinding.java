/*
 * Binds ForbidInfoFragment's two info texts, scroll view, user name and id texts, two layouts and
 * a plain view from source. Back-button clicks go to target.click through a debounced listener.
 * unbind clears every one of those fields and the listener, after checking that it has not already
 * run.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class ForbidInfoFragment_ViewBinding implements Unbinder {
  private ForbidInfoFragment target;

  private View viewIcBack;

  public ForbidInfoFragment_ViewBinding(final ForbidInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent from source or
    // holds another type, so the layout must contain all of these ids.
    target.info_1 = Utils.findRequiredViewAsType(source, R.id.info_1, "field 'info_1'", TextView.class);
    target.info_2 = Utils.findRequiredViewAsType(source, R.id.info_2, "field 'info_2'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mShuJiao = Utils.findRequiredViewAsType(source, R.id.shu_jiao, "field 'mShuJiao'", View.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.mViewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'mViewBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    // The listener captures the constructor's target parameter, not the field. It must be removed
    // in unbind, or clicks would still reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForbidInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info_1 = null;
    target.info_2 = null;
    target.mScrollView = null;
    target.mShuJiao = null;
    target.infoLayout = null;
    target.userName = null;
    target.userId = null;
    target.mViewBg = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
