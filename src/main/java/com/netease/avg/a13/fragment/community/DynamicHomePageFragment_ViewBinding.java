/*
 * Connects DynamicHomePageFragment to its layout: the constructor fills the refresh layout, status
 * bar spacer and header fields by id and sends back-button clicks to click() through a debounced
 * listener. unbind reverses this and then lets the base binding clean up its own fields.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicHomePageFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private DynamicHomePageFragment target;

  private View backView;

  public DynamicHomePageFragment_ViewBinding(final DynamicHomePageFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    backView = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicHomePageFragment target = this.target;
    // Calling unbind a second time throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mStaBars = null;
    target.mHeaderLayout = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
