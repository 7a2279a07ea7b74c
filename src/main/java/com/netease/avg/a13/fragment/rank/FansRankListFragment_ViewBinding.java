/*
 * Binds the fragment's refresh layout, no-network layout and two button views from the inflated
 * layout, after the base binding has run, and clears them again on unbind.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class FansRankListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private FansRankListFragment target;

  public FansRankListFragment_ViewBinding(FansRankListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    target.mNoNetLayout = Utils.findRequiredView(source, R.id.no_net_layout, "field 'mNoNetLayout'");
    target.mJoinRule = Utils.findRequiredView(source, R.id.join_rule, "field 'mJoinRule'");
    target.mJoinPlay = Utils.findRequiredView(source, R.id.join_play, "field 'mJoinPlay'");
  }

  @Override
  public void unbind() {
    FansRankListFragment target = this.target;
    // A second unbind throws, because the first call clears `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared before the base unbind clears the inherited bindings.
    target.mSwipeRefreshLayout = null;
    target.mNoNetLayout = null;
    target.mJoinRule = null;
    target.mJoinPlay = null;

    super.unbind();
  }
}
