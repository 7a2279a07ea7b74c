/*
 * Carries an int type, given to its only constructor, in a public field.
 */
package com.netease.avg.a13.event;

public class DismissDialogEvent {
    public int type;

    public DismissDialogEvent(int type) {
        this.type = type;
    }
}
