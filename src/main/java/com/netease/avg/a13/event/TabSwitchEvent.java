/*
 * Carries one int index given to its only constructor.
 */
package com.netease.avg.a13.event;

public class TabSwitchEvent {
    public int index;

    public TabSwitchEvent(int index) {
        this.index = index;
    }
}
