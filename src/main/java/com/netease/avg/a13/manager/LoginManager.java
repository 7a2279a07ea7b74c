/*
 * Handles account login in two stages. loginIn starts the channel SDK's own login flow. login then
 * exchanges the SDK session for an app session: it posts device and SDK data as JSON and stores
 * the returned ids through AppTokenUtil. init must run first with an Activity, because it captures
 * the screen size and version name that login sends and builds the callback one channel uses.
 * Results reach callers through LoginFinish and a LoginStateEvent on EventBus, and the failure
 * paths clear the stored tokens.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.google.gson.Gson;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.LoginActivity;
import com.netease.avg.a13.bean.SessionLoginBean;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.fragment.ForbidInfoFragment;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.a14.ChannelConfig;
import com.netease.a14.SdkSettings;
import com.netease.a14.bean.LoginResult;
import com.netease.a14.callback.LoginCallback;
import com.netease.a14.util.ChannelUtil;
import com.netease.mobsecurity.rjsb.watchman;
import com.netease.ntunisdk.base.SdkMgr;

import org.greenrobot.eventbus.EventBus;

public class LoginManager {
    /**
     * These three are static and are filled by init. Until then they are 0 or null, and login
     * sends those values.
     */
    public static int mWidth;
    public static int mHeight;
    public static String mVersionCode;
    private static LoginCallback mLoginCallback;

    private static class SingletonHolder {
        private static LoginManager sInstance = new LoginManager();
    }

    /**
     * Reads the version name, not the numeric version code, into mVersionCode. If the package
     * lookup fails, it stays null.
     */
    public static void init(final Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        mWidth = display.getWidth();
        mHeight = display.getHeight();
        PackageManager manager = activity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            mVersionCode = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Used only by the igamecool branch of loginIn. On success it marks the user as logged in
        // and posts a positive LoginStateEvent.
        mLoginCallback = new LoginCallback() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AppTokenUtil.setHasLogin(true);
                EventBus.getDefault().post(new LoginStateEvent(true));
            }

            @Override
            public void onError(String error) {

            }
        };
    }

    /**
     * Clears any existing session and sets showLoginToast, so the next successful login shows a
     * toast once. A null or empty channel starts nothing. The igamecool branch passes
     * AppConfig.currentActivity, not the activity given here. 360_assistant opens LoginActivity
     * with no transition animation. Every channel without its own case uses the SDK's ntLogin.
     */
    public void loginIn(final Activity activity) {
        if (activity == null) {
            return;
        }
        AppConfig.showLoginToast = true;
        AppTokenUtil.setChannelFirstLogin(true);
        if (AppTokenUtil.hasLogin()) {
            AppTokenUtil.setHasLogin(false);
            AppTokenUtil.setA13Token("");
            AppTokenUtil.setToken("");
        }
        if (!TextUtils.isEmpty(ChannelConfig.channel)) {
            switch (ChannelConfig.channel) {
                case "igamecool":
                    ChannelConfig.channelLogin(AppConfig.currentActivity, SdkMgr.getInst().getUdid(),
                            mLoginCallback);
                    break;
                case "nearme_vivo":
                    SdkMgr.getInst().ntLogin();
                    break;
                case "baidu":
                    SdkMgr.getInst().ntGetAnnouncementInfo();
                    SdkMgr.getInst().ntLogin();
                    break;
                case "360_assistant":
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                    break;
                default:
                    SdkMgr.getInst().ntLogin();
                    break;
            }
        }
    }


    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public static long sLastLoginTime;

    /**
     * loginCount counts every call and is not reset here. A call arriving within 500 ms of the
     * last request once the count is above 5, or any call once it is above 10, clears the tokens
     * and returns without calling loginFinish. Example: a 6th call 200 ms after the last request
     * is dropped, and an 11th call is dropped whatever the timing.
     */
    public void login(final Activity activity, final LoginFinish loginFinish) {

        ChannelConfig.loginCount++;

        if (Math.abs(System.currentTimeMillis() - sLastLoginTime) < 500 && ChannelConfig.loginCount > 5) {
            AppTokenUtil.setHasLogin(false);
            AppTokenUtil.setA13Token("");
            AppTokenUtil.setToken("");
            return;
        }
        Log.e("login time", ":" + ChannelConfig.loginCount);
        if (ChannelConfig.loginCount > 10) {
            AppTokenUtil.setHasLogin(false);
            AppTokenUtil.setA13Token("");
            AppTokenUtil.setToken("");
            return;
        }
        // Without a stored app token there is nothing to exchange, so the user is reported as
        // logged out to both the listeners and loginFinish.
        if (TextUtils.isEmpty(AppTokenUtil.getA13Token())) {
            AppTokenUtil.setHasLogin(false);
            AppTokenUtil.setA13Token("");
            AppTokenUtil.setToken("");
            EventBus.getDefault().post(new LoginStateEvent(false));
            if (loginFinish != null) {
                loginFinish.loginFinish(false);
            }
            return;
        }

        // Recorded only after the token check passes, so rejected calls do not move the 500 ms
        // window.
        sLastLoginTime = System.currentTimeMillis();
        String dev = SdkMgr.getInst().getUdid();
        int sdkUid = 0;
        // A null or non-numeric SDK uid leaves 0.
        try {
            sdkUid = Integer.parseInt(ChannelUtil.getSdkUid());
        } catch (Exception e) {

        }
        String sessionId = ChannelUtil.getSessionId();
        Log.e("IIIIII", "wwww232232");
        // With no SDK session, the tokens are cleared and the method returns without an event or a
        // loginFinish call.
        if (TextUtils.isEmpty(sessionId)) {
            AppTokenUtil.setA13Token("");
            AppTokenUtil.setToken("");
            AppTokenUtil.setHasLogin(false);
            return;
        }
        Gson gson = new Gson();
        LoginParam loginParam = new LoginParam();
        LoginParam.ClientInfoBean clientInfoBean = new LoginParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ChannelConfig.channel);
        clientInfoBean.setDeviceId(dev);
        clientInfoBean.setDeviceHeight(mHeight);
        clientInfoBean.setDeviceWidth(mWidth);
        if (!TextUtils.isEmpty(ClientInfoManager.mVersionCode)) {
            clientInfoBean.setAppVersion(ClientInfoManager.mVersionCode);
            Log.e("WWWW", "" + ClientInfoManager.mVersionCode);
        } else {
            clientInfoBean.setAppVersion(android.os.Build.VERSION.RELEASE);
        }
        clientInfoBean.setPayChannel(ChannelConfig.channel);
        // The four channels with their own login path report themselves as the pay channel. Every
        // other channel sends "a13_sdk".
        if (!"igamecool".equals(ChannelConfig.channel) &&
                !"nearme_vivo".equals(ChannelConfig.channel) &&
                !"baidu".equals(ChannelConfig.channel) &&
                !"360_assistant".equals(ChannelConfig.channel)) {
            clientInfoBean.setPayChannel("a13_sdk");
        }
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(android.os.Build.VERSION.RELEASE);
        clientInfoBean.setLoginChannel("a13_sdk");
        clientInfoBean.setAppVersion(mVersionCode);
        loginParam.setClientInfo(clientInfoBean);
        loginParam.setSdkSessionId(sessionId);
        loginParam.setSdkUid(sdkUid);
        loginParam.setIsA13sdkChannel(1);
        loginParam.setDunToken(watchman.getToken(SdkSettings.watchmanKey));
        loginParam.setIsAgreePrivacyPolicy(1);
        String pushId = AppTokenUtil.getPushId();
        if (!TextUtils.isEmpty(pushId)) {
            Log.e("ssavg_id: ", pushId);
            loginParam.setRegid(pushId);
        }
        String params = gson.toJson(loginParam);
        String url = "https://api.example/avg-portal-api/session/signin";
        HttpClient.getInstance().postJson(url, params, new HttpCallback<SessionLoginBean>() {
            @Override
            public void onFailure(String error) {
                Log.e("wew", "we");
                if (loginFinish != null) {
                    loginFinish.loginFinish(false);
                }

            }

            @Override
            public void onResponse(SessionLoginBean bean) {
                // Code 502106 opens ForbidInfoFragment with the returned user name and id,
                // preferring the passed activity and falling back to the current one, and reports
                // failure. The stored tokens are left as they are in this branch.
                if (bean != null && bean.getState() != null && bean.getState().getCode() == 502106) {
                    if (activity != null && bean != null && bean.getData() != null) {
                        A13FragmentManager.getInstance().startActivity(activity, new ForbidInfoFragment(bean.getData().getUserName(), String.valueOf(bean.getData().getId())));
                    } else if (AppConfig.currentActivity != null && bean != null && bean.getData() != null) {
                        A13FragmentManager.getInstance().startActivity(AppConfig.currentActivity, new ForbidInfoFragment(bean.getData().getUserName(), String.valueOf(bean.getData().getId())));
                    }

                    if (loginFinish != null) {
                        loginFinish.loginFinish(false);
                    }
                } else if (bean != null && bean.getData() != null) {
                    // Success is applied only while the app token is still stored. If it was
                    // cleared while the request was in flight, the response is dropped with no
                    // callback or event.
                    if (TextUtils.isEmpty(AppTokenUtil.getA13Token())) {
                        Log.e("wew", "we11wwww11");
                    } else {
                        Log.e("wew", "we11wwww");
                        AppTokenUtil.setAId(String.valueOf(bean.getData().getMatrixAid()));
                        AppTokenUtil.setHostId(bean.getData().getHostId());
                        AppTokenUtil.setRoleId(String.valueOf(bean.getData().getId()));
                        if (loginFinish != null) {
                            loginFinish.loginFinish(true);
                        }
                        EventBus.getDefault().post(new LoginStateEvent(true));
                        AppTokenUtil.setHasLogin(true);
                        // The flag is cleared before the toast, so it shows once for each loginIn.
                        if (AppConfig.showLoginToast) {
                            AppConfig.showLoginToast = false;
                            ToastUtil.getInstance().toast("登录成功");
                        }
                    }
                } else {
                    // A null response or one without data counts as failure: the tokens are
                    // cleared, the listeners are notified, and loginFinish gets false.
                    AppTokenUtil.setHasLogin(false);
                    AppTokenUtil.setA13Token("");
                    AppTokenUtil.setToken("");
                    EventBus.getDefault().post(new LoginStateEvent(false));
                    if (loginFinish != null) {
                        loginFinish.loginFinish(false);
                    }
                }
            }
        });
    }

    public interface LoginFinish {
        void loginFinish(boolean isSuccess);
    }

}
