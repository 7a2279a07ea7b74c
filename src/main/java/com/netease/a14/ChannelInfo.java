package com.netease.a14;

/**
 * The sign-in channel the app runs under.
 */
public class ChannelInfo {
    public static String channel = ChannelConfig.channel;
}
