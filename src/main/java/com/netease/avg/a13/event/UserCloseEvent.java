/*
 * Carries a user id, copied into both the id and userId fields.
 */
package com.netease.avg.a13.event;

public class UserCloseEvent {
    public int id;
    public int userId;

    public UserCloseEvent(int userId) {
        this.id = userId;
        this.userId = userId;
    }
}
