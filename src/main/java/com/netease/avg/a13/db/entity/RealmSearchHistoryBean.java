/*
 * Holds one search-history entry, made of the searched text, an int type and a time kept as a
 * String, plus an optional Long id; beyond the constructors it only stores and returns these
 * values unchanged.
 */
package com.netease.avg.a13.db.entity;

public class RealmSearchHistoryBean {

    private Long id;
    private String mHistory;
    private int mType;
    private String mTime;

    public RealmSearchHistoryBean() {

    }

    /**
     * Leaves id null so a key can be set afterwards with setId.
     */
    public RealmSearchHistoryBean(String mHistory, int mType, String mTime) {
        this.mHistory = mHistory;
        this.mType = mType;
        this.mTime = mTime;
    }

    public RealmSearchHistoryBean(Long id, String mHistory, int mType, String mTime) {
        this.id = id;
        this.mHistory = mHistory;
        this.mType = mType;
        this.mTime = mTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getmHistory() {
        return mHistory;
    }

    public void setmHistory(String mHistory) {
        this.mHistory = mHistory;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
}
