/*
 * Carries one int index, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class TopicHomeEvent {
    public int index;

    public TopicHomeEvent(int index) {
        this.index = index;
    }
}
