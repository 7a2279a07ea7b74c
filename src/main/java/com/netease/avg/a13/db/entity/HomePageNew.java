/*
 * A table row holding one home page response as raw JSON, which getData parses into a
 * NewHomeDataBean on each call.
 */
package com.netease.avg.a13.db.entity;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.NewHomeDataBean;

public class HomePageNew {

    private Long id;
    /**
     * Defaults to "", for which Gson returns null, so a bean built with no JSON reads back as null
     * data.
     */
    private String json = "";

    public HomePageNew() {

    }

    public HomePageNew(String json) {
        this.json = json;
    }

    public HomePageNew(Long id, String json) {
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

    /**
     * A new parse runs on each call. Malformed JSON gives null instead of throwing, so null means
     * empty or unparsable.
     */
    public NewHomeDataBean getData() {
        try {
            return new Gson().fromJson(json, NewHomeDataBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
