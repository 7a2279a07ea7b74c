package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class MyWalletFragment_ViewBinding implements Unbinder {
  private MyWalletFragment target;

  private View viewIcBack;
  private View viewRecharge;
  private View viewCoinLayout;
  private View viewCreditLayout;
  private View viewStarLayout;

  public MyWalletFragment_ViewBinding(final MyWalletFragment target, View source) {
    this.target = target;

    View view;
    target.mCoinNum = Utils.findRequiredViewAsType(source, R.id.coin_num, "field 'mCoinNum'", TextView.class);
    target.mCreditNum = Utils.findRequiredViewAsType(source, R.id.credit_num, "field 'mCreditNum'", TextView.class);
    target.mCreditInfo = Utils.findRequiredViewAsType(source, R.id.credit_detail, "field 'mCreditInfo'", TextView.class);
    target.mStarNum = Utils.findRequiredViewAsType(source, R.id.star_num, "field 'mStarNum'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.coin_layout, "method 'click'");
    viewCoinLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_layout, "method 'click'");
    viewCreditLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_layout, "method 'click'");
    viewStarLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyWalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoinNum = null;
    target.mCreditNum = null;
    target.mCreditInfo = null;
    target.mStarNum = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewCoinLayout.setOnClickListener(null);
    viewCoinLayout = null;
    viewCreditLayout.setOnClickListener(null);
    viewCreditLayout = null;
    viewStarLayout.setOnClickListener(null);
    viewStarLayout = null;
  }
}
