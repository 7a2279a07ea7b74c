/*
 * Stand-in for Huawei (NetEase push SDK, its Huawei platform): remembers whether Huawei Mobile
 * Services could be reached.
 */
package com.netease.inner.pushclient.huawei;

public class Huawei {

    private static final Huawei INSTANCE = new Huawei();

    private boolean mHmsAvailable;

    public static Huawei getInst() {
        return INSTANCE;
    }

    public void hmsSuccess() {
        mHmsAvailable = true;
    }

    public void hmsFail() {
        mHmsAvailable = false;
    }
}
