/*
 * Binds AllTopicFragment's title text, A13SimpleViewpagerIndicator tabs and FixBugViewpager from
 * source, and sends debounced back-button clicks to target.click. unbind nulls the three fields
 * and removes the listener, throwing IllegalStateException if the bindings were already cleared.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.common.view.FixBugViewpager;

public class AllTopicFragment_ViewBinding implements Unbinder {
  private AllTopicFragment target;

  private View viewIcBack;

  public AllTopicFragment_ViewBinding(final AllTopicFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    // Custom view classes are checked by type, so the lookup throws if the view at the id is not
    // of the given class.
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", FixBugViewpager.class);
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
    AllTopicFragment target = this.target;
    // this.target doubles as the bound flag: non-null means the bindings are still in place.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTabs = null;
    target.mViewPager = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
