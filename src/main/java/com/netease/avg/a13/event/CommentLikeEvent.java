/*
 * Carries one int id given to its only constructor.
 */
package com.netease.avg.a13.event;

public class CommentLikeEvent {
    public int id;

    public CommentLikeEvent(int id) {
        this.id = id;
    }
}
