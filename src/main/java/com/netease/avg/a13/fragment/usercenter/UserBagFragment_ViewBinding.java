/*
 * Binds UserBagFragment's recycler view, refresh layout and header view, and routes back-button
 * clicks through a debouncing listener to target.click. unbind nulls those fields and detaches the
 * listener before calling super, and a second unbind throws because target is already cleared.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.MyVRecyclerView;

public class UserBagFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private UserBagFragment target;

  private View backView;

  public UserBagFragment_ViewBinding(final UserBagFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", MyVRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView'");
    // The back button has no field on the fragment, so it is stored here only so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserBagFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mHeaderView = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
