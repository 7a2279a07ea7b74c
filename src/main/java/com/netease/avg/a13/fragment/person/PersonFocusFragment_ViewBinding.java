/*
 * Binds PersonFocusFragment to its layout. The title text, tab indicator and view pager go into
 * the fragment's fields, and debounced taps on the back icon go to its click(View). unbind()
 * clears these and may run only once.
 */
package com.netease.avg.a13.fragment.person;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;

public class PersonFocusFragment_ViewBinding implements Unbinder {
  private PersonFocusFragment target;

  /**
   * The back icon is kept only so unbind() can remove its listener; the fragment has no field for
   * it.
   */
  private View viewIcBack;

  public PersonFocusFragment_ViewBinding(final PersonFocusFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
    // All three lookups are required and throw at bind time if an id is missing or the view has
    // another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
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
    PersonFocusFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTabs = null;
    target.mViewPager = null;

    // Detaching the listener stops a later tap on the back icon from calling into the fragment
    // after unbinding.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
