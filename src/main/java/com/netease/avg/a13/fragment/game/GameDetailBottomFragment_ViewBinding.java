/*
 * Binds GameDetailBottomFragment's recycler view, typed as MyVRecyclerView, and its main view
 * after the base recycler binding has run. unbind nulls both and then calls the base unbind. No
 * click listeners are set, so there is nothing to detach.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.MyVRecyclerView;

public class GameDetailBottomFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private GameDetailBottomFragment target;

  public GameDetailBottomFragment_ViewBinding(GameDetailBottomFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", MyVRecyclerView.class);
    target.mMainView = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMainView'", View.class);
  }

  @Override
  public void unbind() {
    GameDetailBottomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMainView = null;

    super.unbind();
  }
}
