/*
 * Stand-in for OnFinishInitListener (NetEase UniSDK): told when a channel SDK has started.
 */
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
