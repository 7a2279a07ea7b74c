/*
 * Carries a url and a text, and the one constructor also copies url into data and text into
 * content.
 */
package com.netease.avg.a13.event;

public class InsertContentEvent {
    public String url;
    public String data;
    public String text;
    public String content;

    public InsertContentEvent(String url, String text) {
        this.url = url;
        this.data = url;
        this.text = text;
        this.content = text;
    }
}
