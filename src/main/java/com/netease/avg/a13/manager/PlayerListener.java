package com.netease.avg.a13.manager;

import android.app.Activity;

import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.sdk.NTAvg;
import com.netease.avg.sdk.callback.LoginResultCallback;
import com.netease.avg.sdk.callback.TokenUpdateCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's answer to the game player's sign-in, token and recharge requests (NTAvg's listeners),
 * through the same code that answers the HTML5 player's page.
 */
public class PlayerListener implements NTAvg.OnShowLoginListener, NTAvg.OnPayListener {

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
}
