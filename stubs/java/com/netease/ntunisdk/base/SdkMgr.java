/*
 * Stand-in for SdkMgr (NetEase UniSDK): hands out the one channel SDK, a plain SdkBase.
 */
package com.netease.ntunisdk.base;

public class SdkMgr {

    private static final SdkBase INSTANCE = new SdkBase(null);

    public static SdkBase getInst() {
        return INSTANCE;
    }

    public static String getBaseVersion() {
        return SdkBase.STUB_VERSION;
    }
}
