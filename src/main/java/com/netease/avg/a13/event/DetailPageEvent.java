/*
 * Carries one int type given to its only constructor.
 */
package com.netease.avg.a13.event;

public class DetailPageEvent {
    public int type;

    public DetailPageEvent(int type) {
        this.type = type;
    }
}
