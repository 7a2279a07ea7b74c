/*
 * Receives the outcome of a login: either a parsed LoginResult or an error message.
 */
package com.netease.a14.callback;

import com.netease.a14.bean.LoginResult;

public interface LoginCallback {
    void onSuccess(LoginResult loginResult);

    void onError(String error);
}
