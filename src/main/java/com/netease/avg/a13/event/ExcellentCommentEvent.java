/*
 * Carries one int count given to its only constructor.
 */
package com.netease.avg.a13.event;

public class ExcellentCommentEvent {
    public int count;

    public ExcellentCommentEvent(int count) {
        this.count = count;
    }
}
