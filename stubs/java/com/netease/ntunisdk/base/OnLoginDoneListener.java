/*
 * Stand-in for OnLoginDoneListener (NetEase UniSDK): told when a channel SDK's sign-in has ended
 * (code 0: signed in; the SDK's UIN and SESSION then hold the account).
 */
package com.netease.ntunisdk.base;

public interface OnLoginDoneListener {
    void loginDone(int code);
}
