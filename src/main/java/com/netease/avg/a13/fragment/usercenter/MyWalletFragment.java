/*
 * Shows the user's coin, credit and star-sand balances with a credit-expiry line, and links to
 * recharge and to a page for each balance. Data passed to the constructor is drawn when the view
 * is created. Every resume fetches user info again, stores it locally and in
 * AppConfig.currentUser, and posts a redraw to the inherited handler. Each detail page opens with
 * the balance from the latest data held.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.HashMap;

/**
 * 我的钱包
 */

public class MyWalletFragment extends BaseFragment {

    @Override
    protected String getPageUrl() {
        return "http://app.example/me/wallet";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Null until supplied by the constructor or a successful fetch; taps on the balance rows and
     * on recharge do nothing while it is null.
     */
    private UserInfoBean.DataBean mUserData;

    @SuppressLint("ValidFragment")
    public MyWalletFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyWalletFragment(UserInfoBean.DataBean userData) {
        mUserData = userData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_wallet_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateWalletInfo(mUserData);
    }

    @BindView(R.id.coin_num)
    TextView mCoinNum;

    @BindView(R.id.credit_num)
    TextView mCreditNum;

    @BindView(R.id.credit_detail)
    TextView mCreditInfo;

    @BindView(R.id.star_num)
    TextView mStarNum;

    /**
     * Does nothing unless the data and all four text views exist, so calls made before binding are
     * ignored. When the credit total is above 0, the line gives the soon-expiring amount and its
     * day; otherwise it invites the user to get some.
     */
    private void updateWalletInfo(UserInfoBean.DataBean userInfo) {
        if (userInfo != null && mCoinNum != null && mCreditNum != null
                && mCreditInfo != null && mStarNum != null) {
            mCoinNum.setText("次元币：" + userInfo.getCoin());
            mCreditNum.setText("次元券：" + userInfo.getCreditTotal());
            mStarNum.setText("星砂：" + userInfo.getStarSand());
            if (userInfo.getCreditTotal() > 0) {
                mCreditInfo.setText(userInfo.getNearExpireCredit() + " 次元券将在"
                        + CommonUtil.longTimeToDay(userInfo.getExpireTime()) + "过期哦~");
            } else {
                mCreditInfo.setText("暂无次元券哦，快去获取吧~");
            }
        }
    }

    /**
     * Replaced by a new runnable on each successful fetch, so only the latest one is removed in
     * onDestroyView.
     */
    private Runnable mUpdateRunnable;

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume picks up balance changes made on the pages opened from here.
        loadUserInfo();
    }

    @OnClick({R.id.ic_back, R.id.recharge, R.id.coin_layout, R.id.credit_layout,
            R.id.star_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.recharge:
                // Each target page receives its balance from mUserData at tap time; for example,
                // credit_layout passes getCreditTotal to MyCreditFragment.
                if(mUserData != null) {
                    A13FragmentManager.getInstance().startRechargeActivity(getContext(), new RechargeFragment(mUserData.getCoin()));
                }
                break;
            case R.id.coin_layout:
                if (mUserData != null) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new MyCoinFragment(mUserData.getCoin()));
                }
                break;
            case R.id.credit_layout:
                if (mUserData != null) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new MyCreditFragment(mUserData.getCreditTotal()));
                }
                break;
            case R.id.star_layout:
                if(mUserData!=null){
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new MyStarFragment(mUserData.getStarSand()));
                }
                break;
        }
    }

    private void loadUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request("http://app.example/portal-api/user/info", params,
                new HttpCallback<UserInfoBean>() {
                    @Override
                    public void onResponse(UserInfoBean result) {
                        handleUserInfo(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    // Missing data leaves the display unchanged. The runnable reads mUserData when
                    // it runs, so it always draws the newest data held at that moment.
                    public void handleUserInfo(UserInfoBean bean) {
                        if (bean == null || bean.getData() == null) {
                            return;
                        }
                        mUserData = bean.getData();
                        AppConfig.currentUser = mUserData;
                        mUpdateRunnable = new Runnable() {
                            @Override
                            public void run() {
                                updateWalletInfo(mUserData);
                            }
                        };
                        if (handler != null && mUpdateRunnable != null) {
                            handler.post(mUpdateRunnable);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the most recently created redraw runnable is removed.
        if (handler != null && mUpdateRunnable != null) {
            handler.removeCallbacks(mUpdateRunnable);
        }
    }
}
