/*
 * Stand-in for URSdk (NetEase account login SDK): answers on the main thread. Starting the SDK
 * succeeds with no result; a login succeeds with the token configured for the server stand-in
 * (System property "a13.stub.token", default "stub-token-10001"; the account, System property
 * "a13.stub.account", default "10001", is the one it stands for), whatever name and password are
 * given.
 */
package com.netease.loginapi;

import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;

public class URSdk {

    private final URSAPICallback mCallback;

    private URSdk(URSAPICallback callback) {
        mCallback = callback;
    }

    public static URSdk attach(URSAPICallback callback) {
        return new URSdk(callback);
    }

    public void requestInitMobApp() {
        answer(URSAPI.INIT_MOB_APP, null, null);
    }

    public void requestURSLogin(String account, String password) {
        answer(URSAPI.URS_LOGIN, URSAPI.URS_LOGIN, System.getProperty("a13.stub.token", "stub-token-10001"));
    }

    private void answer(final URSAPI api, final Object callBackType, final Object result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(api, callBackType, result);
            }
        });
    }
}
