/*
 * Binds TopicDraftListFragment's refresh layout, edit button and count text, and routes clicks on
 * edit, back, check_all and delete_all through debouncing listeners to target.click. Each
 * clickable view is kept in a field so unbind can detach its listener. unbind clears the fields
 * and listeners, then calls super; a second call throws because target is already null.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class TopicDraftListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private TopicDraftListFragment target;

  private View backView;

  private View checkAllView;

  private View editView;

  private View deleteAllView;

  public TopicDraftListFragment_ViewBinding(final TopicDraftListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing view or wrong type makes the lookup throw, so the layout must contain every id
    // bound here.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    // The edit view serves as both the mEditAll field and a click source, so the same object is
    // stored in editView for unbind.
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEditAll' and method 'click'");
    target.mEditAll = Utils.castView(view, R.id.edit, "field 'mEditAll'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mDraftCountText = Utils.findRequiredViewAsType(source, R.id.title_text_1, "field 'mDraftCountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_all, "method 'click'");
    checkAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_all, "method 'click'");
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    TopicDraftListFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mEditAll = null;
    target.mDraftCountText = null;

    // Listeners are removed before the references are dropped, so later clicks cannot reach the
    // released fragment.
    editView.setOnClickListener(null);
    editView = null;
    backView.setOnClickListener(null);
    backView = null;
    checkAllView.setOnClickListener(null);
    checkAllView = null;
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;

    super.unbind();
  }
}
