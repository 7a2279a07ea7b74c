/*
 * Carries isFocus as an int, not a boolean, set by the constructor.
 */
package com.netease.avg.a13.event;

public class FocusStateEvent {
    public int isFocus;

    public FocusStateEvent(int isFocus) {
        this.isFocus = isFocus;
    }
}
