package com.netease.avg.sdk.db.entity;

public class LocalStorageBean {

    private String key;
    private String value;

    public LocalStorageBean() {

    }

    public LocalStorageBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
