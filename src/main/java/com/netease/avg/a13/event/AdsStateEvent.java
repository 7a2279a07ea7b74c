/*
 * Carries one show flag, set at construction in a public field.
 */
package com.netease.avg.a13.event;

public class AdsStateEvent {
    public boolean show;

    public AdsStateEvent(boolean show) {
        this.show = show;
    }
}
