/*
 * Binds BigPageInfoFragment's image, progress bar, two SimpleDraweeViews, a layout and the main
 * background view. Debounced clicks on the background go to target.click. unbind nulls those six
 * fields and detaches the listener, and a second call throws IllegalStateException.
 */
package com.netease.avg.a13.fragment.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.avg.a13.R;

public class BigPageInfoFragment_ViewBinding implements Unbinder {
  private BigPageInfoFragment target;

  private View viewMainBg;

  public BigPageInfoFragment_ViewBinding(final BigPageInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mImage2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'mImage2'", ImageView.class);
    // Field names are used as they stand. The description strings only feed the exception message
    // raised when an id is missing or has the wrong type.
    target.mPogressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mPogressBar'", ProgressBar.class);
    target.mShanImage2 = Utils.findRequiredViewAsType(source, R.id.shan_image_2, "field 'mShanImage2'", SimpleDraweeView.class);
    target.mShanImage1 = Utils.findRequiredViewAsType(source, R.id.a13_shan_image_1, "field 'mShanImage1'", SimpleDraweeView.class);
    target.mLayout2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'mLayout2'", View.class);
    // A single lookup finds the background view, which is then cast; it serves both as the mMainBg
    // field and as the click source.
    view = Utils.findRequiredView(source, R.id.main_bg, "field 'mMainBg' and method 'click'");
    target.mMainBg = Utils.castView(view, R.id.main_bg, "field 'mMainBg'", View.class);
    viewMainBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BigPageInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage2 = null;
    target.mPogressBar = null;
    target.mShanImage2 = null;
    target.mShanImage1 = null;
    target.mLayout2 = null;
    target.mMainBg = null;

    viewMainBg.setOnClickListener(null);
    viewMainBg = null;
  }
}
