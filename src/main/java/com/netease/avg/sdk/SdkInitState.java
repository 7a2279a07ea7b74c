package com.netease.avg.sdk;

/**
 * Whether the player has been started, so engine calls are answered.
 */
public class SdkInitState {
    public static volatile boolean initialized = false;
}
