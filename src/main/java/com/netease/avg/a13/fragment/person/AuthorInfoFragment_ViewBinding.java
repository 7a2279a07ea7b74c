/*
 * Binds AuthorInfoFragment's swipe-refresh layout, back icon, title and header views after the
 * base recycler-view binding has run. Taps on the back icon go to the fragment's click method
 * through a debouncing listener. unbind can be called once: it nulls each of these fields,
 * detaches the listener and then calls the base unbind.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.VerticalSwipeRefreshLayout;

public class AuthorInfoFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private AuthorInfoFragment target;

  private View viewIcBack;

  public AuthorInfoFragment_ViewBinding(final AuthorInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    // ic_back serves twice: castView checks that it is an ImageView for mIcBack, and the same view
    // keeps the click listener.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    // mHeaderView takes header_layout_bg and mHeaderView1 takes header_layout, so the field names
    // do not follow the ids.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout_bg, "field 'mHeaderView'", View.class);
    target.status_bar_fix = Utils.findRequiredViewAsType(source, R.id.status_bar_fix, "field 'status_bar_fix'", View.class);
    target.mHeaderView1 = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderView1'", View.class);
  }

  @Override
  public void unbind() {
    AuthorInfoFragment target = this.target;
    // target is cleared before the fields, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mIcBack = null;
    target.mTitleText = null;
    target.mHeaderView = null;
    target.status_bar_fix = null;
    target.mHeaderView1 = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
