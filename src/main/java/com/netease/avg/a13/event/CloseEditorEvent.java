/*
 * Carries a topic id, which the no-argument constructor leaves at 0.
 */
package com.netease.avg.a13.event;

public class CloseEditorEvent {
    public int topicId;

    public CloseEditorEvent() {
    }

    public CloseEditorEvent(int topicId) {
        this.topicId = topicId;
    }
}
