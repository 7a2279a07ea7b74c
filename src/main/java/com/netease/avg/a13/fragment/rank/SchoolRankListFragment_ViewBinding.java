/*
 * Looks up four views in the fragment's inflated layout and assigns them to the fragment's fields
 * after the superclass binding has run, then nulls them again on unbind. Butterknife's required
 * lookups throw if a view id is absent, and the quoted field name appears in that error.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class SchoolRankListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private SchoolRankListFragment target;

  public SchoolRankListFragment_ViewBinding(SchoolRankListFragment target, View source) {
    // The superclass constructor gets the same target and source first, so any fields it binds are
    // set before the four below.
    super(target, source);
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    target.mNoNetLayout = Utils.findRequiredView(source, R.id.no_net_layout, "field 'mNoNetLayout'");
    target.mJoinRule = Utils.findRequiredViewAsType(source, R.id.join_rule, "field 'mJoinRule'", TextView.class);
    target.mJoinPlay = Utils.findRequiredViewAsType(source, R.id.join_play, "field 'mJoinPlay'", TextView.class);
  }

  @Override
  public void unbind() {
    SchoolRankListFragment target = this.target;
    // The stored target is nulled straight after this check, so a second unbind fails here instead
    // of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mNoNetLayout = null;
    target.mJoinRule = null;
    target.mJoinPlay = null;

    // Subclass fields are cleared before the superclass's unbind runs, which reverses the order
    // used in the constructor.
    super.unbind();
  }
}
