/*
 * Extends the recycler-view fragment binding for TopicListFragment with a status-bar view, a
 * header view and a title text, plus a debounced back button that calls target.click. The
 * superclass binds before these fields, and it unbinds after they and the listener are cleared.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class TopicListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private TopicListFragment target;

  private View viewIcBack;

  public TopicListFragment_ViewBinding(final TopicListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.status_bar_fix, "field 'mStatusBar'", View.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeader'", View.class);
    // The title must be a TextView; any other type at title_text makes the lookup throw.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TopicListFragment target = this.target;
    // Fails on a second unbind because the first one nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mHeader = null;
    target.mTitle = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
