/*
 * Carries a page index, and the constructor copies the same value into position.
 */
package com.netease.avg.a13.event;

public class CommentPageEvent {
    public int index;
    public int position;

    public CommentPageEvent(int index) {
        this.index = index;
        this.position = index;
    }
}
