/*
 * Binds a RechargeFragment's view fields to views found under a root view, sends taps on four
 * views to the fragment's click method, and undoes both in unbind. The constructor looks up each
 * view by id through ButterKnife's Utils, which throws if a required view is missing or has the
 * wrong type. It keeps a private reference to each clickable view so that unbind can detach its
 * listener later. unbind may run only once per binding, because a second call finds target already
 * cleared and throws.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.MyGridView;

public class RechargeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the bound views; unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private RechargeFragment target;

    /**
     * Clickable views are kept here only so unbind can clear their listeners; the back view has no
     * matching field in the fragment.
     */
    private View aliPayLayoutView;
    private View wxPayLayoutView;
    private View rechargeView;
    private View backView;

    public RechargeFragment_ViewBinding(final RechargeFragment target, View source) {
        this.target = target;

        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", MyGridView.class);
        target.mAliPay = Utils.findRequiredViewAsType(source, R.id.ali_pay, "field 'mAliPay'", TextView.class);
        target.mWxPay = Utils.findRequiredViewAsType(source, R.id.wx_pay, "field 'mWxPay'", TextView.class);
        // The view is found as a plain View first so that the same instance can be cast into the
        // FrameLayout field and also given the listener; the description string names both uses
        // for the error message.
        View aliPayLayout = Utils.findRequiredView(source, R.id.zfb_pay_layout, "field 'mAliPayLayout' and method 'click'");
        target.mAliPayLayout = Utils.castView(aliPayLayout, R.id.zfb_pay_layout, "field 'mAliPayLayout'", FrameLayout.class);
        aliPayLayoutView = aliPayLayout;
        // DebouncingOnClickListener filters out rapid repeat taps, so a double tap reaches click
        // once. All four listeners call the same click method, which must tell the views apart by
        // id.
        aliPayLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // mAddTapImg stays a plain View, so no cast or type check is made.
        target.mAddTapImg = Utils.findRequiredView(source, R.id.add_tp_img, "field 'mAddTapImg'");
        View wxPayLayout = Utils.findRequiredView(source, R.id.wx_pay_layout, "field 'mWxPayLayout' and method 'click'");
        target.mWxPayLayout = Utils.castView(wxPayLayout, R.id.wx_pay_layout, "field 'mWxPayLayout'", FrameLayout.class);
        wxPayLayoutView = wxPayLayout;
        wxPayLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        target.mPayMoney = Utils.findRequiredViewAsType(source, R.id.pay_how, "field 'mPayMoney'", TextView.class);
        target.mActivity = Utils.findRequiredViewAsType(source, R.id.activity, "field 'mActivity'", TextView.class);
        target.mMoneyView = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoneyView'", TextView.class);
        View recharge = Utils.findRequiredView(source, R.id.recharge, "field 'mRecharge' and method 'click'");
        target.mRecharge = Utils.castView(recharge, R.id.recharge, "field 'mRecharge'", TextView.class);
        rechargeView = recharge;
        recharge.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        target.mNumEdit = Utils.findRequiredViewAsType(source, R.id.num_edit, "field 'mNumEdit'", EditText.class);
        target.mZfbBg = Utils.findRequiredViewAsType(source, R.id.zfb_ig, "field 'mZfbBg'", ImageView.class);
        target.mBgView = Utils.findRequiredView(source, R.id.bg_view, "field 'mBgView'");
        // The back button is bound only for its click, so the fragment gets no field for it.
        View back = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
    }

    @Override
    public void unbind() {
        RechargeFragment target = this.target;
        // The first unbind nulls target, so a second call fails here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields stops the fragment from referencing this view tree.
        target.mContent = null;
        target.mGridView = null;
        target.mAliPay = null;
        target.mWxPay = null;
        target.mAliPayLayout = null;
        target.mAddTapImg = null;
        target.mWxPayLayout = null;
        target.mPayMoney = null;
        target.mActivity = null;
        target.mMoneyView = null;
        target.mRecharge = null;
        target.mNumEdit = null;
        target.mZfbBg = null;
        target.mBgView = null;

        // Each listener holds the fragment through its anonymous class, so listeners are detached
        // before the view references are dropped.
        aliPayLayoutView.setOnClickListener(null);
        aliPayLayoutView = null;
        wxPayLayoutView.setOnClickListener(null);
        wxPayLayoutView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
