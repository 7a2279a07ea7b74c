package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class ShowBadgePicFragment_ViewBinding implements Unbinder {
  private ShowBadgePicFragment target;

  private View viewBadgeWear;
  private View viewIcBack;

  public ShowBadgePicFragment_ViewBinding(final ShowBadgePicFragment target, View source) {
    this.target = target;

    View view;
    target.mBadgeName = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mBadgeName'", TextView.class);
    target.mBadgeDetail = Utils.findRequiredViewAsType(source, R.id.badge_detail, "field 'mBadgeDetail'", TextView.class);
    target.mBadgeStatus = Utils.findRequiredViewAsType(source, R.id.badge_status, "field 'mBadgeStatus'", TextView.class);
    target.mBadgeImg = Utils.findRequiredViewAsType(source, R.id.badge_img, "field 'mBadgeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.badge_wear, "field 'mBadgeWear' and method 'click'");
    target.mBadgeWear = Utils.castView(view, R.id.badge_wear, "field 'mBadgeWear'", TextView.class);
    viewBadgeWear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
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
    ShowBadgePicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBadgeName = null;
    target.mBadgeDetail = null;
    target.mBadgeStatus = null;
    target.mBadgeImg = null;
    target.mBadgeWear = null;

    viewBadgeWear.setOnClickListener(null);
    viewBadgeWear = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
