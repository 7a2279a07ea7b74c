/*
 * Carries an int action, which the no-argument constructor leaves at 0.
 */
package com.netease.avg.a13.event;

public class RefreshWalletEvent {
    public int action;

    public RefreshWalletEvent() {
    }

    public RefreshWalletEvent(int action) {
        this.action = action;
    }
}
