/*
 * Keeps a JSON text together with an int rank type and an optional id, and turns the text back
 * into a RankListBean on demand through getData.
 */
package com.netease.avg.a13.db.entity;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.RankListBean;

public class RankBean {

    private Long id;
    private String json = "";
    private int rankType;

    public RankBean() {

    }

    /**
     * Leaves id null so a key can be supplied later through setId.
     */
    public RankBean(String json, int rankType) {
        this.json = json;
        this.rankType = rankType;
    }

    public RankBean(Long id, String json, int rankType) {
        this.id = id;
        this.json = json;
        this.rankType = rankType;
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

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    /**
     * Parses json with a fresh Gson on every call, so repeated calls return separate objects; any
     * parse exception yields null, so callers must check the result.
     */
    public RankListBean getData() {
        try {
            return new Gson().fromJson(json, RankListBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
