package com.netease.avg.a13.fragment.usercenter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;

public class MyCoinFragment_ViewBinding implements Unbinder {
  private MyCoinFragment target;

  private View viewIcBack;
  private View viewRecharge;

  public MyCoinFragment_ViewBinding(final MyCoinFragment target, View source) {
    this.target = target;

    View view;
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", SimpleViewPagerIndicator.class);
    target.mBiNum = Utils.findRequiredViewAsType(source, R.id.bi_num, "field 'mBiNum'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "method 'click'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCoinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mBiNum = null;
    target.mViewPager = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
  }
}
