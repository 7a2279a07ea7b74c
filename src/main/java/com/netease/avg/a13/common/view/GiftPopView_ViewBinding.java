package com.netease.avg.a13.common.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class GiftPopView_ViewBinding implements Unbinder {
  private GiftPopView target;

  public GiftPopView_ViewBinding(GiftPopView target) {
    this(target, target);
  }

  public GiftPopView_ViewBinding(GiftPopView target, View source) {
    this.target = target;

    target.mAcvitiyLayout = Utils.findRequiredViewAsType(source, R.id.activity_layout, "field 'mAcvitiyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GiftPopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAcvitiyLayout = null;
  }
}
