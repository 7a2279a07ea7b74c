/*
 * Carries one int type, readable only through getType.
 */
package com.netease.avg.a13.event;

public class ActionEvent {
    private int type;

    public ActionEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
