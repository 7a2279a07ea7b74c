/*
 * Carries a rating and the comment content, both set at construction.
 */
package com.netease.avg.a13.event;

public class CommentChangedEvent {
    public int rating;
    public String content;

    public CommentChangedEvent(int rating, String content) {
        this.rating = rating;
        this.content = content;
    }
}
