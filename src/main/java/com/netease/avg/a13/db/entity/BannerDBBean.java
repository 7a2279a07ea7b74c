/*
 * A table row holding one banner response as raw JSON, which getData parses into a BannerBean on
 * each call.
 */
package com.netease.avg.a13.db.entity;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.BannerBean;

public class BannerDBBean {

    private Long id;
    /**
     * Defaults to "", for which Gson returns null, so a bean built with no JSON reads back as null
     * data.
     */
    private String json = "";

    public BannerDBBean() {

    }

    public BannerDBBean(String json) {
        this.json = json;
    }

    public BannerDBBean(Long id, String json) {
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
    public BannerBean getData() {
        try {
            return new Gson().fromJson(json, BannerBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
