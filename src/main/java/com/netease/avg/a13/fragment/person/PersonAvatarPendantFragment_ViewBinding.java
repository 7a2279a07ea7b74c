/*
 * Binds PersonAvatarPendantFragment's user icon, user name, recycler view, mSource text and
 * selection views after the base recycler-view binding has run. Taps on the select button, the
 * back icon and the more icon go to the fragment's click method through debouncing listeners.
 * unbind can be called once: it nulls those fields, removes the three listeners and then calls the
 * base unbind.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.MyVRecyclerView;
import com.netease.avg.a13.common.view.UserIconView;

public class PersonAvatarPendantFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private PersonAvatarPendantFragment target;

  private View viewSelectAvatarPendant;
  private View viewIcBack;
  private View viewIcTopMore;

  public PersonAvatarPendantFragment_ViewBinding(final PersonAvatarPendantFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mPersonIcon = Utils.findRequiredViewAsType(source, R.id.person_icon, "field 'mPersonIcon'", UserIconView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", MyVRecyclerView.class);
    target.mSource = Utils.findRequiredViewAsType(source, R.id.get_avatar, "field 'mSource'", TextView.class);
    target.mSelectLayout = Utils.findRequiredViewAsType(source, R.id.select_avatar_layout, "field 'mSelectLayout'", View.class);
    // select_avatar_pendant is both the mSelect TextView and a click target; castView checks its
    // type, and the raw view keeps the listener.
    view = Utils.findRequiredView(source, R.id.select_avatar_pendant, "field 'mSelect' and method 'click'");
    target.mSelect = Utils.castView(view, R.id.select_avatar_pendant, "field 'mSelect'", TextView.class);
    viewSelectAvatarPendant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Back and more have no fields; only the view… references are kept, so that unbind can detach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_top_more, "method 'click'");
    viewIcTopMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonAvatarPendantFragment target = this.target;
    // target is nulled first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPersonIcon = null;
    target.mName = null;
    target.mRecyclerView = null;
    target.mSource = null;
    target.mSelectLayout = null;
    target.mSelect = null;

    // Each listener holds the fragment, so all three are removed before the references are
    // dropped.
    viewSelectAvatarPendant.setOnClickListener(null);
    viewSelectAvatarPendant = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewIcTopMore.setOnClickListener(null);
    viewIcTopMore = null;

    super.unbind();
  }
}
