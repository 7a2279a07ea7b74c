/*
 * Adds to the base recycler-list binding for PersonJoinedGamesFragment by storing the view with id
 * base_recycler_view in mRecyclerView. It binds no click handlers. unbind() clears that field
 * before the base class does its own unbinding.
 */
package com.netease.avg.a13.fragment.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class PersonJoinedGamesFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private PersonJoinedGamesFragment target;

  public PersonJoinedGamesFragment_ViewBinding(PersonJoinedGamesFragment target, View source) {
    // The base binding runs before this class sets its target or looks up the list.
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PersonJoinedGamesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
