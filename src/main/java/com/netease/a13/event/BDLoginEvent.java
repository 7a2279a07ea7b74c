/*
 * Holds the id, session, version and channel strings, each set once by the constructor and exposed
 * as public fields.
 */
package com.netease.a13.event;

public class BDLoginEvent {
    public String id;
    public String session;
    public String version;
    public String channel;

    public BDLoginEvent(String id, String session, String version, String channel) {
        this.id = id;
        this.session = session;
        this.version = version;
        this.channel = channel;
    }
}
