/*
 * Binds PersonPageCardsFragment on top of the base recycler-list binding. The view with id
 * base_recycler_view goes into mRecyclerView, and debounced taps on the back icon go to the
 * fragment's click(View). unbind() clears both, then calls the base class.
 */
package com.netease.avg.a13.fragment.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class PersonPageCardsFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private PersonPageCardsFragment target;

  private View viewIcBack;

  public PersonPageCardsFragment_ViewBinding(final PersonPageCardsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    // Debouncing lets one tap through until the main thread has handled it, so a double tap on
    // back reaches click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonPageCardsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    // Runs after this class's own state is cleared, the reverse of the construction order.
    super.unbind();
  }
}
