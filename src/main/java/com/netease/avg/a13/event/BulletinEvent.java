/*
 * Carries a title string and an int count, both set together.
 */
package com.netease.avg.a13.event;

public class BulletinEvent {
    public String title;
    public int count;

    public BulletinEvent(String title, int count) {
        this.title = title;
        this.count = count;
    }
}
