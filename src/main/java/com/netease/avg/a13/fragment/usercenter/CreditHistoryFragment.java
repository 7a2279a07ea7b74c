package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;

/**
 * One page of MyCreditFragment: the 次元券 obtained (type 0), spent (type 1) or expired (type 2).
 * The list is CoinHistoryFragment's, over the credit orders.
 */
public class CreditHistoryFragment extends CoinHistoryFragment {

    @SuppressLint("ValidFragment")
    public CreditHistoryFragment() {
        super(0);
    }

    @SuppressLint("ValidFragment")
    public CreditHistoryFragment(int type) {
        super(type);
    }

    @Override
    protected String getNoRecordHint() {
        return "还没有次元券记录哦~";
    }

    @Override
    protected String getOrderUrl() {
        if (type == 1) {
            return "http://app.example/avg-portal-api/pay/order";
        } else if (type == 2) {
            return "http://app.example/avg-portal-api/credit/order/expire";
        }
        return "http://app.example/avg-portal-api/credit/order";
    }

    @Override
    protected String getSign() {
        return type == 0 ? "+" : "-";
    }

    @Override
    protected int getAmount(CoinHistoryBean.ListBean bean) {
        return bean.getCredit();
    }
}
