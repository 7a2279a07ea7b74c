/*
 * Carries a topic id, copied into both the id and topicId fields.
 */
package com.netease.avg.a13.event;

public class TopicRemovedEvent {
    public int id;
    public int topicId;

    public TopicRemovedEvent(int topicId) {
        this.id = topicId;
        this.topicId = topicId;
    }
}
