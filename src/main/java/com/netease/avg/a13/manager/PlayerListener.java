package com.netease.avg.a13.manager;

import android.app.Activity;

import com.netease.avg.a13.bean.PayMethodBean;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.avg.sdk.NTAvg;
import com.netease.avg.sdk.callback.LoginResultCallback;
import com.netease.avg.sdk.callback.TokenUpdateCallback;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's answer to the game player's sign-in, token, recharge and charge requests (NTAvg's
 * listeners), through the same code that answers the HTML5 player's page.
 */
public class PlayerListener implements NTAvg.OnShowLoginListener, NTAvg.OnPayListener, NTAvg.OnA13PayListener {

    private final Activity mActivity;
    private LoginResultCallback mLoginResultCallback;

    public PlayerListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void showLogin(String openApiToken, LoginResultCallback callback) {
        mLoginResultCallback = callback;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LoginManager.getInstance().loginIn(mActivity);
    }

    /** The sign-in that showLogin started has ended. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent loginStateEvent) {
        EventBus.getDefault().unregister(this);
        mLoginResultCallback.onLoginResult(loginStateEvent.isLogin());
    }

    @Override
    public void updateToken(final TokenUpdateCallback callback) {
        LoginManager.getInstance().login(mActivity, new LoginManager.LoginFinish() {
            @Override
            public void loginFinish(boolean isSuccess) {
                callback.onTokenUpdated(isSuccess);
            }
        });
    }

    @Override
    public void showRecharge(String tip) {
        A13FragmentManager.getInstance().startRechargeActivity(mActivity, new RechargeFragment(AppTokenUtil.getMoneyNum()));
    }

    /**
     * Starts the channel's order check for the game's goods with the pay method that the player
     * offers under payMethodId; its end reaches the player's screen as the order's event.
     */
    @Override
    public void startCharge(int payMethodId, String goodsId, int amount) {
        SdkMgr.getInst().setPropStr("UDID", AppTokenUtil.getUniId());
        SdkMgr.getInst().setPropStr("SESSION", AppTokenUtil.getChannelSessionId());
        SdkMgr.getInst().setPropStr("USERINFO_UID", AppTokenUtil.getRoleId());
        SdkMgr.getInst().setPropInt("USERINFO_HOSTID", AppTokenUtil.getHostId());
        SdkMgr.getInst().setPropStr("USERINFO_AID", AppTokenUtil.getAId());
        for (PayMethodBean.DataBean payMethod : AvgSdkUtils.mPayMethodBean.getData()) {
            if (payMethod.getId() == payMethodId) {
                SdkMgr.getInst().setPropStr("PAY_METHOD", payMethod.getMethod());
            }
        }
        OrderInfo orderInfo = new OrderInfo(goodsId);
        orderInfo.setCount(amount);
        orderInfo.setOrderCurrency("CNY");
        SdkMgr.getInst().setPropStr("currency", "CNY");
        SdkMgr.getInst().ntCheckOrder(orderInfo);
    }
}
