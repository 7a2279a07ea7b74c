/*
 * Stores one topic draft, made of a draft id, a user id, a JSON body and an edit time as a long,
 * and converts the JSON into a TopicDetailBean.DataBean on request.
 */
package com.netease.avg.a13.db.entity;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.TopicDetailBean;

public class TopicDraftDataBean {

    private String mDraftId;
    private int mUserId;
    private String mJson;
    private long mEditTime;

    public TopicDraftDataBean() {

    }

    /**
     * Takes the user id before the draft id, the reverse of the field order, so positional callers
     * must pass them in this order.
     */
    public TopicDraftDataBean(int mUserId, String mDraftId, String mJson, long mEditTime) {
        this.mUserId = mUserId;
        this.mDraftId = mDraftId;
        this.mJson = mJson;
        this.mEditTime = mEditTime;
    }

    public String getMDraftId() {
        return mDraftId;
    }

    public void setMDraftId(String mDraftId) {
        this.mDraftId = mDraftId;
    }

    public int getMUserId() {
        return mUserId;
    }

    public void setMUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public String getMJson() {
        return mJson;
    }

    public void setMJson(String mJson) {
        this.mJson = mJson;
    }

    public long getMEditTime() {
        return mEditTime;
    }

    public void setMEditTime(long mEditTime) {
        this.mEditTime = mEditTime;
    }

    /**
     * Builds a new DataBean from mJson with a fresh Gson each time; any exception during parsing
     * yields null instead of propagating.
     */
    public TopicDetailBean.DataBean toDataBean() {
        try {
            return new Gson().fromJson(mJson, TopicDetailBean.DataBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
