/*
 * Carries one int count given to its only constructor.
 */
package com.netease.avg.a13.event;

public class UpdateCountEvent {
    public int count;

    public UpdateCountEvent(int count) {
        this.count = count;
    }
}
