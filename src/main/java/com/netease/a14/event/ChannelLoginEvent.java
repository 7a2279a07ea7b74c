/*
 * Posted on EventBus by ChannelConfig after a successful channel SDK login, with extra set to "".
 */
package com.netease.a14.event;

public class ChannelLoginEvent {
    public String uid;
    public String token;
    public String extra;
    public String channel;
}
