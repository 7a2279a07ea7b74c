/*
 * Carries one path string given to its only constructor.
 */
package com.netease.avg.a13.event;

public class ImageAddedEvent {
    public String path;

    public ImageAddedEvent(String path) {
        this.path = path;
    }
}
