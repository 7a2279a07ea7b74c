/*
 * Carries one private int state, readable only through getState.
 */
package com.netease.avg.a13.event;

public class ScrollStateEvent {
    private int state;

    public ScrollStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
