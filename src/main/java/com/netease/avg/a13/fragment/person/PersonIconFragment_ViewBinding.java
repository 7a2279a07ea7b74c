/*
 * Binds PersonIconFragment to its layout. Two RoundImageViews and a UserIconView become fragment
 * fields. Debounced taps on the back icon and on user_icon_bottom both go to the fragment's
 * click(View), which receives the tapped view. unbind() clears the three fields and both
 * listeners, and it may run only once.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.UserIconView;

public class PersonIconFragment_ViewBinding implements Unbinder {
  private PersonIconFragment target;

  /**
   * Neither clickable view has a fragment field. These references exist so unbind() can detach
   * their listeners.
   */
  private View viewIcBack;
  private View viewUserIconBottom;

  public PersonIconFragment_ViewBinding(final PersonIconFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given type, so a
    // layout change can fail here at bind time.
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mUserIcon'", RoundImageView.class);
    target.mUserIcon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'mUserIcon1'", RoundImageView.class);
    target.mSmallUserIcon = Utils.findRequiredViewAsType(source, R.id.person_icon, "field 'mSmallUserIcon'", UserIconView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This view has the same click target as the back icon. Any difference in behavior has to come
    // from click() checking the view it gets.
    view = Utils.findRequiredView(source, R.id.user_icon_bottom, "method 'click'");
    viewUserIconBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonIconFragment target = this.target;
    // Throws on a second call, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIcon = null;
    target.mUserIcon1 = null;
    target.mSmallUserIcon = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewUserIconBottom.setOnClickListener(null);
    viewUserIconBottom = null;
  }
}
