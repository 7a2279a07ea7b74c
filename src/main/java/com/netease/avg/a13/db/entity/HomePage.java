/*
 * A table row holding an id and raw JSON text, with no parsing helper; callers decode the text
 * themselves.
 */
package com.netease.avg.a13.db.entity;

public class HomePage {

    private Long id;
    /**
     * Defaults to "" rather than null when a bean is built without JSON.
     */
    private String json = "";

    public HomePage() {

    }

    public HomePage(Long id, String json) {
        this.id = id;
        this.json = json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
