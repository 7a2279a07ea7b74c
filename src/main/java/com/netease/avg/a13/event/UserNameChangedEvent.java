/*
 * Carries a user name in a private field, readable only through getUserName; null is allowed.
 */
package com.netease.avg.a13.event;

public class UserNameChangedEvent {
    private String userName;

    public UserNameChangedEvent(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
