/*
 * Connects PageDetailFragment2's status bar and header fields to their views by ID, and sends
 * back-button taps through a debouncing listener to click. unbind clears these links and then the
 * base ones.
 */
package com.netease.avg.a13.fragment.card;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class PageDetailFragment2_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private PageDetailFragment2 target;

  private View icBackView;

  public PageDetailFragment2_ViewBinding(final PageDetailFragment2 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PageDetailFragment2 target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStaBars = null;
    target.mHeaderLayout = null;

    // The listener is removed before the view reference is dropped, so the view no longer calls
    // the fragment.
    icBackView.setOnClickListener(null);
    icBackView = null;

    super.unbind();
  }
}
