/*
 * Binds the refresh layout and the no-network view into the fragment after the base class
 * bindings, and clears them again on unbind.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class RoleRankListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private RoleRankListFragment target;

  public RoleRankListFragment_ViewBinding(RoleRankListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    target.mNoNetLayout = Utils.findRequiredView(source, R.id.no_net_layout, "field 'mNoNetLayout'");
  }

  @Override
  public void unbind() {
    RoleRankListFragment target = this.target;
    // A second unbind throws, because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mNoNetLayout = null;

    super.unbind();
  }
}
