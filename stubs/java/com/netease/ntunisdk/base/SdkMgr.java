/*
 * Stand-in for SdkMgr (NetEase UniSDK): hands out the one channel SDK. Like the UniSDK, it loads
 * the channel's plug-in (com.netease.ntunisdk.Sdk + channel, e.g. Sdkigamecool), with the channel
 * named in System property "a13.stub.channel", sets its APP_CHANNEL and inits it; without the
 * property it is a plain SdkBase.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

public class SdkMgr {

    private static SdkBase sInst;
    private static String sChannel;

    public static synchronized SdkBase getInst() {
        String channel = System.getProperty("a13.stub.channel", "");
        if (sInst == null || !channel.equals(sChannel)) {
            sChannel = channel;
            sInst = channel.isEmpty() ? new SdkBase(null) : load(channel);
        }
        return sInst;
    }

    private static SdkBase load(String channel) {
        try {
            SdkBase plugin = (SdkBase) Class.forName("com.netease.ntunisdk.Sdk" + channel)
                    .getConstructor(Context.class).newInstance((Context) null);
            plugin.setPropStr("APP_CHANNEL", channel);
            plugin.init(new OnFinishInitListener() {
                @Override
                public void finishInit(int code) {
                    UniSdkUtils.i("SdkMgr", "channel " + channel + " init: " + code);
                }
            });
            return plugin;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no plug-in for channel " + channel, e);
        }
    }

    public static String getBaseVersion() {
        return SdkBase.STUB_VERSION;
    }
}
