/*
 * Callback with one method, onSuccess, that takes a message string.
 */
package com.netease.a13.callback;

public interface PayCallBack {
    void onSuccess(String msg);
}
