/*
 * Attaches OpenAdsFragment's image and skip label to their views and routes taps on both to its
 * click(View) method, which switches on the view id. unbind() nulls the fragment's fields and
 * removes both listeners, and throws if it is called twice.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class OpenAdsFragment_ViewBinding implements Unbinder {
  private OpenAdsFragment target;

  private View adsImgView;
  private View skipView;

  public OpenAdsFragment_ViewBinding(final OpenAdsFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws IllegalStateException if the layout lacks this id. The cast then checks
    // that the view really is an ImageView.
    view = Utils.findRequiredView(source, R.id.ads_img, "field 'mAdsImg' and method 'click'");
    target.mAdsImg = Utils.castView(view, R.id.ads_img, "field 'mAdsImg'", ImageView.class);
    adsImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'mSkip' and method 'click'");
    target.mSkip = Utils.castView(view, R.id.skip, "field 'mSkip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    OpenAdsFragment target = this.target;
    // The target doubles as an already-unbound flag, so a repeated call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdsImg = null;
    target.mSkip = null;

    adsImgView.setOnClickListener(null);
    adsImgView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
