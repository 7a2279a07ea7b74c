/*
 * Binds RankListFragment on top of the base recycler-list binding. The GoRefreshLayout and the
 * no-network view are looked up as required views and stored in the fragment. No clicks are bound
 * here.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class RankListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private RankListFragment target;

  public RankListFragment_ViewBinding(RankListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups throw at bind time if their ids are missing, so the layout used with this
    // fragment must contain them.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    target.mNoNetLayout = Utils.findRequiredViewAsType(source, R.id.no_net_layout, "field 'mNoNetLayout'", View.class);
  }

  @Override
  public void unbind() {
    RankListFragment target = this.target;
    // A second unbind() throws because the first one nulled target. The base class is unbound only
    // after these fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mNoNetLayout = null;

    super.unbind();
  }
}
