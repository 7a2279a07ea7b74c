/*
 * Connects ChoiceCoverFragment's layout to the fragment. It fills five view fields by id and sends
 * clicks on publish and ic_back to the fragment's click method. unbind clears the fields and both
 * listeners, and throws if it runs twice.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class ChoiceCoverFragment_ViewBinding implements Unbinder {
  private ChoiceCoverFragment target;

  /**
   * Views that received listeners, kept so that unbind can remove them.
   */
  private View viewPublish;
  private View viewIcBack;

  public ChoiceCoverFragment_ViewBinding(final ChoiceCoverFragment target, View source) {
    this.target = target;

    View view;
    target.mImageList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'mImageList'", LinearLayout.class);
    target.mSlideView = Utils.findRequiredViewAsType(source, R.id.slide_view, "field 'mSlideView'", ChoiceCoverView.class);
    // publish is looked up once and used both as the mPublish field, through castView, which
    // checks that it is a TextView, and as a click source.
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", TextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.status_bar_fix = Utils.findRequiredViewAsType(source, R.id.status_bar_fix, "field 'status_bar_fix'", View.class);
    target.mChooseView = Utils.findRequiredViewAsType(source, R.id.choose_img, "field 'mChooseView'", ImageView.class);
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
    ChoiceCoverFragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageList = null;
    target.mSlideView = null;
    target.mPublish = null;
    target.status_bar_fix = null;
    target.mChooseView = null;

    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
