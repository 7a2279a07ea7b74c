/*
 * A table row holding one community list page as raw JSON, tagged with the list type it belongs
 * to. getData parses that JSON into a TopicListBean on each call.
 */
package com.netease.avg.a13.db.entity;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.TopicListBean;

public class DynamicHomeBean {

    private Long id;
    private String json = "";
    /**
     * DynamicDaoUtils queries and deletes rows by this value, so several rows can share it.
     */
    private int type;

    public DynamicHomeBean() {

    }

    public DynamicHomeBean(String json, int type) {
        this.json = json;
        this.type = type;
    }

    public DynamicHomeBean(Long id, String json, int type) {
        this.id = id;
        this.json = json;
        this.type = type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A new parse runs on each call. Malformed or empty JSON gives null instead of throwing.
     */
    public TopicListBean getData() {
        try {
            return new Gson().fromJson(json, TopicListBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
