package com.netease.avg.a13.fragment.usercenter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;

public class MyCreditFragment_ViewBinding implements Unbinder {
  private MyCreditFragment target;

  private View viewIcBack;
  private View viewBiTagLayout;

  public MyCreditFragment_ViewBinding(final MyCreditFragment target, View source) {
    this.target = target;

    View view;
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", SimpleViewPagerIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mBiNum = Utils.findRequiredViewAsType(source, R.id.bi_num, "field 'mBiNum'", TextView.class);
    target.mRecharge = Utils.findRequiredViewAsType(source, R.id.recharge, "field 'mRecharge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bi_tag_layout, "method 'click'");
    viewBiTagLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCreditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mViewPager = null;
    target.mBiNum = null;
    target.mRecharge = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewBiTagLayout.setOnClickListener(null);
    viewBiTagLayout = null;
  }
}
