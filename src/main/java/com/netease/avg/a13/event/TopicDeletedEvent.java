/*
 * Carries one topicId given to its only constructor.
 */
package com.netease.avg.a13.event;

public class TopicDeletedEvent {
    public int topicId;

    public TopicDeletedEvent(int topicId) {
        this.topicId = topicId;
    }
}
