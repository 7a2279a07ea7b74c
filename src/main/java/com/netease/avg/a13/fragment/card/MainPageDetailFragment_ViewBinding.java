/*
 * Connects MainPageDetailFragment to its layout: it stores the pager and title views in the
 * fragment's fields and sends back-button clicks to the fragment's click method. unbind() clears
 * both fields and removes the listener, and it fails if called a second time.
 */
package com.netease.avg.a13.fragment.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.FixBugViewpager;

public class MainPageDetailFragment_ViewBinding implements Unbinder {
  private MainPageDetailFragment target;

  /**
   * Kept only so unbind() can remove the back button's listener, because the fragment has no field
   * for that view.
   */
  private View viewBack;

  public MainPageDetailFragment_ViewBinding(final MainPageDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", FixBugViewpager.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainPageDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTitle = null;

    // The listener captures the fragment, so it is removed along with the field references.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
