package com.netease.a14.channel;

import com.netease.a14.ChannelConfig;

/**
 * The sign-in channel and the channel's user id, for payment.
 */
public class ChannelUtil {

    public static String getChannel() {
        return ChannelConfig.channel;
    }

    public static String getChannelName() {
        return ChannelConfig.channelName;
    }

    public static String getUin() {
        return com.netease.a14.util.ChannelUtil.getSdkUid();
    }

    public static String getChannelUin() {
        return getUin();
    }
}
